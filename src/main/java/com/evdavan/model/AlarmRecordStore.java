package com.evdavan.model;

import android.content.Context;
import android.preference.PreferenceManager;

/** Alarm records in the default preferences (where SPUtils keeps its values). */
public class AlarmRecordStore {
    public static final String KEY_LAST_ALARM_TIME = "key_long_last_alarm_time";

    public static void recordAlarmTime(Context context, long time) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(KEY_LAST_ALARM_TIME, time).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
