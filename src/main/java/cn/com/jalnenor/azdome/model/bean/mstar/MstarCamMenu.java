package cn.com.jalnenor.azdome.model.bean.mstar;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Simple XML maps the Mstar camera's settings menu:
 * {@code <camera><menu id="VideoRes" title="Video Resolution"><item id="1080P30">1080P 30fps</item>
 * ...</menu>...</camera>}.
 */
@Root(name = "camera", strict = false)
public class MstarCamMenu {
    @ElementList(entry = "menu", inline = true, required = false)
    private List<MstarMenu> menuList = new ArrayList<>();

    public List<MstarMenu> getMenuList() {
        return menuList;
    }
}
