/*
 * Robolectric tests cover the phone-side album LocalVideoActivity and the NewCameraImageActivity
 * photo viewer, using real files written under FileUtils.ROOT_PATH. The static helpers file, open,
 * showTab and confirm are public. showTab polls until a tab's RecyclerView has both laid out and
 * counted the expected number of tiles. Storage is emptied before each test so tile counts start
 * from zero. The last test changes the static AppConstants.platformType and
 * PhotoListPresenter.devices and restores them in a finally block.
 */
package cn.com.jalnenor.azdome.ui.activity.domestic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.calverel.album.mstar.PhotoListPresenter;
import app.common.util.FileUtils;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.model.bean.mstar.MstarCameraDevice;
import cn.com.jalnenor.azdome.ui.activity.cam.hi.NewCameraImageActivity;
import com.blackview.calverel.vietmap.R;
import testsupport.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class LocalAlbumTest {

    @Before
    public void emptyStorage() {
        // Clears the phone's storage so files from a previous test cannot add tiles.
        AppTestSupport.emptyStorage();
    }

    /** A file in the album's folder on the phone's storage, last changed at the given time. */
    public static File file(String folder, String name, long modified) throws IOException {
        // The folder is created first because FileOutputStream does not create missing
        // directories.
        File file = new File(FileUtils.ROOT_PATH + "/" + folder, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes the file name as its content, so no file is empty.
            out.write(name.getBytes());
        }
        // The modified time sets the tile order: in the first test, FILE_2 at 2000 comes before
        // FILE_1 at 1000, which is why clicking child 0 deletes FILE_2.
        file.setLastModified(modified);
        return file;
    }

    /** The album as the home screen opens it. */
    public static LocalVideoActivity open() {
        return Robolectric.buildActivity(LocalVideoActivity.class).setup().get();
    }

    private static View page(LocalVideoActivity album, int tab) {
        // Takes the tab's fragment from the pager adapter and returns that fragment's root view.
        return ((FragmentPagerAdapter) album.vpFragment.getAdapter()).getItem(tab).getView();
    }

    /** Shows the tab and waits until its grid shows that many tiles. */
    public static RecyclerView showTab(LocalVideoActivity album, int tab, int tiles) {
        album.vpFragment.setCurrentItem(tab);
        // A one-element array lets the lambda hand the grid back out, since a lambda can only
        // capture effectively final locals.
        RecyclerView[] grid = new RecyclerView[1];
        assertTrue(AppTestSupport.waitFor(() -> {
            View page = page(album, tab);
            grid[0] = page.findViewById(R.id.rv_ijk_camera);
            // Both counts must match, so the adapter has the data and the grid has laid out that
            // many tiles.
            return grid[0].getChildCount() == tiles && grid[0].getAdapter().getItemCount() == tiles;
        }, 5000));
        return grid[0];
    }

    /** Answers yes to the question on the screen. */
    public static void confirm() {
        // Idling first lets the dialog show; idling after lets the positive button's click work
        // run.
        AppTestSupport.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
    }

    @Test
    public void filesShowInTheirTabsAndTheSelectedOnesAreDeleted() throws IOException {
        File photo = file("Photo", "IMG_1.JPG", 1000);
        File older = file("Movie", "FILE_1.MP4", 1000);
        File newer = file("Movie", "FILE_2.MP4", 2000);
        // The thumbnail in the Movie folder is not counted: the video tab expects two tiles for
        // three files.
        file("Movie", "thumb.jpg", 3000);
        File emergency = file("Ro", "EMER_1.MP4", 1000);

        LocalVideoActivity album = open();
        // Tab 0 holds the one photo, tab 2 the one file from Ro, and tab 1 the two videos.
        showTab(album, 0, 1);
        showTab(album, 2, 1);
        RecyclerView videos = showTab(album, 1, 2);

        // Enters select mode, so the tile click below selects a file instead of opening it.
        album.re_select.performClick();
        AppTestSupport.idle();
        videos.getChildAt(0).performClick();
        AppTestSupport.idle();
        // The select count shows one selected file.
        assertEquals("1", album.text_digital.getText().toString());
        View page = page(album, 1);
        page.findViewById(R.id.lien_del).performClick();
        AppTestSupport.idle();
        // Exactly one dialog appeared, and its own positive button, ld_positive, confirms the
        // deletion.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        ShadowDialog.getLatestDialog().findViewById(R.id.ld_positive).performClick();

        assertTrue(AppTestSupport.waitFor(() -> videos.getAdapter().getItemCount() == 1, 5000));
        assertFalse(newer.exists());
        assertTrue(older.exists() && photo.exists() && emergency.exists());
        // After deleting, select mode ends: the select bar hides and the tabs show again.
        assertEquals(View.GONE, album.line_display.getVisibility());
        assertEquals(View.VISIBLE, album.tlTabs.getVisibility());
        // The signal that ends select mode is no count.
        assertNotEquals("9999", album.text_digital.getText().toString());
    }

    @Test
    public void photoViewerPagesThroughThePhotosAndDeletesOne() throws IOException {
        file("Photo", "IMG_1.JPG", 1000);
        File second = file("Photo", "IMG_2.JPG", 2000);
        LocalVideoActivity album = open();
        RecyclerView photos = showTab(album, 0, 2);

        // The first tile is IMG_2, the newer photo, so the viewer opens at position 1 of 2.
        photos.getChildAt(0).performClick();
        Intent intent = shadowOf(album).getNextStartedActivity();
        // The album opens the viewer with device 1, and the intent is passed straight on to build
        // the viewer.
        assertEquals(1, intent.getIntExtra("arg_key_device", 0));
        NewCameraImageActivity viewer = Robolectric.buildActivity(NewCameraImageActivity.class, intent).setup().get();
        assertEquals("1 / 2", ((TextView) viewer.findViewById(R.id.image_hint)).getText().toString());
        viewer.findViewById(R.id.image_del).performClick();
        confirm();

        assertTrue(viewer.isFinishing());
        // Deleting from the viewer removes IMG_2, the file the viewer was showing.
        assertFalse(second.exists());
        assertTrue(AppTestSupport.waitFor(() -> photos.getAdapter().getItemCount() == 1, 5000));
    }

    @Test
    public void cameraPhotoPageSaveAndDeleteButtonsActLikeTheScreensOwn() throws IOException {
        MstarCameraDevice photo = new MstarCameraDevice("Photo", "/SD/Photo/IMG_1.JPG", "1", "2024-01-01 00:00:00");
        // A phone file with the photo's name already exists, so saving reports that the file is
        // there.
        file("Photo", photo.getStrFileName(), 1000);
        // The static list is saved here and put back in the finally block.
        List<MstarCameraDevice> before = PhotoListPresenter.devices;
        // platformType 3 is the value LiveScreen sets for the MStar camera.
        AppConstants.platformType = 3;
        PhotoListPresenter.devices = new ArrayList<>(Collections.singletonList(photo));
        try {
            // The extras the MStar album's photo tab sends.
            NewCameraImageActivity viewer = Robolectric.buildActivity(NewCameraImageActivity.class, new Intent()
                    .putExtra("arg_key_file_browse_file_url", photo.getStrUrlPath())
                    .putExtra("arg_key_file_browse_file_name", photo.getStrFileName())
                    .putExtra("StrNamePath", photo.getStrNamePath())).setup().get();
            viewer.findViewById(R.id.save_browse).performClick();
            assertEquals(viewer.getString(R.string.album_file_exist), ShadowToast.getTextOfLatestToast());
            viewer.findViewById(R.id.dele_browse).performClick();
            AppTestSupport.idle();
            // The delete button shows a dialog whose message is the "cannot be undone" question.
            TextView question = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            assertEquals(viewer.getString(R.string.album_del_undone), question.getText().toString());
        } finally {
            // platformType is reset to 0, not to the value it held before the test.
            AppConstants.platformType = 0;
            PhotoListPresenter.devices = before;
        }
    }
}
