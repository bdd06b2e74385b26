package com.evdavan.aio.bean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import util.ServiceTimeUtils;

/**
 * A time-limited promotion: name, window ("yyyy-MM-dd HH:mm:ss", server time), how it shows, the screen it opens and its page url.
 */
public class SleepBanner {
    public String name;
    public String startTime;
    public String endTime;
    public String showType;
    public Class<?> targetClass;
    public int style;
    public String url;

    public Class<?> getTargetClass() {
        return targetClass;
    }

    public String getId() {
        return name;
    }

    public String getSource() {
        return name;
    }

    public Class<?> getClazz() {
        return targetClass;
    }

    /** True while the server time is inside the window; false if a bound is missing or unreadable. */
    public boolean isEnabled() {
        if (startTime == null || endTime == null) {
            return false;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            long now = ServiceTimeUtils.getServiceNowTime();
            return format.parse(startTime).getTime() <= now && now <= format.parse(endTime).getTime();
        } catch (ParseException e) {
            return false;
        }
    }

    public boolean isShown() {
        return isEnabled();
    }
}
