package cn.com.jalnenor.azdome.ui.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.blackview.calverel.vietmap.R;

/**
 * A text label with an icon beside it. The icon setters replace one side and keep the others;
 * the arrow on the right shows whether the list the label opens is expanded.
 */
public class TextImageView extends AppCompatTextView {

    public TextImageView(Context context) {
        super(context);
    }

    public TextImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static void setDrawableTop(TextImageView view, int drawableRes) {
        Drawable[] drawables = view.getCompoundDrawables();
        view.setCompoundDrawablesWithIntrinsicBounds(drawables[0],
                ContextCompat.getDrawable(view.getContext(), drawableRes), drawables[2], drawables[3]);
    }

    public static void setDrawableLeft(TextImageView view, int drawableRes) {
        Drawable[] drawables = view.getCompoundDrawables();
        view.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(view.getContext(), drawableRes),
                drawables[1], drawables[2], drawables[3]);
    }

    /**
     * Up arrow on the right while expanded, down arrow otherwise.
     */
    public static void setArrowState(Context context, TextImageView view, boolean expanded) {
        Drawable[] drawables = view.getCompoundDrawables();
        Drawable arrow = ContextCompat.getDrawable(context,
                expanded ? R.drawable.widgets_arrow_up : R.drawable.widgets_arrow_down);
        view.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], arrow, drawables[3]);
    }

    /**
     * Drops the icons.
     */
    public void release() {
        setCompoundDrawables(null, null, null, null);
    }
}
