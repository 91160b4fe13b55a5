package calverel.modules.app.core.util;

import com.blackview.calverel.vietmap.R;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import cn.com.jalnenor.azdome.global.CalveRelApplication;

/**
 * Reads values out of camera replies and tells camera models apart by name.
 */
public class ResponseUtils {

    /**
     * Android's name for a network it cannot name.
     */
    private static final String UNKNOWN_SSID = "<unknown ssid>";

    /**
     * The models whose e-dog data file is secrect.bin (the others use edog_data.txt).
     */
    private static final List<String> SECRET_MODELS = Arrays.asList("R4A", "C65", "R1", "C62S", "C61Pro");

    /**
     * The value of {@code var value="...";} in a Hi reply, or null.
     */
    public static String extractValue(String text) {
        return extractValue(text, "value");
    }

    /**
     * The value of the given key in a Hi reply, or null.
     */
    public static String extractValue(String text, String key) {
        Map<String, String> values = new TreeMap<>();
        ResponseParser.parse(text, values);
        return values.get(key);
    }

    /**
     * True for the Hi camera models the application lists (A305, Z350, Z360, LS01, GS63, Z320,
     * KPT, V380).
     */
    public static boolean isHiModel(String modelName) {
        if (modelName == null) {
            return false;
        }
        for (String model : Arrays.asList(CalveRelApplication.modelA305, CalveRelApplication.modelZ350,
                CalveRelApplication.modelZ360, CalveRelApplication.modelLS01, CalveRelApplication.modelGS63,
                CalveRelApplication.modelZ320, CalveRelApplication.modelKPT, CalveRelApplication.modelV380)) {
            if (modelName.contains(model)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the name read from the Wi-Fi network is a real network name.
     */
    public static boolean isValidSsid(String ssid) {
        return ssid != null && !ssid.trim().isEmpty() && !UNKNOWN_SSID.equals(ssid.trim());
    }

    /**
     * True when the model's e-dog data file is secrect.bin.
     */
    public static boolean isSecret(String model) {
        return SECRET_MODELS.contains(model);
    }

    /**
     * The picture shown for the connected camera. The resources hold no picture per model, so
     * every model shows the app icon.
     */
    public int getDeviceIconRes(String deviceName) {
        return R.mipmap.ic_launcher;
    }
}
