package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Simple XML maps the 3015 file list, {@code <LIST><ALLFile><File>...</File></ALLFile>...</LIST>}.
 * An empty card sends no ALLFile, which leaves the list null.
 */
@Root(name = "LIST", strict = false)
public class NovaFileListBean {
    @ElementList(entry = "ALLFile", inline = true, required = false)
    private List<CamFileALLFileBean> ALLFile;

    public List<CamFileALLFileBean> getALLFile() {
        return ALLFile;
    }
}
