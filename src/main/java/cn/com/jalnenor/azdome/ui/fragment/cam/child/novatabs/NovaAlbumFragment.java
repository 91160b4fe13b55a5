package cn.com.jalnenor.azdome.ui.fragment.cam.child.novatabs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.calverel.adapter.nova.NovaFileAdapter;
import app.calverel.album.nova.NovaAlbumPresenter;
import app.calverel.contract.nova.NovaBasePresenter;
import app.calverel.contract.nova.NovaView;
import app.common.util.FileUtils;
import app.core.base.mvp.BasePresenter;
import app.core.base.mvp.fragment.BaseMvpFragment;
import calverel.lib.base.util.ViewAnimator;
import calverel.modules.common.toast.ToastUtil;

import cn.com.jalnenor.azdome.constant.CalveRelFile;
import cn.com.jalnenor.azdome.global.CalveRelApplication;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.DataFile;
import cn.com.jalnenor.azdome.ui.activity.cam.tabs.CameraImageBrowseActivity;
import cn.com.jalnenor.azdome.ui.activity.video.NewIjkPlayerActivity;
import cn.com.jalnenor.azdome.ui.widgets.ImportDialog;
import cn.com.jalnenor.lddialog.LDDialog;
import cn.com.library.rxbus.RxBus;
import cn.com.library.rxbus.RxBusSubscribe;

import com.blackview.calverel.vietmap.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the Nova camera's album: its photos, videos or emergency files. NovaAlbumPresenter
 * reads the camera's whole file list (3015) into the three shared lists of CalveRelApplication;
 * this tab shows a copy of its own list. A photo opens CameraImageBrowseActivity, a video the
 * player; both report a delete with result -8, after which the list is read again.
 */
