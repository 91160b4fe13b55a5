package cn.com.jalnenor.azdome.model.bean.hi;

/**
 * One row of the Hi album: either a date title or a file of the camera. For a file, strFilePath
 * is the camera path, strUrlPath its URL, strUrlImg its thumbnail URL, strLiveTime the length
 * shown on the tile and camera which camera it comes from (0 front, 3 none, any other rear).
 */
public class HiCameraDevice {

    private String strNameTime;
    private boolean time;
    private String strFileName;
    private String strFilePath;
    private String strUrlPath;
    private String strUrlImg;
    private String strLiveTime;
    private int camera;
    private boolean lock;
    private boolean select;

    public HiCameraDevice(String strNameTime, boolean time) {
        this.strNameTime = strNameTime;
        this.time = time;
    }

    public HiCameraDevice(String strFileName, String strFilePath, String strUrlPath, String strUrlImg,
                          String strLiveTime, int camera, boolean lock) {
        this.strFileName = strFileName;
        this.strFilePath = strFilePath;
        this.strUrlPath = strUrlPath;
        this.strUrlImg = strUrlImg;
        this.strLiveTime = strLiveTime;
        this.camera = camera;
        this.lock = lock;
    }

    public boolean isTime() {
        return time;
    }

    public String getStrNameTime() {
        return strNameTime;
    }

    public String getStrFileName() {
        return strFileName;
    }

    public String getStrFilePath() {
        return strFilePath;
    }

    public String getStrUrlPath() {
        return strUrlPath;
    }

    public String getStrUrlImg() {
        return strUrlImg;
    }

    public String getStrLiveTime() {
        return strLiveTime;
    }

    public int getCamera() {
        return camera;
    }

    public boolean isLock() {
        return lock;
    }

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
