package calverel.modules.app.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import common.core.app.data.util.FormatUtils;

/**
 * Helpers of the Nova settings screen.
 */
public class CamUtils {

    public static String formatSize(long bytes) {
        return FormatUtils.formatSize(bytes);
    }

    /**
     * The phone's date for the camera clock (Nova 3005), yyyy-MM-dd.
     */
    public static String getSetParams() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /**
     * The phone's time of day for the camera clock (Nova 3006), HH:mm:ss.
     */
    public static String getClearParams() {
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
    }
}
