/*
 * Builds the album list for one camera family by paging through the camera's front and rear
 * directories, 20 entries at a time. Each page is merged into one shared device list, which is
 * sorted and handed to the view. loadPage and reload choose the video or the DCIM listing by
 * device name. Each front-page reply either goes straight to showResult or chains into the
 * matching rear request for the same offset, and the flags endReached and frontEnded carry the
 * paging state between calls. Every listed file also starts a background thumbnail copy into a
 * local Video folder, and the presenter saves or deletes the entries selected in an adapter.
 */
package app.calverel.album.mstar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import app.calverel.adapter.mstar.MstarFileAdapter;
import app.calverel.contract.mstar.MstarBasePresenter;
import app.calverel.contract.mstar.MstarRepository;
import app.calverel.contract.mstar.MstarView;
import app.calverel.model.mstar.MstarRepositoryFactory;
import app.core.dashcam.client.thread.BackgroundExecutor;
import app.common.util.FileUtils;
import calverel.modules.common.toast.ToastUtil;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.DataFile;
import cn.com.jalnenor.azdome.model.bean.cam.MStarSetting.MStarCamItemBean;
import cn.com.jalnenor.azdome.model.bean.cam.MStarSetting.MStarSortClass;
import cn.com.jalnenor.azdome.model.bean.mstar.MstarCameraDevice;
import cn.com.jalnenor.azdome.ui.widgets.ImportDialog;
import cn.com.library.rxbus.RxBus;

