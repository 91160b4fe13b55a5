package cn.com.jalnenor.azdome.ui.activity.domestic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.blackview.calverel.vietmap.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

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
    private static final String START = "GET 192.168.0.1/cgi-bin/hisnet/workmodecmd.cgi?-cmd=start";
    private static final String RECORD_TIME = "GET 192.168.0.1/cgi-bin/hisnet/getrecordtime.cgi";
    private LiveScreen<LiveHiActivity> screen;

    @Before
    public void open() {
        screen = new LiveScreen<>(CameraStandIn.HI, LiveHiActivity.class);
    }

    @After
    public void close() {
        screen.close();
    }

    @Test
    public void opensOnTheCamerasState() {
        assertTrue(AppTestSupport.waitFor(() -> screen.text(R.id.live_resolution_text).equals("1440P30"), 10000));
        assertTrue(screen.visible(R.id.live_iv_sd_card));
        assertTrue(screen.visible(R.id.linear_gif_rec));
    }

    @Test
    public void recordStopsAndStartsTheCameraAndTheClockFollows() {
        screen.runService(MessageService.class);
        assertTrue(screen.tap(R.id.cv_live_record, () -> screen.text(R.id.tv_live_record).equals("Record")));
        assertFalse(screen.camera.isRecording());
        assertFalse(screen.visible(R.id.linear_gif_rec));
        screen.aSecondLater();
        assertTrue(screen.tap(R.id.cv_live_record, () -> screen.text(R.id.tv_live_record).equals("Stop")));
        assertTrue(screen.camera.isRecording());
        assertTrue(screen.visible(R.id.linear_gif_rec));
        // The camera's start event makes the screen read the camera's record time for its clock.
        assertTrue(AppTestSupport.waitFor(() -> {
            List<String> requests = screen.camera.requests();
            return requests.subList(requests.lastIndexOf(START), requests.size()).contains(RECORD_TIME);
        }, 10000));
    }

    @Test
    public void snapshotAddsAPhoto() {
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
        assertTrue(AppTestSupport.waitFor(() -> DialogActivity.class.getName().equals(screen.started()), 10000));
    }

    @Test
    public void onAKc01CameraTheRearPictureShowsTheMirrorAndATapSetsIt() {
        // The home screen names the camera after the network the phone is on.
        AppTestSupport.joinWifi("KC01-1234");
        Robolectric.buildActivity(DomesticMainActivity.class).setup();
        screen.aSecondLater();
        assertTrue(screen.tap(R.id.cv_live_s_camera, () -> screen.visible(R.id.domestic_mirror)));
        screen.aSecondLater();
        assertTrue(screen.tap(R.id.domestic_mirror, () -> "1".equals(screen.camera.setting("MIRROR"))));
    }

    @Test
    public void settingsAndAlbumOpenTheirScreens() {
        assertTrue(screen.tap(R.id.ijk_settings, () -> screen.activity.isFinishing()));
        assertEquals(CameraSettingsActivity.class.getName(), screen.started());
        screen.aSecondLater();
        assertTrue(screen.tap(R.id.cv_live_galley, () -> HiCameraPhotosActivity.class.getName().equals(screen.started())));
    }

    @Test
    public void backUnregistersAndGoesHome() {
        assertTrue(screen.tap(R.id.ijk_back, () -> screen.activity.isFinishing()));
        assertTrue(screen.camera.requests().contains("GET 192.168.0.1/cgi-bin/hisnet/client.cgi?-operation=unregister&-ip=192.168.0.10"));
        assertEquals(null, screen.started());
        assertTrue(screen.stoppedServices().contains(WiFiMonitorService.class.getName()));
    }
}
