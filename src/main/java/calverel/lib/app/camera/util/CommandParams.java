package calverel.lib.app.camera.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The phone's clock, sent to the Hi camera after connecting.
 */
public class CommandParams {

    /**
     * Today's date, yyyy-MM-dd.
     */
    public static String firstValue() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /**
     * The time of day, HH:mm:ss.
     */
    public static String secondValue() {
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
    }
}
