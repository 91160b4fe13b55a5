/*
 * Lists the camera's video files (the VIDEO file-type name) in a three-column grid with a date row
 * before each day, with pull-to-refresh, paged loading, a select mode, playback and deletion. The
 * MstarAlbumPresenter made in createPresenter loads and pages files and answers through
 * showDevices, updateData, showNoMoreData and deleteItem. Only a non-empty showDevices creates the
 * adapter that updateData and the select events rely on. Selected files are deleted through the
 * confirm dialog, and a row removed through deleteItem or a player result of -8 can also take a
 * neighbouring file whose name pairs with it out of the adapter's list. Select-mode commands
 * arrive as RxBus code 10007, and selection counts leave as 10004.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child.mstartabs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.base.mvp.BasePresenter;
import app.core.base.mvp.fragment.BaseMvpFragment;
import calverel.lib.base.util.ViewAnimator;
import app.core.dashcam.main.mvp.contract.camera.mstar.VideoPresenter;
import app.core.dashcam.main.mvp.contract.camera.mstar.VideoView;
import app.calverel.album.mstar.MstarAlbumPresenter;
import app.mstar.adapter.MstarCameraAdapter;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.model.bean.mstar.MstarCameraDevice;
import cn.com.jalnenor.azdome.ui.activity.video.NewIjkPlayerActivity;
import cn.com.jalnenor.azdome.ui.widgets.ToastPopup;
import cn.com.jalnenor.lddialog.LDDialog;
import cn.com.jalnenor.lddialog.LDDialogCallback;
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

public class MstarDashVideoFragment extends BaseMvpFragment<VideoPresenter> implements VideoView, MstarCameraAdapter.OnMstarItemClickListener, OnRefreshListener, OnLoadMoreListener {
    @Override
    public BasePresenter createPresenter() {
        // requireNonNull throws if no activity is attached yet.
        return MstarAlbumPresenter.create(Objects.requireNonNull(getActivity()));
    }

    /**
     * Grid rows: the latest file list with a date row before each new day. removeItem edits it in
     * place, and the span lookup and each new adapter read it.
     */
    private final List<MstarCameraDevice> devices = new ArrayList<>();
    RecyclerView rv_ijk_camera;
    LinearLayout rv_ijk_preview;
    LinearLayout rv_ijk_error;
    LinearLayout rv_ijk_null;
    RefreshLayout mRefreshLayout;
    LinearLayout line_heading;
    private MstarCameraAdapter adapter;
    /**
     * Set by select-all or when taps reach the file count; any deselection clears it.
     */
    private boolean allSelected = false;
    private boolean selectMode = false;
    /**
     * Set only in showNoMoreData and never cleared in this class.
     */
    private boolean noMoreData = false;

    /**
     * Selected-file count, posted under RxBus code 10004 after each change; showDeleteConfirm does
     * nothing while it is 0.
     */
    private int selectedCount = 0;

    /**
     * Passed to the player as the file-type extra on every playback.
     */
    private String fileType = "Movie";

    /**
     * Static and shared by every instance. It is reset to 1 on visibility and refresh, when a
     * delete is confirmed and after a delete in the player, and to 0 in onDestroy.
     */
    private static int pageNumber;

    public MstarDashVideoFragment() {
        new Handler();
    }

    /**
     * Rebuilds the rows and installs a fresh three-column layout manager without notifying the
     * adapter; callers notify it or set a new one.
     */
    private void refreshGrid(List<MstarCameraDevice> mstarDevices) {

        devices.clear();
        devices.addAll(mstarDevices);

        // 在每个新日期前插入日期标题项
        String time = "1970-01-01";
        // The list grows as date rows go in, so size() is re-read; the row inserted at i pushes
        // the file to i+1, where its day already matches. Example: days A, B, B give [A row, file,
        // B row, file, file]. Only adjacent files are compared, so the list must be ordered by day
        // for one row per day, and each file time needs at least 10 characters.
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
                // Date rows span all three columns; the lookup reads devices live, so it sees the
                // removals done by removeItem.
                return devices.get(position).isTimeTitle() ? 3 : 1;
            }
        });
        rv_ijk_camera.setLayoutManager(manager);
    }


    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static MstarDashVideoFragment newInstance() {
        Bundle args = new Bundle();
        MstarDashVideoFragment fragment = new MstarDashVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ijk_video;
    }

    @Override
    protected void initViews(View view) {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
        // The header stays fixed behind the content during a pull, white with black accents; this
        // fragment listens for both refresh and load-more.
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(context)
                .setSpinnerStyle(SpinnerStyle.FixedBehind)
                .setPrimaryColorId(android.R.color.white)
                .setAccentColorId(android.R.color.black)
        );
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void showNoMoreData() {

        // Records the last page, ends a refresh as unsuccessful and disables load-more; a
        // one-second bottom toast follows 500 ms later.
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
        // Needs the adapter created by an earlier non-empty showDevices; the rows are rebuilt in
        // place and the whole grid is redrawn.
        refreshGrid(mstarDevices);
        adapter.notifyDataSetChanged();
    }

    /**
     * 从列表中移除指定位置的项
     *
     * @param index 位置，-1 表示无效
     */
    private void removeItem(int index) {
        // -1 means no position and is skipped. notifyItemRemoved animates the gap, then the range
        // change rebinds the rows that moved up so they show their new positions; requireNonNull
        // throws if the grid has no adapter.
        if (index != -1) {
            devices.remove(index);
            Objects.requireNonNull(rv_ijk_camera.getAdapter()).notifyItemRemoved(index);
            rv_ijk_camera.getAdapter().notifyItemRangeChanged(index, devices.size());
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Restarts paging at page 1 and reloads; after 500 ms the header closes and, if there are
        // still no rows, the empty view replaces the grid.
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
    public void onLazyInit(Bundle savedInstanceState) {
        super.onLazyInit(savedInstanceState);
        // The first load runs when the base class lazily initialises the fragment.
        presenter.loadFiles();
    }

    @Override
    public void showDevices(List<MstarCameraDevice> mstarDevices) {
        // Files rebuild the rows, show the grid and get a new adapter with the click listener
        // attached. An empty list only shows the empty view and leaves devices and any old adapter
        // as they were. Both cases end the refresh as successful and reset no-more-data.
        if (mstarDevices.size() != 0) {
            refreshGrid(mstarDevices);
            rv_ijk_preview.setVisibility(View.GONE);
            rv_ijk_camera.setVisibility(View.VISIBLE);
            rv_ijk_null.setVisibility(View.GONE);
            // A MstarFileAdapter is stored in the MstarCameraAdapter field and given the VIDEO
            // file-type name.
            adapter = new app.calverel.adapter.mstar.MstarFileAdapter(getActivity(), devices, AppConstants.FileTypeNames.VIDEO);
            rv_ijk_camera.setAdapter(adapter);
            adapter.setOnItemClickListener(this);
        } else {
            //显示空数据页面
            rv_ijk_preview.setVisibility(View.GONE);
            rv_ijk_camera.setVisibility(View.GONE);
            rv_ijk_null.setVisibility(View.VISIBLE);
        }


        mRefreshLayout.finishRefresh(true);
        mRefreshLayout.resetNoMoreData();
    }

    /**
     * Handles the download and delete controls; other ids do nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lien_down:
                showDownloadDialog();
                break;
            case R.id.lien_del:
                showDeleteConfirm();
                break;

        }
    }

    /**
     * 下载弹框
     */
    private void showDownloadDialog() {
        // The presenter receives the adapter, whose items hold the select-mode flags.
        presenter.downloadFiles(getFragmentManager(), adapter);
    }

    /**
     * 删除弹框
     */
    private void showDeleteConfirm() {
        // Does nothing when no item is selected. pageNumber resets to 1 only when the user
        // confirms.
        if (selectedCount == 0) return;
        // The confirm button hands the adapter, whose flags mark the chosen files, to
        // presenter.deleteFiles and closes the dialog; cancel only closes it.
        LDDialog.Builder builder = new LDDialog.Builder(activity);
        builder.setWidthRatio(0.65f);
        builder.setMessage(activity.getResources().getString(R.string.album_del_undone));
        builder.setPositiveButton(activity.getResources().getString(R.string.cam_album_confirm),
                dialog -> {
                    pageNumber = 1;
                    /**删除接口*/
                    presenter.deleteFiles(adapter, getActivity());

                    dialog.dismiss();
                });
        builder.setNegativeButton(activity.getResources().getString(R.string.album_cancel), LDDialogCallback::dismiss);
        builder.show();

    }

    /**
     * Select-all flags every file but no date row, so rows [A row, file, file, B row, file] give
     * selectedCount 3; clearing unflags every row. Both branches post the count under 10004 and
     * redraw the grid.
     */
    private void toggleSelectAll() {
        if (adapter == null) return;

        if (!allSelected) {
            //全选
            for (int i = 0, s = adapter.getDevices().size(); i < s; i++) {
                adapter.getDevices().get(i).setSelect(!adapter.getDevices().get(i).isTimeTitle());
            }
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
        // Unflags every row, zeroes the count and posts 0, but leaves redrawing to the caller.
        for (int i = 0, s = adapter.getDevices().size(); i < s; i++) {
            adapter.getDevices().get(i).setSelect(false);
        }
        selectedCount = 0;
        allSelected = false;
        RxBus.getDefault().post(10004, selectedCount);
    }

    @Override
    public void onLoadMore(final RefreshLayout refreshLayout) {
        // Requests the current page now; the counter advances and the footer closes only after 2
        // seconds. Example: after onVisible sets 1, load-more asks for page 1 and leaves the
        // counter at 2.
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
        // rxBusEvent receive code 10007 events until onDestroy.
        pageNumber = 1;
        // 注册
        RxBus.getDefault().register(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 播放页删除文件后，同步移除列表中的对应项
        if (requestCode == 23 && resultCode == -8) {
            pageNumber = 1;
            mRefreshLayout.setEnableLoadMore(false);
            // The index from the player is a row position in devices and is read before removeItem
            // runs, so it must be a valid position.
            int index = intent.getIntExtra("index", -1);
            String fileName = devices.get(index).getStrFileName();
            // tag is the two characters before the last four of the name. Example: "clip_1F.MP4"
            // (length 11) gives tag = "1F", with marker "F" and prefix "1".
            String tag = fileName.substring(fileName.length() - 6, fileName.length() - 4);
            // After removal, index points at the file that followed the deleted one. For "F" that
            // follower is removed from the adapter's list when its character at the same offset
            // equals the prefix; a date row or the list's end there is left alone. For "R" the item
            // at index - 1 is checked instead, and a date row there is left alone too. Neighbour
            // names must be at least the deleted name's length minus 5.
            removeItem(index);
            if ("F".equals(tag.substring(1))) {
                if (index < devices.size() && !devices.get(index).isTimeTitle() && tag.substring(0, 1).equals(devices.get(index).getStrFileName().substring(fileName.length() - 6, fileName.length() - 5))) {
                    adapter.getDevices().remove(devices.get(index));
                    adapter.notifyDataSetChanged();
                }
            } else if ("R".equals(tag.substring(1))) {
                if (!devices.get(index - 1).isTimeTitle() && tag.substring(0, 1).equals(devices.get(index - 1).getStrFileName().substring(fileName.length() - 6, fileName.length() - 5))) {
                    adapter.getDevices().remove(devices.get(index - 1));
                    adapter.notifyDataSetChanged();
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The counter is static, so this also resets it for any other instance.
        pageNumber = 0;
        //反注册
        RxBus.getDefault().unregister(this);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Light status-bar icons on ic_connection_cam, with content fitted to the system windows.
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
        // Code 0 leaves select mode, 1 enters it and 2 toggles select-all. After noMoreData is
        // set, leaving select mode no longer turns load-more back on.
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
    public void onItemClicked(int position, List<?> items, ImageView videoImageView, ImageView videoChecked) {
        // A tap flips one item and adjusts selectedCount, and allSelected is set once the count
        // reaches the number of files. Out-of-range positions are swallowed only in this branch.
        if (selectMode) {
            try {
                // The cast assumes each element of items is a MstarCameraDevice.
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
            // The tapped file's URL, name and local path go to the player with fileType and the
            // tapped position; request code 23 lets onActivityResult pick up a deletion made in
            // the player.
            MstarCameraDevice device = (MstarCameraDevice) items.get(position);
            String url = device.getStrUrlPath();
            String name = device.getStrFileName();
            Intent intent = new Intent(getActivity(), NewIjkPlayerActivity.class);
            intent.putExtra("arg_key_device", 0);
            intent.putExtra("arg_key_file_browse_url", url);
            intent.putExtra("arg_key_file_browse_name", device.getStrFileName());
            intent.putExtra("arg_key_file_browse_name_", name);
            intent.putExtra("arg_key_file_browse_local_file", device.getStrNamePath());
            intent.putExtra("arg_key_file_browse_file", fileType);
            intent.putExtra("arg_key_file_browse_file_pos", position);
            startActivityForResult(intent, 23);
            // 进入 切换动画效果
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
        }
    }

    @Override
    public void deleteItem(int position) {
        // Takes a row position in devices and switches load-more off; unlike the player path, it
        // leaves pageNumber as it is. The pairing checks match those in onActivityResult.
        mRefreshLayout.setEnableLoadMore(false);
        String fileName = devices.get(position).getStrFileName();
        // Example: deleting "xx_2F.MP4" (length 9) gives tag "2F"; if the following row is
        // "xx_2R.MP4", its character at offset 3 is "2", so that file is removed from the
        // adapter's list too.
        String tag = fileName.substring(fileName.length() - 6, fileName.length() - 4);
        removeItem(position);
        if ("F".equals(tag.substring(1))) {
            if (position < devices.size() && !devices.get(position).isTimeTitle() && tag.substring(0, 1).equals(devices.get(position).getStrFileName().substring(fileName.length() - 6, fileName.length() - 5))) {
                adapter.getDevices().remove(devices.get(position));
                adapter.notifyDataSetChanged();
            }
        } else if ("R".equals(tag.substring(1))) {
            if (!devices.get(position - 1).isTimeTitle() && tag.substring(0, 1).equals(devices.get(position - 1).getStrFileName().substring(fileName.length() - 6, fileName.length() - 5))) {
                // When the deleted row was the last one, the matching file before it is kept.
                if (position == devices.size()) return;
                adapter.getDevices().remove(devices.get(position - 1));
                adapter.notifyDataSetChanged();
            }
        }
    }
}
