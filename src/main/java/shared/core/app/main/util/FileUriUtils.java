package shared.core.app.main.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;

import common.modules.app.main.utils.FileProviderUtils;

/**
 * The name the player screen uses for FileProviderUtils.getUriForFile.
 */
public class FileUriUtils {

    public static Uri getUri(Context context, File file) {
        return FileProviderUtils.getUriForFile(context, file);
    }
}
