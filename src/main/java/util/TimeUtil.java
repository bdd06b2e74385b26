package util;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.SpannableString;

import java.util.Calendar;
import java.util.TimeZone;

/** Time zone, "same day" checks and the remembered moments that IntervalUtil.isTimeUp reads. */
public class TimeUtil {

    public static String getCurrentTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /** Remembers the given moment under key in the default preferences. */
    public static void setTimeUp(Context context, String key, long time) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, time).apply();
    }

    /** Sets key back to value; with commit the write is finished before this returns. */
    public static void resetTimeUp(Context context, String key, long value, boolean commit) {
        android.content.SharedPreferences.Editor editor =
                PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value);
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    /** True when the moment falls on today's calendar date. */
    public static boolean isCurrentDay(long time) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    public static String formatDuration(long millis) {
        return DurationFormatter.format(millis);
    }

    public static SpannableString formatStyledDuration(Context context, long millis, int unitColor, int unitSizeSp) {
        return DurationFormatter.formatStyled(context, millis, unitColor, unitSizeSp);
    }
}