public class NovaAlbumFragment extends BaseMvpFragment<NovaBasePresenter>
        implements NovaView, NovaFileAdapter.OnItemClickListener, OnRefreshListener {

    public static final int KIND_PHOTO = 0;
    public static final int KIND_VIDEO = 1;
    public static final int KIND_EMERGENCY = 2;

    private static final String ARG_KIND = "kind";

    RecyclerView rv_ijk_camera;
    LinearLayout rv_ijk_preview;
    LinearLayout rv_ijk_error;
    LinearLayout rv_ijk_null;
    RefreshLayout mRefreshLayout;
    LinearLayout line_heading;

    private final List<CalveRelFile> files = new ArrayList<>();
    private NovaFileAdapter adapter;
    private int kind;
    private boolean selectMode = false;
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
    public int getLayoutId() {
        return R.layout.fragment_ijk_video;
    }

    @Override
    protected void onBindView(View view) {
        rv_ijk_camera = view.findViewById(R.id.rv_ijk_camera);
        rv_ijk_preview = view.findViewById(R.id.rv_ijk_preview);
        rv_ijk_error = view.findViewById(R.id.rv_ijk_error);
        rv_ijk_null = view.findViewById(R.id.rv_ijk_null);
        mRefreshLayout = view.findViewById(R.id.rv_ijk_swipere);
        line_heading = view.findViewById(R.id.line_heading);
        view.findViewById(R.id.lien_down).setOnClickListener(v -> downloadSelected());
        view.findViewById(R.id.lien_del).setOnClickListener(v -> showDeleteDialog());
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
        kind = getArguments().getInt(ARG_KIND);
        adapter = new NovaFileAdapter(context, files, kind != KIND_PHOTO, kind == KIND_EMERGENCY);
        adapter.setOnItemClickListener(this);
        rv_ijk_camera.setLayoutManager(new GridLayoutManager(context, 3));
        rv_ijk_camera.setAdapter(adapter);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(context));
        mRefreshLayout.setOnRefreshListener(this);
        // The camera sends every file at once, so there is nothing more to load.
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        RxBus.getDefault().register(this);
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
                showFiles(CalveRelApplication.downloadFiles);
                break;
            case KIND_EMERGENCY:
                showFiles(CalveRelApplication.pendingFiles);
                break;
            default:
                showFiles(CalveRelApplication.deviceFiles);
                break;
        }
    }

    @Override
    public void onPhotosLoaded(List<CalveRelFile> photos) {
        if (kind == KIND_PHOTO) {
            showFiles(photos);
        }
    }

    private void showFiles(List<CalveRelFile> list) {
        files.clear();
        files.addAll(list);
        selectedCount = 0;
        adapter.notifyDataSetChanged();
        rv_ijk_preview.setVisibility(View.GONE);
        rv_ijk_error.setVisibility(View.GONE);
        rv_ijk_camera.setVisibility(files.isEmpty() ? View.GONE : View.VISIBLE);
        rv_ijk_null.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void onLoadFailed() {
        rv_ijk_preview.setVisibility(View.GONE);
        if (files.isEmpty()) {
            rv_ijk_camera.setVisibility(View.GONE);
            rv_ijk_error.setVisibility(View.VISIBLE);
        }
        mRefreshLayout.finishRefresh(false);
    }

    @Override
    public void onDeleteFinished() {
        presenter.loadAll(context);
    }

    @Override
    public void onItemClicked(int position) {
        if (position < 0) return;
        CalveRelFile file = files.get(position);
        if (selectMode) {
            file.setSelected(!file.isSelected());
            selectedCount += file.isSelected() ? 1 : -1;
            RxBus.getDefault().post(10004, selectedCount);
            adapter.notifyItemChanged(position);
        } else if (kind == KIND_PHOTO) {
            Intent intent = new Intent(getActivity(), CameraImageBrowseActivity.class);
            intent.putExtra("arg_key_file_browse_file_pos", position);
            startActivityForResult(intent, 23);
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
        } else {
            Intent intent = new Intent(getActivity(), NewIjkPlayerActivity.class);
            intent.putExtra("arg_key_device", 0);
            intent.putExtra("arg_key_file_browse_url", file.getUrl());
            intent.putExtra("arg_key_file_browse_name", file.getName());
            intent.putExtra("arg_key_file_browse_name_", file.getName());
            intent.putExtra("arg_key_file_browse_local_file", file.getPath());
            intent.putExtra("arg_key_file_browse_file", folder());
            intent.putExtra("arg_key_file_browse_file_pos", position);
            startActivityForResult(intent, 23);
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 23 && resultCode == -8) {
            presenter.loadAll(context);
        }
    }

    /**
     * The local album folder of this tab's files.
     */
    private String folder() {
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
        if (kind == KIND_PHOTO) {
            presenter.saveSelected(getFragmentManager(), adapter);
            return;
        }
        List<DataFile> list = new ArrayList<>();
        for (CalveRelFile file : files) {
            if (file.isSelected() && !FileUtils.exists(FileUtils.ROOT_PATH + "/" + folder() + "/" + file.getName())) {
                list.add(new DataFile(file.getName(), file.getUrl()));
            }
        }
        if (list.isEmpty()) return;
        ImportDialog importDialog = new ImportDialog();
        importDialog.setFiles(list, folder());
        importDialog.setListener(new ImportDialog.ImportDialogListener() {
            @Override
            public void onSuccess() {
                ToastUtil.show(R.string.success_saved);
            }
        });
        importDialog.show(getFragmentManager(), "dialog");
    }

    private void showDeleteDialog() {
        if (selectedCount == 0) return;
        LDDialog.Builder builder = new LDDialog.Builder(activity);
        builder.setWidthRatio(0.65f);
        builder.setMessage(getString(R.string.album_del_undone));
        builder.setPositiveButton(getString(R.string.cam_album_confirm), dialog -> {
            presenter.deleteSelected(adapter, getActivity());
            dialog.dismiss();
        });
        builder.setNegativeButton(getString(R.string.album_cancel), dialog -> dialog.dismiss());
        builder.show();
    }

    /**
     * 0 leaves select mode, 1 enters it, 2 selects all (or none, if all were selected) in the
     * shown tab.
     */
    @RxBusSubscribe(code = 10007)
    public void rxBusEvent(Integer code) {
        switch (code) {
            case 0:
                setAllSelected(false);
                selectMode = false;
                adapter.setSelectMode(false);
                ViewAnimator.getInstance().hide(line_heading, 300);
                break;
            case 1:
                selectMode = true;
                adapter.setSelectMode(true);
                ViewAnimator.getInstance().show(line_heading, 300);
                break;
            case 2:
                if (getUserVisibleHint()) {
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }
}
