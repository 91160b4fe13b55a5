/*
 * Builds the camera's event (or lock) recording list 20 entries at a time: each page reads the
 * front listing at an offset, then the rear listing at the same offset, appending both to one
 * static list that refreshView sorts and hands to the view. refresh clears that list, resets
 * endReached and starts at offset 0, while loadPage(n) continues at offset 20 × n. A device-name
 * check picks either the listFilesExtended or the listFiles request path, and both paths share the
 * same flags. Every listed entry also starts a background thumbnail copy into the Event cache
 * directory, which refreshView asks the media scanner to scan. saveSelected opens an import dialog
 * for selected entries not yet stored locally.
 */
package app.calverel.album.mstar;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentManager;

import app.mstar.adapter.MstarCameraAdapter;
import app.core.dashcam.client.contract.cam.album.mstar.BaseEventPresenter;
import app.core.dashcam.client.contract.cam.album.mstar.EventApiService;
import app.core.dashcam.client.contract.cam.album.mstar.EventListView;
import app.core.dashcam.client.model.cam.album.mstar.EventApiFactory;
import app.core.dashcam.client.thread.BackgroundExecutor;
import calverel.modules.common.toast.ToastUtil;
import app.common.util.FileUtils;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.DataFile;
import cn.com.jalnenor.azdome.model.bean.cam.MStarSetting.MStarCamItemBean;
import cn.com.jalnenor.azdome.model.bean.cam.MStarSetting.MStarSortClass;
import cn.com.jalnenor.azdome.model.bean.mstar.MstarCameraDevice;
import cn.com.jalnenor.azdome.ui.widgets.ImportDialog;

