package cn.com.jalnenor.azdome.ui.widgets.video;

import android.content.Context;

/**
 * Holds the application context for the video widgets and helpers, which size themselves from its
 * display. init runs once in Application.onCreate.
 */
public class VideoPlayerHelper {

    private static Context context;

    public static void init(Context context) {
        VideoPlayerHelper.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
