/*
 * Drives the app from DomesticMainActivity under Robolectric, one screen at a time. Each test
 * builds the activity it needs with open, clicks through tap and opens the next screen from the
 * Intent that the click started, because Robolectric records started activities rather than
 * launching them. The camera field holds a camera a test starts, and stopCamera stops it after
 * each test. wifiPrompt and updatePrompts pick dialogs out by their message text. The last helpers
 * do what the platform would do at runtime: they create the crash library's provider, bind the
 * download service, and block a process exit with a SecurityManager.
 */
package cn.com.jalnenor.azdome.ui.activity.domestic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blackview.calverel.vietmap.R;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Locale;

import calverel.lib.base.util.PrefsHelper;
import camera.standin.CameraStandIn;
import cat.ereza.customactivityoncrash.provider.CaocInitProvider;
import cn.com.jalnenor.azdome.error.CustomErrorActivity;
import cn.com.jalnenor.azdome.service.MyAccessibilityService1;
import cn.com.jalnenor.azdome.ui.activity.personal.PersonalAboutActivity;
import cn.com.jalnenor.azdome.ui.activity.personal.tabs.PersonalSettingLanguageActivity;
import cn.com.jalnenor.azdome.ui.widgets.ConfirmDialog;
import store.standin.AppStoreStandIn;
import testsupport.AppTestSupport;

