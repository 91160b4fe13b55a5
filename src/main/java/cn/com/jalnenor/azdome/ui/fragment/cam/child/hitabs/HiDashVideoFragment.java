package cn.com.jalnenor.azdome.ui.fragment.cam.child.hitabs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.calverel.album.hi.HiAlbumPresenter;
import app.camera.adapter.HiCameraAdapter;
import app.common.util.FileUtils;
import app.core.base.mvp.BasePresenter;
import app.core.base.mvp.fragment.BaseMvpFragment;
import calverel.lib.base.util.ViewAnimator;
import calverel.modules.common.toast.ToastUtil;
import calverel.modules.common.view.dialog.DialogHelper;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.DataFile;
import cn.com.jalnenor.azdome.model.bean.hi.HiCameraDevice;
import cn.com.jalnenor.azdome.ui.activity.cam.hi.NewCameraImageActivity;
import cn.com.jalnenor.azdome.ui.activity.video.NewIjkPlayerActivity;
import cn.com.jalnenor.azdome.ui.widgets.ImportDialog;
import cn.com.jalnenor.lddialog.LDDialog;
import cn.com.library.rxbus.RxBus;
import cn.com.library.rxbus.RxBusSubscribe;

import com.blackview.calverel.vietmap.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the Hi camera's album, for one kind of file: photos, videos ("norm") or emergency
 * files ("emr"). A 3-column grid with a date row before each day, loaded a page at a time
 * (pull up for the next page, pull down to start again). A photo opens NewCameraImageActivity, a
 * video the player; both report a delete with result -8, after which the list is read again.
 * RxBus 10007 drives select mode (0 leave, 1 enter, 2 select all in the shown tab); the selected
 * count goes out on 10004, and 996 once a delete has finished.
 */
