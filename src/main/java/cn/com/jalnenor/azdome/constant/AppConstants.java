package cn.com.jalnenor.azdome.constant;

import java.util.List;

/**
 * App-wide state shared between the screens: the Wi-Fi connection, the connected camera and its
 * last known settings. All fields are plain static variables that the screens read and write.
 */
public class AppConstants {

    public static boolean deviceWifiConnected;
    public static boolean nonA305Device;
    public static boolean modelCheckPending;
    public static boolean isConnected;

    /**
     * The phone's IP on the camera network. "0.0.0.0" until the Wi-Fi info has been read.
     */
    public static String localIp = "0.0.0.0";
    public static String gatewayIp;
    public static String wifiSsid;

    /**
     * The model name taken from the camera's SSID (the part before "-" or "_", or a known model).
     */
    public static String deviceName = "";
    /**
     * The model the Hi camera reports in its status (netctrlmodel, else model).
     */
    public static String deviceModel = "";
    public static String model;

    /**
     * 1 Hi, 2 Nova, 3 Mstar.
     */
    public static int platformType;

    public static boolean novaConnected;
    public static String novaLiveUrl;
    public static boolean hasSdCard;
    public static List<String> channelStatus;
    public static List<String> fileStatus;

    /**
     * The Nova camera is in movie mode (false: photo mode). The home screen puts it in movie mode
     * (3001 = 1) before it opens the live screen, which switches it from there.
     */
    public static boolean videoEnabled = true;
    public static boolean connected;

    public static boolean recording;
    public static boolean sdCardReady;
    public static boolean sdCardInserted;
    /**
     * The Hi camera's card state: "0" none, "1" ready, "2" to "4" errors.
     */
    public static String sdCardStatus = "0";
    public static boolean fixed1080p;
    public static String[] fileTypes;
    public static boolean isDomestic;

    /**
     * Passed to the live player's setVideoConfiguration; null means the player's defaults.
     */
    public static Object videoConfig;

    /**
     * The connected camera's current settings, as last read from it.
     */
    public static class CameraConfig {
        public static String softVersion;
        public static String version;
        public static String[] resolutionList;
        public static String resolution;
        public static int resolutionPos;
        public static int durationIndex;
        public static int sensitivityIndex;
        public static int gsensorLevel;
        public static int reductionIndex;
        public static boolean switchOn;
        public static boolean loopRecord;
        public static boolean micMuted;
        public static boolean bootSoundOn;
        public static int videoCodec;
    }

    public static class HiConfig {
        /**
         * The Hi camera's RTSP prefix; the camchnl value the camera reports is appended to it.
         */
        public static String liveBaseUrl = "rtsp://192.168.0.1/";
        public static String liveUrl;
    }

    /**
     * The file-type words the album adapters look for in their filter text.
     */
    public static class FileTypeNames {
        public static final String VIDEO = "type_video";
        public static final String EMERGENCY = "type_emergency";
    }
}
