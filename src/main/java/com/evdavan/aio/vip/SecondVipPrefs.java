package com.evdavan.aio.vip;

import android.content.Context;

import util.SPUtils;

/**
 * The onboarding-shown flag and the one-time VIP count-down, in the preferences file that
 * SecondVipActivity keeps them in. The count-down length is app_countdown_seconds (remote
 * config, saved once by FirebaseRemoteUtils), one hour when unset.
 */
public class SecondVipPrefs {
    private static final String PREFS = "SharedPreferences_Third";

    public static boolean isActivityShowed(Context context, boolean def) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getBoolean("SecondVipActivityActivityShowed", def);
    }

    public static void setActivityShowed(Context context, boolean show) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean("SecondVipActivityActivityShowed", show).apply();
    }

    public static void setCountdownFinished(Context context, boolean isFinished) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean("SecondVipActivityCountdownFinished", isFinished).apply();
    }

    public static void setCountdownStartTime(Context context, long time) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putLong("SecondVipActivityCountdownStartTime", time).apply();
    }

    public static long getCountdownStartTime(Context context, long def) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getLong("SecondVipActivityCountdownStartTime", def);
    }

    public static long getCountdownMillis() {
        long seconds = SPUtils.getLong("app_countdown_seconds", -1L);
        return (seconds == -1L ? 60 * 60 : seconds) * 1000L;
    }
}
