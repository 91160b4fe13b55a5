/*
 * Reports a command result to MStarNewSettingsFragment: both outcomes call TipDialog.dismiss() and
 * then pass a string id to fragment.showFormatError, the done note on success and the
 * format-failure message on error; the reply text is never read.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child.settings.mstar;

import calverel.lib.app.camera.command.CommandCallback;

import com.blackview.calverel.vietmap.R;
import com.kongzue.dialog.v3.TipDialog;

class NewSettingsCallback extends CommandCallback<String> {

  final MStarNewSettingsFragment fragment;

  NewSettingsCallback(MStarNewSettingsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  protected void onSuccess(String data) {
    TipDialog.dismiss();
    fragment.showFormatError(R.string.note_settings_done);
  }

  @Override
  protected void onError(Throwable throwable) {
    TipDialog.dismiss();
    fragment.showFormatError(R.string.mstar_settings_restart_format_fail);
  }
}
