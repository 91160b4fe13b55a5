/*
 * Reports the SD-card format command sent by MstarSettingsFragment. Both outcomes call
 * TipDialog.dismiss(), then show a short toast. On success the done note is resolved through the
 * fragment's resources, while on error the failure string id goes straight to ToastUtil.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child.settings.mstar;

import calverel.lib.app.camera.command.CommandCallback;
import calverel.modules.common.toast.ToastUtil;

import com.blackview.calverel.vietmap.R;
import com.kongzue.dialog.v3.TipDialog;

class SettingsCallback extends CommandCallback<String> {

  final MstarSettingsFragment fragment;

  SettingsCallback(MstarSettingsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  protected void onSuccess(String data) {
    TipDialog.dismiss();
    ToastUtil.showShort(fragment.getResources().getString(R.string.note_settings_done));
  }

  @Override
  protected void onError(Throwable throwable) {
    TipDialog.dismiss();
    ToastUtil.showShort(R.string.mstar_settings_restart_format_fail);
  }
}
