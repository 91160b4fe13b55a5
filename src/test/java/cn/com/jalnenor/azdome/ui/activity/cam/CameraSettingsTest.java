/*
 * Checks the Hi and Nova settings screens end to end. Each test reaches the settings through
 * SettingsScreens.openSettings and acts on the rows, option lists and dialogs. It then compares
 * what the screens show with the values the camera holds. Each failure case stops the camera or
 * drops some of its requests, then expects the error toast and an unchanged camera. The last test
 * builds a settings row straight from a parsed reply, with no screen open.
 */
package cn.com.jalnenor.azdome.ui.activity.cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import camera.standin.CameraStandIn;
import calverel.lib.app.camera.model.wifi.WifiSettingsHolder;
import calverel.lib.base.util.PrefsHelper;
import cn.com.jalnenor.azdome.global.CalveRelApplication;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.HiGetSettingBean;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.HiSettingBean;
import com.google.gson.Gson;
import com.blackview.calverel.vietmap.R;
import testsupport.AppTestSupport;

/**
 * The settings of Hi and Nova cameras, opened from the live view against the camera stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingsTest extends SettingsScreens {

    @Test
    public void novaSettingsShowTheCameraValues() {
        Activity settings = openSettings(CameraStandIn.NOVA);
        waitUntil(() -> camera.firmwareVersion().equals(text(settings, R.id.nova_get_about)));
        // 2003 = 2 and 2011 = 2 on the camera: the third option of each.
        assertEquals("3 minutes", valueOf(settings, "Loop recording"));
        assertEquals("Medium", valueOf(settings, "G-sensor sensitivity"));
    }

    @Test
    public void novaChangedValueIsWhatTheCameraHoldsAndBothListsShowIt() {
        Activity settings = openSettings(CameraStandIn.NOVA);
        tap(settings, "Loop recording");
        Activity options = open(started(".NovaSettinglistActivity"));
        tap(options, "5 minutes");
        waitToast(R.string.dash_setting_toast);
        // Options are stored by position: picking 5 minutes stores 3, one past the 2 that shows as
        // 3 minutes.
        assertEquals("3", camera.setting("2003"));
        // The check icon must also move to the chosen option in the open list.
        assertEquals(R.mipmap.cycle_checked, checkOf(options, "5 minutes"));
        assertEquals(R.mipmap.cycle_uncheck, checkOf(options, "3 minutes"));
        options.findViewById(R.id.ijk_back).performClick();
        // back closes the options screen and resumes the settings screen, which must then show the
        // new value.
        back();
        assertEquals("5 minutes", valueOf(settings, "Loop recording"));
    }

    @Test
    public void novaChangeTheCameraCannotGetShowsFailureAndChangesNothing() {
        Activity settings = openSettings(CameraStandIn.NOVA);
        tap(settings, "Loop recording");
        Activity options = open(started(".NovaSettinglistActivity"));
        // The camera stops only after the option list is open, so the list shows and just the pick
        // fails.
        AppTestSupport.stopCamera(camera);
        tap(options, "5 minutes");
        waitToast(R.string.dash_setting_error);
        assertEquals("2", camera.setting("2003"));
        // The app's saved copy under the same key also keeps the old value.
        assertEquals("2", new PrefsHelper(options, true).getString("2003", null));
    }

    private static int checkOf(Activity options, String option) {
        // getCreatedFromResId gives the resource the drawable was loaded from, so it can be
        // compared with the mipmap ids of the checked and unchecked icons.
        return shadowOf(((ImageView) rowView(options, option, R.id.iv_Select)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void novaFormatEmptiesTheCardAndShowsDone() {
        Activity settings = openSettings(CameraStandIn.NOVA);
        // The format confirmation is the latest dialog; its positive button starts the format.
        settings.findViewById(R.id.nova_delsd_all).performClick();
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitToast(R.string.note_settings_done);
        assertTrue(camera.files().isEmpty());
    }

    @Test
    public void novaFormatTheCameraCannotDoShowsFailureAndClosesTheProgress() {
        Activity settings = openSettings(CameraStandIn.NOVA);
        // With requests containing cmd=3010 dropped, the format confirmed below gets no answer.
        camera.dropRequests("cmd=3010");
        settings.findViewById(R.id.nova_delsd_all).performClick();
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitToast(R.string.dash_setting_error);
        // The dialog shown last, the progress, must be closed once the error toast is up.
        assertFalse(dialog().isShowing());
        assertFalse(camera.files().isEmpty());
    }

    @Test
    public void novaNewResolutionRestartsTheStreamOnlyOnceTheCameraAnswered() throws InterruptedException {
        String restart = "GET 192.168.1.254/?custom=1&cmd=2015&par=1";
        Activity settings = openSettings(CameraStandIn.NOVA);
        tap(settings, string(R.string.settings_resolution));
        Activity options = open(started(".NovaSettinglistActivity"));
        android.view.View row = find(options, "2560 x 1440 P30");
        while (!row.hasOnClickListeners()) row = (android.view.View) row.getParent();
        // The row was found by climbing to the first ancestor with a click listener, as tap does,
        // but it is clicked without tap's idle afterwards, so nothing queued on the main thread
        // runs before the check below.
        row.performClick();
        // The camera's answer reaches the screen on the main thread, which does not run meanwhile.
        Thread.sleep(1000);
        // One second on, the restart must still be missing; it may appear only after the wait
        // below gives the camera's answer its turn.
        assertFalse(camera.requests().contains(restart));
        waitUntil(() -> camera.requests().contains(restart));
        assertEquals("1", camera.setting("2002"));
    }

    @Test
    public void novaWifiNameChangedInTheAppIsTheCameraName() {
        Activity settings = openSettings(CameraStandIn.NOVA);
        settings.findViewById(R.id.nova_setting_wifi).performClick();
        Activity wifi = open(started(".NovaWifiActivity"));
        // The field is filled once the camera's name arrives, so the test waits for that before
        // typing over it.
        waitUntil(() -> "CAM-1234".equals(text(wifi, R.id.ssid_edit)));
        ((EditText) wifi.findViewById(R.id.ssid_edit)).setText("ROADCAM");
        wifi.findViewById(R.id.ssid_settings).performClick();
        started(".DomesticMainActivity");
        // Read right after the home screen starts, so the new name must already be on the camera
        // by then.
        assertEquals("ROADCAM", camera.wifiSsid());
    }

    @Test
    public void novaRecordingStartedOnTheCameraOffersTheLiveViewOnTheMainThread() {
        Activity settings = openSettings(CameraStandIn.NOVA);
        // Pushed over the event socket that openSettings waited for; the test name treats this
        // event as recording started.
        camera.pushEvent("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<Function>\n<Cmd>3020</Cmd>\n<Status>1</Status>\n</Function>\n");
        waitUntil(() -> showing(R.string.dialog_activity_start));
        Dialog dialog = dialog();
        Handler handler = dialog.getWindow().getDecorView().getHandler();
        // A dialog's decor view holds a handler for the looper it was attached on, so this fails
        // if the dialog was shown from another thread.
        assertTrue("dialog off the main thread", handler != null && handler.getLooper() == Looper.getMainLooper());
        dialog.findViewById(R.id.confirm_ok).performClick();
        started(".LiveNovaActivity");
        // Accepting opens the live view and finishes the settings screen.
        assertTrue(settings.isFinishing());
        waitUntil(camera::isRecording);
    }

    @Test
    public void hiSettingsShowTheCameraValues() {
        Activity settings = openSettings(CameraStandIn.HI);
        assertEquals(camera.setting("MEDIAMODE"), valueOf(settings, "Resolution"));
        assertEquals("3 minutes", valueOf(settings, "Loop recording"));
        assertTrue(((Checkable) rowView(settings, "Distortion correction", R.id.sc_setting_switch)).isChecked());
        assertFalse(((Checkable) rowView(settings, "WDR", R.id.sc_setting_switch)).isChecked());
        assertEquals(camera.wifiSsid(), valueOf(settings, string(R.string.layout_wifi_name_hint)));
    }

    @Test
    public void hiChangedValuesAreWhatTheCameraHolds() {
        Activity settings = openSettings(CameraStandIn.HI);
        tap(settings, "Loop recording");
        tap(dialog().getWindow().getDecorView(), "5 minutes");
        waitToast(R.string.dash_setting_toast);
        // The camera stores 5MIN while the row shows 5 minutes.
        assertEquals("5MIN", camera.setting("REC_SPLIT_TIME"));
        assertEquals("5 minutes", valueOf(settings, "Loop recording"));
        rowView(settings, "WDR", R.id.sc_setting_switch).performClick();
        waitUntil(() -> "ON".equals(camera.setting("WDR")));
    }

    @Test
    public void hiChangeTheCameraCannotGetShowsFailureAndKeepsTheCamerasValue() {
        Activity settings = openSettings(CameraStandIn.HI);
        AppTestSupport.stopCamera(camera);
        tap(settings, "Loop recording");
        tap(dialog().getWindow().getDecorView(), "5 minutes");
        waitToast(R.string.dash_setting_error);
        assertEquals("3MIN", camera.setting("REC_SPLIT_TIME"));
        // After the failed pick both the camera and the row keep 3 minutes.
        assertEquals("3 minutes", valueOf(settings, "Loop recording"));
        rowView(settings, "WDR", R.id.sc_setting_switch).performClick();
        // The WDR switch must fall back to off when the camera cannot take the change.
        waitUntil(() -> !((Checkable) rowView(settings, "WDR", R.id.sc_setting_switch)).isChecked());
    }

    @Test
    public void hiWifiNameChangedInTheAppIsTheCameraName() {
        Activity settings = openSettings(CameraStandIn.HI);
        tap(settings, string(R.string.layout_wifi_name_hint));
        Activity ssid = open(started(".HiSSIDActivity"));
        ((EditText) ssid.findViewById(R.id.ssid_edit)).setText("ROAD");
        ssid.findViewById(R.id.ssid_settings).performClick();
        // The typed name reaches the camera with a KC01- prefix: ROAD becomes KC01-ROAD.
        waitUntil(() -> "KC01-ROAD".equals(camera.wifiSsid()));
        waitToast(R.string.connect_wifi_name);
    }

    @Test
    public void hiWifiNameSavedAsShownStaysTheCameraName() {
        Activity settings = openSettings(CameraStandIn.HI);
        // As the live view reads a camera named KC01-1234.
        WifiSettingsHolder.wifiSettings.setWifissid("KC01-1234");
        tap(settings, string(R.string.layout_wifi_name_hint));
        Activity ssid = open(started(".HiSSIDActivity"));
        assertEquals("KC01-1234", text(ssid, R.id.ssid_edit));
        ssid.findViewById(R.id.ssid_settings).performClick();
        // A name that already carries the prefix, saved unchanged, must stay KC01-1234 rather than
        // gain the prefix again.
        waitUntil(() -> "KC01-1234".equals(camera.wifiSsid()));
    }

    @Test
    public void hiWifiPasswordChangedInTheAppIsTheCameraPasswordAndTheNameStays() {
        Activity settings = openSettings(CameraStandIn.HI);
        tap(settings, string(R.string.layout_wifi_password_title));
        Activity password = open(started(".HiSSIDActivity"));
        ((EditText) password.findViewById(R.id.ssid_edit_pass)).setText("road&#1 car");
        ((EditText) password.findViewById(R.id.ssid_edit_renew)).setText("road&#1 car");
        // The password holds &, # and a space and is typed into both fields; the camera must
        // receive it exactly.
        password.findViewById(R.id.ssid_settings).performClick();
        waitUntil(() -> "road&#1 car".equals(camera.wifiPassword()));
        // The camera's own name goes with the new password, not an empty one.
        assertTrue(camera.requests().toString().contains("setwifi.cgi?&-wifissid=CAM-1234&"));
    }

    @Test
    public void hiSettingRowShowsTheValueOfACmd1027ReplyLine() {
        // The Id carries a reply line in the var value="..."; form, read by Gson into the app's
        // current values.
        CalveRelApplication.hiCurrentValues = new Gson().fromJson(
                "{\"CurrentValues\":[{\"Cmd\":1027,\"Id\":\"var value=\\\"no data\\\";\"}]}", HiGetSettingBean.class).getCurrentValues();
        // The row built for cmd 1027 must show the app's nova_no_data text for that line.
        assertEquals(string(R.string.nova_no_data), new HiSettingBean(0, 0, 1027, "EdogVersionInfo", "0").getItem_title());
    }
}
