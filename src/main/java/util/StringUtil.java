/*
 * Helpers that style parts of a SpannableStringBuilder, format string resources safely and hash
 * bytes to hex MD5. Each span builder finds every given substring at its first occurrence and
 * applies one span over that range. Any failure is swallowed, and the builder is returned as it
 * stands.
 */
package util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ReplacementSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * @describe 字符串工具
 */
public class StringUtil {

  public static SpannableStringBuilder buildBoldSpan(SpannableStringBuilder ssb, String... strings) {
    try {
      if (strings != null && strings.length > 0) {
        for (int i = 0; i < strings.length; i++) {
          String string = strings[i];
          // Only the first occurrence is styled. If a string is absent, indexOf gives -1 and
          // setSpan throws, which ends the whole loop, so later strings stay unstyled.
          int indexStart = ssb.toString().indexOf(string);
          int indexEnd = indexStart + string.length();
          ssb.setSpan(new StyleSpan(Typeface.BOLD), indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
      }
    } catch (Throwable throwable) {
    }

    return ssb;
  }

  public static SpannableStringBuilder buildCenterVerticalSpan(SpannableStringBuilder ssb, String... strings) {
    try {
      if (strings != null && strings.length > 0) {
        for (int i = 0; i < strings.length; i++) {
          String string = strings[i];
          int indexStart = ssb.toString().indexOf(string);
          int indexEnd = indexStart + string.length();
          ssb.setSpan(new CustomVerticalCenterSpan(), indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
      }
    } catch (Throwable throwable) {
    }

    return ssb;
  }

  public static SpannableStringBuilder buildCenterVerticalSpan(String text, String... asps) {
    return buildCenterVerticalSpan(new SpannableStringBuilder(text), asps);
  }

  public static SpannableStringBuilder buildColorSpan(SpannableStringBuilder ssb, int color,
      String... strings) {
    try {
      if (strings != null && strings.length > 0) {
        for (int i = 0; i < strings.length; i++) {
          String string = strings[i];
          int indexStart = ssb.toString().indexOf(string);
          int indexEnd = indexStart + string.length();
          ssb.setSpan(new ForegroundColorSpan(color), indexStart, indexEnd,
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
      }
    } catch (Throwable throwable) {
    }

    return ssb;
  }

  public static SpannableStringBuilder buildColorSpan(String text, int color, String... asps) {
    return buildColorSpan(new SpannableStringBuilder(text), color, asps);
  }

  public static SpannableStringBuilder buildLineSpan(SpannableStringBuilder ssb, String... strings) {
    try {
      if (strings != null && strings.length > 0) {
        for (int i = 0; i < strings.length; i++) {
          String string = strings[i];
          int indexStart = ssb.toString().indexOf(string);
          int indexEnd = indexStart + string.length();
          ssb.setSpan(new UnderlineSpan(), indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
      }
    } catch (Throwable throwable) {
    }

    return ssb;
  }

  /**
   * With isDp set, the size is read as dp, otherwise as pixels. The overload without the flag
   * always uses pixels.
   */
  public static SpannableStringBuilder buildSizeSpan(SpannableStringBuilder ssb, int sp, boolean isDp, String... strings) {
    try {
      if (strings != null && strings.length > 0) {
        for (int i = 0; i < strings.length; i++) {
          String string = strings[i];
          int indexStart = ssb.toString().indexOf(string);
          int indexEnd = indexStart + string.length();
          ssb.setSpan(isDp ? new AbsoluteSizeSpan(sp, true) : new AbsoluteSizeSpan(sp), indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
      }
    } catch (Throwable throwable) {
    }

    return ssb;
  }

  public static SpannableStringBuilder buildSizeSpan(SpannableStringBuilder ssb, int sp, String... strings) {
    try {
      if (strings != null && strings.length > 0) {
        for (int i = 0; i < strings.length; i++) {
          String string = strings[i];
          int indexStart = ssb.toString().indexOf(string);
          int indexEnd = indexStart + string.length();
          ssb.setSpan(new AbsoluteSizeSpan(sp), indexStart, indexEnd,
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
      }
    } catch (Throwable throwable) {
    }

    return ssb;
  }

  public static SpannableStringBuilder buildSizeSpan(String text, int sp, boolean isDp, String... asps) {
    return buildSizeSpan(new SpannableStringBuilder(text), sp, isDp, asps);
  }

  public static SpannableStringBuilder buildSizeSpan(String text, int sp, String... asps) {
    return buildSizeSpan(new SpannableStringBuilder(text), sp, asps);
  }

  /**
   * Returns "" if the resource is missing or the arguments do not match the format.
   */
  public static String format(Context context, int stringRes, Object... args) {
    try {
      return String.format(context.getResources().getString(stringRes), args);
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }

    return "";
  }

  /**
   * Returns 32 lowercase hex characters, two per digest byte, or "" if MD5 is unavailable.
   */
  public static String md5(byte[] byteStr) {
    StringBuffer buf = new StringBuffer();
    try {
      MessageDigest md = MessageDigest.getInstance("MD5");
      md.reset();
      md.update(byteStr);
      byte[] b = md.digest();
      int i;
      for (int offset = 0; offset < b.length; offset++) {
        i = b[offset];
        if (i < 0)
          i += 256;
        // Pads one-digit values. Byte 10 gives "a" and is written as "0a", while byte -1 becomes
        // 255 and is written as "ff".
        if (Integer.toHexString(i & 0xFF).length() == 1) {
          buf.append("0");
          buf.append(Integer.toHexString(i));
        } else {
          buf.append(Integer.toHexString(i & 0xFF));
        }
      }
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    return buf.toString();
  }

  /**
   * Replaces the covered text with the same text redrawn so that its vertical middle sits at the
   * line's middle instead of on the shared baseline.
   */
  public static class CustomVerticalCenterSpan extends ReplacementSpan {
    @Override public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
      try {
        CharSequence charAt = text.subSequence(start, end);
        FontMetricsInt metricsInt = paint.getFontMetricsInt();
        // Half of this is y + (ascent+descent)/2, the text's middle. With y=100, ascent -40,
        // descent 10, top 60 and bottom 120, it gives 85 against a centre of 90, so yPosition is
        // -5 and the text is drawn at 105.
        float fontHeight = metricsInt.descent + y + (metricsInt.ascent + y);
        float centerY = (top + bottom) / 2f;
        float yPosition = fontHeight / 2 - centerY;
        canvas.drawText(charAt.toString(), x, y - yPosition, paint);
      } catch (Throwable throwable) {
        throwable.printStackTrace();
      }
    }

    /**
     * Width is the measured text width. fm is left unchanged, so the line height is unaffected.
     */
    @Override public int getSize(Paint paint, CharSequence text, int start, int end, FontMetricsInt fm) {
      try {
        return (int) paint.measureText(text.subSequence(start, end).toString());
      } catch (Throwable throwable) {
        throwable.printStackTrace();
      }
      return 0;
    }
  }
}
