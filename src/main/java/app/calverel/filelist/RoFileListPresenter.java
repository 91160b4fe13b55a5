/*
 * Reads the folder chosen by setting FileUtils.folderType to "Ro", orders its entries from most to
 * least recently modified, and turns those kept into encoded CalveRelFileLocal records for the
 * view. loadFiles reports through showFiles and refreshFiles through showRefreshedFiles; otherwise
 * the two share every step. Each run rebuilds rawFiles and localFiles. It collects the listing in
 * onNext and does all sorting, filtering and conversion in onComplete.
 */
package app.calverel.filelist;

import shared.core.library.net.RxSchedulerUtils;
import app.common.util.FileUtils;
import app.common.util.TimeUtils;
import app.calverel.contract.BaseRoFileListPresenter;
import app.calverel.contract.RoFileListModel;
import app.calverel.contract.RoFileListView;
import app.calverel.model.RoFileListModelImpl;

import cn.com.jalnenor.azdome.constant.CalveRelFileLocal;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists files of the "Ro" folder newest first, leaving out names that start with "c" or "t".
 * Unlike the photo list, it does not touch CalveRelApplication.previewFiles.
 */
public class RoFileListPresenter extends BaseRoFileListPresenter {

    /**
     * Working list for one scan: filled entry by entry in onNext, then sorted in place once the
     * stream completes.
     */
    private List<File> rawFiles;
    /**
     * The list the view receives. It stays empty unless onComplete runs, so the null-listing and
     * error paths both report zero records.
     */
    private List<CalveRelFileLocal> localFiles;

    /**
     * Shared helper so that name, path, size and time text are all encoded the same way through
     * FileUtils.encode.
     */
    private static String encodeText(String text) {
        return FileUtils.encode(text);
    }

    /**
     * Returns a new presenter with no scan state; a scan begins only when loadFiles or
     * refreshFiles is called.
     */
    public static RoFileListPresenter create() {

        return new RoFileListPresenter();
    }

    @Override
    public void loadFiles() {
        // Sets the shared static folder key before getFolder is used, since every getFolder call
        // in this method follows it.
        FileUtils.folderType = "Ro";
        // Replaced rather than reused, so the list object the view got from a previous scan keeps
        // its contents.
        localFiles = new ArrayList<>();
        localFiles.clear();
        rawFiles = new ArrayList<>();
        // A null from listFiles (not a directory, or unreadable) ends the scan at once with an
        // empty list.
        if(FileUtils.getFolder().listFiles()==null){
            ((RoFileListView) view).showFiles(localFiles);
        }else {
            // Streams the listing array. With zero entries, onComplete runs immediately and the
            // view gets an empty list.
            Observable.fromArray(FileUtils.getFolder().listFiles())
                    .compose(RxSchedulerUtils.applySchedulers())
                    .subscribe(new Observer<File>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(File file) {
                            // Only gathers; sorting needs every entry first.
                            rawFiles.add(file);
                        }

                        // Reports the empty record list, because conversion happens only in
                        // onComplete.
                        @Override
                        public void onError(Throwable e) {
                            ((RoFileListView) view).showFiles(localFiles);

                        }

                        @Override
                        public void onComplete() {
                            // Descending by modification time: entries at 3000, 1000 and 2000 end
                            // up ordered 3000, 2000, 1000. Ties compare as 0 and keep their
                            // listing order.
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
                                // A case-sensitive prefix test: "clip.mp4" and "t1.mp4" are
                                // dropped, while "Clip.mp4" is kept.
                                if(file.getName().startsWith("c")||file.getName().startsWith("t")){

                                }else{
                                    // One record per kept file, holding the encoded name, absolute
                                    // path, byte length as text, and formatted last-modified time;
                                    // the last argument is false for every record.
                                    CalveRelFileLocal fileLocal = new CalveRelFileLocal(encodeText(file.getName()), encodeText(file.getAbsolutePath()), encodeText(String.valueOf(file.length())), encodeText(TimeUtils.formatTime(file.lastModified())), false);
                                    localFiles.add(fileLocal);
                                }

                            }
                            ((RoFileListView) view).showFiles(localFiles);
                        }
                    });
        }
    }

    @Override
    public void refreshFiles() {
        // Same steps as loadFiles; only the view callback differs, here showRefreshedFiles.
        FileUtils.folderType = "Ro";
        localFiles = new ArrayList<>();
        localFiles.clear();
        rawFiles = new ArrayList<>();
        // Null listing: the refresh reports an empty list without starting a stream.
        if(FileUtils.getFolder().listFiles()==null){
            ((RoFileListView) view).showRefreshedFiles(localFiles);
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

                        // On failure the refresh shows the empty record list.
                        @Override
                        public void onError(Throwable e) {
                            ((RoFileListView) view).showRefreshedFiles(localFiles);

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
                                // Uses the same prefix rule as loadFiles, so a refresh never shows
                                // a file that the first load hid.
                                if(file.getName().startsWith("c")||file.getName().startsWith("t")){

                                }else{
                                    CalveRelFileLocal fileLocal = new CalveRelFileLocal(encodeText(file.getName()), encodeText(file.getAbsolutePath()), encodeText(String.valueOf(file.length())), encodeText(TimeUtils.formatTime(file.lastModified())), false);
                                    localFiles.add(fileLocal);
                                }

                            }
                            ((RoFileListView) view).showRefreshedFiles(localFiles);
                        }
                    });
        }
    }

    @Override
    public RoFileListModel getModel() {
        // Returns whatever RoFileListModelImpl.newInstance supplies.
        return RoFileListModelImpl.newInstance();
    }

    /**
     * No start-up work; the lists are filled only by the two scan methods.
     */
    @Override
    public void onStart() {

    }
}
