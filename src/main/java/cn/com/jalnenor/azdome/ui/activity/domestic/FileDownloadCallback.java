package cn.com.jalnenor.azdome.ui.activity.domestic;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import calverel.lib.base.util.LogUtils;
import calverel.lib.base.util.PrefsHelper;
import calverel.modules.common.toast.ToastUtil;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import com.blackview.calverel.vietmap.R;

import java.io.File;

/**
 * Download listener for DongleDataActivity. The paused, warn and error paths dismiss the dialog
 * at once. The completed path shows the saved message first.
 */
class FileDownloadCallback extends FileDownloadListener {
  final DongleDataActivity activity;
  final String modelName, version;

  FileDownloadCallback(DongleDataActivity activity, String modelName, String version) {
    this.activity = activity;
    this.modelName = modelName;
    this.version = version;
  }

  @Override
  protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    activity.dialog.dismiss();
    LogUtils.d("ltnq paused", task.toString());
  }

  @Override
  protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    LogUtils.d("ltnq pending", soFarBytes + "\n" + totalBytes);
  }

  @Override
  protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    // Progress is fixed at 40 whatever the byte counts are.
    activity.dialog.showProgress(40, R.string.main_loading, true);
  }

  @Override
  protected void warn(BaseDownloadTask task) {
    LogUtils.e("ltnq warn", task.toString());
    activity.dialog.dismiss();
  }

  @Override
  protected void completed(BaseDownloadTask task) {
    LogUtils.d("ltnq completed", task.getTargetFilePath());
    Log.d("test", "data = " + modelName + " var = " + version);
    PrefsHelper preferences = new PrefsHelper(activity, true);
    // version must parse as a long or this throws before the dialog updates. The key is the model
    // name plus "L", e.g. "G40L".
    preferences.putLong(modelName + "L", Long.parseLong(version));
    activity.dialog.showProgress(100, R.string.album_download_saved, true);
    // Keeps the saved message on screen for 2000 ms before dismissing.
    new Handler().postDelayed(() -> activity.dialog.dismiss(), 2000);
    // Asks the media scanner to index the downloaded file, as a file:// Uri.
    activity.context
        .sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(task.getTargetFilePath()))));
    activity.adapter.notifyDataSetChanged();
  }

  @Override
  protected void error(BaseDownloadTask task, Throwable e) {
    LogUtils.e("ltnq error", e.getMessage());
    activity.dialog.dismiss();
    ToastUtil.show(R.string.album_download_failed);
  }
}
