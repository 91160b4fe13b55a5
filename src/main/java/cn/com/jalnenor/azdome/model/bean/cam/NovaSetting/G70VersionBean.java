package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting;

import java.io.Serializable;

import org.simpleframework.xml.Element;

/**
 * Simple XML maps the Cmd, Status and String elements of a camera reply onto these fields.
 */
public class G70VersionBean implements Serializable {
    @Element(name = "Cmd")
    private String Cmd;

    @Element(name = "Status")
    private int Status;

    /**
     * The field is named String. In expressions, toString included, that name means this field and
     * not the type.
     */
    @Element(name = "String")
    private String String;

    public String getCmd() {
        return Cmd;
    }

    public int getStatus() {
        return Status;
    }

    public java.lang.String getString() {
        return String;
    }

    public void setCmd(String cmd) {
        Cmd = cmd;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public void setString(java.lang.String string) {
        String = string;
    }

    @Override
    public String toString() {
        return "G70VersionBean{" +
                "Cmd='" + Cmd + '\'' +
                ", Status=" + Status +
                ", String='" + String + '\'' +
                '}';
    }
}
