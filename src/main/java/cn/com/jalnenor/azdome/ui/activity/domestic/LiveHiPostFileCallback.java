/*
 * Handles the String reply to a camera file-post command for LiveHiActivity. On success it shows a
 * wait dialog and logs the reply, then 4000 ms later on the activity's uiHandler dismisses that
 * dialog and toasts success. On error it logs and reports failure.
 */
package cn.com.jalnenor.azdome.ui.activity.domestic;

import calverel.lib.app.camera.command.CommandCallback;
import calverel.lib.base.util.LogUtils;
import calverel.modules.common.toast.ToastUtil;

import com.blackview.calverel.vietmap.R;
import com.kongzue.dialog.v3.TipDialog;

class LiveHiPostFileCallback extends CommandCallback<String> {
  final LiveHiActivity activity;

  LiveHiPostFileCallback(LiveHiActivity activity) {
    this.activity = activity;
  }

  @Override
  protected void onSuccess(String reply) {
    activity.showWaitDialog(activity.getResources().getString(R.string.is_edgSound));
    LogUtils.d("ltnq postFile", reply);
    activity.uiHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        LogUtils.e("-----", "延时StopWaitDialog()执行了");
        activity.dismissStopWaitDialog();
        ToastUtil.show(R.string.is_edgSound_successed);
      }
    }, 4000);
  }

  @Override
  protected void onError(Throwable e) {
    LogUtils.d("ltnq postFile Throwable", e.toString());
    // Failure is reported twice with the same string, once as an error top tip and once as a
    // toast.
    activity.showTopTip(activity.getResources().getString(R.string.is_edgSound_failed), TipDialog.TYPE.ERROR);
    ToastUtil.show(R.string.is_edgSound_failed);
  }
}
