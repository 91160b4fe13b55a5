/*
 * Reports the result of a settings command with a toast: done on success, an error message on
 * failure.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child.settings.nova;

import calverel.lib.app.camera.command.CommandCallback;
import calverel.modules.common.toast.ToastUtil;

import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamListCmdBean;

import com.blackview.calverel.vietmap.R;

class SettingDoneCallback extends CommandCallback<CamListCmdBean> {
    SettingDoneCallback(NovaSettingsFragment fragment) {
    }

    @Override
    protected void onSuccess(CamListCmdBean bean) {
        // The time row uses it for the second of its two commands, so this toast stands for the
        // whole sync.
        ToastUtil.show(R.string.note_settings_done);
    }

    @Override
    protected void onError(Throwable tr) {
        ToastUtil.showError(R.string.dash_setting_error);
    }
}
