/*
 * Simple XML fills Cmd and Name from the Item's child elements and gathers every MenuList child
 * into menu. The getters return what was parsed.
 */
package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * One setting of the 3031 menu: its command, its name and its option lists.
 */
@Root(name = "Item", strict = false)
public class NovaCamSettingBean {
    @Element(name = "Cmd")
    private int Cmd;

    @Element(name = "Name")
    private String Name;

    /**
     * This list has no required=false, so an Item with no MenuList makes the whole parse fail.
     */
    @ElementList(entry = "MenuList", inline = true)
    private List<NovaCamSettingListBean> menu;

    public int getCmd() {
        return Cmd;
    }

    public String getName() {
        return Name;
    }

    public List<NovaCamSettingListBean> getMenu() {
        return menu;
    }
}
