/*
 * Sets up process-wide services when the app starts and keeps static state that the rest of the
 * app shares. onCreate stores a preferences helper, installs crash handling, switches off debug
 * output for the video, FFmpeg and logging libraries, initializes the map SDK, measures the
 * screen, registers a receiver for Wi-Fi and connectivity broadcasts, and creates the shared file
 * lists. Both the receiver and the check at startup lead to updateWifiState. It matches the
 * current SSID against the model strings, sets AppConstants.deviceWifiConnected and posts event
 * 10006 on RxBus with "1" or "0". Other classes read the static lists and setting caches directly;
 * HiSettingBean, for instance, reads hiCurrentValues and calls getAppContext.
 */
package cn.com.jalnenor.azdome.global;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import calverel.lib.base.util.LogUtils;
import calverel.lib.base.util.PrefsHelper;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import cat.ereza.customactivityoncrash.config.CaocConfig;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.constant.CalveRelFile;
import cn.com.jalnenor.azdome.constant.CalveRelFileLocal;
import cn.com.jalnenor.azdome.constant.CalveRelFilePreview;
import cn.com.jalnenor.azdome.constant.DeviceType;
import cn.com.jalnenor.azdome.error.CustomErrorActivity;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.HiGetSettingBean;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.HiSettingListBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CalveRelResolutionListBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamSettingBean;
import cn.com.jalnenor.azdome.ui.activity.domestic.DomesticMainActivity;
import cn.com.jalnenor.azdome.ui.widgets.CrashHandler;
import cn.com.jalnenor.azdome.ui.widgets.video.VideoPlayerHelper;
import cn.com.library.global.GlobalApplication;
import cn.com.library.rxbus.RxBus;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.blackview.calverel.vietmap.R;
import com.dueeeke.videoplayer.util.L;
import com.kongzue.dialog.util.DialogSettings;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CalveRelApplication extends GlobalApplication {
    /**
     * Both stay -1 until initScreenSize runs in onCreate; after that, screenWidth holds the
     * shorter side.
     */
    public static int screenWidth = -1;
    public static int screenHeight = -1;
    /**
     * Assigned partway through onCreate, so getAppContext returns null before that point.
     */
    public static CalveRelApplication instance;
    public static PrefsHelper appHelper;
    /**
     * The five file lists are null until onCreate creates them; the replace methods below refill
     * these same list objects rather than swapping them.
     */
    public static List<CalveRelFileLocal> localFiles;
    public static List<CalveRelFilePreview> previewFiles;
    public static List<CalveRelFile> deviceFiles;
    public static List<CalveRelFile> movieFiles;
    public static List<CalveRelFile> emergencyFiles;
    /**
     * Substrings that updateWifiState looks for in the Wi-Fi SSID; an SSID containing any one of
     * them counts as a camera connection.
     */
    public static String modelA305 = "A305";
    public static String modelZ350 = "Z350";
    public static String modelZ360 = "Z360";
    public static String modelLS01 = "LS01";
    public static String modelGS63 = "GS63";
    public static String modelZ320 = "Z320";
    public static String modelKPT = "KPT";
    public static String modelV380 = "V380";
    /**
     * When true, a matched A305 SSID sets AppConstants.nonA305Device to false.
     */
    public static boolean a305Enabled = true;
    public ConnectionChangeReceiver connectionReceiver;
    /**
     * These setting caches get their lists when the class loads, unlike the file lists;
     * HiSettingBean scans hiCurrentValues when a row is built with its five-argument constructor.
     */
    public static List<NovaCamSettingBean> novaSettings = new ArrayList<>();
    public static List<HiSettingListBean.MainTopicBean> hiSettingTopics = new ArrayList<>();
    public static List<HiGetSettingBean.CurrentValuesBean> hiCurrentValues = new ArrayList<>();
    public static List<CalveRelResolutionListBean> resolutionList = new ArrayList<>();
    public static String ssidPrefix = null;


    public static Context getAppContext() {
        return instance;
    }

    /**
     *  检测当前Wi-Fi
     */
    private void checkCurrentWifi() {
        // Any exception while reading the Wi-Fi service or its info is printed, and
        // AppConstants.deviceWifiConnected keeps its old value.
        try {
            //wifi ssid
            WifiInfo info = ((WifiManager) getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            // The SSID is passed on as returned; Android may wrap it in double quotes, which does
            // not affect the substring checks.
            updateWifiState(info.getSSID());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *  监听网络状态的变化，并注册广播接受者监听处理
     */
    private void registerConnectionReceiver() {
        //注册网络变化监听
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // The filter covers connectivity changes, Wi-Fi on/off, Wi-Fi network state and scan
        // results; onReceive reads the current state from the system services each time and
        // ignores the intent's extras.
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);     //  扫描到WiFi热点接入
        connectionReceiver = new ConnectionChangeReceiver();
        // The reference is kept so that unregisterConnectionReceiver can remove this same
        // receiver.
        registerReceiver(connectionReceiver, intentFilter);
    }

    /**
     * 广播接受者 监听网络连接变化
     */
    public class ConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Only the Wi-Fi network is checked, so a phone that has only mobile data takes the
            // disconnected branch.
            NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            WifiManager wifiMgr = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            // Not connected: posts "0" under code 10006 and clears the flag directly, without
            // reading any SSID.
            if (!(info.isConnected())) {  //当网络不可用

                RxBus.getDefault().post(10006, "0");
                AppConstants.deviceWifiConnected = false;
            } else {  //有网络
                // If Wi-Fi is connected but the adapter state is not WIFI_STATE_ENABLED, nothing
                // is posted and the flag keeps its old value.
                if (wifiMgr.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                    //Wifi已启用，检测当前连接的Wi-Fi
                    checkCurrentWifi();
                }
            }
        }
    }

    /**
     * Clears and refills the existing list rather than assigning a new one, so code that holds the
     * reference sees the new contents. Passing deviceFiles itself leaves it empty. A null argument
     * throws only after the list has been cleared. onCreate must have run first.
     */
    public void replaceDeviceFiles(List<CalveRelFile> files) {
        deviceFiles.clear();
        deviceFiles.addAll(files);
    }

    /**
     * Same clear-then-add rule as replaceDeviceFiles, applied to emergencyFiles.
     */
    public void replaceEmergencyFiles(List<CalveRelFile> files) {
        emergencyFiles.clear();
        emergencyFiles.addAll(files);
    }

    /**
     * Same clear-then-add rule as replaceDeviceFiles, applied to localFiles.
     */
    public void replaceLocalFiles(List<CalveRelFileLocal> files) {
        localFiles.clear();
        localFiles.addAll(files);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Locale locale;
        // From API 24 (N) the first entry of the locale list is read; older releases only have the
        // single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = this.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = this.getResources().getConfiguration().locale;
        }
        String language = locale.getLanguage() + "-" + locale.getCountry();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appHelper = new PrefsHelper(this, true);
        // Makes CrashHandler the default handler for uncaught exceptions on every thread.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        VideoPlayerHelper.init(this);
        // FFmpeg debug output is switched off only on API 23 (M) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxFFmpegInvoke.getInstance().setDebug(false);
        }

        L.setDebug(false);

        SDKInitializer.initialize(this);
        // Coordinates passed to the Baidu map SDK are read in its BD09LL latitude/longitude
        // system.
        SDKInitializer.setCoordType(CoordType.BD09LL);

        instance = this;
        com.orhanobut.logger.Logger.addLogAdapter(new com.orhanobut.logger.AndroidLogAdapter());
        // Runs in Application.onCreate, so the screen size is set before any activity starts.
        initScreenSize();

        registerConnectionReceiver();
        // Reads the current SSID once, so the flag and the RxBus event also cover a connection
        // that was already up at launch.
        checkCurrentWifi();

        localFiles = new ArrayList<>();
        previewFiles = new ArrayList<>();
        deviceFiles = new ArrayList<>();
        movieFiles = new ArrayList<>();
        emergencyFiles = new ArrayList<>();
        DeviceType.setDevice(DeviceType.Devices.DRIVING_RECORD);
        DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;
        LogUtils.setDebug(false);
        // CustomActivityOnCrash setup: on a crash it shows CustomErrorActivity with the launcher
        // icon, without error details or a restart button. Activity tracking is on, the minimum
        // time between crashes is 2000 ms, DomesticMainActivity is the restart target, and
        // CustomEventListener gets the callbacks. The settings take effect only at apply.
        CaocConfig.Builder config = CaocConfig.Builder.create();
        config.backgroundMode(CaocConfig.BACKGROUND_MODE_SHOW_CUSTOM);
        config.enabled(true);
        config.showErrorDetails(false);
        config.showRestartButton(false);
        config.trackActivities(true);
        config.minTimeBetweenCrashesMs(2000);
        config.errorDrawable(R.mipmap.ic_launcher);
        config.restartActivity(DomesticMainActivity.class);
        config.errorActivity(CustomErrorActivity.class);
        config.eventListener(new CustomEventListener());
        config.apply();


    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android calls onTerminate only in emulated processes, so on real devices this unregister
        // does not run.
        unregisterConnectionReceiver();
    }

    /**
     * Same clear-then-add rule as replaceDeviceFiles, applied to movieFiles.
     */
    public void replaceMovieFiles(List<CalveRelFile> files) {
        movieFiles.clear();
        movieFiles.addAll(files);
    }

    /**
     * Only logs each crash-screen callback under tag ltnq; it changes no behaviour.
     */
    private static class CustomEventListener implements CustomActivityOnCrash.EventListener {
        @Override
        public void onLaunchErrorActivity() {
            com.orhanobut.logger.Logger.d("ltnq", "程序崩溃回调");
        }

        @Override
        public void onRestartAppFromErrorActivity() {
            com.orhanobut.logger.Logger.d("ltnq", "重启程序时回调");
        }

        @Override
        public void onCloseAppFromErrorActivity() {
            com.orhanobut.logger.Logger.d("ltnq", "在崩溃提示页面关闭程序时回调");
        }
    }

    public void initScreenSize() {
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int densityDpi = dm.densityDpi;
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // 始终以较短的一边作为宽度
        if (screenWidth > screenHeight) {
            int temp = screenHeight;
            screenHeight = screenWidth;
            screenWidth = temp;
        }
    }

    /**
     * 取消连接监听
     */
    private void unregisterConnectionReceiver() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this must follow exactly one registerConnectionReceiver.
        unregisterReceiver(connectionReceiver);
    }

    private void updateWifiState(String ssid) {
        // Plain substring match, case-sensitive: "\"Z360_1A2B\"" matches modelZ360, but
        // "z360_1a2b" matches nothing. A null SSID takes the else branch.
        if (ssid != null && (ssid.contains(modelA305) ||
                ssid.contains(modelZ360) || ssid.contains(modelLS01)
                || ssid.contains(modelGS63) ||
                ssid.contains(modelKPT) || ssid.contains(modelZ320)
                || ssid.contains(modelV380) || ssid.contains(modelZ350))) {
            AppConstants.deviceWifiConnected = true;
            RxBus.getDefault().post(10006, "1");
            // Example: SSID "A305_CAM" sets the connected flag, posts "1" and, with a305Enabled
            // true, sets nonA305Device to false. This method never sets nonA305Device back to
            // true.
            if (a305Enabled && ssid.contains(modelA305)) {
                AppConstants.nonA305Device = false;
            }
        } else {
            // Any SSID without a model string reports the device as disconnected, even though
            // Wi-Fi itself is connected.
            RxBus.getDefault().post(10006, "0");
            AppConstants.deviceWifiConnected = false;
        }
    }
}
