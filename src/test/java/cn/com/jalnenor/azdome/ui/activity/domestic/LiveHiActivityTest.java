/*
 * Robolectric tests drive LiveHiActivity through a LiveScreen, which opens the activity against a
 * camera object and returns only once the screen has stopped sending requests. Each test taps
 * views with screen.tap and polls with AppTestSupport.waitFor until the views or the camera's
 * request log reach the expected state. Between taps, screen.aSecondLater idles the main looper
 * for one second. Some tests replace RxJava's global error handler or computation scheduler
 * handler and reset it to null in a finally block, because those handlers are static and would
 * otherwise carry into later tests.
 */
package cn.com.jalnenor.azdome.ui.activity.domestic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Chronometer;

import com.blackview.calverel.vietmap.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import calverel.lib.base.util.PrefsHelper;
import camera.standin.CameraStandIn;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.service.MessageService;
import cn.com.jalnenor.azdome.service.WiFiMonitorService;
import cn.com.jalnenor.azdome.ui.activity.cam.CameraSettingsActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.hi.HiCameraPhotosActivity;
import cn.com.jalnenor.azdome.ui.widgets.DialogActivity;
import testsupport.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class LiveHiActivityTest {
    /**
     * Requests are compared as whole strings in the form the camera logs them; START and
     * RECORD_TIME together show that a fresh start made the screen read the record time again.
     */
    private static final String START = "GET 192.168.0.1/cgi-bin/hisnet/workmodecmd.cgi?-cmd=start";
    private static final String RECORD_TIME = "GET 192.168.0.1/cgi-bin/hisnet/getrecordtime.cgi";
    /**
     * Built anew in open before each test and torn down in close after it.
     */
    private LiveScreen<LiveHiActivity> screen;

    @Before
    public void open() {
        screen = new LiveScreen<>(CameraStandIn.HI, LiveHiActivity.class);
    }

    @After
    public void close() {
        // Destroys the services run through runService, destroys the activity if a test has not
        // already done so, and stops the camera.
        screen.close();
    }

    @Test
    public void opensOnTheCamerasState() {
        // The resolution text is filled in only after the camera has answered, so the test polls
        // for up to 10000 ms instead of reading the text once.
        assertTrue(AppTestSupport.waitFor(() -> screen.text(R.id.live_resolution_text).equals("1440P30"), 10000));
        assertTrue(screen.visible(R.id.live_iv_sd_card));
        assertTrue(screen.visible(R.id.linear_gif_rec));
    }

    @Test
    public void recordStopsAndStartsTheCameraAndTheClockFollows() {
        screen.runService(MessageService.class);
        // The camera opens in the recording state, so the first tap stops it and the label turns
        // to "Record".
        assertTrue(screen.tap(R.id.cv_live_record, () -> screen.text(R.id.tv_live_record).equals("Record")));
        assertFalse(screen.camera.isRecording());
        assertFalse(screen.visible(R.id.linear_gif_rec));
        // Without this one-second idle, the next tap would come too soon after the last and the
        // screen would ignore it.
        screen.aSecondLater();
        assertTrue(screen.tap(R.id.cv_live_record, () -> screen.text(R.id.tv_live_record).equals("Stop")));
        assertTrue(screen.camera.isRecording());
        assertTrue(screen.visible(R.id.linear_gif_rec));
        // The camera's start event makes the screen read the camera's record time for its clock.
        assertTrue(AppTestSupport.waitFor(() -> {
            List<String> requests = screen.camera.requests();
            // Searching only from the latest START onward means a RECORD_TIME read from when the
            // screen opened cannot satisfy the check.
            return requests.subList(requests.lastIndexOf(START), requests.size()).contains(RECORD_TIME);
        }, 10000));
    }

    @Test
    public void withoutTheLoopLengthTheRecordClockCountsOn() {
        screen.runService(MessageService.class);
        // A first start of the app on a camera that has recorded a while: no loop length stored,
        // and the camera's reply with it is lost.
        screen.controller.pause().stop().destroy();
        // Removes the stored loop length so the rebuilt activity has to ask the camera for it.
        new PrefsHelper(screen.activity, true).remove("REC_SPLIT_TIME");
        screen.camera.dropRequests("REC_SPLIT_TIME");
        // A condition that is never true turns waitFor into a plain 1000 ms pause, giving work
        // left over from the destroyed activity time to finish.
        AppTestSupport.waitFor(() -> false, 1000);
        // An error that reaches no observer ends the app on a phone.
        List<Throwable> crashes = new ArrayList<>();
        // Rx errors that no observer takes go to this handler; collecting them lets the test
        // assert there were none instead of letting them crash the run.
        RxJavaPlugins.setErrorHandler(crashes::add);
        // Reuses the first activity's intent so the rebuilt screen gets the same live URL extra.
        ActivityController<LiveHiActivity> again = Robolectric.buildActivity(LiveHiActivity.class, screen.activity.getIntent()).setup();
        try {
            LiveHiActivity live = again.get();
            Chronometer clock = live.findViewById(R.id.live_tv_video_time);
            assertTrue(AppTestSupport.waitFor(() -> !clock.getText().toString().equals("00:00"), 10000));
            // "[]" is what an empty ArrayList prints, so this asserts that no Rx error came in.
            assertEquals("[]", crashes.toString());
            // Recording stopped and started again: the camera's start event sets the clock to 0,
            // and from there it counts on.
            live.findViewById(R.id.cv_live_record).performClick();
            assertTrue(AppTestSupport.waitFor(() -> !screen.camera.isRecording(), 10000));
            screen.aSecondLater();
            live.findViewById(R.id.cv_live_record).performClick();
            assertTrue(AppTestSupport.waitFor(() -> {
                List<String> requests = screen.camera.requests();
                return requests.subList(requests.lastIndexOf(START), requests.size()).contains(RECORD_TIME);
            }, 10000));
            // Pauses 500 ms so the start event has been handled, then reads the Chronometer base;
            // an unchanged base one second later shows that nothing keeps resetting the clock.
            AppTestSupport.waitFor(() -> false, 500);
            long base = clock.getBase();
            AppTestSupport.waitFor(() -> false, 1000);
            assertEquals(base, clock.getBase());
        } finally {
            RxJavaPlugins.setErrorHandler(null);
            again.pause().stop().destroy();
        }
    }

    @Test
    public void aClosedLiveScreenLeavesItsRecordClockAlone() {
        screen.runService(MessageService.class);
        // Time-based Rx work on the computation scheduler now runs only when the test advances
        // this TestScheduler.
        TestScheduler time = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> time);
        try {
            // Two record starts on the camera, each counting down to the next clip.
            int reads = reads(RECORD_TIME);
            screen.camera.pushEvent("{\"eventid\":\"STATEMNG_START\"}\n");
            screen.camera.pushEvent("{\"eventid\":\"STATEMNG_START\"}\n");
            // Uses >= rather than == because the screen may also read the record time for reasons
            // of its own.
            assertTrue(AppTestSupport.waitFor(() -> reads(RECORD_TIME) >= reads + 2, 10000));
            AppTestSupport.waitFor(() -> false, 1000);
            screen.controller.pause().stop().destroy();
            Chronometer clock = screen.activity.findViewById(R.id.live_tv_video_time);
            long base = clock.getBase();
            screen.aSecondLater();
            // Advancing one hour fires every pending computation timer, including any countdown
            // that the two start events set up.
            time.advanceTimeBy(1, TimeUnit.HOURS);
            AppTestSupport.waitFor(() -> false, 1000);
            // The base is unchanged, so timers left over from the destroyed screen did not touch
            // its clock.
            assertEquals(base, clock.getBase());
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
    }

    /**
     * Counts exact matches in the camera's request log; a request that carries extra parameters
     * does not count.
     */
    private int reads(String request) {
        int n = 0;
        for (String r : screen.camera.requests()) {
            if (r.equals(request)) n++;
        }
        return n;
    }

    @Test
    public void theCamerasMicAndLoopLengthAreWhatTheSettingsHold() {
        // The screen reads them again each time it comes to the front.
        screen.controller.pause().stop();
        // All three fields are set to values the camera's replies would change, so the wait only
        // passes once they have been rewritten.
        AppConstants.CameraConfig.micMuted = true;
        AppConstants.CameraConfig.durationIndex = -1;
        AppConstants.CameraConfig.reductionIndex = -1;
        // Only the loop length (3MIN) answers with a duration: the screen sleep reply is lost.
        screen.camera.dropRequests("SCREEN_DORMANT");
        screen.controller.restart().resume();
        // AUDIO 1 is the mic on; LAPSE_INTERVAL OFF is the first time-lapse entry.
        assertTrue(AppTestSupport.waitFor(() -> !AppConstants.CameraConfig.micMuted
                && AppConstants.CameraConfig.durationIndex == 1 && AppConstants.CameraConfig.reductionIndex == 0, 10000));
    }

    @Test
    public void onAKptCameraAlbumAndSettingsTellWhenTheRecordStateIsLost() {
        // Waits until the screen's startup reads have set sdCardStatus to "1", and only then
        // changes deviceName.
        assertTrue(AppTestSupport.waitFor(() -> "1".equals(AppConstants.sdCardStatus), 10000));
        AppConstants.deviceName = "KPT";
        screen.camera.dropRequests("getrecstatus.cgi");
        String error = screen.activity.getString(R.string.dash_setting_error);
        // With the record-status request lost, tapping the album shows a dialog containing the
        // error text instead of opening the album.
        assertTrue(screen.tap(R.id.cv_live_galley, () -> showing(error)));
        screen.aSecondLater();
        assertTrue(screen.tap(R.id.ijk_settings, () -> error.equals(ShadowToast.getTextOfLatestToast())));
        // No loading dialog is left showing after the failed request.
        assertFalse(showing(screen.activity.getString(R.string.main_loading)));
        // A null result means neither the album nor the settings activity was started.
        assertEquals(null, screen.started());
    }

    /**
     * Looks only at the most recent dialog, so an older dialog that contains the text does not
     * count.
     */
    private static boolean showing(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && AppTestSupport.visibleTexts(dialog.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void snapshotAddsAPhoto() {
        // LiveScreen sets sdCardReady to false, so this wait shows that the screen has read the
        // card state.
        assertTrue(AppTestSupport.waitFor(() -> AppConstants.sdCardReady, 10000));
        int photos = LiveScreen.photos(screen.camera);
        assertTrue(screen.tap(R.id.tv_live_snap, () -> LiveScreen.photos(screen.camera) > photos));
    }

    @Test
    public void cameraEventsShowOnTheScreen() {
        screen.runService(MessageService.class);
        screen.camera.pushEvent("{\"eventid\":\"STATEMNG_STOP\"}\n");
        assertTrue(AppTestSupport.waitFor(() -> !screen.visible(R.id.linear_gif_rec), 10000));
        assertEquals("Record", screen.text(R.id.tv_live_record));
        screen.camera.pushEvent("{\"eventid\":\"STATEMNG_SYSTEM_REBOOT\"}\n");
        // The reboot event makes the screen start DialogActivity.
        assertTrue(AppTestSupport.waitFor(() -> DialogActivity.class.getName().equals(screen.started()), 10000));
    }

    @Test
    public void onAKc01CameraTheRearPictureShowsTheMirrorAndATapSetsIt() {
        // The home screen names the camera after the network the phone is on.
        AppTestSupport.joinWifi("KC01-1234");
        // The home screen is built only to take the device name from the network name; the live
        // screen is tapped after that.
        Robolectric.buildActivity(DomesticMainActivity.class).setup();
        screen.aSecondLater();
        assertTrue(screen.tap(R.id.cv_live_s_camera, () -> screen.visible(R.id.domestic_mirror)));
        screen.aSecondLater();
        // Tapping the mirror view changes the camera's MIRROR setting to "1".
        assertTrue(screen.tap(R.id.domestic_mirror, () -> "1".equals(screen.camera.setting("MIRROR"))));
    }

    @Test
    public void settingsAndAlbumOpenTheirScreens() {
        assertTrue(screen.tap(R.id.ijk_settings, () -> screen.activity.isFinishing()));
        // Each call to started() takes the next started intent off the queue, so the call below
        // sees only the album.
        assertEquals(CameraSettingsActivity.class.getName(), screen.started());
        screen.aSecondLater();
        assertTrue(screen.tap(R.id.cv_live_galley, () -> HiCameraPhotosActivity.class.getName().equals(screen.started())));
    }

    @Test
    public void backUnregistersAndGoesHome() {
        assertTrue(screen.tap(R.id.ijk_back, () -> screen.activity.isFinishing()));
        // The unregister request carries AppConstants.localIp as LiveScreen set it.
        assertTrue(screen.camera.requests().contains("GET 192.168.0.1/cgi-bin/hisnet/client.cgi?-operation=unregister&-ip=192.168.0.10"));
        assertEquals(null, screen.started());
        // Leaving the screen also stops WiFiMonitorService, as the queue of stopped-service
        // intents shows.
        assertTrue(screen.stoppedServices().contains(WiFiMonitorService.class.getName()));
    }
}
