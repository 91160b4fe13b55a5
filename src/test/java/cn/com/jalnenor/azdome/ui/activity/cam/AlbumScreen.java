package cn.com.jalnenor.azdome.ui.activity.cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.blackview.calverel.vietmap.R;
import com.flyco.tablayout.CommonTabLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.function.IntFunction;
import java.util.stream.Collectors;

import app.common.util.FileUtils;
import camera.standin.CameraStandIn;
import cn.com.jalnenor.azdome.constant.AppConstants;
import testsupport.AppTestSupport;

/**
 * A camera album as the live screen opens it: phone on the camera's Wi-Fi, platformType set, no
 * extras. camera is null when unreachable; rows gives a tab's rows (file names, "#day" rows).
 */
public class AlbumScreen<T extends CameraAlbumActivity> {
    public final CameraStandIn camera;
    public T activity;
    public IntFunction<List<String>> rows;
    private final Class<T> type;
    /**
     * Newest first, so close destroys a screen opened from the album before the album itself.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    /**
     * Storage is emptied before anything starts, so saved files from an earlier test cannot show
     * up. The static platformType and deviceName are set here because open launches the activity
     * afterwards.
     */
    public AlbumScreen(String family, int platformType, Class<T> type, boolean reachable) {
        AppTestSupport.emptyStorage();
        camera = reachable ? AppTestSupport.startCamera(family) : null;
        this.type = type;
        AppTestSupport.joinWifi(AppTestSupport.CAMERA_SSID);
        AppConstants.platformType = platformType;
        AppConstants.deviceName = "CAM";
    }

    public AlbumScreen<T> open(IntFunction<List<String>> rows) {
        this.rows = rows;
        activity = launch(type, new Intent());
        return this;
    }

    private <A extends Activity> A launch(Class<A> screen, Intent intent) {
        // The intent is copied and given this screen's class name, so a request taken from the
        // album can be relaunched as it was. setup takes the activity through create, start and
        // resume.
        ActivityController<A> controller = Robolectric.buildActivity(screen, new Intent(intent).setClassName(
                RuntimeEnvironment.getApplication(), screen.getName())).setup();
        controllers.add(0, controller);
        return controller.get();
    }

    /** Shows the tab (tapping its title) and waits for its files. */
    public void loaded(int index) {
        // Tab 0 is already shown on launch, so only the other tabs need a tap. The tap goes to the
        // title's grandparent, the tab's clickable container.
        if (index > 0) {
            CommonTabLayout tabs = activity.findViewById(R.id.tl_tabs);
            ((View) tabs.getTitleView(index).getParent().getParent()).performClick();
        }
        assertTrue("tab " + index + " lists files", waitFor(() -> !rows.apply(index).isEmpty()));
    }

