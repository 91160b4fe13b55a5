package cn.com.jalnenor.azdome.model.bean.mstar;

import app.common.util.FileUtils;


/**
 * One row of a Mstar album: either a date title ("yyyy-MM-dd") or a file of the camera. name is
 * the camera path, e.g. "/SD/Normal/F/FILE240101-120000F.MP4"; type is "Photo", "Event" or
 * "DCIM" (videos).
 */
public class MstarCameraDevice {

    private String type;
    private String name;
    private String size;
    private String time;
    private String titleTime;
    private boolean timeTitle;
    private boolean select;
    private int selectSize;

    public MstarCameraDevice(String type, String name, String size, String time) {
        this.type = type;
        this.name = name;
        this.size = size;
        this.time = time;
    }

    public MstarCameraDevice(String titleTime, boolean timeTitle) {
        this.titleTime = titleTime;
        this.timeTitle = timeTitle;
    }

    public boolean isTimeTitle() {
        return timeTitle;
    }

    public String getStrTitleTime() {
        return titleTime;
    }

    /**
     * The time text, "yyyy-MM-dd HH:mm:ss".
     */
    public String getStrFileTime() {
        return time;
    }

    /**
     * The last part of the camera path, e.g. "FILE240101-120000F.MP4".
     */
    public String getStrFileName() {
        return name.substring(name.lastIndexOf('/') + 1);
    }

    /**
     * The file's URL on the camera, for download, playback and the full photo.
     */
    public String getStrUrlPath() {
        return "http://192.72.1.1" + name;
    }

    /**
     * The camera path as the delete command takes it, with '$' for '/':
     * "$SD$Normal$F$FILE240101-120000F.MP4".
     */
    public String getStrNamePath() {
        return name.replace('/', '$');
    }

    /**
     * Where the album presenters cache this file's thumbnail: the folder of its type, under the
     * file's own name.
     */
    public String getStrLocalPath() {
        switch (type) {
            case "Photo":
                return FileUtils.THUMBNAIL_PATH + "/Photo/" + name.substring(name.lastIndexOf('/') + 1);
            case "Event":
                return FileUtils.THUMBNAIL_PATH + "/Event/" + name.substring(name.lastIndexOf('/') + 1);
            default:
                return FileUtils.ROOT_PATH + "/Video/" + name.substring(name.lastIndexOf('/') + 1);
        }
    }

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Marks the file selected or not, and keeps how many files were selected at that moment.
     */
    public void setFileSelectSize(boolean select, int selectSize) {
        this.select = select;
        this.selectSize = selectSize;
    }
}
