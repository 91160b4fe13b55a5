package common.modules.app.main.utils;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Content Uris for the app's files, to hand to other apps. The provider's authority is the
 * package name plus ".fileprovider"; its paths are res/xml/file_paths.xml.
 */
public class FileProviderUtils {

    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
