/*
 * Handles the reply to the card-format command sent from the format row of NovaSettingsFragment.
 * On success it empties the three cached file lists in CalveRelApplication, closes the progress
 * dialog, shows a done toast and asks the camera again for the card size through the fragment's
 * cgiClient, writing it into the given TextView.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child.settings.nova;

import android.widget.TextView;

import calverel.lib.app.camera.command.CommandCallback;
import common.core.app.data.util.FormatUtils;
import calverel.modules.common.toast.ToastUtil;
import calverel.modules.common.view.dialog.DialogHelper;

import cn.com.jalnenor.azdome.global.CalveRelApplication;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamListCmdBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamSDBean;

import com.blackview.calverel.vietmap.R;

class ClearCacheAndRefreshCallback extends CommandCallback<CamListCmdBean> {
    final NovaSettingsFragment fragment;
    final TextView sdSizeView;

    ClearCacheAndRefreshCallback(NovaSettingsFragment fragment, TextView sdSizeView) {
        this.fragment = fragment;
        this.sdSizeView = sdSizeView;
    }

    @Override
    protected void onSuccess(CamListCmdBean bean) {
        // The lists describe files on the card that was just formatted, so they are emptied before
        // anything else runs.
        CalveRelApplication.deviceFiles.clear();
        CalveRelApplication.movieFiles.clear();
        CalveRelApplication.emergencyFiles.clear();
        DialogHelper.dismissLoading();
        ToastUtil.show(R.string.note_settings_done);
        // Command 3017 is sent again so the footer shows the size after formatting; a failed query
        // leaves the old text in place.
        fragment.cgiClient.fetch(1, 3017, new CommandCallback<NovaCamSDBean>() {
            @Override
            protected void onSuccess(NovaCamSDBean bean) {
                sdSizeView.setText(FormatUtils.formatSize(Long.parseLong(bean.getValue())));
            }

            @Override
            protected void onError(Throwable tr) {
            }
        });
    }

    @Override
    protected void onError(Throwable t) {
        // On failure the cached file lists are kept; the progress dialog closes and an error toast
        // is shown.
        DialogHelper.dismissLoading();
        ToastUtil.showError(R.string.dash_setting_error);
    }
}