    public View tabView(int index) {
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_fragment + ":" + index).getView();
    }

    public RecyclerView list(int index) {
        return tabView(index).findViewById(R.id.rv_ijk_camera);
    }

    public boolean shows(int index, int id) {
        return tabView(index).findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The tile at the adapter position, once the list has laid it out. */
    public View tile(int index, int position) {
        RecyclerView list = list(index);
        assertTrue("tile " + position, waitFor(() -> list.findViewHolderForAdapterPosition(position) != null));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public void tapTile(int index, int position) {
        tile(index, position).performClick();
        AppTestSupport.idle();
    }

    public void tap(int id) {
        activity.findViewById(id).performClick();
        AppTestSupport.idle();
    }

    /** Taps a view of the tab's own bar (download, delete). */
    public void tapInTab(int index, int id) {
        tabView(index).findViewById(id).performClick();
        AppTestSupport.idle();
    }

    /** Drags the tab's list down by the finger, as far as a pull to refresh goes. */
    public void pullDown(int index) {
        View frame = (View) tabView(index).findViewById(R.id.rv_ijk_swipere).getParent();
        long time = SystemClock.uptimeMillis();
        // The down at y=20 and moves every 20 px to y=400, each 20 ms later, give the gesture a
        // distance and speed that reach the refresh threshold.
        frame.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 400; y += 20) {
            frame.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(time, time + 420, MotionEvent.ACTION_UP, 100, 400, 0));
        AppTestSupport.idle();
    }

    /** Scrolls the tab's list to its end and drags it up by the finger, as far as loading more goes. */
    public void pullUp(int index) {
        RecyclerView list = list(index);
        // The list is scrolled to its last item first, because loading more only reacts to a drag
        // at the end of the list. The drag then goes up 380 px from 10 px above the bottom.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppTestSupport.idle();
        View frame = (View) tabView(index).findViewById(R.id.rv_ijk_swipere).getParent();
        int bottom = frame.getHeight() - 10;
        long time = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, bottom, 0));
        for (int dy = 20; dy <= 380; dy += 20) {
            frame.dispatchTouchEvent(MotionEvent.obtain(time, time + dy, MotionEvent.ACTION_MOVE, 100, bottom - dy, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(time, time + 400, MotionEvent.ACTION_UP, 100, bottom - 380, 0));
        AppTestSupport.idle();
    }

    public void confirm(int buttonId) {
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
        AppTestSupport.idle();
    }

    /** In select mode, downloads the tile's file: it lands in the folder and the tile is marked. */
    public void downloadMarked(int index, int position, String folder) {
        // The expected file is named by the tab's row at that position, under FileUtils.ROOT_PATH
        // and the given folder.
        File saved = new File(FileUtils.ROOT_PATH + "/" + folder + "/" + rows.apply(index).get(position));
        tap(R.id.re_select);
        tapTile(index, position);
        // gallery_rep is hidden before the download and must be visible after it, which is the
        // mark of a saved tile.
        assertEquals(View.GONE, tile(index, position).findViewById(R.id.gallery_rep).getVisibility());
        tapInTab(index, R.id.lien_down);
        assertTrue("saved", waitFor(() -> saved.length() > 0 && toasted(R.string.success_saved)));
        assertEquals(View.VISIBLE, tile(index, position).findViewById(R.id.gallery_rep).getVisibility());
    }

    /** Opens what the tapped tile started, deletes there and hands the result back, as the system does. */
    public void deleteIn(Class<? extends Activity> screen, int deleteButton) {
        // The tapped tile must have started the given screen for a result. That screen is then
        // launched with the same intent.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), request.getComponent().getClassName());
        Activity opened = launch(screen, request);
        opened.findViewById(deleteButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("deleted there", waitFor(opened::isFinishing));
        // The opened screen's result code and intent go back to the album the way the system would
        // deliver them, followed by idle so the album can react.
        shadowOf(activity).receiveResult(request, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
        AppTestSupport.idle();
    }

    public String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public boolean toasted(int stringId) {
        return ShadowToast.showedToast(activity.getString(stringId));
    }

    /** The camera's files of the kind, newest first (front before rear), a "#day" row before each day's. */
    public List<String> cameraRows(String kind) {
        List<String> rows = new ArrayList<>();
        String day = null;
        // Sorted by time, newest first, with ties broken by name. That is the order the helper's
        // own comment gives as front before rear.
        for (CameraStandIn.CameraFile file : camera.files().stream().filter(file -> file.kind().equals(kind))
                .sorted(Comparator.comparingLong(CameraStandIn.CameraFile::time).reversed()
                        .thenComparing(CameraStandIn.CameraFile::name)).collect(Collectors.toList())) {
            String fileDay = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(file.time()));
            // A "#" + yyyy-MM-dd row goes in whenever the day changes. Three files over two days
            // give five rows: a header, two names, a header, one name.
            if (!fileDay.equals(day)) rows.add("#" + (day = fileDay));
            rows.add(file.name());
        }
        return rows;
    }

    public List<String> cameraFiles(String kind) {
        return files(cameraRows(kind));
    }

    public static List<String> files(List<String> rows) {
        // Drops the "#" day rows, leaving file names only.
        return rows.stream().filter(row -> !row.startsWith("#")).collect(Collectors.toList());
    }

    public boolean onCamera(String name) {
        return camera.files().stream().anyMatch(file -> file.name().equals(name));
    }

    public static boolean waitFor(BooleanSupplier condition) {
        return AppTestSupport.waitFor(condition, 10000);
    }

    public void close() {
        for (ActivityController<?> controller : controllers) {
            // Skips controllers whose activity is already destroyed, such as a screen that
            // finished itself and was destroyed.
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        AppTestSupport.stopCamera(camera);
    }
}
