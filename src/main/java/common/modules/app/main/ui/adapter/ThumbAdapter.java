/*
 * Holds the bitmaps in a list that only grows. addBitmap appends one and tells the RecyclerView
 * about that row alone. Each row is a bare ImageView, sized when it is created and filled when it
 * is bound.
 */
package common.modules.app.main.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import common.modules.app.main.utils.video.VideoExporter;

/**
 * The thumbnails of the share screen's strip, in the order they were added. Each one is a tenth of
 * VideoExporter.THUMB_TOTAL_WIDTH wide, which the screen's pixel and time maths rely on.
 */
public class ThumbAdapter extends RecyclerView.Adapter<ThumbAdapter.ThumbHolder> {

    private final Context context;
    private final List<Bitmap> bitmaps = new ArrayList<>();

    public ThumbAdapter(Context context) {
        this.context = context;
    }

    public void addBitmap(Bitmap bitmap) {
        bitmaps.add(bitmap);
        // The new bitmap is last, so size minus one is its position; only that row is laid out,
        // not the whole strip.
        notifyItemInserted(bitmaps.size() - 1);
    }

    @Override
    public ThumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is built in code with no layout file, so the ImageView itself is the holder's
        // itemView.
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Every row has the same fixed width and fills the strip's height; CENTER_CROP trims a
        // frame whose shape differs from that cell.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(VideoExporter.THUMB_TOTAL_WIDTH / 10,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new ThumbHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ThumbHolder holder, int position) {
        ((ImageView) holder.itemView).setImageBitmap(bitmaps.get(position));
    }

    @Override
    public int getItemCount() {
        return bitmaps.size();
    }

    /**
     * Holds no views of its own: binding casts itemView to ImageView, which holds because
     * onCreateViewHolder only makes ImageViews.
     */
    static class ThumbHolder extends RecyclerView.ViewHolder {
        ThumbHolder(ImageView itemView) {
            super(itemView);
        }
    }
}
