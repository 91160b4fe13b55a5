package calverel.modules.app.core.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the Hi camera's text replies: one {@code var key="value";} per line. Plain
 * {@code key=value} lines are read too; lines without '=' (such as "Success") are skipped.
 */
public class ResponseParser {

    public static void parse(String text, Map<String, String> out) {
        if (text == null) {
            return;
        }
        for (String line : text.split("\\r?\\n")) {
            int eq = line.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String key = line.substring(0, eq).trim();
            if (key.startsWith("var ")) {
                key = key.substring(4).trim();
            }
            String value = line.substring(eq + 1).trim();
            if (value.endsWith(";")) {
                value = value.substring(0, value.length() - 1).trim();
            }
            if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            out.put(key, value);
        }
    }

    /**
     * The value of the first assignment in the text, or the text itself when it holds none.
     */
    public static String parse(String text) {
        Map<String, String> values = new LinkedHashMap<>();
        parse(text, values);
        return values.isEmpty() ? text : values.values().iterator().next();
    }
}
