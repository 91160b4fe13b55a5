package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Simple XML maps the Value element of a camera reply, e.g. the card status of 3024 (1 = card).
 */
@Root(name = "Function", strict = false)
public class CamCmdBean {
    @Element(name = "Value")
    private int Value;

    public int getValue() {
        return Value;
    }
}
