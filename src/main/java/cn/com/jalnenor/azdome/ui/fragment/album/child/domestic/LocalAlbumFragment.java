package cn.com.jalnenor.azdome.ui.fragment.album.child.domestic;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.util.FileUtils;
import app.core.base.mvp.BasePresenter;
import app.core.base.mvp.fragment.BaseMvpFragment;
import calverel.lib.base.util.ViewAnimator;
import calverel.modules.common.toast.ToastUtil;

import cn.com.jalnenor.azdome.constant.CalveRelFileLocal;
import cn.com.jalnenor.azdome.ui.activity.cam.hi.NewCameraImageActivity;
import cn.com.jalnenor.azdome.ui.activity.video.NewIjkPlayerActivity;
import cn.com.jalnenor.lddialog.LDDialog;
import cn.com.library.rxbus.RxBus;
import cn.com.library.rxbus.RxBusSubscribe;

import com.blackview.calverel.vietmap.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A tab of the local album (LocalVideoActivity): the files of one folder on the phone, newest
 * first, in a 3-column grid; pull down to read the folder again. A photo opens
 * NewCameraImageActivity, a video the player. RxBus 10008 from the album: 1 enter select mode,
 * 0 leave it, 4 delete the selected files (the shown tab only), 6 read the folder again. The
 * selected count goes back on 10009, and 9999 there once a delete is done.
 */
abstract class LocalAlbumFragment<P extends BasePresenter> extends BaseMvpFragment<P> implements OnRefreshListener {

    RecyclerView rv_ijk_camera;
    LinearLayout rv_ijk_preview;
    LinearLayout rv_ijk_error;
    LinearLayout rv_ijk_null;
    RefreshLayout mRefreshLayout;
    LinearLayout line_heading;

    private final List<CalveRelFileLocal> files = new ArrayList<>();
    private FileAdapter adapter;
    private boolean selectMode = false;
    private int selectedCount = 0;

    protected abstract void loadFiles();

    protected abstract void refreshFiles();

    /**
     * True for the tabs of video files.
     */
    protected abstract boolean isVideo();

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
        view.findViewById(R.id.lien_down).setVisibility(View.GONE);
        // The album (LocalVideoActivity) posts 10008, 4 for it; the shown tab answers.
        view.findViewById(R.id.lien_del).setOnClickListener((View.OnClickListener) activity);
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
        adapter = new FileAdapter(context, files, isVideo());
        rv_ijk_camera.setLayoutManager(new GridLayoutManager(context, 3));
        rv_ijk_camera.setAdapter(adapter);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(context));
        mRefreshLayout.setOnRefreshListener(this);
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
        loadFiles();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshFiles();
    }

    public void showFiles(List<CalveRelFileLocal> list) {
        files.clear();
        files.addAll(list);
        selectedCount = 0;
        adapter.notifyDataSetChanged();
        rv_ijk_preview.setVisibility(View.GONE);
        rv_ijk_camera.setVisibility(files.isEmpty() ? View.GONE : View.VISIBLE);
        rv_ijk_null.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
        mRefreshLayout.finishRefresh();
    }

    public void showRefreshedFiles(List<CalveRelFileLocal> list) {
        showFiles(list);
    }

    private void onItemClicked(int position) {
        if (position < 0) return;
        CalveRelFileLocal file = files.get(position);
        if (selectMode) {
            file.setSelected(!file.isSelected());
            selectedCount += file.isSelected() ? 1 : -1;
            RxBus.getDefault().post(10009, selectedCount);
            adapter.notifyItemChanged(position);
        } else if (isVideo()) {
            String path = FileUtils.toPath(file.getPath());
            Intent intent = new Intent(getActivity(), NewIjkPlayerActivity.class);
            intent.putExtra("arg_key_device", 1);
            intent.putExtra("arg_key_file_browse_file", file.getName());
            intent.putExtra("arg_key_file_browse_local", path);
            intent.putExtra("arg_key_file_browse_videotime", videoSeconds(path));
            startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
        } else {
            Intent intent = new Intent(getActivity(), NewCameraImageActivity.class);
            intent.putExtra("arg_key_device", 1);
            intent.putExtra("arg_key_file_browse_file_pos", position);
            startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
        }
    }

    private static int videoSeconds(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return (int) (Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private void showDeleteDialog() {
        if (selectedCount == 0) return;
        LDDialog.Builder builder = new LDDialog.Builder(activity);
        builder.setWidthRatio(0.65f);
        builder.setMessage(getString(R.string.album_del_undone));
        builder.setPositiveButton(getString(R.string.cam_album_confirm), dialog -> {
            dialog.dismiss();
            deleteSelected();
        });
        builder.setNegativeButton(getString(R.string.album_cancel), dialog -> dialog.dismiss());
        builder.show();
    }

    private void deleteSelected() {
        for (CalveRelFileLocal file : files) {
            if (file.isSelected()) {
                FileUtils.deleteFile(context, FileUtils.toPath(file.getPath()));
            }
        }
        ToastUtil.show(R.string.album_del_done);
        RxBus.getDefault().post(10009, 9999);
        refreshFiles();
    }

    @RxBusSubscribe(code = 10008)
    public void rxBusEvent(Integer code) {
        switch (code) {
            case 0:
                for (CalveRelFileLocal file : files) {
                    file.setSelected(false);
                }
                selectedCount = 0;
                selectMode = false;
                adapter.setSelectMode(false);
                ViewAnimator.getInstance().hide(line_heading, 300);
                break;
            case 1:
                selectMode = true;
                adapter.setSelectMode(true);
                ViewAnimator.getInstance().show(line_heading, 300);
                break;
            case 4:
                if (getUserVisibleHint()) {
                    showDeleteDialog();
                }
                break;
            case 6:
                refreshFiles();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }

    /**
     * Tiles of local files: the picture (a video's first frame), its time, a play icon on videos
     * and, in select mode, whether it is selected.
     */
    private class FileAdapter extends RecyclerView.Adapter<FileAdapter.ViewHolder> {

        private final Context context;
        private final List<CalveRelFileLocal> files;
        private final boolean video;
        private boolean selectMode;

        FileAdapter(Context context, List<CalveRelFileLocal> files, boolean video) {
            this.context = context;
            this.files = files;
            this.video = video;
        }

        void setSelectMode(boolean selectMode) {
            this.selectMode = selectMode;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recycler_camera_title_, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            CalveRelFileLocal file = files.get(position);
            Glide.with(context).load(new File(FileUtils.toPath(file.getPath())))
                    .apply(new RequestOptions().centerCrop().placeholder(R.mipmap.ic_placeholder).error(R.mipmap.ic_placeholder))
                    .into(holder.thumbnail);
            holder.videoIcon.setVisibility(video ? View.VISIBLE : View.INVISIBLE);
            holder.timeText.setText(file.getTime());
            if (selectMode) {
                holder.selectIcon.setVisibility(View.VISIBLE);
                holder.selectIcon.setImageResource(file.isSelected() ? R.mipmap.cycle_checked : R.mipmap.cycle_uncheck);
            } else {
                holder.selectIcon.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(v -> onItemClicked(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return files.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final ImageView thumbnail;
            final ImageView videoIcon;
            final ImageView selectIcon;
            final TextView timeText;

            ViewHolder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.iv_item_image);
                videoIcon = itemView.findViewById(R.id.gallery_video);
                selectIcon = itemView.findViewById(R.id.gallery_selected);
                timeText = itemView.findViewById(R.id.gallery_hi_live_time);
            }
        }
    }
}
