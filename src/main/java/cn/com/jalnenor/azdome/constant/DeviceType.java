package cn.com.jalnenor.azdome.constant;

/**
 * The kind of device the app drives, chosen once at start-up.
 */
public class DeviceType {

    private static Devices device;

    public static void setDevice(Devices devices) {
        device = devices;
    }

    public enum Devices {
        DRIVING_RECORD
    }
}
