package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Simple XML maps the String element of the 3012 reply, the firmware version.
 */
@Root(name = "Function", strict = false)
public class VersionCmdBean {
    @Element(name = "String")
    private String versionNum;

    public String getVersionNum() {
        return versionNum;
    }
}