/**
 * The home screen as the user meets it: the camera's Wi-Fi, connect, the data files and the
 * language, against the camera stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Set by tests that start a camera, and handed to AppTestSupport.stopCamera after every test.
     */
    private CameraStandIn camera;

    @After
    public void stopCamera() {
        AppTestSupport.stopCamera(camera);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume, so the returned screen is
        // live and its views are laid out.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static DomesticMainActivity home() {
        return open(DomesticMainActivity.class, null);
    }

    private static Intent tap(Activity activity, int id) {
        return tap(activity, activity.findViewById(id));
    }

    /** Taps the view and returns the screen it starts. */
    private static Intent tap(Activity activity, View view) {
        view.performClick();
        // The click may start the next screen from background work, so the started intent is
        // peeked at for up to 10 s, which leaves it in place, and then taken.
        assertTrue(AppTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000));
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String name(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The Wi-Fi prompt when it is showing, else null. */
    private static Dialog wifiPrompt() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the most recent dialog is looked at, and it counts only while it is a showing
        // ConfirmDialog.
        if (!(dialog instanceof ConfirmDialog) || !dialog.isShowing()) return null;
        String message = ((TextView) dialog.findViewById(R.id.confirm_message)).getText().toString();
        // Matched on the connect_wifi text, so confirm dialogs with other messages return null.
        return message.equals(dialog.getContext().getString(R.string.connect_wifi)) ? dialog : null;
    }

    @Test
    public void cameraWifiShowsTheCamerasName() {
        AppTestSupport.joinWifi(AppTestSupport.CAMERA_SSID);
        DomesticMainActivity home = home();
        // On the camera's network the device label reads "CAM", and only the connect card shows.
        assertEquals("CAM", ((TextView) home.findViewById(R.id.tv_domestic_device)).getText().toString());
        assertTrue(visible(home, R.id.cv_domestic_connect));
        assertFalse(visible(home, R.id.cv_domestic_disconnect));
    }

    @Test
    public void withoutAnAddressTheCameraIsNotShownAndConnectAsksForWifiOnce() {
        AppTestSupport.joinWifi(AppTestSupport.CAMERA_SSID);
        // A WifiInfo with the camera's SSID but no address replaces the one joinWifi set.
        WifiInfo noAddress = ShadowWifiInfo.newInstance();
        shadowOf(noAddress).setSSID(AppTestSupport.CAMERA_SSID);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(noAddress);
        DomesticMainActivity home = home();
        assertTrue(visible(home, R.id.cv_domestic_disconnect));
        assertFalse(visible(home, R.id.cv_domestic_connect));

        home.findViewById(R.id.cv_domestic_wifi).performClick();
        assertTrue(AppTestSupport.waitFor(() -> wifiPrompt() != null, 10000));
        // A condition that is never true makes this a plain 500 ms pause, so a second prompt has
        // time to appear before exactly one showing ConfirmDialog is required.
        AppTestSupport.waitFor(() -> false, 500);
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ConfirmDialog && d.isShowing()).count());
    }

    @Test
    public void connectOpensTheLiveScreenOfTheCamerasFamily() {
        // Each row pairs a camera family with the class name of the live screen its connect must
        // open.
        String[][] families = {
                {CameraStandIn.HI, LiveHiActivity.class.getName()},
                {CameraStandIn.NOVA, LiveNovaActivity.class.getName()},
                {CameraStandIn.MSTAR, LiveMStarActivity.class.getName()},
        };
        for (String[] family : families) {
            // A fresh camera and home for each family; the camera is stopped at the end of each
            // pass so that the next family's camera starts alone.
            camera = AppTestSupport.startCamera(family[0]);
            AppTestSupport.joinWifi(AppTestSupport.CAMERA_SSID);
            DomesticMainActivity home = home();
            Intent live = tap(home, R.id.cv_domestic_device_pic);
            assertEquals(family[1], name(live));
            // The live screen receives an rtsp address in its extras, and no Wi-Fi prompt shows.
            assertTrue(live.getStringExtra("arg_key_file_browse_url").startsWith("rtsp://"));
            assertNull(wifiPrompt());
            AppTestSupport.stopCamera(camera);
        }
    }

    @Test
    public void noCameraPromptsForWifiOnceAndACameraFoundLaterOpensWithoutIt() {
        AppTestSupport.joinWifi(AppTestSupport.CAMERA_SSID);
        DomesticMainActivity home = home();
        home.findViewById(R.id.cv_domestic_device_pic).performClick();
        assertTrue(AppTestSupport.waitFor(() -> wifiPrompt() != null, 10000));
        Dialog prompt = wifiPrompt();
        AppTestSupport.waitFor(() -> false, 500);
        // This counts every ConfirmDialog ever shown, not just the ones showing, so a second
        // prompt that opened and closed during the pause would still fail the check.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ConfirmDialog).count());
        // Dismissed so that the later tap can show whether a new prompt appears.
        prompt.findViewById(R.id.confirm_cancel).performClick();

        camera = AppTestSupport.startCamera(CameraStandIn.NOVA);
        // With a camera now running, the same tile opens the NOVA live screen, and after a pause
        // no prompt is showing.
        assertEquals(LiveNovaActivity.class.getName(), name(tap(home, R.id.cv_domestic_device_pic)));
        AppTestSupport.waitFor(() -> false, 500);
        assertNull(wifiPrompt());
    }

    @Test
    public void dataFilesComeFromTheHostAndADownloadSavesTheFileAndItsVersion() throws Exception {
        camera = AppTestSupport.startCamera(CameraStandIn.NOVA);
        AppTestSupport.joinWifi(AppTestSupport.CAMERA_SSID);
        // Bound before any screen opens, so a download started from the data list reaches the
        // service.
        runDownloadService();
        // A phone with free space: Robolectric reports none unless told.
        ShadowStatFs.registerStats(app.common.util.FileUtils.ROOT_PATH, 1 << 20, 1 << 19, 1 << 19);
        Intent intent = tap(home(), R.id.acc_down);
        // Opening DongleDataActivity with the intent tap returned reproduces the launch.
        DongleDataActivity data = open(DongleDataActivity.class, intent);
        RecyclerView list = data.findViewById(R.id.recyclerView);
        // Two rows come back from the host, and the first is EDOG1.
        assertTrue(AppTestSupport.waitFor(() -> list.getChildCount() == 2, 10000));
        assertTrue(AppTestSupport.visibleTexts(list).startsWith("EDOG1\n"));

        // Clicking the first row downloads it; the stored value under "EDOG1L" stays 0 until the
        // save, so a nonzero value marks completion.
        list.getChildAt(0).performClick();
        File file = new File(app.common.util.FileUtils.ROOT_PATH, "EDOG1/edog_data.txt");
        PrefsHelper prefs = new PrefsHelper(RuntimeEnvironment.getApplication(), true);
        assertTrue(AppTestSupport.waitFor(() -> prefs.getLong("EDOG1L", 0L) != 0L, 10000));
        // The version is the file's first line, which must equal the long stored in prefs.
        String version = new String(Files.readAllBytes(file.toPath()), "UTF-8").split("\n")[0];
        assertEquals(Long.parseLong(version), prefs.getLong("EDOG1L", 0L));
        assertTrue(AppTestSupport.visibleTexts(list.getChildAt(0)).contains(data.getString(R.string.dongle_data_saved)));
    }

    @Test
    public void dataFileListWithNoHostClosesTheWait() {
        AppTestSupport.joinWifi(AppTestSupport.CAMERA_SSID);
        DongleDataActivity data = open(DongleDataActivity.class, tap(home(), R.id.acc_down));
        // With no camera started, the loading dialog must close when the request fails, and the
        // list gets no adapter.
        assertTrue(AppTestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
        assertNull(((RecyclerView) data.findViewById(R.id.recyclerView)).getAdapter());
    }

    @Test
    public void aboutShowsTheVersionAndTheLanguageRowRestartsTheAppInTheChosenLanguage() {
        AppTestSupport.joinWifi(AppTestSupport.CAMERA_SSID);
        PersonalAboutActivity about = open(PersonalAboutActivity.class, tap(home(), R.id.cv_domestic_about));
        assertEquals("1.0", ((TextView) about.findViewById(R.id.tv_about_version)).getText().toString());
        PersonalSettingLanguageActivity language = open(PersonalSettingLanguageActivity.class, tap(about, R.id.rl_about_language));
        RecyclerView list = language.findViewById(R.id.language_recycler);
        // Three language rows show; child 1 is the one that must set simplified Chinese and store
        // 1 under "Language".
        assertTrue(AppTestSupport.waitFor(() -> list.getChildCount() == 3, 10000));

        Intent restart = tap(language, list.getChildAt(1));
        assertEquals(Locale.SIMPLIFIED_CHINESE, language.getResources().getConfiguration().locale);
        assertEquals(1, new PrefsHelper(language, true).getInt("Language", 0));
        assertEquals(DomesticMainActivity.class.getName(), name(restart));
        // FLAG_ACTIVITY_CLEAR_TASK makes the restart replace the task instead of stacking a new
        // home on top of it.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        DomesticMainActivity home = open(DomesticMainActivity.class, restart);
        String album = ((TextView) home.findViewById(R.id.cv_domestic_local_album)).getText().toString();
        // The reopened home's album label must be all Han characters, which shows the new locale's
        // strings are in use; the label is the failure message.
        assertTrue(album, album.matches("\\p{IsHan}+"));
    }

    @Test
    public void theAccessibilityServiceTakesAWindowEventThatNamesNoWindow() {
        MyAccessibilityService1 service = Robolectric.setupService(MyAccessibilityService1.class);
        // A freshly obtained event names no package or class; the test passes if the service
        // handles it without throwing.
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED));
    }

    @Test
    public void theStartPromptsForAnUpdateOnlyWhenTheStoreHasANewerVersion() {
        AppTestSupport.joinWifi(AppTestSupport.CAMERA_SSID);
        // This first home opens with no newer version set; updatePrompts counts dialogs from both
        // homes, so a total of one shows this home did not prompt.
        home();
        try {
            // 1.0.1 is newer than the 1.0 that the about test reads as the app's version.
            AppStoreStandIn.setLatestVersion(RuntimeEnvironment.getApplication().getPackageName(), "1.0.1");
            home();
            assertTrue(AppTestSupport.waitFor(() -> updatePrompts() == 1, 10000));
            AppTestSupport.waitFor(() -> false, 500);
            assertEquals(1, updatePrompts());
        } finally {
            // Reset in finally so that later tests see no newer version even if this one fails.
            AppStoreStandIn.setLatestVersion(RuntimeEnvironment.getApplication().getPackageName(), null);
        }
    }

    private static int updatePrompts() {
        int prompts = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(R.id.confirm_message);
            // Dialogs without the message view are skipped; the rest count only when the text is
            // main_check_update.
            if (message != null && message.getText().toString().equals(dialog.getContext().getString(R.string.main_check_update))) {
                prompts++;
            }
        }
        return prompts;
    }

    @Test
    public void aCrashOnTheMainThreadOpensTheCrashScreenAndItsRestartOpensHome() throws Exception {
        // Kept so that the handler the crash library installs can be removed afterwards.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            startCrashProvider();
            DomesticMainActivity home = home();
            // What Android does with an exception that nothing on the main thread catches.
            withoutExit(() -> Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("crash")));
            // The crash screen must be the next activity recorded as started.
            Intent crash = shadowOf(home).getNextStartedActivity();
            assertEquals(CustomErrorActivity.class.getName(), name(crash));
            CustomErrorActivity error = open(CustomErrorActivity.class, crash);
            // The restart button starts home and then exits, which withoutExit turns into a caught
            // exception.
            withoutExit(() -> error.findViewById(R.id.error_restart).performClick());
            assertEquals(DomesticMainActivity.class.getName(), name(shadowOf(error).getNextStartedActivity()));
        } finally {
            // The crash library's handler ends the process: later tests in this JVM go without it.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    /** Runs the action; the crash library's exit of the process after it ends the action instead. */
    private static void withoutExit(Runnable action) {
        SecurityManager before = System.getSecurityManager();
        // Only exitVM permissions are refused; every other check passes, so the action otherwise
        // runs as normal.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
                // System.exit checks the permission "exitVM." plus its status, so the prefix
                // covers any status.
                if (permission.getName().startsWith("exitVM")) throw new SecurityException(permission.getName());
            }
        });
        try {
            action.run();
        } catch (SecurityException exit) {
            // A SecurityException that is not an exit refusal fails here instead of passing
            // silently.
            assertTrue(exit.getMessage().startsWith("exitVM"));
        } finally {
            // Restored in finally so the refusal never lasts beyond the action.
            System.setSecurityManager(before);
        }
    }

    /** The host's part at the app's start: Android creates the crash library's provider that the manifest declares. */
    private static void startCrashProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The provider's info is read from the manifest through the package manager, so the
        // provider is created as declared.
        ProviderInfo provider = app.getPackageManager().getProviderInfo(new ComponentName(app, CaocInitProvider.class), 0);
        Robolectric.buildContentProvider(CaocInitProvider.class).create(provider);
    }

    /**
     * The host's part for the file downloader: Android would create its service and hand its
     * binder to the app's bindService.
     */
    private static void runDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, FileDownloadService.SeparateProcessService.class);
        FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, intent).create().get();
        // The binder from onBind is what a later bindService for this component receives, so the
        // downloader reaches this in-process service.
        shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), service.onBind(intent));
    }
}
