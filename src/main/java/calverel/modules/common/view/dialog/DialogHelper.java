package calverel.modules.common.view.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * One shared "loading" dialog. Showing a new one closes the previous one; dismissing when none is
 * showing does nothing. Call from the main thread.
 */
public class DialogHelper {
    private static ProgressDialog dialog;

    public static void show(Activity activity) {
        showLoading(activity, null, false);
    }

    public static void showLoading(Activity activity, String message, boolean cancelable) {
        dismissLoading();
        dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public static void dismissLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