import com.blackview.calverel.vietmap.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class EventListPresenter extends BaseEventPresenter {

    /**
     * Static, so every instance of this class shares it. refresh clears it and each batch appends
     * to it, so showMoreList always receives the whole accumulated list, not only the newest
     * batch.
     */
    private static List<MstarCameraDevice> devices = new ArrayList<>();
    /**
     * True from refresh until the next refreshView, which then calls showRefreshList instead of
     * showMoreList and clears the flag.
     */
    private boolean refreshing;
    /**
     * Set when the rear listing returns an amount below 20 or fails. While set, the rear loaders
     * return at once and the front loaders call refreshView directly. Only refresh clears it.
     */
    private boolean endReached;
    /**
     * Set when the last front batch held fewer than 20 entries. refreshView reports no more data
     * only once the rear side has ended too.
     */
    private boolean frontEnded;
    /**
     * Holds the application context from create. It is used for the media-scan broadcast and for
     * Glide.
     */
    private Context context;
    /**
     * Set only in refresh, so refresh has to run before loadPage sends a listing request.
     */
    private String folder;
    /**
     * Local thumbnail cache that downloadThumb writes into and refreshView asks the media scanner
     * to scan.
     */
    private File eventDir;

    /**
     * Private, so create is the only way in. The cache directory is created here with any missing
     * parents.
     */
    private EventListPresenter(Context context) {
        this.context = context;
        //缓存事件
        String recDirPath = FileUtils.THUMBNAIL_PATH + "/Event";
        eventDir = new File(recDirPath);

        if (!eventDir.exists()) eventDir.mkdirs();
    }

    public static EventListPresenter create(Context context) {
        // Keeps the application context rather than the caller's, so an activity passed in is not
        // held by the presenter.
        return new EventListPresenter(context.getApplicationContext());
    }

    /**
     * Rear half of a page. It requests up to 20 entries from "reardir" at the same offset the
     * front request used, and refreshView is called from its callbacks.
     */
    private void loadRearPage(int start) {
        if (endReached) {
            return;
        }
        rxManager.add(
                api.listFilesExtended("reardir", folder, "all", 20, start, 0)
                        .subscribe(mStarCamBean -> {
                                    // Page size is 20. A smaller reported amount marks the rear
                                    // side ended, so later pages skip the rear request.
                                    if (mStarCamBean.getAmount() < 20) {
                                        endReached = true;
                                    }
                                    List<MStarCamItemBean> items = mStarCamBean.getFile();
                                    for (MStarCamItemBean item : items) {
                                        MstarCameraDevice device = new MstarCameraDevice(
                                                "Event",
                                                item.getName(),
                                                item.getSize(),
                                                item.getTime());
                                        // Only queues the thumbnail copy on the background
                                        // executor. The list does not wait for it.
                                        downloadThumb(item.getName());
                                        devices.add(device);
                                    }
                                    // Reached once per page, after both the front and the rear
                                    // batch were appended.
                                    refreshView();
                                }, throwable -> {
                                    // A failure also ends the rear side. RuntimeException and
                                    // SocketTimeoutException still show what was loaded. Any other
                                    // error only shows a toast, and the view is not updated for
                                    // this page.
                                    endReached = true;
                                    if (throwable instanceof RuntimeException) {
                                        refreshView();
                                    } else if (throwable instanceof SocketTimeoutException) {
                                        refreshView();
                                    } else {
                                        ToastUtil.show(R.string.dash_setting_error);
                                    }
                                })
        );
    }

    @Override
    public void refreshView() {
        // 刷新媒体库
        Uri scanFileUri = Uri.fromFile(eventDir);
        // The directory URI is sent with ACTION_MEDIA_SCANNER_SCAN_FILE so newly written
        // thumbnails become visible to the media store.
        Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scanFileUri);
        context.sendBroadcast(intentBc);
        // There is no more data once the front and the rear side have both ended.
        if (frontEnded && endReached) {
            ((EventListView) view).noMoreData();
        }

        // Front and rear entries are appended separately, so the whole list is re-sorted with
        // MStarSortClass on every refresh. Lists of zero or one entry are left as they are.
        if (devices != null && devices.size() > 1) {
            Collections.sort(devices, new MStarSortClass());
        }
        if (refreshing) {
            refreshing = false;
            ((EventListView) view).showRefreshList(devices);
        } else {
            ((EventListView) view).showMoreList(devices);
        }
    }

    @Override
    public void refresh() {
        // Clearing the shared list and endReached makes the first page request both sides again.
        // frontEnded is overwritten by the first front response.
        devices.clear();
        endReached = false;
        refreshing = true;
        // The constant is on the left, so a null deviceName selects "Event" instead of throwing.
        if ("S04".equals(AppConstants.deviceName)) {
            folder = "Lock";
        } else {
            folder = "Event";
        }

        // One model uses the extended listing request. Every other name, null included, uses the
        // plain listFiles path.
        if ("VIETMAP_H68".equals(AppConstants.deviceName)) {
            this.loadFrontPage(0);
        } else {
            this.loadFrontPageFallback(0);
        }
    }

    @Override
    public void saveSelected(final FragmentManager fragmentManager, final MstarCameraAdapter cameraAdapter) {

        // Walks the adapter from last to first, so downloads holds the selected entries in reverse
        // adapter order.
        List<DataFile> downloads = new ArrayList<>();
        for (int i = cameraAdapter.getDevices().size(); i > 0; i--) {
            MstarCameraDevice bean = cameraAdapter.getDevices().get(i - 1);
            //把选择了的item，文件不存在的，保存到下载列表
            if (bean.getSelect() && !FileUtils.fileExists(FileUtils.ROOT_PATH + "/Ro/" + bean.getStrFileName())) {
                // Skips entries already present under ROOT_PATH/Ro/, so a second save downloads
                // only what is missing.
                downloads.add(new DataFile(bean.getStrFileName(), bean.getStrUrlPath()));
            }
        }
        // When nothing is selected, or every selected file already exists, no dialog is shown.
        if (downloads.size() >= 1) {
            ImportDialog importDialog = new ImportDialog();
            // "Ro" matches the subdirectory checked in the loop above.
            importDialog.setFiles(downloads, "Ro");
            importDialog.setAdapter(cameraAdapter);
            importDialog.setListener(new ImportDialog.ImportDialogListener() {
                @Override
                public void onCancel() {
                }//批量下载不需要特殊操作

                @Override
                public void onSaved() {
                    ToastUtil.show(R.string.success_saved);
                }
            });
            importDialog.show(fragmentManager, "dialog");
        }
    }

    @Override
    public EventApiService getModel() {
        // Supplies the event API model from EventApiFactory.getInstance().
        return EventApiFactory.getInstance();
    }

    @Override
    public void release() {

    }


    /**
     * 读取前置摄像头列表
     */
    private void loadFrontPage(int start) {
        // Reads the front camera at start, then the rear camera at the same offset. Offset 20
        // covers entries 20–39 of each. Once the rear side has ended, only the front batch is
        // added before refreshing.
        rxManager.add(
                api.listFilesExtended("dir", folder, "all", 20, start, 0)
                        .subscribe(mStarCamBean -> {
                                    // Overwritten by every front response. For example, 12 entries
                                    // at offset 40 sets it, and a full batch of 20 clears it
                                    // again.
                                    frontEnded = mStarCamBean.getAmount() < 20;
                                    List<MStarCamItemBean> items = mStarCamBean.getFile();
                                    for (MStarCamItemBean item : items) {
                                        MstarCameraDevice device = new MstarCameraDevice(
                                                "Event",
                                                item.getName(),
                                                item.getSize(),
                                                item.getTime());
                                        downloadThumb(item.getName());
                                        devices.add(device);
                                    }

                                    // Once the rear side has ended, refreshView runs here.
                                    // Otherwise it runs later from the rear callback, after the
                                    // rear batch is appended.
                                    if (endReached) {
                                        refreshView();
                                    } else {
                                        loadRearPage(start);
                                    }
                                }, throwable -> {
                                    ((EventListView) view).noMoreData();
                                    // A front failure always tells the view there is no more data.
                                    // After that, the same error split as on the rear side decides
                                    // between refreshView and a toast.
                                    if (throwable instanceof RuntimeException) {
                                        refreshView();
                                    } else if (throwable instanceof SocketTimeoutException) {
                                        refreshView();
                                    } else {
                                        ToastUtil.show(R.string.dash_setting_error);
                                    }
                                })
        );
    }

    /**
     * Same flow as loadRearPage, but it uses listFiles, which takes no final argument.
     */
    private void loadRearPageFallback(int start) {
        if (endReached) {
            return;
        }
        rxManager.add(
                api.listFiles("reardir", folder, "all", 20, start)
                        .subscribe(mStarCamBean -> {

                                    if (mStarCamBean.getAmount() < 20) {
                                        endReached = true;
                                    }
                                    List<MStarCamItemBean> items = mStarCamBean.getFile();
                                    for (MStarCamItemBean item : items) {
                                        MstarCameraDevice device = new MstarCameraDevice(
                                                "Event",
                                                item.getName(),
                                                item.getSize(),
                                                item.getTime());
                                        downloadThumb(item.getName());
                                        devices.add(device);
                                    }
                                    refreshView();
                                }, throwable -> {
                                    endReached = true;
                                    if (throwable instanceof RuntimeException) {
                                        refreshView();
                                    } else if (throwable instanceof SocketTimeoutException) {
                                        refreshView();
                                    } else {
                                        ToastUtil.show(R.string.dash_setting_error);
                                    }
                                })
        );
    }

    /**
     * Same flow as loadFrontPage over listFiles, and it chains to loadRearPageFallback.
     */
    private void loadFrontPageFallback(int start) {
        rxManager.add(
                api.listFiles("dir", folder, "all", 20, start)
                        .subscribe(mStarCamBean -> {
                                    frontEnded = mStarCamBean.getAmount() < 20;
                                    List<MStarCamItemBean> items = mStarCamBean.getFile();
                                    for (MStarCamItemBean item : items) {
                                        MstarCameraDevice device = new MstarCameraDevice(
                                                "Event",
                                                item.getName(),
                                                item.getSize(),
                                                item.getTime());
                                        downloadThumb(item.getName());
                                        devices.add(device);
                                    }

                                    if (endReached) {
                                        refreshView();
                                    } else {
                                        loadRearPageFallback(start);
                                    }
                                }, throwable -> {
                                    ((EventListView) view).noMoreData();
                                    if (throwable instanceof RuntimeException) {
                                        refreshView();
                                    } else if (throwable instanceof SocketTimeoutException) {
                                        refreshView();
                                    } else {
                                        ToastUtil.show(R.string.dash_setting_error);
                                    }
                                })
        );
    }

    @Override
    public void loadPage(int pageNum) {
        if ("VIETMAP_H68".equals(AppConstants.deviceName)) {
            // The page number becomes an entry offset. Page 2 gives start 40, and that offset is
            // used for both the front and the rear request.
            this.loadFrontPage(20 * pageNum);
        } else {
            this.loadFrontPageFallback(20 * pageNum);
        }
    }

    /**
     * 下载缩略图
     *
     * @param cameraPath the event file's path on the camera
     */
    private void downloadThumb(final String cameraPath) {

        String url;
        String imageName;
        //事件文件缩略图位置根据厂家相应修改
        if (AppConstants.deviceName.equals("AZOME")) {
            // deviceName is dereferenced directly here, so it must be non-null. For AZOME the
            // whole name is appended. The local name is the camera file's own name.
            url = "http://192.72.1.1/thumb/" + cameraPath;
            // lastIndexOf returns -1 when there is no '/', so the whole name is kept. For example,
            // "/x/y/A01.MP4" yields "A01.MP4".
            imageName = cameraPath.substring(cameraPath.lastIndexOf('/') + 1);
        } else {
            // Other models drop the first four characters before appending. A name shorter than
            // four characters makes substring throw.
            url = "http://192.72.1.1/thumb/" + cameraPath.substring(4);
            imageName = cameraPath.substring(cameraPath.lastIndexOf('/') + 1);
        }

        // Runs on the BackgroundExecutor so the blocking Glide call below stays off the calling
        // thread.
        Runnable runnable = () -> {
            FileInputStream fis = null;
            FileOutputStream fos = null;
            try {
                File file = new File(eventDir, imageName);
                // Skips any name that resolves outside eventDir. No file is opened in that case.
                if (!isInsideDir(eventDir, file)) {
                    return;
                }

                // submit().get() blocks until Glide has the file in its own cache. A failed
                // download arrives as ExecutionException.
                File downloaded = Glide.with(context)
                        .download(url)
                        .submit().get();

                // Copies Glide's cached file into eventDir under imageName, overwriting any
                // earlier copy.
                fis = new FileInputStream(downloaded);

                fos = new FileOutputStream(file);
                byte[] buf = new byte[8192];
                int len;
                // read returns -1 at end of stream, which ends the loop.
                while ((len = fis.read(buf)) > 0) {
                    fos.write(buf, 0, len);
                }
            } catch (InterruptedException | ExecutionException | IOException e) {
                e.printStackTrace();
                // A partly written thumbnail is removed.
                if (fos != null) new File(eventDir, imageName).delete();
            } finally {
                // Runs on success and on failure. Each stream is closed only if it was opened, and
                // the output is flushed before closing.
                try {
                    if (fis != null) {
                        fis.close();
                    }
                    if (fos != null) {
                        fos.flush();
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        //使用glide异步下载
        BackgroundExecutor.getInstance().execute(runnable);
    }

    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved first. The separator
     * is appended so that a sibling such as ".../EventX/a.jpg" does not count as inside
     * ".../Event". getCanonicalPath can throw IOException, and the runnable's catch handles it.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }
}
