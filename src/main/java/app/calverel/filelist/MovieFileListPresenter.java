/*
 * Scans the local folder returned by FileUtils.getFolder(), sorts its entries from newest to
 * oldest modification time, drops names that begin with a lowercase c or t, and gives the view a
 * list of encoded file records. loadFiles and refreshFiles run the same pipeline. They differ only
 * in whether the result goes to showFiles or showRefreshedFiles. Each run first sets the static
 * FileUtils.folderType, then streams the listing through RxJava: onNext only collects entries, and
 * onComplete sorts, filters and converts them.
 */
package app.calverel.filelist;

import android.annotation.SuppressLint;

import shared.core.library.net.RxSchedulerUtils;
import app.common.util.FileUtils;
import app.common.util.TimeUtils;
import app.calverel.contract.BaseMovieFileListPresenter;
import app.calverel.contract.MovieFileListModel;
import app.calverel.contract.MovieFileListView;
import app.calverel.model.MovieFileListModelImpl;

import cn.com.jalnenor.azdome.constant.CalveRelFileLocal;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists files of the "Movie" folder newest first, leaving out names that start with "c" or "t". It
 * does not touch CalveRelApplication.previewFiles.
 */
public class MovieFileListPresenter extends BaseMovieFileListPresenter {

    /**
     * Entries gathered by onNext for the current scan; onComplete sorts this list in place and
     * then reads it to build records.
     */
    private List<File> rawFiles;
    /**
     * Records passed to the view. Only onComplete adds to this list, so every earlier exit (null
     * listing or onError) hands over an empty list.
     */
    private List<CalveRelFileLocal> localFiles;

    /**
     * Each text field of a record goes through FileUtils.encode by way of this helper before it is
     * stored.
     */
    private static String encodeText(String text) {
        return FileUtils.encode(text);
    }

    /**
     * Static factory; the new presenter holds no lists until loadFiles or refreshFiles runs.
     */
    public static MovieFileListPresenter create() {

        return new MovieFileListPresenter();
    }

    @Override
    public void loadFiles() {
        // folderType is static and so shared across the app; it is written here, before the first
        // getFolder call below.
        FileUtils.folderType = "Movie";
        // A new list on every call, so a list the view received from an earlier scan is never
        // changed by this one.
        localFiles = new ArrayList<>();
        localFiles.clear();
        rawFiles = new ArrayList<>();
        // File.listFiles returns null when the path is not a directory or cannot be read. In that
        // case the view gets the empty list at once and no stream starts.
        if(FileUtils.getFolder().listFiles()==null){
            ((MovieFileListView) view).showFiles(localFiles);
        }else {
            // Each array element becomes one onNext. An empty folder emits nothing and goes
            // straight to onComplete, which shows an empty list.
            Observable.fromArray(FileUtils.getFolder().listFiles())
                    .compose(RxSchedulerUtils.applySchedulers())
                    .subscribe(new Observer<File>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(File file) {
                            // Only collects here; ordering and filtering need the whole listing,
                            // so they wait for onComplete.
                            rawFiles.add(file);
                        }

                        // Nothing has been converted yet at this point, so the view receives the
                        // empty record list.
                        @Override
                        public void onError(Throwable e) {
                            ((MovieFileListView) view).showFiles(localFiles);

                        }

                        @Override
                        public void onComplete() {
                            // Newest first: for times 2000 and 1000 the comparator returns -1,
                            // which puts the 2000 file ahead. Comparing with > and < avoids
                            // casting a long difference to int. Equal times return 0, and because
                            // Collections.sort is stable, such ties keep the listing order.
                            Collections.sort(rawFiles, (f1, f2) -> {
                                if (f1.lastModified() > f2.lastModified()) {
                                    return -1;
                                }
                                if (f1.lastModified() < f2.lastModified()) {
                                    return 1;
                                }
                                return 0;
                            });
                            for (File file : rawFiles) {
                                // startsWith is case-sensitive, so "t01.mp4" is skipped while
                                // "T01.mp4" is kept. Skipped files are still sorted but produce no
                                // record.
                                if(file.getName().startsWith("c")||file.getName().startsWith("t")){

                                }else{
                                    // The fields are name, absolute path, size in bytes and
                                    // formatted modification time, all encoded. For example, a
                                    // 1048576-byte file gives the size text "1048576" before
                                    // encoding.
                                    CalveRelFileLocal fileLocal = new CalveRelFileLocal(encodeText(file.getName()), encodeText(file.getAbsolutePath()), encodeText(String.valueOf(file.length())), encodeText(TimeUtils.formatTime(file.lastModified())), false);
                                    localFiles.add(fileLocal);
                                }

                            }
                            ((MovieFileListView) view).showFiles(localFiles);
                        }
                    });
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void refreshFiles() {
        // Same steps as loadFiles; every outcome here is reported through showRefreshedFiles
        // instead of showFiles.
        FileUtils.folderType = "Movie";
        localFiles = new ArrayList<>();
        localFiles.clear();
        rawFiles = new ArrayList<>();
        if(FileUtils.getFolder().listFiles()==null){
            ((MovieFileListView) view).showRefreshedFiles(localFiles);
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

                        @Override
                        public void onError(Throwable e) {
                            ((MovieFileListView) view).showRefreshedFiles(localFiles);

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
                            for (File file : rawFiles) {
                                if(file.getName().startsWith("c")||file.getName().startsWith("t")){

                                }else{
                                    CalveRelFileLocal fileLocal = new CalveRelFileLocal(encodeText(file.getName()), encodeText(file.getAbsolutePath()), encodeText(String.valueOf(file.length())), encodeText(TimeUtils.formatTime(file.lastModified())), false);
                                    localFiles.add(fileLocal);
                                }
                            }
                            ((MovieFileListView) view).showRefreshedFiles(localFiles);
                        }
                    });
        }
    }

    @Override
    public MovieFileListModel getModel() {

        return MovieFileListModelImpl.newInstance();
    }

    /**
     * Does nothing; scanning starts through loadFiles or refreshFiles.
     */
    @Override
    public void onStart() {

    }
}
