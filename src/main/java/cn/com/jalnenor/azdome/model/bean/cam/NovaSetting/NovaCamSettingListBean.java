package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The MenuList of a setting: its options. An empty MenuList leaves the list null.
 */
@Root(name = "MenuList", strict = false)
public class NovaCamSettingListBean {
    @ElementList(entry = "Option", inline = true, required = false)
    private List<NovaCamSettingItemBean> option;

    public List<NovaCamSettingItemBean> getOption() {
        return option;
    }
}
