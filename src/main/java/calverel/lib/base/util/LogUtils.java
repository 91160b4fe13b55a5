/*
 * Each public helper funnels into d, i or e, and each of those checks the shared static debug flag
 * before calling android.util.Log. The flag starts true, and setDebug changes it for every caller
 * in the process. The one-argument debug logs under the fixed tag.
 */
package calverel.lib.base.util;

import android.util.Log;

/**
 * Static logging helpers on top of android.util.Log. Messages may be null; they are logged as
 * "null". setDebug(false) turns all output off.
 */
public class LogUtils {
    private static final String TAG = "LogUtils";
    private static boolean debug = true;

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void debug(String msg) {
        d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (debug) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
