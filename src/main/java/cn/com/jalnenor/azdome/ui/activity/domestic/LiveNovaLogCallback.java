package cn.com.jalnenor.azdome.ui.activity.domestic;

import android.util.Log;

import calverel.lib.app.camera.command.CommandCallback;

import com.kongzue.dialog.v3.TipDialog;

/**
 * Logs the reply or error and closes the upload's wait dialog; the activity argument is not kept.
 */
class LiveNovaLogCallback extends CommandCallback<String> {
    LiveNovaLogCallback(LiveNovaActivity activity) {
    }

    @Override
    protected void onSuccess(String response) {
        Log.d("ltnq", response);
        TipDialog.dismiss();
    }

    @Override
    protected void onError(Throwable e) {
        Log.e("ltnq", e.toString());
        TipDialog.dismiss();
    }
}
