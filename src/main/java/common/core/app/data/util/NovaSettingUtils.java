package common.core.app.data.util;

import java.util.ArrayList;
import java.util.List;

import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamSettingBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamSettingItemBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamSettingListBean;

/**
 * Looks up the options of one Nova setting (cmd) in the 3031 menu.
 */
public class NovaSettingUtils {

    /**
     * The options of the setting, in menu order; empty when the menu lacks it.
     */
    public static List<NovaCamSettingItemBean> getItems(List<NovaCamSettingBean> settings, int cmd) {
        List<NovaCamSettingItemBean> items = new ArrayList<>();
        if (settings == null) {
            return items;
        }
        for (NovaCamSettingBean setting : settings) {
            if (setting.getCmd() == cmd && setting.getMenu() != null) {
                for (NovaCamSettingListBean menu : setting.getMenu()) {
                    if (menu.getOption() != null) {
                        items.addAll(menu.getOption());
                    }
                }
            }
        }
        return items;
    }

    /**
     * The list position of the option whose index is value, or -1.
     */
    public static int getPosition(List<NovaCamSettingBean> settings, int cmd, int value) {
        List<NovaCamSettingItemBean> items = getItems(settings, cmd);
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getIndex() == value) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The index the camera takes for the option at this list position.
     */
    public static int getIndex(List<NovaCamSettingBean> settings, int cmd, int position) {
        return getItems(settings, cmd).get(position).getIndex();
    }

    /**
     * The option whose index is value, or null.
     */
    public static NovaCamSettingItemBean getItem(List<NovaCamSettingBean> settings, int cmd, int value) {
        for (NovaCamSettingItemBean item : getItems(settings, cmd)) {
            if (item.getIndex() == value) {
                return item;
            }
        }
        return null;
    }
}
