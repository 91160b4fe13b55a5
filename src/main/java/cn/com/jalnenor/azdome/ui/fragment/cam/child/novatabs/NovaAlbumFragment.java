/*
 * The kind set by newInstance decides which shared list this tab copies, the adapter's flags and
 * the local folder it saves to. The list is read first in onLazyInit, then again on refresh, after
 * a delete and after a delete in the browser or player. Each answer replaces files. Select mode is
 * driven by RxBus code 10007, and each change to the selection posts the new count as code 10004.
 * The bottom bar's buttons act on the selected files.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child.novatabs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import app.calverel.adapter.nova.NovaFileAdapter;
import app.calverel.album.nova.NovaAlbumPresenter;
import app.calverel.contract.nova.NovaBasePresenter;
import app.calverel.contract.nova.NovaView;
import app.core.base.mvp.BasePresenter;
import calverel.lib.base.util.ViewAnimator;

import cn.com.jalnenor.azdome.constant.CalveRelFile;
import cn.com.jalnenor.azdome.global.CalveRelApplication;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.DataFile;
import cn.com.jalnenor.azdome.ui.activity.cam.tabs.CameraImageBrowseActivity;
import cn.com.jalnenor.azdome.ui.fragment.album.AlbumTabFragment;
import cn.com.library.rxbus.RxBus;
import cn.com.library.rxbus.RxBusSubscribe;

import com.blackview.calverel.vietmap.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the Nova camera's album: its photos, videos or emergency files. NovaAlbumPresenter
 * reads the camera's whole file list (3015) into the three shared lists of CalveRelApplication;
 * this tab shows a copy of its own list. A photo opens CameraImageBrowseActivity, a video the
 * player; both report a delete with result -8, after which the list is read again.
 */
