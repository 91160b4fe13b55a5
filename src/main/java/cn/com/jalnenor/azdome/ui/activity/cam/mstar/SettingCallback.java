/*
 * Receives the outcome of one option request and, after 1500 ms on the activity's handler, runs
 * SuccessTipRunnable with the response or ErrorTipRunnable.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.mstar;

import calverel.lib.app.camera.command.CommandCallback;

import cn.com.jalnenor.azdome.model.bean.mstar.MstarMenuItem;

class SettingCallback extends CommandCallback<String> {
    final ItemClickListener listener;
    /**
     * The tapped option, applied to the activity only once the camera answers with OK.
     */
    final MstarMenuItem item;

    SettingCallback(ItemClickListener listener, MstarMenuItem item) {
        this.listener = listener;
        this.item = item;
    }

    @Override
    protected void onSuccess(String response) {
        listener.activity.handler.postDelayed(new SuccessTipRunnable(this, response), 1500);
    }

    @Override
    protected void onFailure(Throwable t) {
        listener.activity.handler.postDelayed(new ErrorTipRunnable(this), 1500);
    }
}
