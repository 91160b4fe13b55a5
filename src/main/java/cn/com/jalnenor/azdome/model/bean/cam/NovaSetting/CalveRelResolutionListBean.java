package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One recording size of the 3030 reply: its name, the index the camera takes, the size as
 * "1920*1080" and the frame rate.
 */
@Root(name = "Item", strict = false)
public class CalveRelResolutionListBean {
    @Element(name = "Name")
    private String Name;

    @Element(name = "Index")
    private int Index;

    @Element(name = "Size")
    private String Size;

    @Element(name = "FrameRate")
    private int FrameRate;

    public String getName() {
        return Name;
    }

    public int getIndex() {
        return Index;
    }

    public String getSize() {
        return Size;
    }

    public int getFrameRate() {
        return FrameRate;
    }
}
