/*
 * Date and time helpers: same-day checks, string-to-timestamp parsing, formatting with shared
 * SimpleDateFormat instances, and turning numeric hour, minute or millisecond values into clock
 * text or compact "XhYmin" durations. The shared formatters capture the default locale when the
 * class loads, and SimpleDateFormat is not thread-safe, so each instance should be used from one
 * thread at a time. The 12- or 24-hour choice follows the device setting read through the app
 * context.
 */
package util;

import android.text.format.DateFormat;

import com.google.gson.internal.sql.OiQu.NaEu;
import com.evdavan.aio.App;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 获取时间的工具类
 */
public class DateUtils {

    /** Whether the two instants fall on the same calendar day in the given time zone. */
    public static boolean isSameDay(long time1, long time2, java.util.TimeZone timeZone) {
        // Compares year and day-of-year in one zone, so 23:30 and 00:10 forty minutes later count
        // as different days.
        java.util.Calendar c1 = java.util.Calendar.getInstance(timeZone);
        c1.setTimeInMillis(time1);
        java.util.Calendar c2 = java.util.Calendar.getInstance(timeZone);
        c2.setTimeInMillis(time2);
        return c1.get(java.util.Calendar.YEAR) == c2.get(java.util.Calendar.YEAR)
                && c1.get(java.util.Calendar.DAY_OF_YEAR) == c2.get(java.util.Calendar.DAY_OF_YEAR);
    }

    /**
     * The locale is fixed when the class loads; a later locale change does not affect these
     * formatters.
     */
    public static SimpleDateFormat FORMAT_YYYY_MM_DD_HH_MM_SS = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
    public static SimpleDateFormat FORMAT_E = new SimpleDateFormat("E", Locale.getDefault());      //取星期
    public static SimpleDateFormat DATE_FORMAT_YY_MM_DD = new SimpleDateFormat("yy/MM/dd HH:mm:ss", Locale.getDefault());
    public static SimpleDateFormat DATE_FORMAT_YY_MM_DD_HH_MM = new SimpleDateFormat("yy/MM/dd HH:mm", Locale.getDefault());
    public static SimpleDateFormat DATE_FORMAT_MM_DD_HH_MM = new SimpleDateFormat("MM/dd HH:mm", Locale.getDefault());
    public static SimpleDateFormat DATE_FORMAT_MM_DD_YYYY = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
    public static SimpleDateFormat DATE_FORMAT_HH_MM = new SimpleDateFormat("HH:mm", Locale.getDefault());
    public static SimpleDateFormat DATE_FORMAT_hh_mm_aa = new SimpleDateFormat("hh:mm aa", Locale.getDefault()); // 上下午
    public static SimpleDateFormat DATE_FORMAT_hh_mm = new SimpleDateFormat("hh:mm", Locale.getDefault());
    public static SimpleDateFormat DATE_FORMAT_aa = new SimpleDateFormat("aa", Locale.getDefault()); // 上下午
    public static SimpleDateFormat DATE_FORMAT_MM_DD = new SimpleDateFormat("MM/dd", Locale.getDefault());
    public static SimpleDateFormat DATE_FORMAT_DD_MM = new SimpleDateFormat("dd/MM", Locale.getDefault());
    public static SimpleDateFormat DATE_FORMAT_YDS = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public static SimpleDateFormat DATE_FORMAT_YM = new SimpleDateFormat("yyyy.MM", Locale.getDefault());
    public static SimpleDateFormat DATE_FORMAT_YMD = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
    public static SimpleDateFormat DATE_FORMAT_YMDE = new SimpleDateFormat(NaEu.GrUdUqQSxdLsId, Locale.getDefault());

    public static String DATE_TO_STRING_SHORT_PATTERN = "yyyy-MM-dd";
    public static String DATE_TO_STRING_PATTERN_1 = "yyyy-M";

    /**
     * Reassigned on every date2String call.
     */
    private static SimpleDateFormat simpleDateFormat;



