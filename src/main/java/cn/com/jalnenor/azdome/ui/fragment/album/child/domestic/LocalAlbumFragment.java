/*
 * Holds the shared logic of the local album tabs. A subclass passes video and supplies the
 * presenter. setupViews hands the fragment's own files list to FileAdapter, so showFiles refills
 * that one list and notifies the adapter instead of passing a new one. A tap goes through
 * onItemClicked, which either toggles a tile and reports the count or opens a viewer. rxBusEvent
 * switches select mode in both the fragment and the adapter; these two flags are separate and must
 * be changed together. A delete runs from code 4 through confirmDelete to deleteSelected, which
 * ends by reading the folder again.
 */
package cn.com.jalnenor.azdome.ui.fragment.album.child.domestic;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.calverel.contract.BaseFileListPresenter;
import app.common.util.FileUtils;
import calverel.lib.base.util.ViewAnimator;
import calverel.modules.common.toast.ToastUtil;

import cn.com.jalnenor.azdome.constant.CalveRelFileLocal;
import cn.com.jalnenor.azdome.ui.activity.cam.hi.NewCameraImageActivity;
import cn.com.jalnenor.azdome.ui.activity.video.NewIjkPlayerActivity;
import cn.com.jalnenor.azdome.ui.fragment.album.AlbumTabFragment;
import cn.com.library.rxbus.RxBus;
import cn.com.library.rxbus.RxBusSubscribe;

import com.blackview.calverel.vietmap.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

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
abstract class LocalAlbumFragment extends AlbumTabFragment<BaseFileListPresenter> {

    /**
     * The adapter keeps this same instance, so it is only cleared and refilled, never reassigned;
     * a new list would leave the grid drawing the old one.
     */
    private final List<CalveRelFileLocal> files = new ArrayList<>();
    /**
     * True for the tabs of video files.
     */
    private final boolean video;
    private FileAdapter adapter;
    /**
     * Decides whether a tap toggles a tile or opens it; rxBusEvent keeps it equal to the adapter's
     * own flag.
     */
    private boolean selectMode = false;
    /**
     * Running count, stepped by one per tap and reset by showFiles and code 0; for example
     * selecting three tiles and clearing one sends 2 on 10009, and a count of 0 makes code 4 skip
     * the dialog.
     */
    private int selectedCount = 0;

