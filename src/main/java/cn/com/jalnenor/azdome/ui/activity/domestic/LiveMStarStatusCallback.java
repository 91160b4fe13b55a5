/*
 * Turns a camera status reply into LiveMStarActivity's recording or standby view. A reply holding
 * both "Videomode" and "Recording" messages the handler and, after 500 ms, prepares the recording
 * view with the flash GIF. "Videomode" with "Standby" marks not-recording and shows standby after
 * 500 ms. The wait tip is dismissed on every path, and refreshStatus runs only when showWaitDialog
 * is false.
 */
package cn.com.jalnenor.azdome.ui.activity.domestic;

import calverel.lib.app.camera.command.CommandCallback;

import com.blackview.calverel.vietmap.R;
import com.kongzue.dialog.v3.TipDialog;

import pl.droidsonroids.gif.GifDrawable;

class LiveMStarStatusCallback extends CommandCallback<String> {
  final LiveMStarActivity.RecordStateQuery holder;
  final boolean showWaitDialog;

  LiveMStarStatusCallback(LiveMStarActivity.RecordStateQuery holder, boolean showWaitDialog) {
    this.holder = holder;
    this.showWaitDialog = showWaitDialog;
  }

  @Override
  protected void onSuccess(String status) {
    // Any reply lacking either marker leaves isRecording false, including standby replies and
    // unrecognised ones, which change no other view.
    holder.activity.isRecording = status.contains("Videomode") && status.contains("Recording");
    if (status.contains("Videomode") && status.contains("Recording")) {
      holder.activity.handler.sendEmptyMessage(2);
      if (showWaitDialog) {
        // updateRecordingState runs here only when showWaitDialog is set, but the standby branch
        // calls it unconditionally.
        LiveMStarActivity.updateRecordingState(holder.activity, true);
      }
      holder.activity.handler.postDelayed(() -> {
            holder.activity.prepareRecordingView();
            try {
              GifDrawable drawable = new GifDrawable(holder.activity.getResources(), R.drawable.flash);//将要播放的Gif图片
              holder.activity.gifImageView.setImageDrawable(drawable);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
          , 500);
    } else if (status.contains("Videomode") && status.contains("Standby")) {
      LiveMStarActivity.updateRecordingState(holder.activity, false);
      holder.activity.handler.postDelayed(() -> holder.activity.showStandby(), 500);
    }
    TipDialog.dismiss();
    if (!showWaitDialog) {
      holder.activity.refreshStatus();
    }
  }

  @Override
  protected void onError(Throwable e) {
    TipDialog.dismiss();
  }
}
