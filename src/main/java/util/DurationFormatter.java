package util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Durations as text: "7h 30m" for sleep lengths, "mm:ss" for players and clips. */
public class DurationFormatter {

    private static final Pattern UNIT = Pattern.compile("[^0-9 ]+");

    /** Milliseconds as "Xmin" under an hour, else "Xh Ym" (see TimeFormatUtils.formatHm). */
    public static String format(long millis) {
        return TimeFormatUtils.INSTANCE.formatHm(millis);
    }

    /** Seconds as "mm:ss", or "h:mm:ss" from one hour on. */
    public static String format(Context context, int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** A clip length in seconds as "mm:ss". */
    public static String formatDuration(long seconds) {
        return format(null, (int) seconds);
    }

    /** format(millis) with its unit letters in the given colour and size (sp). */
    public static SpannableString formatStyled(Context context, long millis, int unitColor, int unitSizeSp) {
        String text = format(millis);
        SpannableString span = new SpannableString(text);
        Matcher m = UNIT.matcher(text);
        while (m.find()) {
            span.setSpan(new ForegroundColorSpan(unitColor), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new AbsoluteSizeSpan(unitSizeSp, true), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
