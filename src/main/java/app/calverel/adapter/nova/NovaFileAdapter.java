/*
 * Binds camera files to grid tiles and loads each tile's image with Glide from the file's URL. The
 * video and locked flags are fixed per adapter, not read from each file, so one adapter shows one
 * kind of file. setSelectMode redraws every tile. A tap reports only an adapter position; the
 * listener looks the file up through getData().
 */
package app.calverel.adapter.nova;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.jalnenor.azdome.constant.CalveRelFile;

import com.blackview.calverel.vietmap.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * Grid of the Nova camera's files. A photo shows itself, a video the thumbnail the camera makes
 * for it (cmd 4001); videos carry a play icon, emergency files a lock. In select mode each tile
 * shows whether it is selected.
 */
public class NovaFileAdapter extends RecyclerView.Adapter<NovaFileAdapter.ViewHolder> {

    private final Context context;
    private final List<CalveRelFile> files;
    /**
     * Set once for the whole list: every tile shows the play icon and loads the camera thumbnail
     * when this is true, whatever the file is.
     */
    private final boolean video;
    /**
     * Applies to every tile alike; a single list cannot mix locked and unlocked files.
     */
    private final boolean locked;
    /**
     * While true, each tile shows its file's isSelected() state. Nothing here changes that state;
     * the caller flips it and redraws.
     */
    private boolean selectMode;
    private OnItemClickListener listener;

    public NovaFileAdapter(Context context, List<CalveRelFile> files, boolean video, boolean locked) {
        this.context = context;
        // Kept as given, not copied, and getData() returns this same list, so changes the caller
        // makes appear after the next notify.
        this.files = files;
        this.video = video;
        this.locked = locked;
    }

    public List<CalveRelFile> getData() {
        return files;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        // A full redraw is needed because every bound tile must show or hide its select icon.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recycler_camera_title_, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        CalveRelFile file = files.get(position);
        // For a video whose getUrl() is U, Glide requests U?custom=1&cmd=4001. A photo loads U
        // itself.
        String thumbnail = video ? file.getUrl() + "?custom=1&cmd=4001" : file.getUrl();
        // The placeholder shows while the image loads and stays if the request fails.
        Glide.with(context).load(thumbnail)
                .apply(new RequestOptions().centerCrop().placeholder(R.mipmap.ic_placeholder).error(R.mipmap.ic_placeholder))
                .into(holder.thumbnail);
        // INVISIBLE keeps the play icon's space in the tile; the lock and select icons use GONE
        // and give up theirs.
        holder.videoIcon.setVisibility(video ? View.VISIBLE : View.INVISIBLE);
        holder.lockIcon.setVisibility(locked ? View.VISIBLE : View.GONE);
        holder.timeText.setText(file.getTime());
        if (selectMode) {
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.selectIcon.setImageResource(file.isSelected() ? R.mipmap.cycle_checked : R.mipmap.cycle_uncheck);
        } else {
            holder.selectIcon.setVisibility(View.GONE);
        }
        // The position is read when the tap happens, not when the tile is bound, so it is current
        // even if rows have shifted since. It can be RecyclerView.NO_POSITION (-1) for a tile that
        // is being removed.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClicked(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public interface OnItemClickListener {
        void onItemClicked(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final ImageView videoIcon;
        final ImageView lockIcon;
        final ImageView selectIcon;
        final TextView timeText;

        ViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_item_image);
            videoIcon = itemView.findViewById(R.id.gallery_video);
            lockIcon = itemView.findViewById(R.id.gallery_video_lock);
            selectIcon = itemView.findViewById(R.id.gallery_selected);
            timeText = itemView.findViewById(R.id.gallery_hi_live_time);
        }
    }
}
