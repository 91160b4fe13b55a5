package cn.com.jalnenor.azdome.constant;

/**
 * One file on the Nova camera's card. path is the camera's FPATH, e.g. "A:\CARDV\PHOTO\x.JPG";
 * the download URL is built from it.
 */
public class CalveRelFile {

    private String name;
    private String path;
    private long size;
    private String time;
    private String type;
    private boolean selected;

    public CalveRelFile(String name, String path, long size, String time, String type, boolean selected) {
        this.name = name;
        this.path = path;
        this.size = size;
        this.time = time;
        this.type = type;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    /**
     * The camera path, as the delete command (4003) takes it.
     */
    public String getPath() {
        return path;
    }

    public String getFilePath() {
        return path;
    }

    /**
     * The HTTP URL of the file: the path without the drive letter, with '/' separators, on the
     * camera's host. "A:\CARDV\PHOTO\x.JPG" gives "http://192.168.1.254/CARDV/PHOTO/x.JPG".
     */
    public String getUrl() {
        return "http://192.168.1.254" + path.replace("A:", "").replace('\\', '/');
    }

    public long getSize() {
        return size;
    }

    /**
     * The camera's time text, "yyyy/MM/dd HH:mm:ss".
     */
    public String getTime() {
        return time;
    }

    /**
     * "Photo", "Movie", "Ro", "Video", "EMR" or "Emergency", from the folder the file is in.
     */
    public String getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
