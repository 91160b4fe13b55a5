/*
 * Checks the MStar settings screen, whose rows are built from the menu the camera sends. openMstar
 * reaches the screen through SettingsScreens and waits until the built list shows camera values.
 * Tests then tap rows or open the item, plate, wifi, GPS, voice and version screens and compare
 * what they show with the camera. Screens opened for a result have that result passed back to the
 * settings screen by hand with receiveResult, and only then is the list read again.
 */
package cn.com.jalnenor.azdome.ui.activity.cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Checkable;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import camera.standin.CameraStandIn;
import cn.com.jalnenor.azdome.constant.AppConstants;
import com.blackview.calverel.vietmap.R;
import testsupport.AppTestSupport;

/**
 * The settings of MStar cameras: the list built from the camera's menu, opened from the live view
 * against the camera stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MstarSettingsTest extends SettingsScreens {

    /** The settings once the list of the camera's menu, with its values, is shown. */
    private Activity openMstar() {
        Activity settings = openSettings(CameraStandIn.MSTAR);
        // Both the footer view and a value taken from the camera must be present, since the menu
        // list only appears after the screen opens.
        waitUntil(() -> settings.findViewById(R.id.mstar_delsd_all) != null && find(settings, "1080P 30fps") != null);
        return settings;
    }

    @Test
    public void listShowsTheCameraMenuAndValues() {
        Activity settings = openMstar();
        assertEquals("1080P 30fps", valueOf(settings, "Video Resolution"));
        assertEquals("3 min", valueOf(settings, "Loop Recording"));
        assertTrue(((Checkable) rowView(settings, "Record Audio", R.id.sc_setting_switch)).isChecked());
        assertFalse(((Checkable) rowView(settings, "Parking Monitor", R.id.sc_setting_switch)).isChecked());
        assertTrue(((Checkable) settings.findViewById(R.id.wifiswitch)).isChecked());
    }

    @Test
    public void valuePickedOnTheItemScreenIsSetAndShown() {
        Activity settings = openMstar();
        tap(settings, "Video Resolution");
        // The starting intent is kept so the item screen's result can be delivered back to the
        // settings screen below.
        Intent request = started(".MstarSettingItemActivity");
        Activity item = open(request);
        tap(item, "1440P 30fps");
        waitToast(R.string.note_settings_done);
        // The camera holds 1440P30 for the option the list names 1440P 30fps.
        assertEquals("1440P30", camera.setting("MovieSize"));
        item.findViewById(R.id.ijk_back).performClick();
        // Activities built separately by Robolectric pass no results to each other, so the code
        // and data the item screen set are handed over here.
        shadowOf(settings).receiveResult(request, shadowOf(item).getResultCode(), shadowOf(item).getResultIntent());
        waitUntil(() -> "1440P 30fps".equals(valueOf(settings, "Video Resolution")));
    }

    @Test
    public void backGestureOnTheItemScreenLeavesTheValue() {
        Activity settings = openMstar();
        tap(settings, "Video Resolution");
        Intent request = started(".MstarSettingItemActivity");
        Activity item = open(request);
        // The system back closes the screen without a result.
        item.onBackPressed();
        // Whatever the item screen left as its result is delivered, and the row must still show
        // the old value.
        shadowOf(settings).receiveResult(request, shadowOf(item).getResultCode(), shadowOf(item).getResultIntent());
        assertEquals("1080P 30fps", valueOf(settings, "Video Resolution"));
    }

    @Test
    public void switchRowSetsTheCameraAndResetPutsItBack() {
        Activity settings = openMstar();
        rowView(settings, "Record Audio", R.id.sc_setting_switch).performClick();
        // Turning Record Audio off sets SoundRecord to OFF on the camera.
        waitUntil(() -> "OFF".equals(camera.setting("SoundRecord")));
        settings.findViewById(R.id.tiv_reset_star).performClick();
        dialog().findViewById(R.id.confirm_ok).performClick();
        // Confirming the reset closes the settings screen and starts the home screen, and
        // SoundRecord is ON again on the camera.
        waitUntil(settings::isFinishing);
        assertEquals("ON", camera.setting("SoundRecord"));
        started(".DomesticMainActivity");
    }

    @Test
    public void licencePlateEnteredComesBackIntoTheList() {
        Activity settings = openMstar();
        // With no plate set on the camera, the row's value is empty.
        assertEquals("", valueOf(settings, "License Plate"));
        tap(settings, "License Plate");
        Intent request = started(".MstarDynamicLicensePlateActivity");
        Activity plate = open(request);
        ((EditText) plate.findViewById(R.id.input_edit)).setText("AB 123");
        plate.findViewById(R.id.ijk_settings).performClick();
        waitUntil(plate::isFinishing);
        // The camera holds the plate before the result reaches the list.
        assertEquals("AB 123", camera.setting("LicensePlate"));
        shadowOf(settings).receiveResult(request, shadowOf(plate).getResultCode(), shadowOf(plate).getResultIntent());
        waitUntil(() -> "AB 123".equals(valueOf(settings, "License Plate")));
    }

    @Test
    public void formatEndsInTheCameraDoneMessage() {
        Activity settings = openMstar();
        // The camera menu's own format row, an action (the footer has one too).
        tap(settings, "Format SD Card");
        dialog().findViewById(R.id.confirm_ok).performClick();
        waitToast(R.string.settings_format_tf_card_succeeded);
        assertTrue(camera.files().isEmpty());
    }

    @Test
    public void wifiPasswordChangedInTheAppIsTheCameraPassword() {
        Activity settings = openMstar();
        settings.findViewById(R.id.mstar_setting_wifi).performClick();
        Activity wifi = open(started(".MstarSSIDActivity"));
        // The hint shows the camera's current password once it has been read, so typing waits for
        // that.
        waitUntil(() -> "12345678".equals(String.valueOf(((EditText) wifi.findViewById(R.id.ssid_edit_renew)).getHint())));
        ((EditText) wifi.findViewById(R.id.ssid_edit_renew)).setText("roadtrip99");
        wifi.findViewById(R.id.ssid_settings).performClick();
        // A confirmation follows the save; accepting sends the user back to the home screen.
        dialog().findViewById(R.id.confirm_ok).performClick();
        started(".DomesticMainActivity");
        assertEquals("roadtrip99", camera.wifiPassword());
    }

    @Test
    public void gpsAndVoiceRowsOpenTheirPages() {
        Activity settings = openMstar();
        tap(settings, "GPS Info");
        Activity gps = open(started(".NewMstarSGActivity"));
        // With no GPS data the page shows the nova_no_data text, along with its title and the KMH
        // unit.
        waitUntil(() -> find(gps, string(R.string.nova_no_data)) != null);
        assertNotNull(find(gps, string(R.string.settings_gps_info)));
        assertNotNull(find(gps, "KMH"));
        // The settings screen stays under the GPS page, so its rows can still be tapped.
        tap(settings, "Voice Control");
        Activity voice = open(started(".VoiceControlDescribeActivity"));
        assertNotNull(find(voice, "Take a photo"));
    }

    @Test
    public void firmwareVersionIsTheCameraVersion() {
        Activity settings = openMstar();
        settings.findViewById(R.id.rl_mstar_about_device).performClick();
        Activity version = open(started(".VersionDataActivity"));
        waitUntil(() -> camera.firmwareVersion().equals(text(version, R.id.tv_version_data)));
    }

    @Test
    public void firmwareVersionWithoutAValueLeavesTheFieldEmpty() {
        Activity settings = openMstar();
        camera.setFirmwareVersion("");
        List<Throwable> uncaught = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        // Exceptions left uncaught on this thread are collected in uncaught; the finally block
        // restores the old handler for later tests.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        Activity version;
        try {
            settings.findViewById(R.id.rl_mstar_about_device).performClick();
            version = open(started(".VersionDataActivity"));
            waitUntil(() -> camera.requests().toString().contains("Camera.Menu.FWversion"));
            // Gives an exception up to two seconds to appear; the boolean is not needed, since the
            // list is checked below.
            AppTestSupport.waitFor(() -> !uncaught.isEmpty(), 2000);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(before);
        }
        assertEquals(Collections.emptyList(), uncaught);
        // The version field stays empty for the camera's empty value.
        assertEquals("", text(version, R.id.tv_version_data));
    }

    @Test
    public void unreachableCameraShowsAnErrorInsteadOfCrashing() {
        AppConstants.platformType = 3; // as the home screen sets it for an MStar camera
        // Built directly, with no camera started and no connect step, so the screen has nothing to
        // reach.
        Activity settings = open(new Intent(RuntimeEnvironment.getApplication(), CameraSettingsActivity.class));
        waitToast(R.string.connect_wifi);
        // The screen stays open after the connect_wifi toast.
        assertFalse(settings.isFinishing());
    }
}
