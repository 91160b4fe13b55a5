/*
 * Holds an XML reply with Cmd, Status and String elements, bound by the Simple XML framework; the
 * String element lands in the version field.
 */
package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting;

import java.io.Serializable;

import org.simpleframework.xml.Element;

public class G70VersionBean implements Serializable {
    @Element(name = "Cmd")
    private String Cmd;

    @Element(name = "Status")
    private int Status;

    @Element(name = "String")
    private String version;

    public String getCmd() {
        return Cmd;
    }

    public int getStatus() {
        return Status;
    }

    /**
     * Returns the value of the String element, which is kept in the version field.
     */
    public String getString() {
        return version;
    }

    public void setCmd(String cmd) {
        Cmd = cmd;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public void setString(String string) {
        version = string;
    }

    @Override
    public String toString() {
        return "G70VersionBean{" +
                "Cmd='" + Cmd + '\'' +
                ", Status=" + Status +
                ", String='" + version + '\'' +
                '}';
    }
}
