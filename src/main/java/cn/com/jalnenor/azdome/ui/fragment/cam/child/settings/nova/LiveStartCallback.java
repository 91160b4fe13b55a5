package cn.com.jalnenor.azdome.ui.fragment.cam.child.settings.nova;

import calverel.lib.app.camera.command.CommandCallback;

import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamListCmdBean;

/**
 * Result of the 2001 = 1 (start recording) sent when the camera reports recording started. The
 * confirm dialog shown next reopens the live screen, which reads the recording state itself, so
 * both outcomes are dropped; the fragment argument is not kept.
 */
class LiveStartCallback extends CommandCallback<CamListCmdBean> {
    LiveStartCallback(NovaSettingsFragment fragment) {
    }

    @Override
    protected void onSuccess(CamListCmdBean bean) {
    }

    @Override
    protected void onError(Throwable tr) {
    }
}
