package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Simple XML maps the String element of the 3012 reply, the firmware version.
 */
@Root(name = "Function", strict = false)
public class CamVersionBean {
    @Element(name = "String")
    private String version;

    public String getString() {
        return version;
    }
}
