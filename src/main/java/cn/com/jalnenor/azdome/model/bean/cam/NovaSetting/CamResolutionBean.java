package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Simple XML maps the 3030 reply, {@code <LIST><Item>...</Item>...</LIST>}, one resolution per
 * Item.
 */
@Root(name = "LIST", strict = false)
public class CamResolutionBean {
    @ElementList(entry = "Item", inline = true)
    private List<CalveRelResolutionListBean> item;

    public List<CalveRelResolutionListBean> getItem() {
        return item;
    }
}
