package cn.com.jalnenor.azdome.model.bean.cam.HiSetting;

/**
 * A camera file to save locally: its name and its download URL.
 */
public class DataFile {

    private String name;
    private String url;

    public DataFile(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
