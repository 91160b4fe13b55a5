package cn.com.jalnenor.azdome.model.bean.cam.MStarSetting;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One file of a Mstar folder listing: the camera path (e.g. "/SD/Normal/F/FILE240101-120000F.MP4"),
 * the size in bytes as text and the time as "yyyy-MM-dd HH:mm:ss".
 */
@Root(name = "file", strict = false)
public class MStarCamItemBean {
    @Element(name = "name")
    private String name;

    @Element(name = "size")
    private String size;

    @Element(name = "time")
    private String time;

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public String getTime() {
        return time;
    }
}
