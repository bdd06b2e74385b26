/*
 * Estimates the server's current time by storing an offset, server time minus elapsedRealtime, in
 * memory and in preferences. The offset is then added to the monotonic clock, so changes to the
 * device's wall clock do not affect it.
 */
package util;

import android.os.SystemClock;

public class ServiceTimeUtils {

    private static String KEY_BASE_TIME = "base_time";
    private static long BASE_TIME = 0;
    private static boolean init = false;

    public static long getServiceNowTime() {
        // 0 means not yet loaded. Without a stored value it falls back to the local wall clock.
        if (BASE_TIME == 0) {
            BASE_TIME = SPUtils.getLong(KEY_BASE_TIME, System.currentTimeMillis() - SystemClock.elapsedRealtime());
        }

        return BASE_TIME + SystemClock.elapsedRealtime();
    }

    public static void setServiceTime(String time) {
        // Only the first call per process takes effect. A time that is not a number falls back to
        // the local clock. For example, time "1000000" at elapsedRealtime 400000 gives an offset
        // of 600000.
        if (init) return;
        init = true;
        long base = System.currentTimeMillis();
        try {
            base = Long.parseLong(time);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        BASE_TIME = base - SystemClock.elapsedRealtime();
        SPUtils.putLong(KEY_BASE_TIME, BASE_TIME);
    }
}
