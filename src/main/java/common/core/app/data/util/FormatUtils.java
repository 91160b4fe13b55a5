/*
 * Picks the largest unit that keeps the number under 1024, but counts under 1024 bytes come back
 * whole, with no decimals.
 */
package common.core.app.data.util;

import java.util.Locale;

/**
 * Formats byte counts for display, e.g. 1536 gives "1.50KB".
 */
public class FormatUtils {

    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double size = bytes / 1024.0;
        int unit = 0;
        // The loop stops at TB, so 2^50 bytes gives 1024.00TB. Negative counts return at the first
        // check, e.g. "-5B".
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", size, units[unit]);
    }
}
