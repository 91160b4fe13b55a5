/*
 * Checks the Mstar album screen under Robolectric, tab by tab, against the files the camera
 * reports. open builds an AlbumScreen, passing reachable through, and opens it with rows. Two
 * tests build it themselves so they can change the camera's files before the screen first loads.
 * devices reads a tab's adapter and yields an empty list while there is none. rows maps the
 * devices to '#'-prefixed header times and file names for comparison with cameraRows. The camera
 * helper sends Config.cgi commands over HTTP, as another client of the camera would.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.mstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.blackview.calverel.vietmap.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import app.common.util.FileUtils;
import app.mstar.adapter.MstarCameraAdapter;
import camera.standin.CameraStandIn;
import cn.com.jalnenor.azdome.model.bean.mstar.MstarCameraDevice;
import cn.com.jalnenor.azdome.ui.activity.cam.AlbumScreen;
import cn.com.jalnenor.azdome.ui.activity.cam.hi.NewCameraImageActivity;
import cn.com.jalnenor.azdome.ui.activity.video.NewIjkPlayerActivity;

@RunWith(RobolectricTestRunner.class)
public class MstarCameraPhotosActivityTest {
    private static final int PHOTOS = 0, VIDEOS = 1, EMERGENCY = 2;

    private AlbumScreen<MstarCameraPhotosActivity> album;

    private void open(boolean reachable) {
        // AlbumScreen.open returns the screen, so building and opening chain into one assignment.
        album = new AlbumScreen<>(CameraStandIn.MSTAR, 3, MstarCameraPhotosActivity.class, reachable).open(this::rows);
    }

    @After
    public void close() {
        album.close();
    }

    private List<MstarCameraDevice> devices(int tab) {
        MstarCameraAdapter adapter = (MstarCameraAdapter) album.list(tab).getAdapter();
        // A tab that has not loaded yet may have no adapter; the empty list lets rows and polled
        // checks run early instead of throwing.
        return adapter == null ? new ArrayList<>() : adapter.getDevices();
    }

    private List<String> rows(int tab) {
        // isTimeTitle marks a date header, written as '#' plus its time, so headers and files keep
        // their order in one list.
        return devices(tab).stream().map(device -> device.isTimeTitle() ? "#" + device.getStrTitleTime()
                : device.getStrFileName()).collect(Collectors.toList());
    }

    /** Works the camera as another client of it would: formats the card, takes a photo. */
    private static void camera(String command) throws Exception {
        // Opening and closing the stream is enough to send the GET, and the reply body is not
        // read; a failed request surfaces as an exception in the test.
        new URL("http://192.72.1.1/cgi-bin/Config.cgi?action=" + command).openStream().close();
    }

    @Test
    public void tabsListTheCamerasFilesWithThumbnailsKeptApartFromThePhonesAlbum() {
        open(true);
        album.loaded(PHOTOS);
        assertEquals(album.cameraRows("photo"), rows(PHOTOS));
        album.loaded(VIDEOS);
        assertEquals(album.cameraRows("video"), rows(VIDEOS));
        album.loaded(EMERGENCY);
        assertEquals(album.cameraRows("emergency"), rows(EMERGENCY));
        // After loaded(EMERGENCY) the third tab's fragment is the current one.
        assertEquals("EmergencyFragment", album.activity.getCurrentFragmentName());

        MstarCameraDevice photo = devices(PHOTOS).get(1);
        // The thumbnail is polled at the device's local path because it downloads after the list
        // appears; the next check is that nothing with that name was written to the phone album's
        // Photo folder.
        assertTrue("thumbnail cached", AlbumScreen.waitFor(() -> new File(photo.getStrLocalPath()).exists()));
        assertFalse(new File(FileUtils.ROOT_PATH + "/Photo/" + photo.getStrFileName()).exists());
    }

    @Test
    public void allVideosSelectedAreDeletedOnTheCameraAndLeaveTheList() {
        open(true);
        album.loaded(PHOTOS);
        // PHOTOS loads first so the checks after select all can show that the photo tab was left
        // untouched.
        album.loaded(VIDEOS);
        List<String> before = AlbumScreen.files(rows(VIDEOS));
        album.tap(R.id.re_select);
        // Select all acts in the shown tab, on its files only.
        album.tap(R.id.re_select_all);
        // Four means only file rows were selected; the loop checks every device: a file is
        // selected and a header is not.
        assertEquals("4", album.text(R.id.text_digital));
        for (MstarCameraDevice device : devices(VIDEOS)) assertEquals(!device.isTimeTitle(), device.getSelect());
        for (MstarCameraDevice device : devices(PHOTOS)) assertFalse(device.getSelect());
        album.tapInTab(VIDEOS, R.id.lien_del);
        album.confirm(R.id.ld_positive);
        // The camera deletes a recording's front and rear files together; the list drops both.
        assertTrue(AlbumScreen.waitFor(() -> album.cameraRows("video").isEmpty() && AlbumScreen.files(rows(VIDEOS)).isEmpty()));
        // Every file name seen before the delete must be gone from the camera; the name is the
        // failure message.
        for (String name : before) assertFalse(name, album.onCamera(name));
        // Polled because the selection bar hides only after the deletion ends.
        assertTrue(AlbumScreen.waitFor(() -> album.activity.findViewById(R.id.line_display).getVisibility() == View.GONE));
        assertTrue(album.toasted(R.string.album_del_done));
        // The failure toast must not have shown alongside the success one.
        assertFalse(album.toasted(R.string.album_del_failed));
    }

    @Test
    public void aDownloadedPhotoLandsOnThePhoneAndIsMarked() {
        open(true);
        album.loaded(PHOTOS);
        album.downloadMarked(PHOTOS, 1, "Photo");
    }

    @Test
    public void filesDeletedWhereTheyOpenLeaveTheList() {
        open(true);
        album.loaded(PHOTOS);
        String photo = rows(PHOTOS).get(2);
        album.tapTile(PHOTOS, 2);
        album.deleteIn(NewCameraImageActivity.class, R.id.image_del);
        assertFalse(album.onCamera(photo));
        // Compares file names only, via cameraFiles and files, so header rows play no part.
        assertEquals(album.cameraFiles("photo"), AlbumScreen.files(rows(PHOTOS)));

        album.loaded(VIDEOS);
        String video = rows(VIDEOS).get(2);
        album.tapTile(VIDEOS, 2);
        album.deleteIn(NewIjkPlayerActivity.class, R.id.video_del);
        assertFalse(album.onCamera(video));
        assertEquals(album.cameraFiles("video"), AlbumScreen.files(rows(VIDEOS)));
    }

    @Test
    public void rearOnlyRecordingsAllLoadAndOneDeletedInThePlayerLeavesTheList() {
        // Built without open so that files can be added to the camera before the screen first
        // loads.
        album = new AlbumScreen<>(CameraStandIn.MSTAR, 3, MstarCameraPhotosActivity.class, true);
        // Two days ago the rear camera alone recorded 22 videos: it lists more pages than the front.
        long start = System.currentTimeMillis() - 2 * 24 * 3600_000L;
        // File i is stamped i minutes before start, so the 22 run from one minute to 22 minutes
        // before it; true is the flag the comment above ties to the rear camera.
        for (int i = 1; i <= 22; i++) album.camera.addFile("video", true, start - i * 60_000L);
        album.open(this::rows);
        album.loaded(VIDEOS);
        // pullUp loads a further page, and the wait holds until every row matches the camera's
        // list.
        album.pullUp(VIDEOS);
        assertTrue(AlbumScreen.waitFor(() -> album.cameraRows("video").equals(rows(VIDEOS))));

        // The first file of the oldest day has no front file before it.
        List<String> rows = rows(VIDEOS);
        // reduce keeps the last header row, and the file after it comes first under the oldest
        // day; for example, rows [#d1, a, b, #d2, c] give header index 3, so first = 4.
        int first = rows.indexOf(rows.stream().filter(row -> row.startsWith("#")).reduce((a, b) -> b).get()) + 1;
        String video = rows.get(first);
        // Scrolls first so the tile at that position is laid out and can be tapped.
        album.list(VIDEOS).scrollToPosition(first);
        album.tapTile(VIDEOS, first);
        album.deleteIn(NewIjkPlayerActivity.class, R.id.video_del);
        assertFalse(album.onCamera(video));
        assertEquals(album.cameraFiles("video"), AlbumScreen.files(rows(VIDEOS)));
    }

    @Test
    public void anEmptyCardShowsTheEmptyListUntilAPullFindsNewPhotos() throws Exception {
        album = new AlbumScreen<>(CameraStandIn.MSTAR, 3, MstarCameraPhotosActivity.class, true);
        // Formats the card through the camera's own interface before the screen opens, so its
        // first load finds no files.
        camera("set&property=SD0&value=format");
        album.open(this::rows);
        // rv_ijk_null is the view the photo tab shows when its list is empty.
        assertTrue(AlbumScreen.waitFor(() -> album.shows(PHOTOS, R.id.rv_ijk_null)));
        // Select mode is turned on and off again, and the tabs must be visible once it is off.
        album.tap(R.id.re_select);
        album.tap(R.id.re_select);
        assertEquals(View.VISIBLE, album.activity.findViewById(R.id.tl_tabs).getVisibility());

        // Takes a photo on the camera behind the screen's back; the list shows it only after the
        // pull down below.
        camera("set&property=Video&value=capture");
        album.pullDown(PHOTOS);
        // Polled until three rows arrive; their content is checked against cameraRows next.
        assertTrue(AlbumScreen.waitFor(() -> rows(PHOTOS).size() == 3));
        assertEquals(album.cameraRows("photo"), rows(PHOTOS));
        assertFalse(album.shows(PHOTOS, R.id.rv_ijk_null));
    }

    @Test
    public void anUnreachableCameraShowsTheError() {
        open(false);
        // Only the toast is checked here, and it is polled because it comes after the request
        // fails.
        assertTrue(AlbumScreen.waitFor(() -> album.toasted(R.string.dash_setting_error)));
    }
}
