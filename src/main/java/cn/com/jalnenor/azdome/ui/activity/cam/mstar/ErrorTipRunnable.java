/*
 * Runs on the activity's handler once a setting request fails, closing the loading dialog and
 * showing the setting-error tip.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.mstar;

import com.blackview.calverel.vietmap.R;
import com.fingerth.supdialogutils.SYSDiaLogUtils;

class ErrorTipRunnable implements Runnable {
    final SettingCallback callback;

    ErrorTipRunnable(SettingCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        SYSDiaLogUtils.dismissProgress();

        callback.listener.activity.showTipDialog(R.string.dash_setting_error);
    }
}
