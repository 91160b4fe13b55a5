/*
 * Robolectric tests drive LiveMStarActivity through a LiveScreen whose camera starts out
 * recording. They cover record toggling, snapshots, camera events delivered through
 * MstarMessageService, reopening the event connection after the camera drops it, and where the
 * settings, album and back buttons lead. Each step polls for up to ten seconds, and a one-second
 * looper idle separates taps so the screen accepts the next one.
 */
package cn.com.jalnenor.azdome.ui.activity.domestic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.blackview.calverel.vietmap.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import camera.standin.CameraStandIn;
import cn.com.jalnenor.azdome.service.MstarMessageService;
import cn.com.jalnenor.azdome.ui.activity.cam.CameraSettingsActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.mstar.MstarCameraPhotosActivity;
import cn.com.library.rxbus.RxBus;
import testsupport.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class LiveMStarActivityTest {
    private LiveScreen<LiveMStarActivity> screen;

    @Before
    public void open() {
        screen = new LiveScreen<>(CameraStandIn.MSTAR, LiveMStarActivity.class);
    }

    @After
    public void close() {
        screen.close();
    }

    @Test
    public void opensOnTheCamerasRecordState() {
        // The camera is recording when the screen opens, so the recording indicator becomes
        // visible once its state has been read.
        assertTrue(AppTestSupport.waitFor(() -> screen.visible(R.id.linear_gif_rec), 10000));
        assertEquals("Stop", screen.text(R.id.tv_live_record));
        assertTrue(screen.activity.findViewById(R.id.cv_live_record).isEnabled());
    }

    @Test
    public void recordStopsAndStartsTheCamera() {
        assertTrue(AppTestSupport.waitFor(() -> screen.visible(R.id.linear_gif_rec), 10000));
        // The first tap stops recording; the wait ends when the indicator hides.
        assertTrue(screen.tap(R.id.cv_live_record, () -> !screen.visible(R.id.linear_gif_rec)));
        assertFalse(screen.camera.isRecording());
        assertEquals("Record", screen.text(R.id.tv_live_record));
        screen.aSecondLater();
        assertTrue(screen.tap(R.id.cv_live_record, () -> screen.visible(R.id.linear_gif_rec)));
        assertTrue(screen.camera.isRecording());
        assertEquals("Stop", screen.text(R.id.tv_live_record));
    }

    @Test
    public void snapshotAddsAPhoto() {
        // The photo count is taken from the camera's file list before the tap, so the check below
        // needs at least one new photo.
        int photos = LiveScreen.photos(screen.camera);
        assertTrue(screen.tap(R.id.cv_live_snap, () -> LiveScreen.photos(screen.camera) > photos));
    }

    /** The camera's events come through MstarMessageService; "backMainActivity" goes home. */
    @Test
    public void eventsShowOnTheScreen() {
        // runService picks up the intent the activity used to start MstarMessageService, runs the
        // service, and waits until the camera has an event socket open.
        screen.runService(MstarMessageService.class);
        screen.camera.pushEvent("RearCamera=INSERT");
        String note = screen.activity.getString(R.string.note_rear_camera);
        assertTrue(AppTestSupport.waitFor(() -> note.equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The message is posted straight to the RxBus rather than sent as a camera event.
        RxBus.getDefault().post(2021, "backMainActivity");
        assertTrue(AppTestSupport.waitFor(() -> screen.activity.isFinishing(), 10000));
        // Going home also stops the service, which shows up in the queue of stopped-service
        // intents.
        assertTrue(screen.stoppedServices().contains(MstarMessageService.class.getName()));
    }

    /** The camera closes its event socket: the service connects again, after a second's pause. */
    @Test
    public void eventsShowAgainAfterTheCameraDropsTheEventConnection() {
        screen.runService(MstarMessageService.class);
        // The clock time is taken before the sockets are closed, so the gap measured below
        // includes the service's pause before it reconnects.
        long dropped = System.currentTimeMillis();
        screen.camera.closeEventSockets();
        // Exactly one event socket means the service opened one new connection, not several.
        assertTrue(AppTestSupport.waitFor(() -> screen.camera.eventSockets() == 1, 10000));
        // Checks for 900 ms rather than the full second to leave some slack for timing.
        assertTrue(System.currentTimeMillis() - dropped >= 900);
        screen.camera.pushEvent("RearCamera=INSERT");
        String note = screen.activity.getString(R.string.note_rear_camera);
        assertTrue(AppTestSupport.waitFor(() -> note.equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    @Test
    public void settingsAndAlbumOpenTheirScreens() {
        // Waits for the recording state and then stops recording before trying the settings
        // button.
        assertTrue(AppTestSupport.waitFor(() -> screen.visible(R.id.linear_gif_rec), 10000));
        assertTrue(screen.tap(R.id.cv_live_record, () -> !screen.visible(R.id.linear_gif_rec)));
        screen.aSecondLater();
        assertTrue(screen.tap(R.id.ijk_settings, () -> screen.activity.isFinishing()));
        // The settings tap finishes the live screen and starts CameraSettingsActivity.
        assertEquals(CameraSettingsActivity.class.getName(), screen.started());
        screen.aSecondLater();
        assertTrue(screen.tap(R.id.cv_live_galley, () -> MstarCameraPhotosActivity.class.getName().equals(screen.started())));
    }

    @Test
    public void backGoesHomeAndStopsTheService() {
        assertTrue(screen.tap(R.id.ijk_back, () -> screen.activity.isFinishing()));
        assertEquals(null, screen.started());
        // The back button also leads to MstarMessageService being stopped.
        assertTrue(screen.stoppedServices().contains(MstarMessageService.class.getName()));
    }
}
