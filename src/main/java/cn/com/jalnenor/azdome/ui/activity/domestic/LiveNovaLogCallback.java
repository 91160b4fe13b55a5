package cn.com.jalnenor.azdome.ui.activity.domestic;

import android.util.Log;

import calverel.lib.app.camera.command.CommandCallback;

/**
 * Only logs the reply or error; the activity argument is not kept.
 */
class LiveNovaLogCallback extends CommandCallback<String> {
    LiveNovaLogCallback(LiveNovaActivity activity) {
    }

    @Override
    protected void onSuccess(String response) {
        Log.d("ltnq", response);
    }

    @Override
    protected void onError(Throwable e) {
        Log.e("ltnq", e.toString());
    }
}
