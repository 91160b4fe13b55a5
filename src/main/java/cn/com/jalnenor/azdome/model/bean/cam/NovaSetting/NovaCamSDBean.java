package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Simple XML maps the Value element of a camera reply, e.g. the free bytes (3017) or the seconds
 * recorded (2016). Kept as text, because the byte count can exceed an int.
 */
@Root(name = "Function", strict = false)
public class NovaCamSDBean implements Serializable {
    @Element(name = "Value")
    private String Value;

    public String getValue() {
        return Value;
    }
}
