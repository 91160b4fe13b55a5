package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.getbean;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Simple XML maps the 3014 status reply, a Function holding Cmd/Status pairs, into two parallel
 * lists: getStatus().get(i) is the status of getCmd().get(i).
 */
@Root(name = "Function", strict = false)
public class NovaCamGetBean {
    @ElementList(entry = "Cmd", inline = true)
    private List<Integer> cmd;

    @ElementList(entry = "Status", inline = true)
    private List<String> status;

    public List<Integer> getCmd() {
        return cmd;
    }

    public List<String> getStatus() {
        return status;
    }
}
