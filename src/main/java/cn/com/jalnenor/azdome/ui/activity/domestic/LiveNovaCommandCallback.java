/*
 * Built per command with the value that was sent. The CamListCmdBean reply is never read, so the
 * bare success callback drives the update.
 */
package cn.com.jalnenor.azdome.ui.activity.domestic;

import calverel.lib.app.camera.command.CommandCallback;

import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamListCmdBean;

import com.blackview.calverel.vietmap.R;
import com.kongzue.dialog.v3.TipDialog;

/**
 * On success, records value for setting 3028 in both the activity status and preferences. An
 * error shows the generic error tip.
 */
class LiveNovaCommandCallback extends CommandCallback<CamListCmdBean> {
  final LiveNovaActivity activity;
  final int value;

  LiveNovaCommandCallback(LiveNovaActivity activity, int value) {
    this.activity = activity;
    this.value = value;
  }

  @Override
  protected void onSuccess(CamListCmdBean response) {
    // Status and preferences share setting id 3028. The preference key is its decimal string, and
    // the value is stored the same way, e.g. value 2 is stored as "2".
    String key = Integer.toString(3028);
    String val = Integer.toString(value);
    activity.updateStatus(3028, val);
    activity.preferences.putString(key, val);
    activity.showTip(activity.getResources().getString(R.string.note_settings_done), TipDialog.TYPE.SUCCESS);
  }

  @Override
  protected void onError(Throwable e) {
    activity.showTip(activity.getResources().getString(R.string.dash_setting_error), TipDialog.TYPE.ERROR);
  }
}
