package shared.core.app.main.util;

public class FileNameUtils {

    /**
     * The last part of a path or URL, e.g. "a.MP4" for "http://host/SD/Normal/a.MP4".
     */
    public static String getName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
