/*
 * Reads a string resource through the application context, without a caller context.
 */
package support.app.base.util;

import cn.com.jalnenor.azdome.global.CalveRelApplication;

public class ResourceUtils {

    public static String getString(int resId) {
        return CalveRelApplication.getAppContext().getString(resId);
    }
}
