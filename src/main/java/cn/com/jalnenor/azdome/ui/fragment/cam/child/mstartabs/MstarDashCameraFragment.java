/*
 * Shows a camera's picture files (the adapter is built with "type_picture") in a three-column
 * grid, with a full-width date row before each day's files. It also handles pull-to-refresh, paged
 * load-more, a select mode and delete or download through the presenter. The first load runs in
 * onLazyInitView through presenter.loadFileList, which answers with showFileList. Load-more calls
 * loadMoreFiles(pageIndex), answered by updateFileList or showNoMoreData. RxBus code 10007
 * switches select mode, and every selection change posts the selected count on code 10004.
 * onFragmentInit registers the fragment on the bus and onDestroy unregisters it. Deletions arrive
 * through onActivityResult from the viewer or through onFileDeleted, and each also removes a
 * neighbouring file whose name pairs with the deleted one.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child.mstartabs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import calverel.core.app.main.contract.cam.album.photo.BaseListPresenter;
import calverel.core.app.main.contract.cam.album.photo.PhotoListView;
import app.calverel.album.mstar.PhotoListPresenter;
import app.mstar.adapter.MstarCameraAdapter;
import app.core.base.mvp.BasePresenter;
import app.core.base.mvp.fragment.BaseMvpFragment;
import calverel.lib.base.util.ViewAnimator;

import cn.com.jalnenor.azdome.model.bean.mstar.MstarCameraDevice;
import cn.com.jalnenor.azdome.ui.activity.cam.hi.NewCameraImageActivity;
import cn.com.jalnenor.azdome.ui.widgets.ToastPopup;
import cn.com.jalnenor.lddialog.BaseDialog;
import cn.com.jalnenor.lddialog.LDDialog;
import cn.com.library.rxbus.RxBus;
import cn.com.library.rxbus.RxBusSubscribe;

import com.blackview.calverel.vietmap.R;
import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MstarDashCameraFragment extends BaseMvpFragment<BaseListPresenter>
        implements PhotoListView, MstarCameraAdapter.OnMstarItemClickListener,
                   com.scwang.smartrefresh.layout.listener.OnRefreshListener,
                   OnLoadMoreListener {

    /**
     * Package-private so MstarDashCameraFragment_ViewBinding, in the same package, can assign them
     * once the layout is inflated.
     */
    RecyclerView    rv_ijk_camera;
    LinearLayout    rv_ijk_preview;
    LinearLayout    rv_ijk_error;
    LinearLayout    rv_ijk_null;
    RefreshLayout    mRefreshLayout;
    LinearLayout    line_heading;

    /**
     * This is static, so it is shared by every instance. It is set to 1 on init, on refresh and
     * on a confirmed delete, to 0 on destroy, and advanced 2 s after each loadMoreFiles call.
     */
    private static int pageIndex;
    private   MstarCameraAdapter      adapter;
    /**
     * Files plus the inserted date-title items; a position in this list is the grid position read
     * by the span lookup and by the delete handlers.
     */
    private List<MstarCameraDevice> devices    = new ArrayList<>();
    /**
     * Chooses the branch of toggleSelectAll: false selects every file, true clears them all.
     */
    private boolean           allSelected  = false;
    private boolean           selectMode   = false;
    private boolean noMoreData = false;
    /**
     * Count of selected files (date rows excluded), posted on code 10004 after each change.
     */
    private int               selectedCount = 0;

    public MstarDashCameraFragment() {
        new Handler();
    }

    /**
     * Passes an empty arguments bundle; the fragment reads no arguments.
     */
    public static MstarDashCameraFragment newInstance() {
        Bundle args = new Bundle();
        MstarDashCameraFragment fragment = new MstarDashCameraFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ijk_camera;
    }

    @Override
    protected void onBindView(View view) {

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();

        // Light status-bar text on the camera colour, with content fitted below the system bars.
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.ic_connection_cam)
                .init();
    }

    @Override
    protected void initData() {

    }

    @Override
    public BasePresenter createPresenter() {
        // requireNonNull throws if the fragment is not yet attached to an activity when the
        // presenter is created.
        return PhotoListPresenter.create(Objects.requireNonNull(getActivity()));
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(mContext)
                .setSpinnerStyle(SpinnerStyle.FixedBehind)
                .setPrimaryColorId(android.R.color.white)
                .setAccentColorId(android.R.color.black));
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void showFileList(List<MstarCameraDevice> list) {
        // A non-empty result rebuilds devices and creates a new adapter each time, replacing any
        // earlier one. An empty result only swaps in the empty view, leaving the old adapter and
        // list in place.
        if (list.size() != 0) {
            updateDeviceList(list);
            rv_ijk_preview.setVisibility(View.GONE);
            rv_ijk_camera.setVisibility(View.VISIBLE);
            rv_ijk_null.setVisibility(View.GONE);
            adapter = new MstarCameraAdapter(getActivity(), devices, "type_picture");
            rv_ijk_camera.setAdapter(adapter);
            adapter.setOnItemClickListener(this);
        } else {
            rv_ijk_preview.setVisibility(View.GONE);
            rv_ijk_camera.setVisibility(View.GONE);
            rv_ijk_null.setVisibility(View.VISIBLE);
        }
        mRefreshLayout.finishRefresh(true);
        // Clears the refresh layout's no-more-data state so a fresh list can page again.
        mRefreshLayout.resetNoMoreData();
    }

    @Override
    public void updateFileList(List<MstarCameraDevice> list) {
        // Reuses the adapter from showFileList, so a non-empty showFileList must have run first;
        // updateDeviceList also installs a new layout manager.
        updateDeviceList(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showNoMoreData() {
        // Set once the end is reached, so leaving select mode in rxBusEvent does not call
        // setEnableLoadMore(true) again.
        noMoreData = true;
        mRefreshLayout.finishRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.getLayout().postDelayed(() -> {
            ToastPopup.Builder builder = new ToastPopup.Builder(mActivity);
            builder.setText(R.string.note_no_more_data);
            builder.setDuration(1000L);
            builder.setGravity(Gravity.BOTTOM);
            builder.show();
        }, 500);
    }

    /**
     * Replaces devices with list and inserts a title item wherever the first 10 characters of
     * getStrFileTime change. For files on days A, A, B the result is [title A, A1, A2, title B,
     * B1]. After each insertion the next index is the file that caused it, so titles are never
     * read back. Every file time needs at least 10 characters, and the list should be grouped by
     * day, since a day that returns later gets a second title.
     */
    private void updateDeviceList(List<MstarCameraDevice> list) {
        devices.clear();
        devices.addAll(list);
        // Insert a date title item before the first file of each day
        String day = "1970-01-01";
        for (int i = 0; i < devices.size(); i++) {
            if (!day.equals(devices.get(i).getStrFileTime().substring(0, 10))) {
                day = devices.get(i).getStrFileTime().substring(0, 10);
                MstarCameraDevice device = new MstarCameraDevice(day, true);
                devices.add(i, device);
            }
        }
        // Date rows span all 3 columns and files take 1 cell, so each day starts on a new grid
        // row.
        final GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (devices.get(position).isTimeTitle()) {
                    return 3;
                }
                return 1;
            }
        });
        rv_ijk_camera.setLayoutManager(manager);
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The first file load waits until the fragment is first shown, not when it is created.
        mPresenter.loadFileList();
    }

    @Override
    public void onItemClicked(int position, List<?> items, ImageView preview, ImageView videoIcon) {
        // In select mode a tap toggles selection instead of opening the file. allSelected is set
        // only when the count reaches the number of files, and any deselection clears it.
        if (selectMode) {
            try {
                // items includes date rows, so position indexes the same mixed list the grid
                // shows.
                MstarCameraDevice item = (MstarCameraDevice) items.get(position);
                if (!item.getSelect()) {
                    ++selectedCount;
                    // Receives the count after the increment.
                    item.setFileSelectSize(true, selectedCount);
                    // Compares against files only. For example, with 2 date rows and 5 files, the
                    // fifth selection sets allSelected.
                    if (selectedCount == items.stream().filter(o -> !((MstarCameraDevice) o).isTimeTitle()).count()) {
                        allSelected = true;
                    }

                } else {
                    --selectedCount;
                    item.setFileSelectSize(false, selectedCount);
                    allSelected = false;
                }

                RxBus.getInstance().post(10004, selectedCount);
                adapter.notifyDataSetChanged();
            } catch (IndexOutOfBoundsException exception) {
                exception.printStackTrace();
            }
        } else {
            final MstarCameraDevice item = (MstarCameraDevice) items.get(position);
            final Intent intent = new Intent(getActivity(), NewCameraImageActivity.class);
            intent.putExtra("arg_key_device", 0);
            intent.putExtra("arg_key_file_browse_file_pos", position);
            intent.putExtra("arg_key_file_browse_file_url", item.getStrUrlPath());
            intent.putExtra("arg_key_file_browse_file_name", item.getStrFileName());
            intent.putExtra("StrNamePath", item.getStrNamePath());
            // Request code 23 is matched in onActivityResult, where result code -8 is handled as a
            // deletion of the item at the "index" extra.
            startActivityForResult(intent, 23);
            mActivity.overridePendingTransition(R.anim.slide_in_from_right,
                                         R.anim.slide_out_from_left);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Resets paging to page 1 and stops load-more until select mode is left again.
        if (requestCode==23&& resultCode == -8){
            pageIndex = 1;
            mRefreshLayout.setEnableLoadMore(false);
            int index = intent.getIntExtra("index", -1);
            String name = devices.get(index).getStrFileName();
            String tag = name.substring(name.length()-6,name.length()-4);
            // After removal, devices.get(index) is the item that followed the deleted one and
            // index-1 the one before it; a date row there is left alone. Neighbour names must be
            // at least as long as the deleted name.
            removeItem(index);
            if("F".equals(tag.substring(1))){
                if(index < devices.size() && !devices.get(index).isTimeTitle() && tag.substring(0,1).equals(devices.get(index).getStrFileName().substring(name.length()-6,name.length()-5))){
                    adapter.getDevices().remove(devices.get(index));
                    adapter.notifyDataSetChanged();
                }
            }else if("R".equals(tag.substring(1))){
                if(!devices.get(index-1).isTimeTitle() && tag.substring(0,1).equals(devices.get(index-1).getStrFileName().substring(name.length()-6,name.length()-5))) {
                    // In this case the method returns without removing the neighbour and without
                    // reaching super.onActivityResult.
                    if (selectedCount==devices.size()){
                        return;
                    }
                    adapter.getDevices().remove(devices.get(index-1));
                    adapter.notifyDataSetChanged();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onFileDeleted(int index) {
        // Same name-pairing rule as onActivityResult. When the neighbouring file (not a date row)
        // carries the same first tag character, it is dropped from the adapter's list too.
        mRefreshLayout.setEnableLoadMore(false);
        String name = devices.get(index).getStrFileName();
        String tag = name.substring(name.length()-6,name.length()-4);
        removeItem(index);
        // For example, deleting "P001AF.JPG" gives tag "AF". If the item now at index is
        // "P001AR.JPG", it also has 'A' at the same offset, so it is removed from the adapter's
        // list too.
        if("F".equals(tag.substring(1))){
            if(index < devices.size() && !devices.get(index).isTimeTitle() && tag.substring(0,1).equals(devices.get(index).getStrFileName().substring(name.length()-6,name.length()-5))){
                adapter.getDevices().remove(devices.get(index));
                adapter.notifyDataSetChanged();
            }
        }else if("R".equals(tag.substring(1))){
            if(!devices.get(index-1).isTimeTitle() && tag.substring(0,1).equals(devices.get(index-1).getStrFileName().substring(name.length()-6,name.length()-5))) {
                // When index equals the new size, the method returns before removing the
                // neighbour.
                if (index==devices.size()){
                    return;
                }
                adapter.getDevices().remove(devices.get(index-1));
                adapter.notifyDataSetChanged();
            }
        }

    }

    private void removeItem(int index) {
        // An index of -1 means no position, so nothing is removed. Otherwise, the range notify
        // rebinds the rows after the gap so they see their new positions.
        if (index != -1) {
            devices.remove(index);
            // requireNonNull throws if the grid has no adapter yet.
            Objects.requireNonNull(rv_ijk_camera.getAdapter()).notifyItemRemoved(index);
            rv_ijk_camera.getAdapter().notifyItemRangeChanged(index, devices.size());
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The list is read again from its first page. After 500 ms, the empty view is shown if no
        // items remain.
        pageIndex = 1;
        // Reloads from page 1; a non-empty answer comes back through showFileList, which builds a
        // new adapter.
        mPresenter.loadFileList();
        mRefreshLayout.getLayout().postDelayed(() -> {
            mRefreshLayout.finishRefresh();
            if (devices.size() == 0) {
                rv_ijk_preview.setVisibility(View.GONE);
                rv_ijk_camera.setVisibility(View.GONE);
                rv_ijk_null.setVisibility(View.VISIBLE);
            }
            mRefreshLayout.finishRefresh(false);
        }, 500);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Example: after init, pageIndex is 1, so the first load-more asks for page 1 and the
        // value becomes 2 after the delay.
        mPresenter.loadMoreFiles(pageIndex);
        mRefreshLayout.getLayout().postDelayed(() -> {
            pageIndex++;
            mRefreshLayout.finishLoadMore();
        }, 2000);
    }

    /**
     * Reached through the binding's debounced listeners on lien_down and lien_del.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lien_down:
                downloadSelected();
                break;
            case R.id.lien_del:
                showDeleteDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Code 10007 carries 0 to leave select mode, 1 to enter it, and 2 to toggle select all (in the
     * shown tab). A tab without files has no adapter and ignores it.
     */
    @RxBusSubscribe(code = 10007)
    public void rxBusEvent(Integer code) {
        if (adapter == null) return;
        switch (code.intValue()){
            case 0:
                // Resets every select flag and posts count 0 before the adapter leaves select
                // mode.
                clearSelection();
                // General mode
                adapter.setSelectMode(false);
                if (!noMoreData) {
                    mRefreshLayout.setEnableLoadMore(true);
                }
                selectMode = false;

                // The bottom action bar (line_heading) slides out over 300 ms, and case 1 slides
                // it back in.
                ViewAnimator.getInstance().hideToBottom(line_heading, 300);
                break;
            case 1:
                adapter.setSelectMode(true);
                mRefreshLayout.setEnableLoadMore(false);
                selectMode = true;

                ViewAnimator.getInstance().showFromBottom(line_heading, 300);
                break;
            case 2:
                // select all button.
                if (getUserVisibleHint()) toggleSelectAll();
                break;
            default:
                break;
        }
    }

    private void downloadSelected() {
        // The presenter takes the selection from the adapter's items.
        mPresenter.downloadFiles(getFragmentManager(), adapter);
    }

    /**
     * Clears the flags on the adapter's items but does not notify the adapter; in case 0 the
     * following setSelectMode(false) call comes next.
     */
    private void clearSelection() {
        int size = adapter.getDevices().size();
        for (int i = 0; i < size; i++) {
            adapter.getDevices().get(i).setSelect(false);
        }
        selectedCount = 0;
        allSelected = false;

        RxBus.getInstance().post(10004, selectedCount);
    }

    /**
     * Selecting all marks files only, and date rows get false. With 2 date rows and 5 files,
     * selectedCount becomes 5 and 5 is posted; the other branch posts 0.
     */
    private void toggleSelectAll() {
        if (adapter == null)
            return;

        if (!allSelected) {
            int size = adapter.getDevices().size();
            for (int i = 0; i < size; i++) {
                adapter.getDevices().get(i).setSelect(!adapter.getDevices().get(i).isTimeTitle());
            }
            selectedCount = (int) adapter.getDevices().stream().filter(device -> !device.isTimeTitle()).count();

            allSelected = true;
            RxBus.getInstance().post(10004, selectedCount);
        } else {
            int size = adapter.getDevices().size();
            for (int i = 0; i < size; i++) {
                adapter.getDevices().get(i).setSelect(false);
            }
            selectedCount = 0;

            allSelected = false;
            RxBus.getInstance().post(10004, selectedCount);
        }

        adapter.notifyDataSetChanged();
    }

    private void showDeleteDialog() {

        // No dialog when nothing is selected. pageIndex is reset only when the delete is
        // confirmed.
        if (selectedCount == 0) {
            return;
        }

        LDDialog.Builder builder = new LDDialog.Builder(mActivity);
        // Dialog width is 65% of the window.
        builder.setWidthRatio(0.65f);
        builder.setMessage(mActivity.getResources().getString(R.string.album_del_undone));
        builder.setPositiveButton(mActivity.getResources().getString(R.string.cam_album_confirm),
                (dialog) -> {
                    pageIndex = 1;
                    // The presenter deletes the items selected in the adapter.
                    mPresenter.deleteFiles(adapter, getActivity());
                    dialog.dismiss();
                });
        builder.setNegativeButton(mActivity.getResources().getString(R.string.album_cancel),
                BaseDialog::dismiss);
        builder.show();
    }

    // Unregister from the RxBus when the fragment is destroyed.
    @Override
    public void onDestroy() {
        super.onDestroy();
        pageIndex = 0;
        RxBus.getInstance().unregister(this);
    }

    @Override
    public void onFragmentInit() {
        super.onFragmentInit();
        pageIndex = 1;
        // Registration makes rxBusEvent receive code 10007 from now until onDestroy unregisters
        // it.
        RxBus.getInstance().register(this);
    }
}
