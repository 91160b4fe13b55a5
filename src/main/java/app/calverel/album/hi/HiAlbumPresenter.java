package app.calverel.album.hi;

import app.core.base.mvp.BasePresenter;
import calverel.lib.app.camera.api.HiApi;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.model.bean.hi.HiCameraDevice;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.hitabs.HiDashVideoFragment;

import io.reactivex.Observable;
import shared.core.library.net.RetrofitFactory;
import shared.core.library.net.RxSchedulerUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists, page by page, the Hi camera's files of one kind ("photo", "norm" or "emr"): every folder
 * of the camera whose name holds the kind (front_norm and back_norm for "norm") is read at the
 * same offset, and the files loaded so far go to the view newest first, with a date row before
 * each day. Also deletes files on the camera.
 */
public class HiAlbumPresenter extends BasePresenter {

    public static final int PAGE_SIZE = 20;

    /**
     * The folders when the camera has not told its own (getdircapability.cgi).
     */
    private static final String[] DEFAULT_FOLDERS = {"front_emr", "front_norm", "back_emr", "back_norm", "front_photo", "back_photo"};

    private static final String CAMERA_URL = "http://192.168.0.1";

    private final HiApi api = RetrofitFactory.create(CAMERA_URL + "/cgi-bin/hisnet/", HiApi.class);
    private final String kind;
    /**
     * Every file loaded since the first page, with its time "yyyy-MM-dd HH:mm:ss".
     */
    private final List<Entry> entries = new ArrayList<>();

    private HiAlbumPresenter(String kind) {
        this.kind = kind;
    }

    public static HiAlbumPresenter create(String kind) {
        return new HiAlbumPresenter(kind);
    }

    /**
     * Page 0 starts the list again; later pages add to it.
     */
    public void loadPage(final int page) {
        final int start = page * PAGE_SIZE;
        disposables.add(Observable.fromIterable(folders())
                .concatMap(folder -> api.getDirFileList(folder, start, start + PAGE_SIZE - 1)
                        .map(reply -> parse(folder, reply)))
                .toList()
                .toObservable()
                .compose(RxSchedulerUtils.applySchedulers())
                .subscribe(pages -> {
                    if (page == 0) {
                        entries.clear();
                    }
                    boolean lastPage = true;
                    for (List<Entry> folderPage : pages) {
                        entries.addAll(folderPage);
                        if (folderPage.size() >= PAGE_SIZE) {
                            lastPage = false;
                        }
                    }
                    ((HiDashVideoFragment) view).showFiles(buildRows(), lastPage);
                }, error -> ((HiDashVideoFragment) view).showLoadFailed()));
    }

    /**
     * Deletes the files one after another; the view learns how many could not be deleted.
     */
    public void deleteFiles(List<HiCameraDevice> files) {
        disposables.add(Observable.fromIterable(files)
                .concatMap(file -> api.deleteByPath(file.getStrFilePath())
                        .map(reply -> reply.contains("Success"))
                        .onErrorReturnItem(false))
                .filter(deleted -> !deleted)
                .count()
                .toObservable()
                .compose(RxSchedulerUtils.applySchedulers())
                .subscribe(failed -> ((HiDashVideoFragment) view).onDeleteFinished(failed.intValue()),
                        error -> ((HiDashVideoFragment) view).onDeleteFinished(files.size())));
    }

    private List<String> folders() {
        String[] types = AppConstants.fileTypes != null ? AppConstants.fileTypes : DEFAULT_FOLDERS;
        List<String> folders = new ArrayList<>();
        for (String type : types) {
            if (type.contains(kind)) {
                folders.add(type);
            }
        }
        return folders;
    }

    /**
     * Reads the lines "path,time,seconds" of one folder's reply; other lines are skipped.
     */
    private List<Entry> parse(String folder, String reply) {
        int camera = folder.startsWith("front") ? 0 : folder.startsWith("back") ? 1 : 3;
        List<Entry> list = new ArrayList<>();
        for (String line : reply.split("\\r?\\n")) {
            String[] fields = line.trim().split(",");
            if (fields.length < 3 || fields[1].trim().length() < 10) {
                continue;
            }
            String path = fields[0].trim();
            String url = CAMERA_URL + (path.startsWith("/") ? "" : "/") + path;
            String name = path.substring(path.lastIndexOf('/') + 1);
            boolean photo = "photo".equals(kind);
            String thumbnail = photo || url.lastIndexOf('.') < 0 ? url : url.substring(0, url.lastIndexOf('.')) + ".THM";
            String length = photo ? "" : formatLength(fields[2].trim());
            list.add(new Entry(fields[1].trim(), new HiCameraDevice(name, path, url, thumbnail, length, camera, "emr".equals(kind))));
        }
        return list;
    }

    private static String formatLength(String seconds) {
        try {
            int s = Integer.parseInt(seconds);
            return String.format("%02d:%02d", s / 60, s % 60);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * The loaded files newest first, each day headed by a date row "yyyy-MM-dd".
     */
    private List<HiCameraDevice> buildRows() {
        List<Entry> sorted = new ArrayList<>(entries);
        Collections.sort(sorted, (a, b) -> {
            int byTime = b.time.compareTo(a.time);
            return byTime != 0 ? byTime : a.device.getStrFileName().compareTo(b.device.getStrFileName());
        });
        List<HiCameraDevice> rows = new ArrayList<>();
        String day = null;
        for (Entry entry : sorted) {
            String entryDay = entry.time.substring(0, 10);
            if (!entryDay.equals(day)) {
                day = entryDay;
                rows.add(new HiCameraDevice(day, true));
            }
            rows.add(entry.device);
        }
        return rows;
    }

    private static class Entry {
        final String time;
        final HiCameraDevice device;

        Entry(String time, HiCameraDevice device) {
            this.time = time;
            this.device = device;
        }
    }
}
