// Stand-in for com.fingerth.supdialogutils.SYSDiaLogUtils (SupDialogUtils), which no package registry
// serves. Written from the app's callers: a modal progress dialog with a message (a plain Android
// Dialog), shown until dismissProgress().
package com.fingerth.supdialogutils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SYSDiaLogUtils {

    /**
     * DefaultTpye (the library's own spelling) lays the spinner beside the text, IosType above it.
     */
    public enum SYSDiaLogType {
        DefaultTpye, IosType
    }

    private static Dialog progressDialog;

    public static void showProgressDialog(Activity activity, SYSDiaLogType type, String message) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
        dismissProgress();
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(type == SYSDiaLogType.IosType ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        box.addView(new ProgressBar(activity));
        TextView text = new TextView(activity);
        text.setText(message);
        text.setPadding(pad / 2, pad / 2, pad / 2, 0);
        box.addView(text);
        progressDialog = new Dialog(activity);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(box);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public static void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
