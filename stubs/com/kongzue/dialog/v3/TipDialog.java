// Stand-in for com.kongzue.dialog.v3.TipDialog (Kongzue Dialog v3), which no package registry serves.
// Written from the app's callers: a small plain Android dialog with an icon and a text that closes
// itself after a moment. One tip or wait dialog is shown at a time.
package com.kongzue.dialog.v3;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.util.BaseDialog;

public class TipDialog extends BaseDialog {

    public enum TYPE {
        WARNING, SUCCESS, ERROR
    }

    private static final long TIP_DURATION_MS = 1500;

    private static TipDialog shown;

    public static TipDialog show(AppCompatActivity activity, CharSequence message, TYPE type) {
        ImageView icon = new ImageView(activity);
        if (type == TYPE.SUCCESS) {
            icon.setImageResource(android.R.drawable.checkbox_on_background);
        } else if (type == TYPE.ERROR) {
            icon.setImageResource(android.R.drawable.ic_delete);
        } else {
            icon.setImageResource(android.R.drawable.ic_dialog_alert);
        }
        TipDialog tip = new TipDialog();
        tip.open(activity, icon, message, true);
        icon.postDelayed(tip::doDismiss, TIP_DURATION_MS);
        return tip;
    }

    /**
     * Closes the tip or wait dialog that is showing, if any.
     */
    public static void dismiss() {
        if (shown != null) {
            shown.doDismiss();
        }
    }

    void open(AppCompatActivity activity, View icon, CharSequence message, boolean cancelable) {
        dismiss();
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        box.addView(icon);
        TextView text = new TextView(activity);
        text.setText(message);
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, pad / 2, 0, 0);
        box.addView(text);
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        shown = this;
    }

    @Override
    public void doDismiss() {
        super.doDismiss();
        if (shown == this) {
            shown = null;
        }
    }
}
