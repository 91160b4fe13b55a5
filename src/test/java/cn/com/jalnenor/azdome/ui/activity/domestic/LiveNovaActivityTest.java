/*
 * Robolectric tests drive LiveNovaActivity through a LiveScreen. They cover the state read when
 * the screen opens, record toggling where the screen follows the camera's reply, a stop request
 * that never reaches the camera, turning the phone with loop recording off, snapshots, XML events
 * through NovaMessageService, where the buttons lead, and a camera that stops answering at
 * startup. Requests are matched in the camera's log either as whole strings or by their ending.
 * Two tests swap the test thread's uncaught-exception handler to collect errors and restore the
 * previous handler in a finally block.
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

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import camera.standin.CameraStandIn;
import cn.com.jalnenor.azdome.service.NovaMessageService;
import cn.com.jalnenor.azdome.service.WiFiMonitorService;
import cn.com.jalnenor.azdome.ui.activity.cam.CameraPhotosActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.CameraSettingsActivity;
import testsupport.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class LiveNovaActivityTest {
    private LiveScreen<LiveNovaActivity> screen;

    @Before
    public void open() {
        screen = new LiveScreen<>(CameraStandIn.NOVA, LiveNovaActivity.class);
    }

    @After
    public void close() {
        screen.close();
    }

    @Test
    public void opensOnTheCamerasStreamAndState() {
        // This request is logged during the opening sequence; once it is in, the screen has filled
        // in resolution, record and card state.
        assertTrue(AppTestSupport.waitFor(() -> screen.camera.requests().contains("GET 192.168.1.254/?custom=1&cmd=3017"), 10000));
        assertEquals("1920 x 1080 P30", screen.text(R.id.live_resolution_text));
        assertEquals("Stop", screen.text(R.id.tv_live_record));
        assertTrue(screen.visible(R.id.linear_gif_rec));
        assertTrue(screen.visible(R.id.live_iv_sd_card));
    }

    @Test
    public void recordStopsAndStartsTheCamera() {
        // The screen follows once the camera's reply is in: wait for both.
        assertTrue(screen.tap(R.id.cv_live_record, () -> !screen.camera.isRecording() && !screen.visible(R.id.linear_gif_rec)));
        assertEquals("Record", screen.text(R.id.tv_live_record));
        assertFalse(screen.visible(R.id.linear_gif_rec));
        screen.aSecondLater();
        assertTrue(screen.tap(R.id.cv_live_record, () -> screen.camera.isRecording() && screen.visible(R.id.linear_gif_rec)));
        assertEquals("Stop", screen.text(R.id.tv_live_record));
        assertTrue(screen.visible(R.id.linear_gif_rec));
    }

    @Test
    public void aStopTheCameraDoesNotGetLeavesTheScreenRecording() {
        // Requests containing "cmd=2001" are dropped, so the stop never reaches the camera.
        screen.camera.dropRequests("cmd=2001");
        // The tap only waits until the app has sent the stop request.
        assertTrue(screen.tap(R.id.cv_live_record, () -> screen.camera.requests().contains("GET 192.168.1.254/?custom=1&cmd=2001&par=0")));
        // With no reply, the screen goes back to, or stays at, "Stop" with the indicator showing,
        // which matches the camera still recording.
        assertTrue(AppTestSupport.waitFor(() -> screen.text(R.id.tv_live_record).equals("Stop") && screen.visible(R.id.linear_gif_rec), 10000));
        assertTrue(screen.camera.isRecording());
    }

    /** Loop recording off on the camera: turning the phone while it records raises no uncaught error. */
    @Test
    public void turningThePhoneWhileRecordingWithLoopRecordingOff() throws Exception {
        // This request goes to the camera directly over HTTP, so the camera's setting changes
        // before the activity is recreated and reads it.
        new URL("http://192.168.1.254/?custom=1&cmd=2003&par=0").openStream().close();
        // The live view opens again, reads the camera's state and the user waits a little.
        screen.controller.recreate();
        LiveNovaActivity live = screen.controller.get();
        // Two 3017 requests: one from the first opening and one from the recreation.
        assertTrue(AppTestSupport.waitFor(() -> count("cmd=3017") == 2, 10000));
        screen.aSecondLater();
        screen.aSecondLater();
        // The count is taken before the turn, so the wait below looks for a new 2016 request.
        int asked = count("cmd=2016");
        List<Throwable> uncaught = new ArrayList<>();
        // The previous handler is kept so the finally block can put it back.
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        try {
            live.findViewById(R.id.live_horizontal_screen).performClick();
            assertTrue(AppTestSupport.waitFor(() -> count("cmd=2016") > asked, 10000));
            // Waits up to 2000 ms for an uncaught error, returning early if one arrives.
            AppTestSupport.waitFor(() -> !uncaught.isEmpty(), 2000);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(before);
        }
        assertEquals(Collections.emptyList(), uncaught);
        // The recreated activity is destroyed here because it is not the one screen.activity
        // refers to.
        screen.controller.pause().stop().destroy();
    }

    private int count(String request) {
        // Matches by ending, so "cmd=3017" counts requests that end in it but not ones that have
        // parameters after it.
        return (int) screen.camera.requests().stream().filter(r -> r.endsWith(request)).count();
    }

    @Test
    public void snapshotWhileRecordingAddsAPhoto() {
        int photos = LiveScreen.photos(screen.camera);
        // Needs exactly one new photo, not just at least one.
        assertTrue(screen.tap(R.id.tv_live_snap, () -> LiveScreen.photos(screen.camera) == photos + 1));
    }

    @Test
    public void cameraEventStopsTheRecordingView() {
        screen.runService(NovaMessageService.class);
        // The event is sent as one XML block with a Cmd and a Status element.
        screen.camera.pushEvent("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<Function>\n<Cmd>3020</Cmd>\n<Status>2</Status>\n</Function>\n");
        assertTrue(AppTestSupport.waitFor(() -> screen.text(R.id.tv_live_record).equals("Record"), 10000));
        assertFalse(screen.visible(R.id.linear_gif_rec));
    }

    @Test
    public void settingsAndAlbumOpenTheirScreens() {
        // The screen follows once the camera's reply is in: wait for both.
        assertTrue(screen.tap(R.id.cv_live_record, () -> !screen.camera.isRecording() && !screen.visible(R.id.linear_gif_rec)));
        screen.aSecondLater();
        assertTrue(screen.tap(R.id.ijk_settings, () -> screen.activity.isFinishing()));
        assertEquals(CameraSettingsActivity.class.getName(), screen.started());
        screen.aSecondLater();
        // The album tap first sends a 3001 request with par=2; the album activity starts only
        // after that, so it is waited for separately.
        assertTrue(screen.tap(R.id.cv_live_galley, () -> screen.camera.requests().contains("GET 192.168.1.254/?custom=1&cmd=3001&par=2")));
        assertTrue(AppTestSupport.waitFor(() -> CameraPhotosActivity.class.getName().equals(screen.started()), 10000));
    }

    @Test
    public void backGoesHomeAndStopsTheServices() {
        assertTrue(screen.tap(R.id.ijk_back, () -> screen.activity.isFinishing()));
        assertEquals(null, screen.started());
        // Both services have to appear among the stopped-service intents.
        assertTrue(screen.stoppedServices().containsAll(Arrays.asList(
                WiFiMonitorService.class.getName(), NovaMessageService.class.getName())));
    }

    /** 3031 fails: the start chain ends there, the app goes on without an uncaught error. */
    @Test
    public void aCameraThatStopsAnsweringLeavesTheScreenUp() {
        // Tears down the screen that open built, so a new one can be built with a camera that does
        // not answer.
        screen.close();
        List<Throwable> uncaught = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        try {
            // Passing false stops the camera after LiveScreen has set up the shared state but
            // before the activity is built.
            screen = new LiveScreen<>(CameraStandIn.NOVA, LiveNovaActivity.class, false);
            AppTestSupport.waitFor(() -> !uncaught.isEmpty(), 2000);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(before);
        }
        assertEquals(Collections.emptyList(), uncaught);
        // The screen stays open instead of finishing when the startup chain fails.
        assertFalse(screen.activity.isFinishing());
    }
}
