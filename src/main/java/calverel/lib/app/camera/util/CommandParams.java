package calverel.lib.app.camera.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The phone's clock, sent to the camera after connecting.
 */
public class CommandParams {

    /**
     * Today's date, yyyy-MM-dd.
     */
    public static String currentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /**
     * The time of day, HH:mm:ss.
     */
    public static String currentTime() {
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
    }
}
