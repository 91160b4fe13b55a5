// Stand-in for com.dueeeke.videoplayer.util.L (DKPlayer 2.x), which no package registry serves.
// Written from the app's callers: the player's debug log, off unless switched on.
package com.dueeeke.videoplayer.util;

import android.util.Log;

public class L {

    private static final String TAG = "DKPlayer";

    private static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void d(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }
}
