package util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Sample statistics as the older paywall shows them: the numbers as they are, their units ("h",
 * "m", "min", "dB") in the unit colour.
 */
public class TimeTextFormatter {

    private static final Pattern UNIT = Pattern.compile("[^0-9 ]+");

    /** Milliseconds as DurationFormatter writes them ("7h 24m", "16min"). */
    public static SpannableString formatDuration(Context context, long millis, int unitColor) {
        return colorUnits(DurationFormatter.format(millis), unitColor);
    }

    /** A noise level in decibels, as "35dB". */
    public static SpannableString formatCount(Context context, int value, int unitColor) {
        return colorUnits(value + "dB", unitColor);
    }

    private static SpannableString colorUnits(String text, int unitColor) {
        SpannableString span = new SpannableString(text);
        Matcher m = UNIT.matcher(text);
        while (m.find()) {
            span.setSpan(new ForegroundColorSpan(unitColor), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
