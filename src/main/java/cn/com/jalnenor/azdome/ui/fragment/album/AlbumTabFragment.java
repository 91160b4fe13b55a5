package cn.com.jalnenor.azdome.ui.fragment.album;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.common.util.FileUtils;
import app.core.base.mvp.BasePresenter;
import app.core.base.mvp.fragment.BaseMvpFragment;
import calverel.modules.common.toast.ToastUtil;

import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.DataFile;
import cn.com.jalnenor.azdome.ui.activity.video.NewIjkPlayerActivity;
import cn.com.jalnenor.azdome.ui.widgets.ImportDialog;
import cn.com.jalnenor.lddialog.LDDialog;
import cn.com.library.rxbus.RxBus;

import com.blackview.calverel.vietmap.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the album tabs (local, Nova and Hi): a grid of files on fragment_ijk_video with
 * pull-to-refresh (onRefresh) and notices for an empty list and a failed read. A tab hears the
 * album's RxBus events from the first time it is shown until it is destroyed, asks before a
 * delete, and plays or saves the camera's files.
 */
public abstract class AlbumTabFragment<P extends BasePresenter> extends BaseMvpFragment<P> implements OnRefreshListener {

    // Public, as HiDashVideoFragment's ButterKnife binding, in another package, fills them too.
    public RecyclerView rv_ijk_camera;
    public LinearLayout rv_ijk_preview;
    public LinearLayout rv_ijk_error;
    public LinearLayout rv_ijk_null;
    public RefreshLayout mRefreshLayout;
    public LinearLayout line_heading;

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
    }

    /**
     * Shows the files through the adapter, laid out by manager; pulling down calls onRefresh.
     */
    protected void setupList(RecyclerView.LayoutManager manager, RecyclerView.Adapter<?> adapter) {
        rv_ijk_camera.setLayoutManager(manager);
        rv_ijk_camera.setAdapter(adapter);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(context));
        mRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Shows the list, or the empty notice when there is nothing in it, and ends a refresh.
     */
    protected void showList(boolean empty) {
        rv_ijk_preview.setVisibility(View.GONE);
        rv_ijk_error.setVisibility(View.GONE);
        rv_ijk_camera.setVisibility(empty ? View.GONE : View.VISIBLE);
        rv_ijk_null.setVisibility(empty ? View.VISIBLE : View.GONE);
        mRefreshLayout.finishRefresh();
    }

    /**
     * Ends a refresh that failed; the error notice replaces the list when nothing is shown.
     */
    protected void showLoadError(boolean empty) {
        rv_ijk_preview.setVisibility(View.GONE);
        if (empty) {
            rv_ijk_camera.setVisibility(View.GONE);
            rv_ijk_error.setVisibility(View.VISIBLE);
        }
        mRefreshLayout.finishRefresh(false);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        RxBus.getDefault().register(this);
    }

    /**
     * Asks whether to delete the selected files; confirming closes the dialog and runs delete.
     */
    protected void confirmDelete(Runnable delete) {
        LDDialog.Builder builder = new LDDialog.Builder(activity);
        builder.setWidthRatio(0.65f);
        builder.setMessage(getString(R.string.album_del_undone));
        builder.setPositiveButton(getString(R.string.cam_album_confirm), dialog -> {
            dialog.dismiss();
            delete.run();
        });
        builder.setNegativeButton(getString(R.string.album_cancel), dialog -> dialog.dismiss());
        builder.show();
    }

    /**
     * Plays a camera video; the player reports a delete with result -8 to request 23.
     */
    protected void openPlayer(String url, String name, String localFile, String folder, int position) {
        Intent intent = new Intent(getActivity(), NewIjkPlayerActivity.class);
        intent.putExtra("arg_key_device", 0);
        intent.putExtra("arg_key_file_browse_url", url);
        intent.putExtra("arg_key_file_browse_name", name);
        intent.putExtra("arg_key_file_browse_name_", name);
        intent.putExtra("arg_key_file_browse_local_file", localFile);
        intent.putExtra("arg_key_file_browse_file", folder);
        intent.putExtra("arg_key_file_browse_file_pos", position);
        startActivityForResult(intent, 23);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
    }

    /**
     * Saves those of the camera files that are not in the local folder yet; the adapter, if any,
     * is redrawn when they are all saved.
     */
    protected void importFiles(List<DataFile> selected, String folder, RecyclerView.Adapter<?> adapter) {
        List<DataFile> files = new ArrayList<>();
        for (DataFile file : selected) {
            if (!FileUtils.fileExists(FileUtils.ROOT_PATH + "/" + folder + "/" + file.getName())) {
                files.add(file);
            }
        }
        if (files.isEmpty()) return;
        ImportDialog importDialog = new ImportDialog();
        importDialog.setFiles(files, folder);
        importDialog.setAdapter(adapter);
        importDialog.setListener(new ImportDialog.ImportDialogListener() {
            @Override
            public void onSuccess() {
                ToastUtil.show(R.string.success_saved);
            }
        });
        importDialog.show(getFragmentManager(), "dialog");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }
}
