package util;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;

/**
 * Styles the first occurrence of a word inside a text (price pages, prompts): colour, bold or
 * another typeface style, strike-through, size. A word that does not occur leaves the text as is.
 */
public class SpanUtils {

    private static SpannableStringBuilder span(CharSequence text, Object what, String word) {
        SpannableStringBuilder ssb = text instanceof SpannableStringBuilder
                ? (SpannableStringBuilder) text : new SpannableStringBuilder(text);
        if (word == null || word.isEmpty()) {
            return ssb;
        }
        int start = ssb.toString().indexOf(word);
        if (start >= 0) {
            ssb.setSpan(what, start, start + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    /** The word in the colour. */
    public static SpannableStringBuilder highlight(CharSequence text, int color, String word) {
        return span(text, new ForegroundColorSpan(color), word);
    }

    /** Each word in bold. */
    public static SpannableStringBuilder highlight(CharSequence text, String[] words) {
        SpannableStringBuilder ssb = text instanceof SpannableStringBuilder
                ? (SpannableStringBuilder) text : new SpannableStringBuilder(text);
        for (String word : words) {
            span(ssb, new StyleSpan(Typeface.BOLD), word);
        }
        return ssb;
    }

    /** The word in a typeface style (Typeface.BOLD, ITALIC, ...). */
    public static SpannableStringBuilder applyStyle(CharSequence text, int style, String word) {
        return span(text, new StyleSpan(style), word);
    }

    public static SpannableStringBuilder applyStrikethrough(CharSequence text, String word) {
        return span(text, new StrikethroughSpan(), word);
    }

    /** The word at a text size, in pixels or (dip true) in dp. */
    public static SpannableStringBuilder applyTextSize(CharSequence text, int size, boolean dip, String word) {
        return span(text, new AbsoluteSizeSpan(size, dip), word);
    }
}
