/*
 * Builds the camera's photo list 20 entries at a time: each page reads the front photo listing at
 * an offset, then the rear listing at the same offset, into a public static list that refreshView
 * sorts and passes to the view. refresh clears that list, resets endReached, creates the
 * main-thread handler and starts at offset 0, while loadPage(n) continues at offset 20 × n. A
 * device-name check picks either the listFilesExtended or the listFiles path. Each listed photo
 * queues a background copy into the Photo cache directory. deleteSelected sends a delete request
 * for each selected entry from a worker thread and reports completion through that handler, and
 * saveSelected opens an import dialog for selected photos not yet stored locally.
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

import app.mstar.adapter.MstarCameraAdapter;
import app.core.dashcam.client.contract.cam.album.mstar.BaseListPresenter;
import app.core.dashcam.client.contract.cam.album.mstar.CamApiService;
import app.core.dashcam.client.contract.cam.album.mstar.PhotoListView;
import app.core.dashcam.client.model.cam.album.mstar.ApiFactory;
import app.core.dashcam.client.thread.BackgroundExecutor;
import calverel.modules.common.toast.ToastUtil;
import app.common.util.FileUtils;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.DataFile;
import cn.com.jalnenor.azdome.model.bean.cam.MStarSetting.MStarCamItemBean;
import cn.com.jalnenor.azdome.model.bean.cam.MStarSetting.MStarSortClass;
import cn.com.jalnenor.azdome.model.bean.mstar.MstarCameraDevice;
import cn.com.jalnenor.azdome.ui.widgets.ImportDialog;
import cn.com.library.rxbus.RxBus;

import com.blackview.calverel.vietmap.R;
import com.bumptech.glide.Glide;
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

/**
 * mstar相册列表请求类
 *
 */
public class PhotoListPresenter extends BaseListPresenter {

    /**
     * Public and static, so it is shared by every instance and readable from other classes.
     * refresh clears it and each batch appends to it.
     */
    public static List<MstarCameraDevice> devices = new ArrayList<>();
    /**
     * True from refresh until the next refreshView, which then calls showRefreshList instead of
     * showMoreList and clears the flag.
     */
    private boolean refreshing;
    /**
     * Set when the rear listing returns an amount below 20 or fails. After that, pages load the
     * front side only. Only refresh clears it.
     */
    private boolean endReached;
    /**
     * Set when the last front batch held fewer than 20 entries. refreshView reports no more data
     * only once the rear side has ended too.
     */
    private boolean frontEnded;
    /**
     * Application context from create. It is used for the scan broadcast and for Glide.
     */
    private Context context;
    /**
     * Main-looper handler created lazily in refresh. deleteSelected posts through it, so refresh
     * must have run before a delete.
     */
    private Handler handler;
    /**
     * Local photo cache that downloadThumb fills and refreshView asks the media scanner to scan.
     */
    private File photoDir;

    /**
     * Private, so create is the only way in. The cache directory is created with any missing
     * parents.
     */
    private PhotoListPresenter(Context context) {
        this.context = context;

        //缓存照片
        String recDirPath = FileUtils.THUMBNAIL_PATH + "/Photo";
        photoDir = new File(recDirPath);

        if (!photoDir.exists()) photoDir.mkdirs();
    }

    public static PhotoListPresenter create(Context context) {
        return new PhotoListPresenter(context.getApplicationContext());
    }