public class NovaAlbumFragment extends AlbumTabFragment<NovaBasePresenter>
        implements NovaView, NovaFileAdapter.OnItemClickListener {

    /**
     * Values of ARG_KIND; any kind other than video or emergency takes the photo branches and
     * defaults.
     */
    public static final int KIND_PHOTO = 0;
    public static final int KIND_VIDEO = 1;
    public static final int KIND_EMERGENCY = 2;

    private static final String ARG_KIND = "kind";

    /**
     * The adapter's own list; showFiles refills it in place so the adapter built in setupViews
     * keeps pointing at it, and adapter positions index into it.
     */
    private final List<CalveRelFile> files = new ArrayList<>();
    private NovaFileAdapter adapter;
    private int kind;
    private boolean selectMode = false;
    /**
     * Count of files flagged selected; showFiles resets it to 0.
     */
    private int selectedCount = 0;

    public static NovaAlbumFragment newInstance(int kind) {
        Bundle args = new Bundle();
        args.putInt(ARG_KIND, kind);
        NovaAlbumFragment fragment = new NovaAlbumFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BasePresenter createPresenter() {
        return NovaAlbumPresenter.create();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // lien_down saves the selected files, lien_del asks before deleting them.
        view.findViewById(R.id.lien_down).setOnClickListener(v -> downloadSelected());
        view.findViewById(R.id.lien_del).setOnClickListener(v -> showDeleteDialog());
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
        kind = getArguments().getInt(ARG_KIND);
        // Third flag is true for videos and emergency files, fourth only for emergency files.
        adapter = new NovaFileAdapter(context, files, kind != KIND_PHOTO, kind == KIND_EMERGENCY);
        adapter.setOnItemClickListener(this);
        setupList(new GridLayoutManager(context, 3), adapter);
        // The camera sends every file at once, so there is nothing more to load.
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void onLazyInit(Bundle savedInstanceState) {
        super.onLazyInit(savedInstanceState);
        presenter.loadAll(context);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        presenter.loadAll(context);
    }

    /**
     * files is the photo list; this tab takes its own kind's list, which the same request filled.
     */
    @Override
    public void onFilesLoaded(List<CalveRelFile> files) {
        switch (kind) {
            case KIND_VIDEO:
                showFiles(CalveRelApplication.movieFiles);
                break;
            case KIND_EMERGENCY:
                showFiles(CalveRelApplication.emergencyFiles);
                break;
            default:
                showFiles(CalveRelApplication.deviceFiles);
                break;
        }
    }

    @Override
    public void onPhotosLoaded(List<CalveRelFile> photos) {
        // A photo tab may receive its list here as well as through onFilesLoaded; other tabs
        // ignore this call.
        if (kind == KIND_PHOTO) {
            showFiles(photos);
        }
    }

    private void showFiles(List<CalveRelFile> list) {
        files.clear();
        files.addAll(list);
        // A new list restarts the count at 0 before the adapter redraws.
        selectedCount = 0;
        adapter.notifyDataSetChanged();
        showList(files.isEmpty());
    }

    @Override
    public void onLoadFailed() {
        // files still holds the last list shown, so a failed reload does not wipe an earlier
        // result.
        showLoadError(files.isEmpty());
    }

    @Override
    public void onDeleteFinished() {
        // The whole list is read again rather than items removed locally, so files matches what
        // the camera now holds.
        presenter.loadAll(context);
    }

    @Override
    public void onItemClicked(int position) {
        // A negative adapter position such as RecyclerView.NO_POSITION (-1) would make files.get
        // throw.
        if (position < 0) return;
        CalveRelFile file = files.get(position);
        if (selectMode) {
            file.setSelected(!file.isSelected());
            // Example: with 3 selected, unselecting one gives 2, which is posted on code 10004.
            selectedCount += file.isSelected() ? 1 : -1;
            RxBus.getDefault().post(10004, selectedCount);
            adapter.notifyItemChanged(position);
        } else if (kind == KIND_PHOTO) {
            Intent intent = new Intent(getActivity(), CameraImageBrowseActivity.class);
            intent.putExtra("arg_key_file_browse_file_pos", position);
            startActivityForResult(intent, 23);
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
        } else {
            openPlayer(file.getUrl(), file.getName(), file.getPath(), folder(), position);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 23 is the photo browser; any other result, such as plain back, leaves the
        // list as it is.
        if (requestCode == 23 && resultCode == -8) {
            presenter.loadAll(context);
        }
    }

    /**
     * The local album folder of this tab's files.
     */
    private String folder() {
        // Example: an emergency tab (kind 2) gives Ro, and a kind other than 1 or 2 gives Photo.
        switch (kind) {
            case KIND_VIDEO:
                return "Movie";
            case KIND_EMERGENCY:
                return "Ro";
            default:
                return "Photo";
        }
    }

    private void downloadSelected() {
        // Photos are saved by the presenter from the adapter. For videos and emergency files, the
        // selected ones are collected here and handed to importFiles with this tab's folder.
        if (kind == KIND_PHOTO) {
            presenter.saveSelected(getFragmentManager(), adapter);
            return;
        }
        List<DataFile> list = new ArrayList<>();
        for (CalveRelFile file : files) {
            if (file.isSelected()) {
                list.add(new DataFile(file.getName(), file.getUrl()));
            }
        }
        importFiles(list, folder(), null);
    }

    private void showDeleteDialog() {
        // With nothing selected the delete button does nothing, not even the prompt.
        if (selectedCount == 0) return;
        confirmDelete(() -> presenter.deleteSelected(adapter, getActivity()));
    }

    /**
     * 0 leaves select mode, 1 enters it, 2 selects all (or none, if all were selected) in the
     * shown tab.
     */
    @RxBusSubscribe(code = 10007)
    public void rxBusEvent(Integer code) {
        switch (code) {
            case 0:
                // Leaving select mode clears every flag and posts count 0, so nothing stays marked
                // next time.
                setAllSelected(false);
                selectMode = false;
                adapter.setSelectMode(false);
                ViewAnimator.getInstance().hideToBottom(line_heading, 300);
                break;
            case 1:
                selectMode = true;
                adapter.setSelectMode(true);
                ViewAnimator.getInstance().showFromBottom(line_heading, 300);
                break;
            case 2:
                // Every tab receives code 10007, so select-all acts only in the tab the user sees.
                if (getUserVisibleHint()) {
                    // Example: 5 files with 3 selected selects all 5; with 5 of 5 selected it
                    // clears them all.
                    setAllSelected(selectedCount < files.size());
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    private void setAllSelected(boolean selected) {
        for (CalveRelFile file : files) {
            file.setSelected(selected);
        }
        selectedCount = selected ? files.size() : 0;
        RxBus.getDefault().post(10004, selectedCount);
    }
}
