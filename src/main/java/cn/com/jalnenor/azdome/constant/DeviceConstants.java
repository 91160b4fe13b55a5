package cn.com.jalnenor.azdome.constant;

/**
 * State of the connected Mstar camera.
 */
public class DeviceConstants {

    /**
     * The camera's menu variant, e.g. "D600_Dynamic". Null while unknown.
     */
    public static String deviceType;

    /**
     * Whether the camera last reported its card as ready.
     */
    public static boolean sdCardReady;
}
