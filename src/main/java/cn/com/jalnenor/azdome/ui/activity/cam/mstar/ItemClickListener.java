/*
 * Turns a tap on one option into a camera request: it checks the menu, shows a loading dialog,
 * then sends the menu id as key and the tapped option's id as value, handing the outcome to
 * SettingCallback.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.mstar;

import base.app.main.core.ui.adapter.MstarMenuAdapter;

import cn.com.jalnenor.azdome.model.bean.mstar.MstarMenuItem;

import com.blackview.calverel.vietmap.R;
import com.fingerth.supdialogutils.SYSDiaLogUtils;

import java.util.List;

class ItemClickListener implements MstarMenuAdapter.OnItemClickListener {

    final MstarSettingItemActivity activity;

    ItemClickListener(MstarSettingItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        List<MstarMenuItem> items = activity.menu.getItemList();
        // An empty or missing option list leaves nothing to select, so the tap is ignored.
        if(null == items || items.size() == 0) {
            return;
        }

        // Taps in the menu whose id is "SpeechCmd" never send a request.
        if("SpeechCmd".equals(activity.menu.getId())) {
            return;
        }

        MstarMenuItem item = items.get(position);
        if(item == null) {
            return;
        }

        String key = activity.menu.getId();
        String value = item.getId();

        // The tip runnables call SYSDiaLogUtils.dismissProgress() after the request, but
        // SuccessTipRunnable does so only on "OK".
        SYSDiaLogUtils.showProgressDialog(activity, SYSDiaLogUtils.SYSDiaLogType.DefaultTpye, activity.getResources().getString(R.string.main_loading));

        activity.apiClient.sendSetting("set", key, value,
                new SettingCallback(this, item));

    }

}
