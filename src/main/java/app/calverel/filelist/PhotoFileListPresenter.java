/*
 * Scans the photo folder, sorts entries from newest to oldest, and builds two lists in step:
 * encoded file records for the view, and preview entries that onComplete publishes through the
 * static CalveRelApplication.previewFiles. loadFiles delegates to scanPhotoFiles and refreshFiles
 * to rescanPhotoFiles. Those two run the same pipeline and report through showFiles and
 * showRefreshedFiles respectively. Unlike the Movie and Ro lists, no file names are filtered out.
 * Before each scan, FileUtils.folderType is set from fileType.
 */
package app.calverel.filelist;

import shared.core.library.net.RxSchedulerUtils;
import app.common.util.FileUtils;
import app.common.util.TimeUtils;
import app.calverel.contract.BasePhotoFileListPresenter;
import app.calverel.contract.PhotoFileListModel;
import app.calverel.contract.PhotoFileListView;
import app.calverel.model.PhotoFileListModelImpl;

import cn.com.jalnenor.azdome.constant.CalveRelFileLocal;
import cn.com.jalnenor.azdome.constant.CalveRelFilePreview;
import cn.com.jalnenor.azdome.global.CalveRelApplication;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists local photo files newest first and publishes their previews through the shared
 * CalveRelApplication.previewFiles.
 */
public class PhotoFileListPresenter extends BasePhotoFileListPresenter {

    /**
     * Files collected by onNext, then sorted in place in onComplete.
     */
    private List<File> rawFiles;
    private List<CalveRelFileLocal> localFiles;
    /**
     * Previews held at the same index as their records in localFiles. After onComplete,
     * CalveRelApplication.previewFiles refers to this very list object.
     */
    private List<CalveRelFilePreview> previewFiles;

    /**
     * Written to the static FileUtils.folderType at the start of each scan, before the folder is
     * looked up.
     */
    private String fileType = "Photo";

    private static String encodeText(String text) {
        return FileUtils.encode(text);
    }

    public static PhotoFileListPresenter create() {

        return new PhotoFileListPresenter();
    }

    @Override
    public void loadFiles() {
        // Initial load; the result goes to showFiles.
        scanPhotoFiles();
    }

    @Override
    public void refreshFiles() {
        // Refresh; the result goes to showRefreshedFiles.
        rescanPhotoFiles();
    }

