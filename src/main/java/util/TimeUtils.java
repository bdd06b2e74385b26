package util;

import java.util.Locale;

/**
 * Time texts of the older pages.
 */
public class TimeUtils {

    /** A count-down's time left as two-digit seconds [0] and minutes [1]; below zero shows 00:00. */
    public static String[] formatCountdown(long millis) {
        long totalSeconds = Math.max(0L, millis / 1000L);
        return new String[]{
                String.format(Locale.US, "%02d", totalSeconds % 60),
                String.format(Locale.US, "%02d", totalSeconds / 60)
        };
    }
}
