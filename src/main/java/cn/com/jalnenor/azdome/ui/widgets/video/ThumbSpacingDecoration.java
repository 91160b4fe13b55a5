package cn.com.jalnenor.azdome.ui.widgets.video;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts padding before the first thumbnail and after the last one, so both ends of the strip can
 * be scrolled under the range bar's handles.
 */
public class ThumbSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int padding;
    private final int itemCount;

    public ThumbSpacingDecoration(int padding, int itemCount) {
        this.padding = padding;
        this.itemCount = itemCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == 0) {
            outRect.left = padding;
        }
        if (position == itemCount - 1) {
            outRect.right = padding;
        }
    }
}
