package cn.com.jalnenor.lddialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog without a title bar whose width is a share of the screen width (0 keeps the width of
 * its content).
 */
public class BaseDialog extends Dialog implements LDDialogCallback {

    private float widthRatio;

    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setWidthRatio(float widthRatio) {
        this.widthRatio = widthRatio;
    }

    @Override
    public void show() {
        super.show();
        if (widthRatio > 0) {
            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
            getWindow().setLayout((int) (metrics.widthPixels * widthRatio), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
