package cn.com.jalnenor.azdome.ui.widgets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image view of the photo pager; a tap reports to the listener set with setOnMyClickListener.
 */
public class ScaleImageView extends AppCompatImageView {

    public interface OnMyClickListener {
        void onClick(View view);
    }

    public ScaleImageView(Context context) {
        super(context);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMyClickListener(OnMyClickListener listener) {
        setOnClickListener(listener::onClick);
    }
}
