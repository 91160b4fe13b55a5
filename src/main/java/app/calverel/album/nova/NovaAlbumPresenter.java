/*
 * Loads the camera's complete file list with one command and sorts each entry into a photo, movie
 * or emergency list by case-insensitive substrings of its path. Each list is sorted and stored on
 * the application object before the view is told. loadAll clears the shared file list and builds
 * fresh lists, showListed does the sorting for both loadAll and retryLoad, and showFiles passes
 * the application's static deviceFiles list to the view. loadPhotos repeats the request but keeps
 * only photos, saveSelected opens an import dialog for selected files missing from the local Photo
 * folder, and deleteSelected sends one delete command per selected file from a worker thread.
 */
package app.calverel.album.nova;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.fragment.app.FragmentManager;

import app.calverel.adapter.nova.NovaFileAdapter;
import app.calverel.contract.nova.NovaBasePresenter;
import app.calverel.contract.nova.NovaRepository;
import app.calverel.contract.nova.NovaView;
import app.calverel.model.nova.NovaRepositoryFactory;
import app.common.util.FileUtils;
import calverel.modules.common.toast.ToastUtil;
import calverel.modules.common.view.dialog.DialogHelper;

import cn.com.jalnenor.azdome.constant.CalveRelFile;
import cn.com.jalnenor.azdome.global.CalveRelApplication;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.DataFile;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamFileALLFileBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CalveRelFileBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaFileListBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.SortClass;
import cn.com.jalnenor.azdome.ui.widgets.ImportDialog;
import cn.com.library.rxbus.RxBus;

