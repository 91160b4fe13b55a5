/*
 * Drives the Hi family's camera album screen under Robolectric and checks each tab's rows against
 * what the camera lists. Each test first calls open, which builds an AlbumScreen, sets the folder
 * names the screen reads and opens it with rows as the way to read a tab back. close tears the
 * screen down after every test. rows flattens the adapter's devices into strings, so a tab can be
 * compared directly with AlbumScreen.cameraRows. The tests then tap, select, delete or download
 * through AlbumScreen and wait for the list and the camera to agree.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.hi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.blackview.calverel.vietmap.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

import app.camera.adapter.HiCameraAdapter;
import camera.standin.CameraStandIn;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.ui.activity.cam.AlbumScreen;
import cn.com.jalnenor.azdome.ui.activity.video.NewIjkPlayerActivity;

@RunWith(RobolectricTestRunner.class)
public class HiCameraPhotosActivityTest {
    /**
     * Tab indexes in the form AlbumScreen.loaded, list, tapTile and tapInTab take them.
     */
    private static final int PHOTOS = 0, VIDEOS = 1, EMERGENCY = 2;

    private AlbumScreen<HiCameraPhotosActivity> album;

    private void open(boolean reachable) {
        // reachable is passed straight through to AlbumScreen; only the error-state test opens
        // with false.
        album = new AlbumScreen<>(CameraStandIn.HI, 1, HiCameraPhotosActivity.class, reachable);
        // The folders the live screen read from the camera (getdircapability.cgi).
        AppConstants.fileTypes = "front_emr,front_norm,back_emr,back_norm,front_photo,back_photo".split(",");
        // The folder names are assigned before open, so they are in place when the screen starts
        // loading.
        album.open(this::rows);
    }

    @After
    public void close() {
        // JUnit runs this after every test, even a failing one, so no screen carries over into the
        // next test.
        album.close();
    }

    private List<String> rows(int tab) {
        // A header device becomes '#' plus its time text and a file becomes its name, so one list
        // keeps both kinds in their shown order.
        return ((HiCameraAdapter) album.list(tab).getAdapter()).getDevices().stream()
                .map(device -> device.isTime() ? "#" + device.getStrNameTime() : device.getStrFileName())
                .collect(Collectors.toList());
    }

    @Test
    public void tabsListTheCamerasFiles() {
        open(true);
        album.loaded(PHOTOS);
        assertEquals(album.cameraRows("photo"), rows(PHOTOS));
        album.loaded(VIDEOS);
        assertEquals(album.cameraRows("video"), rows(VIDEOS));
        album.loaded(EMERGENCY);
        assertEquals(album.cameraRows("emergency"), rows(EMERGENCY));
        // Passes once any request the camera received ends in .THM; it is polled because
        // thumbnails are fetched after the list.
        assertTrue("clip thumbnails", AlbumScreen.waitFor(() -> album.camera.requests().stream().anyMatch(r -> r.endsWith(".THM"))));
    }

    @Test
    public void selectedVideosAreDeletedOnTheCameraAndLeaveTheList() {
        open(true);
        album.loaded(VIDEOS);
        // Taken before any tap, so the names can still be checked on the camera after their rows
        // have gone.
        List<String> before = AlbumScreen.files(rows(VIDEOS));
        // Enters select mode, so the tiles tapped next are selected rather than opened.
        album.tap(R.id.re_select);
        album.tapTile(VIDEOS, 1);
        album.tapTile(VIDEOS, 2);
        // text_digital counts the selected tiles, here the two tapped.
        assertEquals("2", album.text(R.id.text_digital));
        album.tapInTab(VIDEOS, R.id.lien_del);
        album.confirm(R.id.ld_positive);
        // The delete finishes in the background, so the list is polled until two files remain.
        assertTrue(AlbumScreen.waitFor(() -> AlbumScreen.files(rows(VIDEOS)).size() == 2));
        assertFalse(album.onCamera(before.get(0)));
        assertFalse(album.onCamera(before.get(1)));
        assertEquals(album.cameraRows("video"), rows(VIDEOS));
        assertTrue(album.toasted(R.string.album_del_done));
        assertEquals(View.GONE, album.activity.findViewById(R.id.line_display).getVisibility());
    }

    @Test
    public void aDownloadedVideoLandsOnThePhoneAndIsMarked() {
        open(true);
        album.loaded(VIDEOS);
        album.downloadMarked(VIDEOS, 1, "Movie");
    }

    @Test
    public void filesDeletedWhereTheyOpenLeaveTheList() {
        open(true);
        album.loaded(PHOTOS);
        // The name is read before the tap because the row is gone after the delete.
        String photo = rows(PHOTOS).get(1);
        album.tapTile(PHOTOS, 1);
        // Outside select mode, the tap opens the photo in NewCameraImageActivity, where deleteIn
        // presses its delete button.
        album.deleteIn(NewCameraImageActivity.class, R.id.image_del);
        assertFalse(album.onCamera(photo));
        assertTrue(AlbumScreen.waitFor(() -> album.cameraRows("photo").equals(rows(PHOTOS))));

        album.loaded(VIDEOS);
        String video = rows(VIDEOS).get(1);
        album.tapTile(VIDEOS, 1);
        album.deleteIn(NewIjkPlayerActivity.class, R.id.video_del);
        assertFalse(album.onCamera(video));
        assertTrue(AlbumScreen.waitFor(() -> album.cameraRows("video").equals(rows(VIDEOS))));
    }

    @Test
    public void anUnreachableCameraShowsTheErrorState() {
        open(false);
        // With reachable false, the photo tab must show its error view and a settings-error toast.
        assertTrue(AlbumScreen.waitFor(() -> album.shows(PHOTOS, R.id.rv_ijk_error)));
        assertTrue(album.toasted(R.string.dash_setting_error));
    }
}
