package app.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * Local file helpers. ROOT_PATH is the app's folder on external storage; the local album lists its
 * sub-folder named by folderType ("Movie", "Photo" or "Ro"). THUMBNAIL_PATH holds the camera albums'
 * thumbnail caches, apart from the album.
 */
public class FileUtils {
    public static final String ROOT_PATH = Environment.getExternalStorageDirectory().getPath() + "/DashCam";
    public static final String THUMBNAIL_PATH = ROOT_PATH + "/.thumbnails";
    public static String folderType;

    public static File getFolder() {
        return new File(ROOT_PATH, folderType);
    }

    public static String encode(String text) {
        return text;
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    public static boolean delete(String path) {
        return new File(path).delete();
    }

    /**
     * Deletes the file and tells the media scanner, so galleries drop it too.
     */
    public static boolean deleteFile(Context context, String path) {
        File file = new File(path);
        boolean deleted = file.delete();
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return deleted;
    }

    /**
     * Turns a "file://" URI into a plain path; anything else is returned unchanged.
     */
    public static String toPath(String uriOrPath) {
        if (uriOrPath.startsWith("file://")) {
            return Uri.parse(uriOrPath).getPath();
        }
        return uriOrPath;
    }

    /**
     * Makes sure the folder dir exists; name is that folder's own name.
     */
    public static File createFolder(String dir, String name) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }
}
