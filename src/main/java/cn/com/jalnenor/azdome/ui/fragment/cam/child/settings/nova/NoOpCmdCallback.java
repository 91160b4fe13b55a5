/*
 * Ignores both the reply and any error of a command; the time row passes it with the date command
 * so only the time command's reply is reported.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child.settings.nova;

import calverel.lib.app.camera.command.CommandCallback;

import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamListCmdBean;

class NoOpCmdCallback extends CommandCallback<CamListCmdBean> {
    NoOpCmdCallback(NovaSettingsFragment fragment) {
    }

    @Override
    protected void onSuccess(CamListCmdBean bean) {
    }

    @Override
    protected void onError(Throwable tr) {
    }
}
