/*
 * Holds the Cmd and Status elements of an XML reply, bound by the Simple XML framework through the
 * @Element names, which must match the XML tags exactly.
 */
package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting;

import java.io.Serializable;

import org.simpleframework.xml.Element;

public class CamListCmdBean implements Serializable {
    @Element(name = "Cmd")
    private String Cmd;

    @Element(name = "Status")
    private int Status;

    public String getCmd() {
        return Cmd;
    }

    public int getStatus() {
        return Status;
    }

    public void setCmd(String cmd) {
        Cmd = cmd;
    }

    public void setStatus(int status) {
        Status = status;
    }


    @Override
    public String toString() {
        return "CamBean{" +
                "Cmd='" + Cmd + '\'' +
                ", Status=" + Status +
                '}';
    }
}