    /**
     * Rear half of a page. It requests up to 20 rear entries at the front request's offset, unless
     * the rear side has already ended.
     */
    private void loadRearPage(int start) {
        if (endReached) {
            return;
        }
        rxManager.add(
                api.listFilesExtended("reardir", "photo", "all", 20, start, 0)
                        .subscribe(mStarCamBean -> {
                                    // A reported amount below the page size of 20 marks the rear
                                    // side ended.
                                    if (mStarCamBean.getAmount() < 20) {
                                        endReached = true;
                                    }
                                    List<MStarCamItemBean> items = mStarCamBean.getFile();
                                    for (MStarCamItemBean item : items) {
                                        MstarCameraDevice device = new MstarCameraDevice(
                                                "Photo", item.getName(),
                                                item.getSize(), item.getTime());
                                        downloadThumb(item.getName());
                                        devices.add(device);
                                    }
                                    // Called once per page, after both sides were appended.
                                    refreshView();
                                }, throwable -> {
                                    // Any failure ends the rear side. RuntimeException and
                                    // SocketTimeoutException still show the list loaded so far.
                                    // Other errors only show a toast.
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
    public void loadPage(int pageNum) {
        if ("VIETMAP_H68".equals(AppConstants.deviceName)) {
            // Page to offset: page 3 gives start 60, which is used for the front request and then
            // the rear one.
            this.loadFrontPage(20 * pageNum);
        } else {
            this.loadFrontPageFallback(20 * pageNum);
        }
    }

    @Override
    public void refreshView() {
        // 刷新媒体库
        Uri scanFileUri = Uri.fromFile(photoDir);
        Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scanFileUri);
        // Asks the media scanner to scan photoDir so the copied files appear in the media store.
        context.sendBroadcast(intentBc);
        // There is no more data once the front and the rear side have both ended.
        if (frontEnded && endReached) {
            ((PhotoListView) view).noMoreData();
        }

        // Front and rear entries arrive in separate batches, so the whole list is re-sorted with
        // MStarSortClass on each refresh.
        if (devices != null && devices.size() > 1) {
            Collections.sort(devices, new MStarSortClass());
        }
        if (refreshing) {
            refreshing = false;
            ((PhotoListView) view).showRefreshList(devices);
        } else {
            ((PhotoListView) view).showMoreList(devices);
        }
    }

    @Override
    public void refresh() {
        // Created only once. The handler is bound to the main looper, so work posted from the
        // delete thread runs on the UI thread.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        devices.clear();
        endReached = false;
        refreshing = true;

        // The constant comes first, so a null deviceName selects the fallback path instead of
        // throwing.
        if ("VIETMAP_H68".equals(AppConstants.deviceName)) {
            this.loadFrontPage(0);
        } else {
            this.loadFrontPageFallback(0);
        }
    }

    @Override
    public void deleteSelected(MstarCameraAdapter cameraAdapter, Activity activity) {
        // The activity is cast to AppCompatActivity, so a plain Activity here throws
        // ClassCastException.
        WaitDialog.show((AppCompatActivity) activity, R.string.dash_cam_del);

        List<MstarCameraDevice> adapterDevices = cameraAdapter.getDevices();
        // The delete loop sleeps between requests, so it runs on its own thread instead of the
        // caller's.
        Thread delThread = new Thread(() -> {
            //从后向前删除
            for (int i = adapterDevices.size() - 1; i >= 0; i--) {
                MstarCameraDevice device = adapterDevices.get(i);
                if (device.getSelect()) {
                    if (adapterDevices.get(i).getSelect()) {
                        // Copied into an effectively final local so the reply lambda can capture
                        // it.
                        int index = i;
                        // Each selected entry gets its own "del" action by name path. A success
                        // reports its adapter index to the view, and a failure shows the
                        // delete-failed message.
                        rxManager.add(api.sendFileAction("del", device.getStrNamePath())
                                .subscribe(reply -> ((PhotoListView) view).onFileDeleted(index),
                                        throwable -> ((PhotoListView) view).showMessage(activity.getResources().getString(R.string.album_del_failed))));
                    }
                    try {
                        // Pause of 200 ms after each selected entry. For example, five selected
                        // photos add about one second before the final post.
                        Thread.sleep(200); //两次删除间隔
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            //延迟200毫秒后刷新
            handler.postDelayed(() -> {
                // Runs on the main thread 200 ms after the loop. It posts the RxBus event with the
                // values shown, shows the done message and dismisses the dialog.
                RxBus.getDefault().post(10004, 996);
                ((PhotoListView) view).showMessage(activity.getResources().getString(R.string.album_del_done));
                TipDialog.dismiss();
            }, 200);
        });
        delThread.start();
    }

    @Override
    public void saveSelected(final FragmentManager fragmentManager, final MstarCameraAdapter cameraAdapter) {

        List<DataFile> downloads = new ArrayList<>();
        // Walks from last to first, collecting selected photos not already present under
        // ROOT_PATH/Photo/. A repeat save therefore skips files already saved.
        for (int i = cameraAdapter.getDevices().size(); i > 0; i--) {
            MstarCameraDevice bean = cameraAdapter.getDevices().get(i - 1);
            //把选择了的item，文件不存在的，保存到下载列表
            if (bean.getSelect() && !FileUtils.fileExists(FileUtils.ROOT_PATH + "/Photo/" + bean.getStrFileName())) {
                downloads.add(new DataFile(bean.getStrFileName(), bean.getStrUrlPath()));
            }
        }
        // When nothing qualifies, no dialog is shown.
        if (downloads.size() >= 1) {
            ImportDialog importDialog = new ImportDialog();
            // "Photo" matches the local subdirectory checked in the loop above.
            importDialog.setFiles(downloads, "Photo");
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
    public CamApiService getModel() {
        // Supplies the camera API model from ApiFactory.getInstance().
        return ApiFactory.getInstance();
    }

    @Override
    public void release() {

    }

    /**
     * 读取前置摄像头列表
     */
    private void loadFrontPage(int start) {
        // The extended requests name the folder "photo", and the plain listFiles requests name it
        // "Photo".
        rxManager.add(
                api.listFilesExtended("dir", "photo", "all", 20, start, 0)
                        .subscribe(mStarCamBean -> {
                                    // Overwritten by every front response. For example, 5 photos
                                    // at offset 20 sets it, and a full batch of 20 clears it.
                                    frontEnded = mStarCamBean.getAmount() < 20;
                                    List<MStarCamItemBean> items = mStarCamBean.getFile();
                                    for (MStarCamItemBean item : items) {
                                        MstarCameraDevice device = new MstarCameraDevice(
                                                "Photo", item.getName(),
                                                item.getSize(), item.getTime());
                                        downloadThumb(item.getName());
                                        devices.add(device);
                                    }
                                    // With the rear side ended, the view refreshes here. Otherwise
                                    // the rear request at the same offset refreshes it from its
                                    // callback.
                                    if (endReached) {
                                        refreshView();
                                    } else {
                                        loadRearPage(start);
                                    }
                                }, throwable -> {
                                    ((PhotoListView) view).noMoreData();
                                    // A front failure always reports no more data first. After
                                    // that, only RuntimeException and SocketTimeoutException
                                    // refresh the list.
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
     * Same flow as loadRearPage, but through listFiles, which takes no final argument.
     */
    private void loadRearPageFallback(int start) {
        if (endReached) {
            return;
        }
        rxManager.add(
                api.listFiles("reardir", "Photo", "all", 20, start)
                        .subscribe(mStarCamBean -> {
                                    if (mStarCamBean.getAmount() < 20) {
                                        endReached = true;
                                    }
                                    List<MStarCamItemBean> items = mStarCamBean.getFile();
                                    for (MStarCamItemBean item : items) {
                                        MstarCameraDevice device = new MstarCameraDevice(
                                                "Photo", item.getName(),
                                                item.getSize(), item.getTime());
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
     * Same flow as loadFrontPage through listFiles, and it chains to loadRearPageFallback.
     */
    private void loadFrontPageFallback(int start) {
        rxManager.add(
                api.listFiles("dir", "Photo", "all", 20, start)
                        .subscribe(mStarCamBean -> {
                                    frontEnded = mStarCamBean.getAmount() < 20;
                                    List<MStarCamItemBean> items = mStarCamBean.getFile();
                                    for (MStarCamItemBean item : items) {
                                        MstarCameraDevice device = new MstarCameraDevice(
                                                "Photo", item.getName(),
                                                item.getSize(), item.getTime());
                                        downloadThumb(item.getName());
                                        devices.add(device);
                                    }
                                    if (endReached) {
                                        refreshView();
                                    } else {
                                        loadRearPageFallback(start);
                                    }
                                }, throwable -> {
                                    ((PhotoListView) view).noMoreData();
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
     * 下载缩略图
     *
     * @param cameraPath the photo's path on the camera
     */
    private void downloadThumb(final String cameraPath) {

        // Unlike the event list, the whole camera path is appended to the host as it is, with no
        // thumbnail segment and nothing trimmed.
        String url = "http://192.72.1.1" + cameraPath;
        // The local file name is the camera file's own name.
        String imageName = cameraPath.substring(cameraPath.lastIndexOf('/') + 1);
        // Executed on the BackgroundExecutor so the blocking Glide get stays off the calling
        // thread.
        Runnable runnable = () -> {
            FileInputStream fis = null;
            FileOutputStream fos = null;
            try {
                File file = new File(photoDir, imageName);
                // Names that resolve outside photoDir are skipped before any stream is opened.
                if (!isInsideDir(photoDir, file)) {
                    return;
                }

                // Blocks this background thread until Glide has cached the file. Failures come
                // back as ExecutionException.
                File downloaded = Glide.with(context)
                    .download(url)
                    .submit().get();

                fis = new FileInputStream(downloaded);

                // Overwrites any earlier copy with the same name in photoDir.
                fos = new FileOutputStream(file);
                byte[] buf = new byte[8192];
                int len;
                // read returns -1 at end of stream, which stops the copy.
                while ((len = fis.read(buf)) > 0) {
                    fos.write(buf, 0, len);
                }
            } catch (ExecutionException | InterruptedException | IOException e) {
                e.printStackTrace();
                // A partly written thumbnail is removed.
                if (fos != null) new File(photoDir, imageName).delete();
            } finally {
                // Closes whichever streams were opened, flushing the output first.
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
     * Canonical paths resolve "..", "." and symbolic links before comparing. The trailing
     * separator stops a sibling such as ".../PhotoX/b.jpg" from matching ".../Photo". IOException
     * from getCanonicalPath is caught by the runnable.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }
}
