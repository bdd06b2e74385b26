/*
 * Builds styled strings for a number followed by " db", or for a duration, where the unit text
 * gets its own size and colour.
 */
package util;

import android.content.Context;
import android.text.SpannableStringBuilder;

import app.common.DensityUtils;

public class SpannableStringUtils {

    public static SpannableStringBuilder buildXdb(Context context, int xDb, int xColor) {
        // Density times 14 gives 14 dp in pixels, for example 42 px at density 3. The pixel size
        // span is applied to the " db" suffix only.
        int maxTextSize = (int) (DensityUtils.getDensity(context) * 42 / 3);
        SpannableStringBuilder builder = StringUtil.buildSizeSpan((xDb + " db"), maxTextSize, " db");
        return StringUtil.buildColorSpan(builder, xColor, " db");
    }

    public static SpannableStringBuilder buildXdb(Context context, long xDb, int xColor) {
        int maxTextSize = (int) (DensityUtils.getDensity(context) * 42 / 3);
        SpannableStringBuilder builder = StringUtil.buildSizeSpan((xDb + " db"), maxTextSize, " db");
        return StringUtil.buildColorSpan(builder, xColor, " db");
    }

    public static SpannableStringBuilder buildXhYmin(Context context, long duration, int useColor) {
        // The unit letters at 14 dp, as the db builders above size theirs.
        return Util.buildXhYmin(context, duration, useColor, 14);
    }

}