import com.blackview.calverel.vietmap.R;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NovaAlbumPresenter extends NovaBasePresenter {

    /**
     * loadAll rebuilds these lists, and loadPhotos rebuilds photos; retryLoad appends to whatever
     * lists are current.
     */
    private List<CalveRelFile> photos;
    private List<CalveRelFile> movies;
    private List<CalveRelFile> emergencyFiles;
    private SortClass sort = new SortClass();
    /**
     * Set only in loadAll and used by showListed, so loadAll must run before showListed or
     * retryLoad can succeed.
     */
    private CalveRelApplication app;
    /**
     * Written on the delete worker thread. It records whether any request was sent, so the final
     * step either reports completion or only closes the loading dialog.
     */
    private boolean deleteSent = false;


    public static NovaAlbumPresenter create() {
        return new NovaAlbumPresenter();
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadAll(Context context) {
        // deviceFiles is static on the application class, so clearing it empties the list that
        // showFiles hands to the view.
        CalveRelApplication.deviceFiles.clear();
        app = (CalveRelApplication) context.getApplicationContext();
        photos = new ArrayList<>();
        movies = new ArrayList<>();
        emergencyFiles = new ArrayList<>();
        // One request returns every file on the camera; a successful reply goes to showListed.
        disposables.add(repository.sendCommand(1, 3015).subscribe(this::showListed, error -> {
            // A NullPointerException shows the current shared list. A timeout retries once at once;
            // a second timeout, like any other error, reports onLoadFailed.
            if (error instanceof NullPointerException)
                showFiles();
            else if (error instanceof SocketTimeoutException) {
                retryLoad();
            } else
                ((NovaView) view).onLoadFailed();
        }));
    }

    /**
     * Sorts the listed files into photos, movies and emergency files, hands them to the
     * application and shows them; loadAll and retryLoad both use it.
     */
    private void showListed(NovaFileListBean dir) {
        // Tests run in a fixed order, so a path containing "photo" counts as a photo even if it
        // also contains "movie". A path with "movie" and "\ro\" goes to emergencyFiles labelled
        // Ro. A "video" path containing "emergency" is labelled EMR only if it also contains
        // "emr", which "emergency" itself does not.
        List<CamFileALLFileBean> allFile = dir.getALLFile();
        for (CamFileALLFileBean file : allFile) {
            CalveRelFileBean dirBean = file.getFile();
            if (dirBean.getFPATH().toLowerCase().contains("Photo".toLowerCase())) {
                CalveRelFile dashFile = new CalveRelFile(dirBean.getName(), dirBean.getFPATH(),
                        Long.parseLong(dirBean.getSIZE()), dirBean.getTIME(), "Photo", false);
                photos.add(dashFile);
            } else if (dirBean.getFPATH().toLowerCase().contains("Movie".toLowerCase())) {
                // Only the RO folder holds emergency movies; "ro" elsewhere in the path does not count.
                if (!dirBean.getFPATH().toLowerCase().contains("\\Ro\\".toLowerCase())) {
                    CalveRelFile dashFile = new CalveRelFile(dirBean.getName(), dirBean.getFPATH(),
                            Long.parseLong(dirBean.getSIZE()), dirBean.getTIME(), "Movie", false);
                    movies.add(dashFile);
                } else {
                    CalveRelFile dashFile = new CalveRelFile(dirBean.getName(), dirBean.getFPATH(),
                            Long.parseLong(dirBean.getSIZE()), dirBean.getTIME(), "Ro", false);
                    emergencyFiles.add(dashFile);
                }
            } else if (dirBean.getFPATH().toLowerCase().contains("Video".toLowerCase())) {
                if (!dirBean.getFPATH().toLowerCase().contains("Emergency".toLowerCase())) {
                    CalveRelFile dashFile = new CalveRelFile(dirBean.getName(), dirBean.getFPATH(),
                            Long.parseLong(dirBean.getSIZE()), dirBean.getTIME(), "Video", false);
                    movies.add(dashFile);
                } else {
                    if (dirBean.getFPATH().toLowerCase().contains("EMR".toLowerCase())) {
                        CalveRelFile dashFile = new CalveRelFile(dirBean.getName(), dirBean.getFPATH(),
                                Long.parseLong(dirBean.getSIZE()), dirBean.getTIME(), "EMR", false);
                        emergencyFiles.add(dashFile);
                    } else {
                        CalveRelFile dashFile = new CalveRelFile(dirBean.getName(), dirBean.getFPATH(),
                                Long.parseLong(dirBean.getSIZE()), dirBean.getTIME(), "Emergency", false);
                        emergencyFiles.add(dashFile);
                    }
                }
            } else if (dirBean.getFPATH().toLowerCase().contains("EMR".toLowerCase())) {
                CalveRelFile dashFile = new CalveRelFile(dirBean.getName(), dirBean.getFPATH(),
                        Long.parseLong(dirBean.getSIZE()), dirBean.getTIME(), "EMR", false);
                emergencyFiles.add(dashFile);
            }
        }
        // Each list is sorted with SortClass before it is handed to the application.
        Collections.sort(photos, sort);
        Collections.sort(movies, sort);
        Collections.sort(emergencyFiles, sort);
        app.replaceDeviceFiles(photos);
        app.replaceMovieFiles(movies);
        app.replaceEmergencyFiles(emergencyFiles);
        showFiles();
    }

    @Override
    public void release() {

    }

    @Override
    public void showFiles() {
        ((NovaView) view).onFilesLoaded(CalveRelApplication.deviceFiles);
    }

    /**
     * Sends the same request again without clearing the lists, and sorts files as loadAll does. A
     * second timeout reports onLoadFailed.
     */
    protected void retryLoad() {
        // Reuses the lists that loadAll created, so showListed appends to them. Any error other
        // than a NullPointerException, timeouts included, ends in onLoadFailed.
        disposables.add(repository.sendCommand(1, 3015).subscribe(this::showListed, error -> {
            if (error instanceof NullPointerException)
                showFiles();
            else
                ((NovaView) view).onLoadFailed();
        }));
    }


    @Override
    public void loadPhotos(Context context) {
        // Only photos is recreated; the result goes to onPhotosLoaded as the photos list itself,
        // not through the shared deviceFiles list.
        photos = new ArrayList<>();
        CalveRelApplication.deviceFiles.clear();
        disposables.add(repository.sendCommand(1, 3015).subscribe(dir -> {
            List<CamFileALLFileBean> allFile = dir.getALLFile();
            for (CamFileALLFileBean file : allFile) {
                CalveRelFileBean dirBean = file.getFile();
                if (dirBean.getFPATH().toLowerCase().contains("Photo".toLowerCase())) {
                    CalveRelFile dashFile = new CalveRelFile(dirBean.getName(), dirBean.getFPATH(),
                            Long.parseLong(dirBean.getSIZE()), dirBean.getTIME(), "Photo", false);
                    photos.add(dashFile);
                }
            }
            Collections.sort(photos, sort);
            ((NovaView) view).onPhotosLoaded(photos);
        }, error -> {
            if (error instanceof NullPointerException)
                showFiles();
            else
                ((NovaView) view).onLoadFailed();
        }));
    }

    @Override
    public void saveSelected(FragmentManager fragmentManager, NovaFileAdapter albumAdapter) {
        List<DataFile> downloads = new ArrayList<>();
        // Scans from last to first; an entry is queued only when it is selected and no file with
        // its name exists in the local Photo folder.
        for (int index = albumAdapter.getData().size(); index > 0; index--) {
            CalveRelFile device = albumAdapter.getData().get(index - 1);
            if (device.isSelected() && !FileUtils.fileExists(FileUtils.ROOT_PATH + "/Photo/" + device.getName())) {
                downloads.add(new DataFile(device.getName(), device.getUrl()));
            }
        }
        if (downloads.size() >= 1) {
            ImportDialog importDialog = new ImportDialog();
            importDialog.setFiles(downloads, "Photo");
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
    public NovaRepository getRepository() {
        return NovaRepositoryFactory.getInstance();
    }

    @SuppressLint("CheckResult")
    @Override
    public void deleteSelected(NovaFileAdapter albumAdapter, Activity activity) {
        DialogHelper.showLoading(activity, activity.getResources().getString(R.string.dash_cam_del), false);
        deleteSent = false;
        // The worker walks its own copy; the replies change the adapter's list on the main thread.
        List<CalveRelFile> files = new ArrayList<>(albumAdapter.getData());
        Thread thread = new Thread(() -> {
            // Walks the copy from last to first. Each selected entry gets one delete command
            // carrying its camera file path, is then unselected, and is followed by a 200 ms
            // pause.
            for (int index = files.size(); index > 0; index--) {
                CalveRelFile fileBean = files.get(index - 1);
                if (fileBean.isSelected()) {
                    deleteSent = true;
                    Log.d("dev 删除地址", fileBean.getFilePath());
                    disposables.add(repository.sendCommandWithParam(1, 4003, fileBean.getFilePath()).subscribe(reply -> {
                        // remove(Object) matches by equals and the whole adapter is refreshed.
                        // Errors are ignored, so an entry whose delete fails stays in the list.
                        albumAdapter.getData().remove(fileBean);
                        albumAdapter.notifyDataSetChanged();
                    }, error -> {
                    }));
                    // Cleared right after the command is sent, whatever the reply turns out to be.
                    fileBean.setSelected(false);
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // UI work moves to the activity's main thread. If nothing was selected, only the
            // loading dialog closes and no completion message or event follows.
            if (deleteSent) {
                activity.runOnUiThread(() -> {
                    DialogHelper.dismissLoading();
                    ((NovaView) view).onDeleteFinished();
                    RxBus.getInstance().post(10004, 996);
                    ((NovaView) view).showMessage(activity.getResources().getString(R.string.album_del_done));
                });
            } else {
                activity.runOnUiThread(() -> DialogHelper.dismissLoading());
            }
        });
        thread.start();
    }
}
