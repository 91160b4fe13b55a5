/*
 * Drives the Nova camera's album, CameraPhotosActivity, through AlbumScreen, which a test opens
 * and the @After method closes. Each test picks a tab by index and waits for it to load. It then
 * compares the file names in that tab's NovaFileAdapter with the camera's files, before and after
 * the user selects, deletes or downloads. rows is handed to AlbumScreen at open and is also read
 * by the assertions.
 */
package cn.com.jalnenor.azdome.ui.activity.cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.blackview.calverel.vietmap.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import app.calverel.adapter.nova.NovaFileAdapter;
import app.common.util.FileUtils;
import camera.standin.CameraStandIn;
import cn.com.jalnenor.azdome.constant.CalveRelFile;
import cn.com.jalnenor.azdome.ui.activity.cam.tabs.CameraImageBrowseActivity;
import cn.com.jalnenor.azdome.ui.activity.video.NewIjkPlayerActivity;

/** The Nova camera's album. */
@RunWith(RobolectricTestRunner.class)
public class CameraPhotosActivityTest {
    /**
     * Tab positions in the album, as passed to AlbumScreen's list, loaded and tapTile.
     */
    private static final int PHOTOS = 0, VIDEOS = 1, EMERGENCY = 2;

    private AlbumScreen<CameraPhotosActivity> album;

    private void open(boolean reachable) {
        // With reachable false the album opens with the camera out of reach, the case the last
        // test checks.
        album = new AlbumScreen<>(CameraStandIn.NOVA, 2, CameraPhotosActivity.class, reachable).open(this::rows);
    }

    @After
    public void close() {
        album.close();
    }

    private List<String> rows(int tab) {
        // Names keep the adapter's own order, so the list comparisons below check the order as
        // well as the set.
        return ((NovaFileAdapter) album.list(tab).getAdapter()).getData().stream().map(CalveRelFile::getName)
                .collect(Collectors.toList());
    }

    @Test
    public void tabsListTheCamerasFilesNewestFirst() {
        open(true);
        album.loaded(PHOTOS);
        assertEquals(album.cameraFiles("photo"), rows(PHOTOS));
        album.loaded(VIDEOS);
        assertEquals(album.cameraFiles("video"), rows(VIDEOS));
        album.loaded(EMERGENCY);
        assertEquals(album.cameraFiles("emergency"), rows(EMERGENCY));
        // Besides the lists, the camera must see a request ending in cmd=4001, which the test
        // labels clip thumbnails.
        assertTrue("clip thumbnails", AlbumScreen.waitFor(() -> album.camera.requests().stream().anyMatch(r -> r.endsWith("cmd=4001"))));
    }

    @Test
    public void selectedVideosAreDeletedOnTheCameraAndLeaveTheList() {
        open(true);
        album.loaded(VIDEOS);
        album.tap(R.id.re_select);
        album.tapTile(VIDEOS, 0);
        album.tapTile(VIDEOS, 1);
        // Two tiles tapped in select mode make the counter read 2.
        assertEquals("2", album.text(R.id.text_digital));
        album.tapInTab(VIDEOS, R.id.lien_del);
        album.confirm(R.id.ld_positive);
        assertTrue(AlbumScreen.waitFor(() -> album.cameraFiles("video").isEmpty() && album.toasted(R.string.album_del_done)));
        // An emptied list must also show the rv_ijk_null view, not only lose its rows.
        assertTrue(AlbumScreen.waitFor(() -> rows(VIDEOS).isEmpty() && album.shows(VIDEOS, R.id.rv_ijk_null)));
        assertEquals(View.GONE, album.activity.findViewById(R.id.line_display).getVisibility());
    }

    @Test
    public void aDownloadedPhotoLandsOnThePhoneOnce() {
        open(true);
        album.loaded(PHOTOS);
        // The download target is the Photo folder under FileUtils.ROOT_PATH, named as the first
        // row.
        File saved = new File(FileUtils.ROOT_PATH + "/Photo/" + rows(PHOTOS).get(0));
        album.tap(R.id.re_select);
        album.tapTile(PHOTOS, 0);
        album.tapInTab(PHOTOS, R.id.lien_down);
        assertTrue("saved", AlbumScreen.waitFor(() -> saved.length() > 0 && album.toasted(R.string.success_saved)));
        // Clearing the recorded dialogs means the null check below sees only what the second tap
        // opens; none means the photo already saved is not offered again.
        ShadowDialog.reset();
        album.tapInTab(PHOTOS, R.id.lien_down);
        assertNull("nothing left to download", ShadowDialog.getLatestDialog());
    }

    @Test
    public void filesDeletedWhereTheyOpenLeaveTheList() {
        open(true);
        album.loaded(PHOTOS);
        String photo = rows(PHOTOS).get(0);
        album.tapTile(PHOTOS, 0);
        album.deleteIn(CameraImageBrowseActivity.class, R.id.image_del);
        // Checked with no wait, straight after the delete on the browse screen.
        assertFalse(album.onCamera(photo));
        assertTrue(AlbumScreen.waitFor(() -> rows(PHOTOS).isEmpty() && album.shows(PHOTOS, R.id.rv_ijk_null)));

        album.loaded(VIDEOS);
        String video = rows(VIDEOS).get(0);
        album.tapTile(VIDEOS, 0);
        album.deleteIn(NewIjkPlayerActivity.class, R.id.video_del);
        assertFalse(album.onCamera(video));
        // After one video is deleted, the tab must match the camera's remaining videos.
        assertTrue(AlbumScreen.waitFor(() -> album.cameraFiles("video").equals(rows(VIDEOS))));
    }

    @Test
    public void anUnreachableCameraShowsTheErrorState() {
        open(false);
        assertTrue(AlbumScreen.waitFor(() -> album.shows(PHOTOS, R.id.rv_ijk_error)));
    }
}