    LocalAlbumFragment(boolean video) {
        this.video = video;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // Local tabs offer delete only, so the download row of the shared layout is hidden.
        view.findViewById(R.id.lien_down).setVisibility(View.GONE);
        // The album (LocalVideoActivity) posts 10008, 4 for it; the shown tab answers.
        view.findViewById(R.id.lien_del).setOnClickListener((View.OnClickListener) activity);
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
        // The adapter is given the fragment's own list and video flag, so both read the same rows.
        adapter = new FileAdapter(context, files, video);
        setupList(new GridLayoutManager(context, 3), adapter);
        // Only the pull-down refresh is used here; the pull-up loading gesture is turned off.
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void onLazyInit(Bundle savedInstanceState) {
        super.onLazyInit(savedInstanceState);
        // Starts the first read of the folder; later reads go through refreshFiles (pull-down,
        // RxBus 6 and after a delete).
        presenter.loadFiles();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        presenter.refreshFiles();
    }

    /**
     * Replaces the shown rows with list and zeroes the selected count. showList then hides the
     * grid and shows the empty notice when list is empty, and ends any running pull-down.
     */
    public void showFiles(List<CalveRelFileLocal> list) {
        files.clear();
        files.addAll(list);
        selectedCount = 0;
        adapter.notifyDataSetChanged();
        showList(files.isEmpty());
    }

    /**
     * A refreshed folder is shown exactly like the first read.
     */
    public void showRefreshedFiles(List<CalveRelFileLocal> list) {
        showFiles(list);
    }

    private void onItemClicked(int position) {
        // getAdapterPosition gives -1 (RecyclerView.NO_POSITION) when the tile's row has gone
        // before the tap was handled, so such taps are dropped.
        if (position < 0) return;
        CalveRelFileLocal file = files.get(position);
        if (selectMode) {
            file.setSelected(!file.isSelected());
            // The count follows the new state of the flag: a tile turning on adds one and a tile
            // turning off takes one away.
            selectedCount += file.isSelected() ? 1 : -1;
            RxBus.getDefault().post(10009, selectedCount);
            // Only the tapped tile is redrawn, to update its check icon.
            adapter.notifyItemChanged(position);
        } else if (video) {
            // The same toPath form of the path is used for the thumbnail and for deleting, so all
            // three name one file.
            String path = FileUtils.toPath(file.getPath());
            Intent intent = new Intent(getActivity(), NewIjkPlayerActivity.class);
            // Device 1 marks a file on the phone; the camera tabs pass 0.
            intent.putExtra("arg_key_device", 1);
            intent.putExtra("arg_key_file_browse_file", file.getName());
            intent.putExtra("arg_key_file_browse_local", path);
            // The length is read here, on the tap, before the player starts; 0 if it cannot be
            // read.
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

    /**
     * Returns a video's length in whole seconds, truncated: a duration of 65432 ms gives 65. A
     * path the retriever rejects, or a missing duration (parseLong(null) throws
     * NumberFormatException), gives 0. The retriever is always released, and a failure while
     * releasing is ignored so it cannot replace the result.
     */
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

    /**
     * Deletes every selected file from storage and then sends 9999 on 10009. It reads the folder
     * again, and the new rows bring the count back to 0 through showFiles.
     */
    private void deleteSelected() {
        for (CalveRelFileLocal file : files) {
            if (file.isSelected()) {
                FileUtils.deleteFile(context, FileUtils.toPath(file.getPath()));
            }
        }
        ToastUtil.show(R.string.album_del_done);
        RxBus.getDefault().post(10009, 9999);
        presenter.refreshFiles();
    }

    /**
     * Each registered tab receives these codes, so all local tabs enter and leave select mode
     * together; codes other than 0, 1, 4 and 6 are ignored.
     */
    @RxBusSubscribe(code = 10008)
    public void rxBusEvent(Integer code) {
        switch (code) {
            case 0:
                // Flags are cleared on leaving, so select mode starts with nothing chosen the next
                // time it is entered.
                for (CalveRelFileLocal file : files) {
                    file.setSelected(false);
                }
                selectedCount = 0;
                selectMode = false;
                adapter.setSelectMode(false);
                // The bottom bar with the delete row slides away over 300 ms.
                ViewAnimator.getInstance().hideToBottom(line_heading, 300);
                break;
            case 1:
                selectMode = true;
                adapter.setSelectMode(true);
                ViewAnimator.getInstance().showFromBottom(line_heading, 300);
                break;
            case 4:
                // Every tab hears 4, but only the tab the user sees asks, so a single dialog
                // opens; with nothing selected no dialog is shown.
                if (getUserVisibleHint() && selectedCount != 0) {
                    confirmDelete(this::deleteSelected);
                }
                break;
            case 6:
                presenter.refreshFiles();
                break;
        }
    }

    /**
     * Tiles of local files: the picture (a video's first frame), its time, a play icon on videos
     * and, in select mode, whether it is selected.
     */
    private class FileAdapter extends RecyclerView.Adapter<FileAdapter.ViewHolder> {

        private final Context context;
        private final List<CalveRelFileLocal> files;
        private final boolean video;
        /**
         * The adapter's own copy of select mode, set only through setSelectMode.
         */
        private boolean selectMode;

        FileAdapter(Context context, List<CalveRelFileLocal> files, boolean video) {
            this.context = context;
            this.files = files;
            this.video = video;
        }

        void setSelectMode(boolean selectMode) {
            this.selectMode = selectMode;
            // All tiles are redrawn because each one shows or hides its check icon.
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recycler_camera_title_, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            CalveRelFileLocal file = files.get(position);
            // Glide loads the picture from the file itself, cropped to fill the tile, with the
            // placeholder shown while loading and if the file cannot be decoded.
            Glide.with(context).load(new File(FileUtils.toPath(file.getPath())))
                    .apply(new RequestOptions().centerCrop().placeholder(R.mipmap.ic_placeholder).error(R.mipmap.ic_placeholder))
                    .into(holder.thumbnail);
            // INVISIBLE keeps the icon's space, so photo and video tiles keep the same layout.
            holder.videoIcon.setVisibility(video ? View.VISIBLE : View.INVISIBLE);
            holder.timeText.setText(file.getTime());
            if (selectMode) {
                holder.selectIcon.setVisibility(View.VISIBLE);
                holder.selectIcon.setImageResource(file.isSelected() ? R.mipmap.cycle_checked : R.mipmap.cycle_uncheck);
            } else {
                holder.selectIcon.setVisibility(View.GONE);
            }
            // The position is read at tap time rather than bind time, so rows added or removed
            // since binding do not send the wrong index.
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
