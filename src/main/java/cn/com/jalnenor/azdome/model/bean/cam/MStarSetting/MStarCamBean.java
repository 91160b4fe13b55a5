package cn.com.jalnenor.azdome.model.bean.cam.MStarSetting;

import java.util.Collections;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Simple XML maps a Mstar folder listing (Config.cgi action=dir/reardir). The root element is
 * named after the folder ({@code <DCIM>}, {@code <Photo>}, {@code <Event>}...) and holds file
 * entries plus the amount sent. A folder with no file gives an empty list.
 */
@Root(strict = false)
public class MStarCamBean {
    @ElementList(entry = "file", inline = true, required = false)
    private List<MStarCamItemBean> file;

    @Element(name = "amount", required = false)
    private int amount;

    public List<MStarCamItemBean> getFile() {
        return file != null ? file : Collections.emptyList();
    }

    public int getAmount() {
        return amount;
    }
}
