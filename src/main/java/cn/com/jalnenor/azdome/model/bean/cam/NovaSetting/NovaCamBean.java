package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Simple XML maps the 3031 menu reply, {@code <LIST><Item>...</Item>...</LIST>}, one
 * NovaCamSettingBean per Item.
 */
@Root(name = "LIST", strict = false)
public class NovaCamBean {
    @ElementList(entry = "Item", inline = true)
    private List<NovaCamSettingBean> item;

    public List<NovaCamSettingBean> getItem() {
        return item;
    }
}