public class HiDashVideoFragment extends BaseMvpFragment<HiAlbumPresenter>
        implements HiCameraAdapter.OnHiItemClickListener, OnRefreshListener, OnLoadMoreListener {

    public static final String KIND_PHOTO = "photo";
    public static final String KIND_VIDEO = "norm";
    public static final String KIND_EMERGENCY = "emr";

    private static final String ARG_KIND = "kind";

    RecyclerView rv_ijk_camera;
    LinearLayout rv_ijk_preview;
    LinearLayout rv_ijk_error;
    LinearLayout rv_ijk_null;
    RefreshLayout mRefreshLayout;
    LinearLayout line_heading;
    LinearLayout lien_down;
    LinearLayout lien_del;

    private final List<HiCameraDevice> devices = new ArrayList<>();
    private HiCameraAdapter adapter;
    private String kind;
    private int page = 0;
    private boolean lastPage = false;
    private boolean selectMode = false;
    private int selectedCount = 0;

    public static HiDashVideoFragment newInstance(String kind) {
        Bundle args = new Bundle();
        args.putString(ARG_KIND, kind);
        HiDashVideoFragment fragment = new HiDashVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BasePresenter createPresenter() {
        kind = getArguments().getString(ARG_KIND);
        return HiAlbumPresenter.create(kind);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ijk_video;
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
        String filter = KIND_VIDEO.equals(kind) ? AppConstants.FileTypeNames.VIDEO
                : KIND_EMERGENCY.equals(kind) ? AppConstants.FileTypeNames.EMERGENCY : "type_picture";
        adapter = new HiCameraAdapter(getActivity(), devices, filter);
        adapter.setOnItemClickListener(this);
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return devices.get(position).isTime() ? 3 : 1;
            }
        });
        rv_ijk_camera.setLayoutManager(manager);
        rv_ijk_camera.setAdapter(adapter);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(context));
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        RxBus.getDefault().register(this);
    }

    @Override
    public void onLazyInit(Bundle savedInstanceState) {
        super.onLazyInit(savedInstanceState);
        reload();
    }

    private void reload() {
        page = 0;
        presenter.loadPage(0);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        reload();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        page++;
        presenter.loadPage(page);
    }

    /**
     * All files loaded so far, with their date rows.
     */
    public void showFiles(List<HiCameraDevice> rows, boolean lastPage) {
        this.lastPage = lastPage;
        devices.clear();
        devices.addAll(rows);
        selectedCount = 0;
        for (HiCameraDevice device : devices) {
            if (device.getSelect()) selectedCount++;
        }
        adapter.notifyDataSetChanged();
        rv_ijk_preview.setVisibility(View.GONE);
        rv_ijk_error.setVisibility(View.GONE);
        rv_ijk_camera.setVisibility(devices.isEmpty() ? View.GONE : View.VISIBLE);
        rv_ijk_null.setVisibility(devices.isEmpty() ? View.VISIBLE : View.GONE);
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.setEnableLoadMore(!lastPage && !selectMode);
    }

    public void showLoadFailed() {
        if (page > 0) page--;
        rv_ijk_preview.setVisibility(View.GONE);
        if (devices.isEmpty()) {
            rv_ijk_camera.setVisibility(View.GONE);
            rv_ijk_error.setVisibility(View.VISIBLE);
        }
        mRefreshLayout.finishRefresh(false);
        mRefreshLayout.finishLoadMore();
        ToastUtil.show(R.string.dash_setting_error);
    }

    @Override
    public void onItemClicked(int position, List<?> items, ImageView imageView, ImageView videoIcon) {
        if (position < 0) return;
        HiCameraDevice device = devices.get(position);
        if (device.isTime()) return;
        if (selectMode) {
            device.setSelect(!device.getSelect());
            selectedCount += device.getSelect() ? 1 : -1;
            RxBus.getDefault().post(10004, selectedCount);
            adapter.notifyItemChanged(position);
        } else if (KIND_PHOTO.equals(kind)) {
            Intent intent = new Intent(getActivity(), NewCameraImageActivity.class);
            intent.putExtra("arg_key_device", 0);
            intent.putExtra("arg_key_file_browse_file_pos", position);
            intent.putExtra("arg_key_file_browse_file_url", device.getStrUrlPath());
            intent.putExtra("arg_key_file_browse_file_name", device.getStrFileName());
            intent.putExtra("StrNamePath", device.getStrFilePath());
            startActivityForResult(intent, 23);
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
        } else {
            Intent intent = new Intent(getActivity(), NewIjkPlayerActivity.class);
            intent.putExtra("arg_key_device", 0);
            intent.putExtra("arg_key_file_browse_url", device.getStrUrlPath());
            intent.putExtra("arg_key_file_browse_name", device.getStrFileName());
            intent.putExtra("arg_key_file_browse_name_", device.getStrFileName());
            intent.putExtra("arg_key_file_browse_local_file", device.getStrFilePath());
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
            reload();
        }
    }

    /**
     * The local album folder of this tab's files.
     */
    private String folder() {
        if (KIND_VIDEO.equals(kind)) return "Movie";
        if (KIND_EMERGENCY.equals(kind)) return "Ro";
        return "Photo";
    }

    private List<HiCameraDevice> selectedFiles() {
        List<HiCameraDevice> selected = new ArrayList<>();
        for (HiCameraDevice device : devices) {
            if (!device.isTime() && device.getSelect()) {
                selected.add(device);
            }
        }
        return selected;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lien_down:
                downloadSelected();
                break;
            case R.id.lien_del:
                showDeleteDialog();
                break;
        }
    }

    /**
     * Saves the selected files that are not on the phone yet into the tab's local folder.
     */
    private void downloadSelected() {
        List<DataFile> files = new ArrayList<>();
        for (HiCameraDevice device : selectedFiles()) {
            if (!FileUtils.exists(FileUtils.ROOT_PATH + "/" + folder() + "/" + device.getStrFileName())) {
                files.add(new DataFile(device.getStrFileName(), device.getStrUrlPath()));
            }
        }
        if (files.isEmpty()) return;
        ImportDialog importDialog = new ImportDialog();
        importDialog.setFiles(files, folder());
        importDialog.setAdapter(adapter);
        importDialog.setListener(new ImportDialog.ImportDialogListener() {
            @Override
            public void onSuccess() {
                ToastUtil.show(R.string.success_saved);
            }
        });
        importDialog.show(getFragmentManager(), "dialog");
    }

    private void showDeleteDialog() {
        final List<HiCameraDevice> selected = selectedFiles();
        if (selected.isEmpty()) return;
        LDDialog.Builder builder = new LDDialog.Builder(activity);
        builder.setWidthRatio(0.65f);
        builder.setMessage(getString(R.string.album_del_undone));
        builder.setPositiveButton(getString(R.string.cam_album_confirm), dialog -> {
            dialog.dismiss();
            DialogHelper.showLoading(activity, getString(R.string.dash_cam_del), false);
            presenter.deleteFiles(selected);
        });
        builder.setNegativeButton(getString(R.string.album_cancel), dialog -> dialog.dismiss());
        builder.show();
    }

    public void onDeleteFinished(int failed) {
        DialogHelper.dismissLoading();
        ToastUtil.show(failed == 0 ? R.string.album_del_done : R.string.album_del_failed);
        RxBus.getDefault().post(10004, 996);
        reload();
    }

    @RxBusSubscribe(code = 10007)
    public void rxBusEvent(Integer code) {
        switch (code) {
            case 0:
                setAllSelected(false);
                selectMode = false;
                adapter.setSelectMode(false);
                mRefreshLayout.setEnableLoadMore(!lastPage);
                ViewAnimator.getInstance().hide(line_heading, 300);
                break;
            case 1:
                selectMode = true;
                adapter.setSelectMode(true);
                mRefreshLayout.setEnableLoadMore(false);
                ViewAnimator.getInstance().show(line_heading, 300);
                break;
            case 2:
                if (getUserVisibleHint()) {
                    int files = 0;
                    for (HiCameraDevice device : devices) {
                        if (!device.isTime()) files++;
                    }
                    setAllSelected(selectedCount < files);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    private void setAllSelected(boolean selected) {
        selectedCount = 0;
        for (HiCameraDevice device : devices) {
            if (!device.isTime()) {
                device.setSelect(selected);
                if (selected) selectedCount++;
            }
        }
        RxBus.getDefault().post(10004, selectedCount);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }
}
