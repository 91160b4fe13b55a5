package cn.com.library.global;

import android.app.Application;

import com.liulishuo.filedownloader.FileDownloader;

/**
 * Application base of the app. CalveRelApplication only calls the Application callbacks through it.
 * It readies the file downloader that DongleDataActivity uses.
 */
public class GlobalApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FileDownloader.setup(this);
    }
}
