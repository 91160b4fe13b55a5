/*
 * Applies a response holding "OK" anywhere in its text: closes the loading dialog, stores the
 * tapped option as the activity's selection and shows the done tip.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.mstar;

import cn.com.jalnenor.azdome.model.bean.mstar.MstarMenuItem;

import com.blackview.calverel.vietmap.R;
import com.fingerth.supdialogutils.SYSDiaLogUtils;

class SuccessTipRunnable implements Runnable {

    final SettingCallback callback;
    final String response;

    SuccessTipRunnable(SettingCallback callback, String response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        if(response.contains("OK")) {
            SYSDiaLogUtils.dismissProgress();

            MstarMenuItem item = callback.item;
            callback.listener.activity.selectedItem = item;
            callback.listener.activity.showTipDialog(R.string.note_settings_done);
            // The menu id is lowercased first, so "WiFi" or "WIFI" also triggers the camera reset
            // and exit.
            if("wifi".equals(
                    callback.listener.activity.menu.getId().toLowerCase())){
                callback.listener.activity.resetDeviceAndExit();

            }
        }
     }
}