import com.blackview.calverel.vietmap.R;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class MstarAlbumPresenter extends MstarBasePresenter {

    /**
     * Static, so the list is shared by every instance of this presenter. Pages are appended to it
     * and reload clears it, so onLoadMore receives the whole accumulated list, not just the newest
     * page.
     */
    private static List<MstarCameraDevice> devices = new ArrayList<>();
    /**
     * Set by reload so that the next showResult calls onRefreshed instead of onLoadMore;
     * showResult clears it after one use.
     */
    private boolean refreshing;
    /**
     * Set when a rear page returns fewer than 20 entries or a rear request fails. While it is set,
     * rear requests return at once and front replies go straight to showResult.
     */
    private boolean endReached;
    /**
     * This flag is set when the last front page held fewer than 20 entries. showResult() reports
     * no more data only once both directories have ended.
     */
    private boolean frontEnded;

    /**
     * Created lazily on the main looper in reload. deleteSelected posts its final step through it,
     * so reload must have run before a delete.
     */
    private Handler handler;
    /**
     * Holds the application context that create passes in, not the caller's context.
     */
    private Context context;
    /**
     * Local folder that receives the thumbnail copies and is named in the media-scan broadcast;
     * the constructor creates it when it is absent.
     */
    private File videoDir;

    private MstarAlbumPresenter(Context context) {
        this.context = context;
        this.videoDir = new File(FileUtils.ROOT_PATH + "/Video");
        if (!videoDir.exists()) {
            videoDir.mkdirs();
        }
    }

    public static MstarAlbumPresenter create(Context context) {
        return new MstarAlbumPresenter(context.getApplicationContext());
    }

    @Override
    public void loadPage(int page) {
        // Page numbers become entry offsets: page 0 starts at 0 and page 3 at 60, matching the
        // page size of 20 used by every listing request.
        int start = page * 20;
        // One device name uses the video listing calls; every other name uses the DCIM listing.
        if ("VIETMAP_H68".equals(AppConstants.deviceName))
            loadVideoPage(start);
        else
            loadDcimPage(start);
    }

    @Override
    public void reload() {
        if (handler == null)
            handler = new Handler(Looper.getMainLooper());
        // Clearing the shared list and endReached restarts paging at offset 0. frontEnded is not
        // reset here; the next front reply rewrites it.
        devices.clear();
        endReached = false;
        refreshing = true;
        if ("VIETMAP_H68".equals(AppConstants.deviceName))
            loadVideoPage(0);
        else
            loadDcimPage(0);
    }

    @Override
    public void release() {
    }

    @Override
    public void saveSelected(FragmentManager fragmentManager, MstarFileAdapter adapter) {
        List<DataFile> downloads = new ArrayList<>();
        // Walks the adapter data from last to first and queues each selected entry whose file name
        // is not already in the local Movie folder.
        for (int index = adapter.getData().size(); index > 0; index--) {
            MstarCameraDevice device = adapter.getData().get(index - 1);
            if (device.getSelect() && !FileUtils.fileExists(FileUtils.ROOT_PATH + "/Movie/" + device.getStrFileName())) {
                downloads.add(new DataFile(device.getStrFileName(), device.getStrUrlPath()));
            }
        }
        // No dialog opens when nothing is selected or every selected file already exists locally.
        if (downloads.size() >= 1) {
            ImportDialog importDialog = new ImportDialog();
            importDialog.setFiles(downloads, "Movie");
            importDialog.setAdapter(adapter);
            importDialog.setListener(new ImportDialog.ImportDialogListener() {
                @Override
                public void onFailure() {
                }

                @Override
                public void onSuccess() {
                    ToastUtil.show(R.string.success_saved);
                }
            });
            importDialog.show(fragmentManager, "dialog");
        }
    }

    @Override
    public MstarRepository getRepository() {
        return MstarRepositoryFactory.getInstance();
    }

    private void loadRearVideoPage(int start) {
        if (endReached)
            return;
        // Asks the rear directory for up to 20 videos at the same offset as the front page. A
        // reply amount below 20, e.g. 7, marks the rear side ended.
        disposables.add(repository.listFilesWithFormat("reardir", "video", "all", 20, start, 0).subscribe(mStarCamDir -> {
            if (mStarCamDir.getAmount() < 20) {
                endReached = true;
            }
            for (MStarCamItemBean mStarCamItemBean : mStarCamDir.getFile()) {
                MstarCameraDevice device = new MstarCameraDevice("DCIM", mStarCamItemBean.getName(), mStarCamItemBean.getSize(), mStarCamItemBean.getTime());
                cacheThumbnail(mStarCamItemBean.getName());
                devices.add(device);
            }
            showResult();
        }, error -> {
            // Any failure ends rear paging. Runtime errors and timeouts still show what has been
            // collected; other errors only show a toast and give the view no callback.
            endReached = true;
            if (error instanceof RuntimeException) {
                showResult();
            } else if (error instanceof SocketTimeoutException) {
                showResult();
            } else {
                ToastUtil.show(R.string.dash_setting_error);
            }
        }));
    }

    // Loads a page of front camera videos, then continues with the rear camera
    private void loadVideoPage(int start) {
        disposables.add(repository.listFilesWithFormat("dir", "video", "all", 20, start, 0).subscribe(mStarCamDir -> {
            // A short front page ends the front side only. The rear page for the same offset is
            // still requested unless endReached is already set.
            frontEnded = mStarCamDir.getAmount() < 20;
            for (MStarCamItemBean mStarCamItemBean : mStarCamDir.getFile()) {
                MstarCameraDevice device = new MstarCameraDevice("DCIM", mStarCamItemBean.getName(), mStarCamItemBean.getSize(), mStarCamItemBean.getTime());
                cacheThumbnail(mStarCamItemBean.getName());
                devices.add(device);
            }
            // If rear paging is already over, the front page is shown alone. Otherwise the rear
            // request's reply shows both pages, so showResult runs once per loaded page.
            if (endReached) {
                showResult();
            } else {
                loadRearVideoPage(start);
            }
        }, error -> {
            ((MstarView) view).onNoMoreData();
            // Runtime errors and timeouts then show the list as it stands; any other error only
            // shows a toast.
            if (error instanceof RuntimeException) {
                showResult();
            } else if (error instanceof SocketTimeoutException) {
                showResult();
            } else {
                ToastUtil.show(R.string.dash_setting_error);
            }
        }));
    }

    @Override
    public void showResult() {
        // Asks the media scanner to scan the local Video folder on every result, whether or not
        // any thumbnails have finished copying.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(videoDir)));
        // There is no more data once the front and the rear directory have both ended.
        if (frontEnded && endReached) {
            ((MstarView) view).onNoMoreData();
        }
        // The whole merged list is re-sorted with MStarSortClass on each result, so front and rear
        // entries from all pages follow that comparator's order together.
        if (devices != null && devices.size() > 1) {
            Collections.sort(devices, new MStarSortClass());
        }
        // The first result after reload goes to onRefreshed and clears the flag; later results go
        // to onLoadMore with the same full list.
        if (refreshing) {
            refreshing = false;
            ((MstarView) view).onRefreshed(devices);
        } else {
            ((MstarView) view).onLoadMore(devices);
        }
    }

    private void loadRearDcimPage(int start) {
        if (endReached)
            return;
        // Same rear paging as loadRearVideoPage, but through listFiles on the DCIM folder and
        // without the trailing argument.
        disposables.add(repository.listFiles("reardir", "DCIM", "all", 20, start).subscribe(mStarCamDir -> {
            if (mStarCamDir.getAmount() < 20) {
                endReached = true;
            }
            for (MStarCamItemBean mStarCamItemBean : mStarCamDir.getFile()) {
                MstarCameraDevice device = new MstarCameraDevice("DCIM", mStarCamItemBean.getName(), mStarCamItemBean.getSize(), mStarCamItemBean.getTime());
                cacheThumbnail(mStarCamItemBean.getName());
                devices.add(device);
            }
            showResult();
        }, error -> {
            endReached = true;
            if (error instanceof RuntimeException) {
                showResult();
            } else if (error instanceof SocketTimeoutException) {
                showResult();
            } else {
                ToastUtil.show(R.string.dash_setting_error);
            }
        }));
    }

    // Loads a page of front camera DCIM files, then continues with the rear camera
    private void loadDcimPage(int start) {
        disposables.add(repository.listFiles("dir", "DCIM", "all", 20, start).subscribe(mStarCamDir -> {
            // An amount of 20 leaves frontEnded false and the next page is still requested; an
            // amount of 12 sets it.
            frontEnded = mStarCamDir.getAmount() < 20;
            for (MStarCamItemBean mStarCamItemBean : mStarCamDir.getFile()) {
                MstarCameraDevice device = new MstarCameraDevice("DCIM", mStarCamItemBean.getName(), mStarCamItemBean.getSize(), mStarCamItemBean.getTime());
                cacheThumbnail(mStarCamItemBean.getName());
                devices.add(device);
            }
            if (endReached) {
                showResult();
            } else {
                loadRearDcimPage(start);
            }
        }, error -> {
            ((MstarView) view).onNoMoreData();
            if (error instanceof RuntimeException) {
                showResult();
            } else if (error instanceof SocketTimeoutException) {
                showResult();
            } else {
                ToastUtil.show(R.string.dash_setting_error);
            }
        }));
    }

    @Override
    public void deleteSelected(MstarFileAdapter albumAdapter, Activity activity) {
        // Shows a wait dialog on the calling activity; the worker's last step ends it with
        // TipDialog.dismiss.
        WaitDialog.show((AppCompatActivity) activity, R.string.dash_cam_del);
        // The worker iterates the adapter's own list, not a copy. It walks from the end, and each
        // request carries the index its entry had when the request was sent.
        List<MstarCameraDevice> adapterDevices = albumAdapter.getData();
        Thread thread = new Thread(() -> {
            for (int index = adapterDevices.size() - 1; index >= 0; index--) {
                MstarCameraDevice device = adapterDevices.get(index);
                if (device.getSelect()) {
                    if (adapterDevices.get(index).getSelect()) {
                        int finalIndex = index;
                        // Sends one delete action per selected entry using its name path. On
                        // success the captured index goes to onItemDeleted; on failure the view
                        // shows a message.
                        disposables.add(repository.sendAction("del", device.getStrNamePath())
                                .subscribe(reply -> ((MstarView) view).onItemDeleted(finalIndex), error -> ((MstarView) view).showMessage(activity.getResources().getString(R.string.album_del_failed))));
                    }
                    try {
                        // A 200 ms pause follows each selected entry, so the delete requests are
                        // spaced apart.
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The completion step is posted 200 ms after the loop has issued every request.
            // Posting does not depend on the outcome of any reply.
            handler.postDelayed(() -> {
                RxBus.getInstance().post(10004, 996);
                TipDialog.dismiss();
                ((MstarView) view).showMessage(activity.getResources().getString(R.string.album_del_done));
            }, 200);
        });
        thread.start();
    }

    private void cacheThumbnail(String cameraPath) {
        String url;
        String name;
        // The thumbnail URL depends on the camera type. The local name is the camera file's own
        // name.
        if (AppConstants.deviceName.equals("AZOME")) {
            // For one device name the whole camera path is appended. For the others its first four
            // characters are dropped first, so a 12-character path contributes only its last 8.
            url = "http://192.72.1.1" + "/thumb/" + cameraPath;
            // Keeps everything after the last slash; with no slash, lastIndexOf returns -1 and the
            // whole path is kept.
            name = cameraPath.substring(cameraPath.lastIndexOf('/') + 1);
        } else {
            url = "http://192.72.1.1" + "/thumb/" + cameraPath.substring(4);
            name = cameraPath.substring(cameraPath.lastIndexOf('/') + 1);
        }
        // Downloads the thumbnail through Glide and copies it into the local video folder
        Runnable task = () -> {
            FileInputStream inputStream = null;
            FileOutputStream os = null;
            try {
                File outFile = new File(videoDir, name);
                // The name is resolved against videoDir, and the copy is skipped when the
                // canonical result falls outside it. For example, a name of ".." resolves to the
                // parent folder.
                if (!isInsideDir(videoDir, outFile)) {
                    return;
                }
                // get() blocks this background thread until Glide has the file, or throws
                // ExecutionException when the download fails.
                File file = com.bumptech.glide.Glide.with(context).download(url).submit().get();
                inputStream = new FileInputStream(file);
                os = new FileOutputStream(outFile);
                byte[] buff = new byte[8192];
                int len;
                // Copies in 8 KB chunks and stops when read returns no more bytes.
                while ((len = inputStream.read(buff)) > 0) {
                    os.write(buff, 0, len);
                }
            } catch (ExecutionException | InterruptedException | IOException e) {
                // Failures are logged and a partly written copy is removed. The album list is not
                // affected.
                e.printStackTrace();
                if (os != null) new File(videoDir, name).delete();
            } finally {
                try {
                    if (inputStream != null)
                        inputStream.close();
                    // Runs whether or not the copy succeeded; the output is flushed and closed,
                    // and errors on close are only logged.
                    if (os != null) {
                        os.flush();
                        os.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        // Runs on the shared background executor, so a thumbnail may finish after showResult has
        // already handed the list to the view.
        BackgroundExecutor.getInstance().execute(task);
    }

    /**
     * Appending the separator makes a sibling such as "Video2" fail the prefix test against
     * "Video". Canonical paths resolve ".." segments first. An IOException from canonicalisation
     * reaches the caller's catch, which logs it.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

}
