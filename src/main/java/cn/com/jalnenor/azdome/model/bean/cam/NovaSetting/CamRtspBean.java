package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Simple XML maps the live-view link of the 2019 reply,
 * {@code <LIST><MovieLiveViewLink>rtsp://...</MovieLiveViewLink>...</LIST>}.
 */
@Root(name = "LIST", strict = false)
public class CamRtspBean {
    @Element(name = "MovieLiveViewLink")
    private String MovieLiveViewLink;

    public String getMovieLiveViewLink() {
        return MovieLiveViewLink;
    }
}
