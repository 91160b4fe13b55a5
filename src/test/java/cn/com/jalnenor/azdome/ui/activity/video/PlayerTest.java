/*
 * Drives the video player activity and its share screen under Robolectric, using files written to
 * the app folder and a camera served over HTTP, and checks playback, sharing, deleting,
 * downloading, clip marks and range cutting. Storage is emptied before every test, and the player
 * helper fills in the activity class on whatever intent a test brings. Asynchronous work is
 * awaited by running the main looper through AppTestSupport.waitFor. Camera tests set the static
 * platform type and reset it together with the camera in finally. Clip durations and first-packet
 * hashes come from the ffprobe binary that the bytedeco loader extracts.
 */
package cn.com.jalnenor.azdome.ui.activity.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.bytedeco.javacpp.Loader;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.time.Duration;

import app.common.util.FileUtils;
import camera.standin.CameraStandIn;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.ui.activity.domestic.LocalAlbumTest;
import cn.com.jalnenor.azdome.ui.activity.domestic.LocalVideoActivity;
import cn.com.jalnenor.azdome.ui.widgets.video.RangeSeekBarView;
import com.blackview.calverel.vietmap.R;
import com.dueeeke.videoplayer.listener.OnVideoViewStateChangeListener;
import com.dueeeke.videoplayer.player.PlayerConfig;
import common.modules.app.main.utils.video.VideoExporter;
import io.microshow.rxffmpeg.RxFFmpegInvoke;
import testsupport.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * Runs before each test so that downloads, clips or album files left by an earlier test cannot
     * satisfy this test's existence or count checks.
     */
    @Before
    public void emptyStorage() {
        AppTestSupport.emptyStorage();
    }

    /**
     * Sets the player class on the intent, so an intent taken from another screen with
     * getNextStartedActivity or one built by hand can be launched; setup() takes the activity
     * through create, start and resume before it is returned.
     */
    private static NewIjkPlayerActivity player(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), NewIjkPlayerActivity.class);
        return Robolectric.buildActivity(NewIjkPlayerActivity.class, intent).setup().get();
    }

    @Test
    public void localVideoPlaysSharesAndItsDeleteReloadsTheAlbum() throws Exception {
        // Created before the album opens, so the video tab lists it as its single item.
        File video = LocalAlbumTest.file("Movie", "FILE_1.MP4", 1000);
        LocalVideoActivity album = LocalAlbumTest.open();
        RecyclerView videos = LocalAlbumTest.showTab(album, 1, 1);
        videos.getChildAt(0).performClick();
        NewIjkPlayerActivity player = player(shadowOf(album).getNextStartedActivity());

        assertEquals("FILE_1.MP4", player.tvPathName.getText().toString());
        // Playback must have moved past position zero before share is tried.
        assertTrue(AppTestSupport.waitFor(() -> player.videoView.getCurrentPosition() > 0, 5000));
        // Shorter than 15 s: straight to the system's share sheet with the file's content Uri.
        player.ijk_share.performClick();
        Intent send = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("FILE_1.MP4", stream.getLastPathSegment());

        // Drains the main looper so work queued by the share click has run before delete is
        // clicked.
        AppTestSupport.idle();
        player.mVideoDel.performClick();
        LocalAlbumTest.confirm();
        assertTrue(player.isFinishing());
        assertFalse(video.exists());
        // The album opened at the start of this test is still watched, so the delete must reach
        // its adapter without the album being reopened.
        assertTrue(AppTestSupport.waitFor(() -> videos.getAdapter().getItemCount() == 0, 5000));
    }

    @Test
    public void aPlayerThatCannotPlayTheFileGivesWayOnceToTheOther() throws Exception {
        // Both a .mov and an .MP4 file are tried, so the switch is checked from whichever player
        // the activity picks for each one.
        for (String name : new String[]{"FILE_1.mov", "FILE_2.MP4"}) {
            File video = LocalAlbumTest.file("Movie", name, 1000);
            NewIjkPlayerActivity player = player(new Intent()
                    .putExtra("arg_key_device", 1)
                    .putExtra("arg_key_file_browse_file", name)
                    .putExtra("arg_key_file_browse_local", video.getPath()));
            // The class of the player in the video view's config before any failure, compared with
            // the class after the switch.
            Class<?> first = config(player).player.getClass();
            // Play state 117: the player in use cannot play the file.
            OnVideoViewStateChangeListener states = field(player, "stateListener");
            states.onPlayStateChanged(117);
            AppTestSupport.idle();
            PlayerConfig other = config(player);
            assertNotEquals(name, first, other.player.getClass());
            // A second failure must not switch again: assertSame checks that the view keeps the
            // very same config object.
            states.onPlayStateChanged(117);
            assertSame(name, other, config(player));
        }
    }

    private static PlayerConfig config(NewIjkPlayerActivity player) throws Exception {
        return field(player.videoView, "playerConfig");
    }

    /**
     * getDeclaredField looks only at the exact runtime class of owner, so a field declared in a
     * superclass throws NoSuchFieldException; the unchecked cast fails only where the caller uses
     * the value as the wrong type.
     */
    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    @Test
    public void cameraVideoIsDownloadedIntoTheAlbumAndDeletedOnTheCamera() throws Exception {
        // Reached through the proxy selector that startCamera installs, so the http URL built from
        // camera.host() lands on this camera.
        CameraStandIn camera = AppTestSupport.startCamera(CameraStandIn.MSTAR);
        try {
            // Static and shared by the whole run; reset in finally so that a failed assertion
            // cannot leave it set for later tests.
            AppConstants.platformType = 3;
            // The first video that is not the rear one; get() throws if the camera lists none,
            // which fails the test.
            CameraStandIn.CameraFile file = camera.files().stream()
                    .filter(f -> f.kind().equals("video") && !f.isRear()).findFirst().get();
            // The extras the MStar album's video tab sends.
            Intent intent = new Intent()
                    .putExtra("arg_key_device", 0)
                    .putExtra("arg_key_file_browse_url", "http://" + camera.host() + file.path())
                    .putExtra("arg_key_file_browse_name", file.name())
                    .putExtra("arg_key_file_browse_local_file", file.path().replace('/', '$'))
                    .putExtra("arg_key_file_browse_file", "Movie")
                    .putExtra("arg_key_file_browse_file_pos", 3);
            // A copy of the intent, because the same extras open a second player below.
            NewIjkPlayerActivity player = player(new Intent(intent));
            // Text colour of the download label before any download, the baseline for the
            // downloaded state.
            int normal = player.videoViewdown.getCurrentTextColor();

            player.video_down.performClick();
            // The download is looked for in the Movie folder under the camera's file name.
            File local = new File(FileUtils.ROOT_PATH + "/Movie/" + file.name());
            // A length equal to the camera's size signals that the write has finished; the byte
            // comparison then checks the content.
            assertTrue(AppTestSupport.waitFor(() -> local.length() == file.data().length, 5000));
            assertArrayEquals(file.data(), Files.readAllBytes(local.toPath()));
            // Opened again, the player shows the file as downloaded.
            int downloaded = player(new Intent(intent)).videoViewdown.getCurrentTextColor();
            // A second player opened with the same extras must show the label in mask_color, which
            // differs from the first player's baseline.
            assertTrue(downloaded != normal && downloaded == player.getColor(R.color.mask_color));

            player.mVideoDel.performClick();
            LocalAlbumTest.confirm();
            assertTrue(AppTestSupport.waitFor(player::isFinishing, 5000));
            assertEquals(-8, shadowOf(player).getResultCode());
            // Equals the file_browse_file_pos extra passed in, so the result points back at the
            // entry that was opened.
            assertEquals(3, shadowOf(player).getResultIntent().getIntExtra("index", 0));
            // The delete must reach the camera, whose file list no longer holds the path.
            assertFalse(camera.files().stream().anyMatch(f -> f.path().equals(file.path())));
        } finally {
            // Runs even when an assertion fails; stopCamera also evicts the app's pooled HTTP
            // connections before the next test starts its camera.
            AppConstants.platformType = 0;
            AppTestSupport.stopCamera(camera);
        }
    }

    @Test
    public void cameraVideoMarksSaveAClipOfTheirLength() throws Exception {
        CameraStandIn camera = AppTestSupport.startCamera(CameraStandIn.MSTAR);
        try {
            AppConstants.platformType = 3;
            // Unlike the download test, any video qualifies here, the rear one included.
            CameraStandIn.CameraFile file = camera.files().stream().filter(f -> f.kind().equals("video")).findFirst().get();
            NewIjkPlayerActivity player = player(new Intent()
                    .putExtra("arg_key_file_browse_url", "http://" + camera.host() + file.path())
                    .putExtra("arg_key_file_browse_name", file.name())
                    .putExtra("arg_key_file_browse_file", "Movie"));
            assertTrue(AppTestSupport.waitFor(() -> player.videoView.getCurrentPosition() > 0, 5000));
            // The controller's edit button marks in at 1 s and out at 3 s, then the dialog saves.
            ViewGroup controller = (ViewGroup) player.videoView.getChildAt(1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            controller.getChildAt(0).performClick();
            // The looper clock moves 1 s and then 2 s more, so the two marks are 2 s apart, the
            // 2.0 s checked below.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            controller.getChildAt(0).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.ld_positive).performClick();

            // The toast format filled with an empty string, so the toast text with this prefix
            // removed is the clip's path.
            String saved = player.getString(R.string.player_clip_saved, "");
            assertTrue(AppTestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(saved), 10000));
            // ffprobe reads the clip's duration, with a tolerance of 0.2 s around the 2 s between
            // the marks.
            assertEquals(2.0, seconds(new File(ShadowToast.getTextOfLatestToast().substring(saved.length()))), 0.2);
        } finally {
            AppConstants.platformType = 0;
            AppTestSupport.stopCamera(camera);
        }
    }

    @Test
    public void sharedRangeIsCutToTheChosenLength() throws Exception {
        File source = new File(FileUtils.ROOT_PATH + "/Movie", "FILE_20.MP4");
        source.getParentFile().mkdirs();
        // Makes a 20 s, 160x120 test pattern at 10 frames a second; -g 10 at rate 10 gives one
        // keyframe each second. runCommand must return 0.
        assertEquals(0, RxFFmpegInvoke.getInstance().runCommand(new String[]{"ffmpeg", "-y", "-f", "lavfi", "-i",
                "testsrc=duration=20:size=160x120:rate=10", "-g", "10", source.getPath()}, new Quiet()));
        NewIjkPlayerActivity player = player(new Intent()
                .putExtra("arg_key_device", 1)
                .putExtra("arg_key_file_browse_file", source.getName())
                .putExtra("arg_key_file_browse_local", source.getPath())
                .putExtra("arg_key_file_browse_videotime", 20));
        // The platform's frame reader gives the strip a thumbnail a second.
        for (int second = 0; second < 20; second++) {
            // Frame times are in microseconds, so second * 1000000 yields 0, 1000000 … 19000000,
            // one frame for each of the 20 strip items awaited later.
            ShadowMediaMetadataRetriever.addFrame(RuntimeEnvironment.getApplication(), Uri.parse(source.getPath()),
                    second * 1000000L, Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888));
        }
        player.ijk_share.performClick();
        VideoShareActivity share = Robolectric.buildActivity(VideoShareActivity.class,
                shadowOf(player).getNextStartedActivity()).setup().get();
        // The platform's player has read the 20 s video.
        ShadowVideoView platform = shadowOf(share.mVideoView);
        platform.setDuration(20000);
        // The shadow VideoView does not decode the file, so setting its duration and calling the
        // prepared listener by hand makes the screen see a prepared 20 s video.
        platform.getOnPreparedListener().onPrepared(new MediaPlayer());
        AppTestSupport.idle();

        // Drag the range's right end from 10 s to 6 s.
        RangeSeekBarView bar = (RangeSeekBarView) share.mSeekBarLayout.getChildAt(0);
        // Touch x is padding + span * fraction, so the right end is fraction 1.0 and six is 0.6;
        // with the range's end at 10 s, 0.6 of it is 6 s.
        int span = bar.getWidth() - 2 * VideoExporter.RECYCLER_PADDING;
        float end = VideoExporter.RECYCLER_PADDING + span;
        float six = VideoExporter.RECYCLER_PADDING + span * 0.6f;
        // Down, move and up share one timestamp and y, so they form a single drag.
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, end, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, six, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, six, 10, 0));
        // Scroll the strip on by 5 s and back to its start: the range is 0 to 6 s again.
        RecyclerView strip = share.mVideoThumbRecyclerView;
        // All 20 items must exist and be laid out before scrolling, or scrollBy has nothing to
        // move.
        assertTrue(AppTestSupport.waitFor(() -> strip.getAdapter().getItemCount() == 20 && strip.getChildCount() > 0, 5000));
        // The two scrolls are equal and opposite, so the offset returns to zero; the 6 s clip
        // length then shows that the dragged end survived both.
        strip.scrollBy(VideoExporter.THUMB_TOTAL_WIDTH / 2, 0);
        strip.scrollBy(-VideoExporter.THUMB_TOTAL_WIDTH / 2, 0);
        share.findViewById(R.id.ijk_complete).performClick();

        // A one-element array lets the lambda keep the intent it found; the started activity is a
        // chooser that wraps the ACTION_SEND intent in EXTRA_INTENT.
        Intent[] chooser = new Intent[1];
        assertTrue(AppTestSupport.waitFor(() -> (chooser[0] = shadowOf(share).getNextStartedActivity()) != null, 10000));
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        File clip = new File(FileUtils.ROOT_PATH + "/Movie", stream.getLastPathSegment());
        assertEquals(6.0, seconds(clip), 0.2);
        // Equal first-packet hashes show that the clip begins with the source's first packet
        // unchanged, a copy from 0 s.
        assertEquals(firstPacket(source), firstPacket(clip));
    }

    @Test
    public void theShareScreenLeftWhilePlayingNoLongerActsOnTheVideo() {
        ActivityController<VideoShareActivity> screen = Robolectric.buildActivity(VideoShareActivity.class,
                new Intent().putExtra("arg_key_file_browse_url", FileUtils.ROOT_PATH + "/Movie/FILE_20.MP4")).setup();
        VideoShareActivity share = screen.get();
        ShadowVideoView platform = shadowOf(share.mVideoView);
        platform.setDuration(20000);
        platform.getOnPreparedListener().onPrepared(new MediaPlayer());
        AppTestSupport.idle();
        assertTrue(share.mVideoView.isPlaying());

        // The full teardown gives any listener or timer tied to the screen's lifecycle its chance
        // to stop.
        screen.pause().stop().destroy();
        // Past the range's end (10 s): a screen still watching would rewind and pause it.
        share.mVideoView.seekTo(15000);
        // The condition never holds, so waitFor only runs the main looper for about 300 ms so that
        // any pending check can fire.
        AppTestSupport.waitFor(() -> false, 300);
        // An unchanged position and playing state show that the destroyed screen did not rewind or
        // pause the video.
        assertEquals(15000, share.mVideoView.getCurrentPosition());
        assertTrue(share.mVideoView.isPlaying());
    }

    /** The checksum of the first video packet as stored; a stream copy keeps it. */
    private static String firstPacket(File video) throws Exception {
        // Loader.load extracts the bundled ffprobe and returns its path; %+#1 limits reading to
        // one packet of the first video stream, and csv=p=0 prints only its MD5 hash. If ffprobe
        // prints nothing, readLine gives null and trim throws.
        Process probe = new ProcessBuilder(Loader.load(org.bytedeco.ffmpeg.ffprobe.class), "-v", "error",
                "-select_streams", "v:0", "-read_intervals", "%+#1", "-show_packets", "-show_data_hash", "MD5",
                "-show_entries", "packet=data_hash", "-of", "csv=p=0", video.getPath()).start();
        try (BufferedReader out = new BufferedReader(new InputStreamReader(probe.getInputStream()))) {
            return out.readLine().trim();
        }
    }

    private static double seconds(File video) throws Exception {
        // Prints the container duration as a bare number of seconds, for example 6.000000, which
        // parseDouble reads; an empty output makes trim throw.
        Process probe = new ProcessBuilder(Loader.load(org.bytedeco.ffmpeg.ffprobe.class), "-v", "error",
                "-show_entries", "format=duration", "-of", "csv=p=0", video.getPath()).start();
        try (BufferedReader out = new BufferedReader(new InputStreamReader(probe.getInputStream()))) {
            return Double.parseDouble(out.readLine().trim());
        }
    }

    /**
     * Does nothing on any callback, because the test relies only on runCommand's return value.
     */
    private static class Quiet implements RxFFmpegInvoke.IFFmpegListener {
        public void onFinish() {
        }

        public void onProgress(int progress, long progressTime) {
        }

        public void onCancel() {
        }

        public void onError(String message) {
        }
    }
}
