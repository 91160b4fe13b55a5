/*
 * Value holder for one local album entry. Name, path, size and time are set once in the
 * constructor and are only read afterwards, while selected can change through setSelected.
 */
package cn.com.jalnenor.azdome.constant;

/**
 * One file of the local album, with its size and time as text.
 */
public class CalveRelFileLocal {

    private String name;
    private String path;
    /**
     * This is text, not a byte count, so it cannot be summed or compared as a number.
     */
    private String size;
    private String time;
    private boolean selected;

    public CalveRelFileLocal(String name, String path, String size, String time, boolean selected) {
        this.name = name;
        this.path = path;
        this.size = size;
        this.time = time;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getSize() {
        return size;
    }

    public String getTime() {
        return time;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
