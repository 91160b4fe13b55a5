package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One file of the 3015 list: name, camera path ("A:\CARDV\..."), size in bytes as text and time
 * as "yyyy/MM/dd HH:mm:ss".
 */
@Root(name = "File", strict = false)
public class CalveRelFileBean {
    @Element(name = "NAME")
    private String NAME;

    @Element(name = "FPATH")
    private String FPATH;

    @Element(name = "SIZE")
    private String SIZE;

    @Element(name = "TIME")
    private String TIME;

    public String getName() {
        return NAME;
    }

    public String getFPATH() {
        return FPATH;
    }

    public String getSIZE() {
        return SIZE;
    }

    public String getTIME() {
        return TIME;
    }
}
