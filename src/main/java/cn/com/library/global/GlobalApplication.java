package cn.com.library.global;

import android.app.Application;

/**
 * Application base of the app. CalveRelApplication only calls the Application callbacks through it.
 */
public class GlobalApplication extends Application {
}