    /**
     * 日期格式字符串转换成时间戳
     *
     * @param date_str 字符串日期
     * @param format   如：yyyy-MM-dd HH:mm:ss
     * @return 时间戳，解析失败返回 -1
     */
    public static long date2TimeStamp(String date_str, String format) {
        try {
            // A new formatter with the default locale is built on each call; any failure,
            // including a null string or pattern, is caught and returned as -1, which is also a
            // valid timestamp one millisecond before the epoch.
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            return sdf.parse(date_str).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
    /**
     * Turns a y value in hours into clock text on an axis that starts at 20:00: y = 2.25 gives 135
     * min, hour 2 + 20, so "22:15"; y = 5.5 gives hour 5 - 4, so "01:30". A y of 28 or more gives
     * hours of 24 and up, with no wrap.
     */
    public static String Y2Time(float y) {
        float total = y * 60f;
        int value = (int) (total / 60f);
        if (value < 4) {
            value += 20;
        } else {
            value -= 4;
        }
        // total is cast to int before %, so fractional minutes are cut off, not rounded.
        int value1 = (int) total % 60;
        StringBuilder sb = new StringBuilder();
        if (value < 10) {
            sb.append("0");
        }
        sb.append(value);
        sb.append(":");
        if (value1 < 10) {
            sb.append("0");
        }
        sb.append(value1);
        return sb.toString();
    }

    public static String buildHourFormatText(long time) {
        if (is24HourFormat()) {
            // Format.format accepts the long as epoch milliseconds.
            return DATE_FORMAT_HH_MM.format(time);
        } else {
            return DATE_FORMAT_hh_mm_aa.format(time);
        }
    }

    /**
     * 将时间按format精确格式化后输出
     */
    public static String date2String(Date date, String pattern) {
        // Creates a new default-locale formatter per call and also stores it in the shared field.
        simpleDateFormat = new SimpleDateFormat(pattern);
        return simpleDateFormat.format(date);
    }


    public static boolean is24HourFormat() {
        try {
            // Any exception falls back to 12-hour format.
            return DateFormat.is24HourFormat(App.application);
        } catch (Exception e) {
            return false;
        }

    }
    /**
     * value is in hours: 1.75 gives 105 min, so "1h45min"; 0 gives an empty string because both
     * parts are skipped.
     */
    public static String value2Time(float value) {
        float total =  value * 60f;
        int hour  = (int)(total / 60f);
        int min = ((int) total)  % 60;
        StringBuilder stringBuilder = new StringBuilder();
        if (hour > 0) {
            stringBuilder.append(hour);
            stringBuilder.append("h");
        }
        if (min > 0) {
            stringBuilder.append(min);
            stringBuilder.append("min");
        }
        return stringBuilder.toString();
    }
    /**
     * value is in minutes: 125 gives "2h5min" and 60 gives "1h"; zero or negative input gives an
     * empty string.
     */
    public static String value2Time(int value) {
        int hour  = (int)(value / 60f);
        int min =  value % 60;
        StringBuilder stringBuilder = new StringBuilder();
        if (hour > 0) {
            stringBuilder.append(hour);
            stringBuilder.append("h");
        }
        if (min > 0) {
            stringBuilder.append(min);
            stringBuilder.append("min");
        }
        return stringBuilder.toString();
    }
    /**
     * value is in milliseconds: 5,400,000 gives 90 min, so "1h30min"; anything under one minute
     * gives an empty string.
     */
    public static String value2Time(long value) {
        float total =  value / 60000f;
        int hour  = (int)(total / 60f);
        int min = ((int) total)  % 60;
        StringBuilder stringBuilder = new StringBuilder();
        if (hour > 0) {
            stringBuilder.append(hour);
            stringBuilder.append("h");
        }
        if (min > 0) {
            stringBuilder.append(min);
            stringBuilder.append("min");
        }
        return stringBuilder.toString();
    }
}
