/*
 * Shows one kind of the camera's files in pages. kind is read only in createPresenter, and
 * setupViews and folder() both depend on it. reload and onLoadMore move a page counter and ask the
 * presenter for a page. showFiles receives every row loaded so far and rebuilds the grid, and
 * showLoadFailed undoes a failed step. Selection flags live on the rows themselves, with
 * selectedCount following them. A download goes to AlbumTabFragment.importFiles, while a delete
 * goes to the presenter and returns through onDeleteFinished, which reloads from the first page.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child.hitabs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import app.calverel.album.hi.HiAlbumPresenter;
import app.camera.adapter.HiCameraAdapter;
import app.core.base.mvp.BasePresenter;
import calverel.lib.base.util.ViewAnimator;
import calverel.modules.common.toast.ToastUtil;
import calverel.modules.common.view.dialog.DialogHelper;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.DataFile;
import cn.com.jalnenor.azdome.model.bean.hi.HiCameraDevice;
import cn.com.jalnenor.azdome.ui.activity.cam.hi.NewCameraImageActivity;
import cn.com.jalnenor.azdome.ui.fragment.album.AlbumTabFragment;
import cn.com.library.rxbus.RxBus;
import cn.com.library.rxbus.RxBusSubscribe;

import com.blackview.calverel.vietmap.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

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
public class HiDashVideoFragment extends AlbumTabFragment<HiAlbumPresenter>
        implements HiCameraAdapter.OnHiItemClickListener, OnLoadMoreListener {

    /**
     * The kind values that newInstance stores and createPresenter hands on to HiAlbumPresenter;
     * they also pick the adapter filter and the local folder.
     */
    public static final String KIND_PHOTO = "photo";
    public static final String KIND_VIDEO = "norm";
    public static final String KIND_EMERGENCY = "emr";

    private static final String ARG_KIND = "kind";

    LinearLayout lien_down;
    LinearLayout lien_del;

    /**
     * Files and date rows together, in display order (isTime marks a date row); the adapter and
     * the span lookup read this same instance.
     */
    private final List<HiCameraDevice> devices = new ArrayList<>();
    private HiCameraAdapter adapter;
    private String kind;
    /**
     * Index of the last page requested, 0 for the first page.
     */
    private int page = 0;
    /**
     * Set from the presenter's report; while true the pull-up gesture stays off.
     */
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
        // The only place kind is set; setupViews and folder() read it later.
        kind = getArguments().getString(ARG_KIND);
        return HiAlbumPresenter.create(kind);
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
        // norm picks the video filter, emr the emergency filter, and any other kind, including
        // null, the picture filter.
        String filter = KIND_VIDEO.equals(kind) ? AppConstants.FileTypeNames.VIDEO
                : KIND_EMERGENCY.equals(kind) ? AppConstants.FileTypeNames.EMERGENCY : "type_picture";
        adapter = new HiCameraAdapter(getActivity(), devices, filter);
        adapter.setOnItemClickListener(this);
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A date row takes all 3 spans and a file takes 1. For example, rows date, f1, f2,
                // f3, f4, date, f5 lay out as the date; f1 f2 f3; f4 alone, since the next date
                // needs 3 spans and only 2 are left; the date; f5.
                return devices.get(position).isTime() ? 3 : 1;
            }
        });
        setupList(manager, adapter);
        // Pull-up goes to onLoadMore; setupList already sent pull-down to onRefresh.
        mRefreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onLazyInit(Bundle savedInstanceState) {
        super.onLazyInit(savedInstanceState);
        reload();
    }

    /**
     * Starts again from the first page; the rows that come back replace everything shown.
     */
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
        // The counter moves before the request; showLoadFailed steps it back, so after page 2
        // fails the next pull asks for page 2 again.
        page++;
        presenter.loadPage(page);
    }

    /**
     * All files loaded so far, with their date rows.
     */
    public void showFiles(List<HiCameraDevice> rows, boolean lastPage) {
        // Everything shown is replaced by rows. The count is then rebuilt from the rows' own
        // flags, so it matches whatever selection they carry.
        this.lastPage = lastPage;
        devices.clear();
        devices.addAll(rows);
        selectedCount = 0;
        for (HiCameraDevice device : devices) {
            if (device.getSelect()) selectedCount++;
        }
        adapter.notifyDataSetChanged();
        showList(devices.isEmpty());
        // Ends the pull-up spinner; showList has already ended the pull-down.
        mRefreshLayout.finishLoadMore();
        // Pull-up stays on only while more pages remain and select mode is off; for example,
        // lastPage false with select mode on gives false.
        mRefreshLayout.setEnableLoadMore(!lastPage && !selectMode);
    }

    public void showLoadFailed() {
        // The first page has no earlier page to fall back to, so the counter stays at 0.
        if (page > 0) page--;
        // The error notice replaces the grid only when nothing is loaded; otherwise the rows
        // already shown stay.
        showLoadError(devices.isEmpty());
        mRefreshLayout.finishLoadMore();
        ToastUtil.show(R.string.dash_setting_error);
    }

    @Override
    public void onItemClicked(int position, List<?> items, ImageView imageView, ImageView videoIcon) {
        // -1 means the row went away before the tap was handled; date rows take no taps.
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
            // Device 0 marks a camera file, and request 23 is the same one openPlayer uses, so
            // onActivityResult handles photos and videos alike.
            intent.putExtra("arg_key_device", 0);
            intent.putExtra("arg_key_file_browse_file_pos", position);
            intent.putExtra("arg_key_file_browse_file_url", device.getStrUrlPath());
            intent.putExtra("arg_key_file_browse_file_name", device.getStrFileName());
            intent.putExtra("StrNamePath", device.getStrFilePath());
            startActivityForResult(intent, 23);
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
        } else {
            // Videos open through the base class's player, with this tab's local folder.
            openPlayer(device.getStrUrlPath(), device.getStrFileName(), device.getStrFilePath(), folder(), position);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result -8 from either viewer means a file was deleted, so the list is read again from
        // the first page.
        if (requestCode == 23 && resultCode == -8) {
            reload();
        }
    }

    /**
     * The local album folder of this tab's files.
     */
    private String folder() {
        // Uses the same folder names as the local album tabs, so saved files appear there.
        if (KIND_VIDEO.equals(kind)) return "Movie";
        if (KIND_EMERGENCY.equals(kind)) return "Ro";
        return "Photo";
    }

    /**
     * Date rows are skipped even if their flag is set.
     */
    private List<HiCameraDevice> selectedFiles() {
        List<HiCameraDevice> selected = new ArrayList<>();
        for (HiCameraDevice device : devices) {
            if (!device.isTime() && device.getSelect()) {
                selected.add(device);
            }
        }
        return selected;
    }

    /**
     * Handles the bottom bar's download and delete rows by view id; other ids are ignored.
     */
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
            // Each file is passed on by name and URL; importFiles drops those already in the local
            // folder and does nothing when none are left.
            files.add(new DataFile(device.getStrFileName(), device.getStrUrlPath()));
        }
        importFiles(files, folder(), adapter);
    }

    private void showDeleteDialog() {
        // The selection is taken before the dialog opens, so the delete works on the files chosen
        // at the time of the tap.
        final List<HiCameraDevice> selected = selectedFiles();
        if (selected.isEmpty()) return;
        confirmDelete(() -> {
            // The loading dialog stays until onDeleteFinished dismisses it.
            DialogHelper.showLoading(activity, getString(R.string.dash_cam_del), false);
            presenter.deleteFiles(selected);
        });
    }

    /**
     * failed is the number of files that could not be deleted: 0 shows the done message, and any
     * other value shows the failure message. In both cases it sends 996 and reloads.
     */
    public void onDeleteFinished(int failed) {
        DialogHelper.dismissLoading();
        ToastUtil.show(failed == 0 ? R.string.album_del_done : R.string.album_del_failed);
        RxBus.getDefault().post(10004, 996);
        reload();
    }

    /**
     * All registered Hi tabs hear 0 and 1, so select mode changes in every tab; only the shown tab
     * acts on 2.
     */
    @RxBusSubscribe(code = 10007)
    public void rxBusEvent(Integer code) {
        switch (code) {
            case 0:
                setAllSelected(false);
                selectMode = false;
                adapter.setSelectMode(false);
                // Pull-up comes back only if more pages remain.
                mRefreshLayout.setEnableLoadMore(!lastPage);
                ViewAnimator.getInstance().hideToBottom(line_heading, 300);
                break;
            case 1:
                selectMode = true;
                adapter.setSelectMode(true);
                // Pull-up is off while selecting, so no new page arrives and replaces the rows
                // during a selection.
                mRefreshLayout.setEnableLoadMore(false);
                ViewAnimator.getInstance().showFromBottom(line_heading, 300);
                break;
            case 2:
                if (getUserVisibleHint()) {
                    int fileCount = 0;
                    for (HiCameraDevice device : devices) {
                        if (!device.isTime()) fileCount++;
                    }
                    // Selects all unless all are already selected, in which case it clears them;
                    // with 5 files, 3 selected gives select all and 5 selected gives clear.
                    setAllSelected(selectedCount < fileCount);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Sets the flag on file rows only, rebuilds the count to match and sends it on 10004; for
     * example, 4 files gives 4 when selecting and 0 when clearing.
     */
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
}
