package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One ALLFile entry of the 3015 list, holding one File.
 */
@Root(name = "ALLFile", strict = false)
public class CamFileALLFileBean {
    @Element(name = "File")
    private CalveRelFileBean File;

    public CalveRelFileBean getFile() {
        return File;
    }
}
