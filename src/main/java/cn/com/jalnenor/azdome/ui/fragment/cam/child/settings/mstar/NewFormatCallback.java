/*
 * Reports the result of a format command sent from MStarNewSettingsFragment. Both outcomes first
 * call TipDialog.dismiss(). On success it shows a long toast using the fragment's activity
 * resources, then asks the fragment to open DomesticMainActivity. On failure it passes the
 * format-failure string id to fragment.showFormatError.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child.settings.mstar;

import calverel.lib.app.camera.command.CommandCallback;
import calverel.modules.common.toast.ToastUtil;

import cn.com.jalnenor.azdome.ui.activity.domestic.DomesticMainActivity;

import com.blackview.calverel.vietmap.R;
import com.kongzue.dialog.v3.TipDialog;

class NewFormatCallback extends CommandCallback<String> {

  final MStarNewSettingsFragment fragment;

  NewFormatCallback(MStarNewSettingsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  protected void onSuccess(String data) {
    TipDialog.dismiss();
    ToastUtil.showLong(fragment.activity.getResources().getString(R.string.note_settings_done));

    fragment.openActivity(DomesticMainActivity.class);
  }

  @Override
  protected void onError(Throwable throwable) {
    TipDialog.dismiss();
    fragment.showFormatError(R.string.mstar_settings_restart_format_fail);
  }
}
