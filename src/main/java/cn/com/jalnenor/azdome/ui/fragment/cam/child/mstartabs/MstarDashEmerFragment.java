/*
 * Lists the camera's emergency recordings (the EMERGENCY file-type name) in a three-column grid
 * with a date row before each day, with pull-to-refresh, paged loading, a select mode and
 * playback. The EventListPresenter made in createPresenter loads files on lazy init and on
 * refresh, and loads pages on load-more. It answers through showDevices, updateData or
 * showNoMoreData. Only a non-empty showDevices creates the adapter, which updateData needs and
 * without which select events are ignored. Select-mode commands arrive as RxBus code 10007 once
 * onVisible registers the fragment, each selection change posts the count under 10004, and the
 * download control passes the adapter to the presenter.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child.mstartabs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.base.mvp.BasePresenter;
import app.core.base.mvp.fragment.BaseMvpFragment;
import calverel.lib.base.util.LogUtils;
import calverel.lib.base.util.ViewAnimator;
import app.core.dashcam.main.mvp.contract.camera.mstar.BaseEventPresenter;
import app.core.dashcam.main.mvp.contract.camera.mstar.EventListView;
import app.calverel.album.mstar.EventListPresenter;
import app.mstar.adapter.MstarCameraAdapter;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.model.bean.mstar.MstarCameraDevice;
import cn.com.jalnenor.azdome.ui.activity.video.NewIjkPlayerActivity;
import cn.com.jalnenor.azdome.ui.widgets.ToastPopup;
import cn.com.library.rxbus.RxBus;
import cn.com.library.rxbus.RxBusSubscribe;

import com.blackview.calverel.vietmap.R;
import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MstarDashEmerFragment extends BaseMvpFragment<BaseEventPresenter> implements EventListView, MstarCameraAdapter.OnMstarItemClickListener, OnRefreshListener, OnLoadMoreListener {

    /**
     * Static, so every instance shares one page counter. onVisible and onRefresh set it to 1,
     * onDestroy sets it to 0, and onLoadMore advances it.
     */
    private static int pageNumber;
    /**
     * Rows the grid shows: the latest file list with a date row inserted before each new day. Each
     * new adapter is given this list, and the span lookup reads it by position.
     */
    private final List<MstarCameraDevice> devices = new ArrayList<>();
    RecyclerView rv_ijk_camera;
    LinearLayout rv_ijk_preview;
    LinearLayout rv_ijk_error;
    LinearLayout rv_ijk_null;

    RefreshLayout mRefreshLayout;
    LinearLayout line_heading;
    LinearLayout lien_del;
    private MstarCameraAdapter adapter;
    /**
     * Set by select-all or when single taps reach the file count, and cleared by any deselection;
     * toggleSelectAll reads it to decide whether to select or clear.
     */
    private boolean allSelected = false;
    private boolean selectMode = false;
    /**
     * Set only by showNoMoreData and never cleared in this class.
     */
    private boolean noMoreData = false;

    /**
     * Number of selected files; it is posted under RxBus code 10004 after every change.
     */
    private int selectedCount = 0;

    /**
     * Replaces the rows and installs a fresh grid layout manager but does not notify the adapter,
     * so each caller either notifies it or sets a new one.
     */
    private void refreshGrid(List<MstarCameraDevice> mstarDevices) {
        devices.clear();
        devices.addAll(mstarDevices);

        // 在每个新日期前插入日期标题项
        String time = "1970-01-01";
        // size() is re-read because each insert grows the list. After a date row goes in at i, the
        // next step reaches the shifted file, whose day now matches, so a run of one day gets one
        // row. Example: days A, A, B become [A row, file, file, B row, file]. Each file is
        // compared only with the day before it, so one row per day needs the list ordered by day,
        // and every file time needs at least 10 characters or substring throws.
        for (int i = 0; i < devices.size(); i++) {
            if (!time.equals(devices.get(i).getStrFileTime().substring(0, 10))) {
                time = devices.get(i).getStrFileTime().substring(0, 10);
                MstarCameraDevice title = new MstarCameraDevice(time, true);
                devices.add(i, title);

            }
        }
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Date rows fill all three columns and files take one; the lookup reads devices at
                // call time, so it follows later edits of the list.
                return devices.get(position).isTimeTitle() ? 3 : 1;
            }
        });
        rv_ijk_camera.setLayoutManager(manager);
    }

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static MstarDashEmerFragment newInstance() {
        Bundle args = new Bundle();
        MstarDashEmerFragment fragment = new MstarDashEmerFragment();
        fragment.setArguments(args);
        return fragment;

    }


    /**
     * 下载弹框
     */
    private void showDownloadDialog() {
        // The presenter gets the adapter, whose items carry the selection flags set in select
        // mode.
        presenter.downloadFiles(getFragmentManager(), adapter);
    }

    private void toggleSelectAll() {
        if (adapter == null) return;

        // selectedCount becomes the number of files; date rows stay unselected. Event 10004
        // carries the new count to subscribers in both branches.
        if (!allSelected) {
            //全选
            for (int i = 0, s = adapter.getDevices().size(); i < s; i++) {
                adapter.getDevices().get(i).setSelect(!adapter.getDevices().get(i).isTimeTitle());
            }
            LogUtils.log("nq Emer 全选", String.valueOf(adapter.getDevices().size()));
            //已选数量
            selectedCount = (int) adapter.getDevices().stream().filter(device -> !device.isTimeTitle()).count();
            allSelected = true;
            //通知已选数量
            RxBus.getDefault().post(10004, selectedCount);
        } else {
            //清空
            for (int i = 0, s = adapter.getDevices().size(); i < s; i++) {
                adapter.getDevices().get(i).setSelect(false);
            }
            LogUtils.log("nq Emer 取消", String.valueOf(adapter.getDevices().size()));
            //已选数量
            selectedCount = 0;
            allSelected = false;
            //通知已选数量
            RxBus.getDefault().post(10004, selectedCount);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 清空选中状态
     */
    private void clearSelection() {
        // Unlike toggleSelectAll, this does not call adapter.notifyDataSetChanged() itself.
        for (int i = 0, s = adapter.getDevices().size(); i < s; i++) {
            adapter.getDevices().get(i).setSelect(false);
        }
        selectedCount = 0;
        allSelected = false;
        RxBus.getDefault().post(10004, selectedCount);
    }

    @Override
    public void onLoadMore(final RefreshLayout refreshLayout) {
        // The current page is requested at once, but the counter advances and the footer closes
        // only 2 seconds later, so the next page number is not in place until then. Example: after
        // onVisible sets 1, load-more requests page 1 and the counter becomes 2.
        presenter.loadPage(pageNumber);
        refreshLayout.getLayout().postDelayed(() -> {
            pageNumber++;
            mRefreshLayout.finishLoadMore();
        }, 2000);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Paging restarts at page 1 each time the tab becomes visible, and registering lets
        // rxBusEvent receive code 10007 events until onDestroy unregisters.
        pageNumber = 1;
        // 注册
        RxBus.getDefault().register(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The counter is static, so this also resets it for any other live instance.
        pageNumber = 0;
        //反注册
        RxBus.getDefault().unregister(this);
    }


    /**
     * Called by the view binding for debounced lien_down clicks; other ids do nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lien_down:
                showDownloadDialog();
                break;
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Light status-bar icons on the ic_connection_cam color, with content fitted to the system
        // windows.
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.ic_connection_cam)
                .init();
    }

    /**
     * 处理选择模式事件
     */
    @RxBusSubscribe(code = 10007)
    public void rxBusEvent(final Integer code) {
        // Code 0 leaves select mode, 1 enters it and 2 toggles select-all. Other values are
        // ignored. Entering turns load-more off, and leaving turns it back on only while
        // noMoreData is false, so after the last page it stays off.
        if (adapter == null) return;
        switch (code) {
            case 0:
                //清空选择状态
                clearSelection();
                adapter.setSelectMode(false);
                if (!noMoreData) {
                    mRefreshLayout.setEnableLoadMore(true);
                }
                selectMode = false;

                //工具栏消失
                ViewAnimator.getInstance().hideToBottom(line_heading, 300);

                break;
            case 1:
                //进入选择状态
                adapter.setSelectMode(true);
                mRefreshLayout.setEnableLoadMore(false);
                selectMode = true;

                //工具栏出现
                ViewAnimator.getInstance().showFromBottom(line_heading, 300);
                break;
            case 2:
                // Select-all runs only while getUserVisibleHint reports this fragment as visible
                // to the user.
                if (getUserVisibleHint()) toggleSelectAll();
                break;
        }
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
        // The refresh header stays fixed behind the content as it is pulled down, white with black
        // accents; this fragment listens for both refresh and load-more.
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(context)
                .setSpinnerStyle(SpinnerStyle.FixedBehind)
                .setPrimaryColorId(android.R.color.white)
                .setAccentColorId(android.R.color.black)
        );
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // The delete control is hidden here; onViewClicked handles only lien_down.
        lien_del.setVisibility(View.GONE);
    }


    @Override
    protected void initViews(View view) {
    }

    @Override
    protected void initData() {

    }

    @Override
    public void showNoMoreData() {
        // Marks the last page as reached, ends any refresh as unsuccessful and turns load-more
        // off; the bottom toast appears 500 ms later and lasts one second.
        noMoreData = true;
        mRefreshLayout.finishRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);

        mRefreshLayout.getLayout().postDelayed(() -> {
            ToastPopup.Builder builder = new ToastPopup.Builder(activity);
            builder.setText(R.string.note_no_more_data);
            builder.setDuration(1000L);
            builder.setGravity(android.view.Gravity.BOTTOM);
            builder.show();
        }, 500);
    }

    @Override
    public void updateData(List<MstarCameraDevice> mstarDevices) {
        // Needs the adapter from an earlier non-empty showDevices; the rows are rebuilt in the
        // same list and the whole grid is redrawn.
        refreshGrid(mstarDevices);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Paging restarts at page 1 and the list reloads; 500 ms later the header closes, and if
        // no rows exist at that moment the empty view replaces the grid.
        pageNumber = 1;
        presenter.loadFiles();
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
    public BasePresenter createPresenter() {
        // requireNonNull throws if the fragment has no activity yet.
        return EventListPresenter.create(Objects.requireNonNull(getActivity()));
    }

    @Override
    public void onLazyInit(Bundle savedInstanceState) {
        super.onLazyInit(savedInstanceState);
        // The first file load runs when the base class lazily initialises the fragment.
        presenter.loadFiles();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ijk_emer;
    }

    @Override
    public void showDevices(List<MstarCameraDevice> mstarDevices) {
        // A non-empty list rebuilds the rows, shows the grid and builds a new adapter over devices
        // with the click listener attached. An empty list shows the empty view and leaves devices
        // and any old adapter unchanged.
        if (mstarDevices.size() != 0) {
            refreshGrid(mstarDevices);
            rv_ijk_preview.setVisibility(View.GONE);
            rv_ijk_camera.setVisibility(View.VISIBLE);
            rv_ijk_null.setVisibility(View.GONE);
            adapter = new MstarCameraAdapter(getActivity(), devices, AppConstants.FileTypeNames.EMERGENCY);
            rv_ijk_camera.setAdapter(adapter);
            adapter.setOnItemClickListener(this);
        } else {
            //显示空数据页面
            rv_ijk_preview.setVisibility(View.GONE);
            rv_ijk_camera.setVisibility(View.GONE);
            rv_ijk_null.setVisibility(View.VISIBLE);
        }


        // Both branches end the refresh as successful and reset the footer's no-more-data state.
        mRefreshLayout.finishRefresh(true);
        mRefreshLayout.resetNoMoreData();
    }

    @Override
    public void onItemClicked(int position, List<?> items, ImageView videoImageView, ImageView videoChecked) {

        // In select mode a tap flips one item and adjusts selectedCount. allSelected is set once
        // the count reaches the number of files. Out-of-range positions are logged and ignored
        // only here; the playback branch lets the exception escape.
        if (selectMode) {
            try {
                // The cast assumes every element of items is a MstarCameraDevice.
                MstarCameraDevice item = (MstarCameraDevice) items.get(position);
                if (!item.getSelect()) {
                    //已选数量+1
                    selectedCount++;
                    //标记选中
                    item.setFileSelectSize(true, selectedCount);
                    //判断是否达到全选
                    if (selectedCount == items.stream().filter(o -> !((MstarCameraDevice) o).isTimeTitle()).count()) {
                        allSelected = true;
                    }
                } else {
                    //已选数量-1
                    selectedCount--;
                    //取消选中
                    item.setFileSelectSize(false, selectedCount);
                    //取消全选
                    allSelected = false;
                }
                //通知已选数量
                RxBus.getDefault().post(10004, selectedCount);
                adapter.notifyDataSetChanged();
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        } else {
            // The tapped file's URL, name and local path go to the player with "Ro" as the
            // file-type extra and the tapped position; request code 23 is used, and this
            // fragment's onActivityResult only calls super.
            MstarCameraDevice device = (MstarCameraDevice) items.get(position);
            String url = device.getStrUrlPath();
            String name = device.getStrFileName();
            Intent intent = new Intent(getActivity(), NewIjkPlayerActivity.class);
            intent.putExtra("arg_key_device", 0);
            intent.putExtra("arg_key_file_browse_url", url);
            intent.putExtra("arg_key_file_browse_name", device.getStrFileName());
            intent.putExtra("arg_key_file_browse_name_", name);
            intent.putExtra("arg_key_file_browse_local_file", device.getStrNamePath());
            intent.putExtra("arg_key_file_browse_file", "Ro");
            intent.putExtra("arg_key_file_browse_file_pos", position);
            startActivityForResult(intent, 23);
            // 进入 切换动画效果
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
        }
    }
}