    private void scanPhotoFiles(){
        FileUtils.folderType = fileType;
        // New lists each scan, so the list published by the previous scan is not reused here;
        // onComplete empties that old list through the static field instead.
        localFiles = new ArrayList<>();
        previewFiles = new ArrayList<>();
        localFiles.clear();
        previewFiles.clear();
        rawFiles = new ArrayList<>();
        // A null folder or null listing shows an empty list at once and leaves
        // CalveRelApplication.previewFiles untouched. An empty folder instead streams nothing and
        // reaches onComplete with empty lists.
        if(FileUtils.getFolder()==null||FileUtils.getFolder().listFiles()==null){
            ((PhotoFileListView) view).showFiles(localFiles);
        }else {
            // One onNext per entry. An empty folder reaches onComplete with no items and publishes
            // an empty preview list.
            Observable.fromArray(FileUtils.getFolder().listFiles())
                    .compose(RxSchedulerUtils.applySchedulers())
                    .subscribe(new Observer<File>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(File file) {
                            rawFiles.add(file);
                        }

                        // Leaves CalveRelApplication.previewFiles as it was and shows the still
                        // empty record list.
                        @Override
                        public void onError(Throwable e) {
                            ((PhotoFileListView) view).showFiles(localFiles);

                        }

                        @Override
                        public void onComplete() {
                            // Same newest-first order as the other lists: a larger lastModified
                            // sorts earlier, and equal values keep listing order because
                            // Collections.sort is stable.
                            Collections.sort(rawFiles, (f1, f2) -> {
                                if (f1.lastModified() > f2.lastModified()) {
                                    return -1;
                                }
                                if (f1.lastModified() < f2.lastModified()) {
                                    return 1;
                                }
                                return 0;
                            });
                            // No name filter here. Each listed file gives exactly one record and
                            // one preview, so the two lists have equal size and matching order.
                            for (File file : rawFiles) {
                                CalveRelFileLocal fileLocal = new CalveRelFileLocal(encodeText(file.getName()), encodeText(file.getAbsolutePath()), encodeText(String.valueOf(file.length())), encodeText(TimeUtils.formatTime(file.lastModified())), false);
                                // A preview holds only the encoded absolute path and name, the
                                // same text as the record's first two fields.
                                CalveRelFilePreview filePreview = new CalveRelFilePreview();
                                filePreview.setFilePath(encodeText(file.getAbsolutePath()));
                                filePreview.setFileName(encodeText(file.getName()));
                                localFiles.add(fileLocal);
                                previewFiles.add(filePreview);
                            }
                            // clear empties the old list object itself, so code still holding a
                            // reference to it sees no stale entries. The next line then points the
                            // static field at this scan's list.
                            CalveRelApplication.previewFiles.clear();
                            CalveRelApplication.previewFiles = previewFiles;
                            ((PhotoFileListView) view).showFiles(localFiles);
                        }
                    });
        }
    }

    /**
     * Same pipeline as scanPhotoFiles, but it reports through showRefreshedFiles, and it tests the
     * listing for null before streaming it.
     */
    private void rescanPhotoFiles(){
        FileUtils.folderType = fileType;
        localFiles = new ArrayList<>();
        previewFiles = new ArrayList<>();
        localFiles.clear();
        previewFiles.clear();
        rawFiles = new ArrayList<>();
        // A null listing shows an empty list and keeps the published previews unchanged.
        if(FileUtils.getFolder().listFiles()==null){
            ((PhotoFileListView) view).showRefreshedFiles(localFiles);
        }else {
            Observable.fromArray(FileUtils.getFolder().listFiles())
                    .compose(RxSchedulerUtils.applySchedulers())
                    .subscribe(new Observer<File>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(File file) {
                            rawFiles.add(file);
                        }

                        // As in scanPhotoFiles, the published previews stay unchanged on error.
                        @Override
                        public void onError(Throwable e) {
                            ((PhotoFileListView) view).showRefreshedFiles(localFiles);

                        }

                        @Override
                        public void onComplete() {
                            Collections.sort(rawFiles, (f1, f2) -> {
                                if (f1.lastModified() > f2.lastModified()) {
                                    return -1;
                                }
                                if (f1.lastModified() < f2.lastModified()) {
                                    return 1;
                                }
                                return 0;
                            });
                            // Builds records and previews together in sorted order, so
                            // previewFiles index i matches localFiles index i.
                            for (File file : rawFiles) {
                                CalveRelFileLocal fileLocal = new CalveRelFileLocal(encodeText(file.getName()), encodeText(file.getAbsolutePath()), encodeText(String.valueOf(file.length())), encodeText(TimeUtils.formatTime(file.lastModified())), false);
                                CalveRelFilePreview filePreview = new CalveRelFilePreview();
                                filePreview.setFilePath(encodeText(file.getAbsolutePath()));
                                filePreview.setFileName(encodeText(file.getName()));
                                localFiles.add(fileLocal);
                                previewFiles.add(filePreview);
                            }
                            // Empties the list the previous scan published, then replaces the
                            // static reference with this scan's list.
                            CalveRelApplication.previewFiles.clear();
                            CalveRelApplication.previewFiles = previewFiles;
                            ((PhotoFileListView) view).showRefreshedFiles(localFiles);
                        }
                    });
        }
    }

    @Override
    public PhotoFileListModel getModel() {
        // Returns whatever PhotoFileListModelImpl.newInstance supplies.
        return PhotoFileListModelImpl.newInstance();
    }

    @Override
    public void onStart() {

    }
}
