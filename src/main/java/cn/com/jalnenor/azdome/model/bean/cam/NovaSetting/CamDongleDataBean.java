package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting;

/**
 * Gson bean for the camera's e-dog data version, {"ver":"..."}: a number, or "no data" when the
 * camera holds none.
 */
public class CamDongleDataBean {

    private String ver;

    public String getVer() {
        return ver;
    }

    @Override
    public String toString() {
        return "CamDongleDataBean{" +
                "ver='" + ver + '\'' +
                '}';
    }
}
