package com.evdavan.control.alarm;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.evdavan.aio.bean.AlarmEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The alarm list (kept as JSON in the default preferences) and the alarm rules: the next ring
 * time from the time of day and the repeat days, the smart-wake window and the snooze length.
 */
public class AlarmController {
    static final String KEY_ALARMS = "key_alarm_list";
    static final String KEY_NEXT_ALARM_TIME = "key_long_next_alarm_time";
    public static final String KEY_ALARM_ACTIVATED = "key_alarm_activated";

    /** Minutes of each entry of alarm_phase_arr (0 = off). */
    static final int[] PHASE_MINUTES = {0, 10, 15, 20, 30, 45};
    /** Minutes of each entry of alarm_snooze_arr. */
    static final int[] SNOOZE_MINUTES = {1, 3, 5, 10, 15, 20, 30};

    /** The alarm that is ringing (or snoozing) now. */
    public static AlarmEntity currentAlarm = new AlarmEntity();
    public static boolean is24Hour = true;

    private static Context appContext;
    private static List<AlarmEntity> alarms;
    private static AlarmEntity scheduled;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        is24Hour = DateFormat.is24HourFormat(appContext);
        load();
    }

    private static void load() {
        String json = prefs().getString(KEY_ALARMS, null);
        List<AlarmEntity> list = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                list = new Gson().fromJson(json, new TypeToken<ArrayList<AlarmEntity>>() {}.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        alarms = list != null ? list : new ArrayList<>();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    /** The live list: edits to it are kept by saveAlarms. */
    public static synchronized List<AlarmEntity> getAlarms(Context context) {
        if (alarms == null || appContext == null) {
            init(context);
        }
        return alarms;
    }

    public static synchronized void saveAlarms() {
        if (alarms == null || appContext == null) {
            return;
        }
        prefs().edit().putString(KEY_ALARMS, new Gson().toJson(alarms)).apply();
    }

    /** The alarm edited when the editor is opened without a position: the first one. */
    public static AlarmEntity getDefaultAlarm() {
        return alarms == null || alarms.isEmpty() ? null : alarms.get(0);
    }

    public static String getSound(AlarmEntity entity) {
        return entity == null || TextUtils.isEmpty(entity.getSound()) ? "exciting" : entity.getSound();
    }

    /**
     * Moves time forward a day at a time until it is in the future and falls on one of the
     * repeat days (any day when the mask is 0).
     */
    public static long getNextAlarmTime(long time, int weekMask) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        long now = System.currentTimeMillis();
        for (int i = 0; i < 15; i++) {
            boolean dayOk = weekMask == 0 || (weekMask & AlarmWeekMask.dayToMask(AlarmWeekMask.dayOf(calendar))) != 0;
            if (calendar.getTimeInMillis() > now && dayOk) {
                break;
            }
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        return calendar.getTimeInMillis();
    }

    /** The next ring time of the time of day held in time, counted from today. */
    public static long nextTriggerTime(long time, int weekMask) {
        Calendar source = Calendar.getInstance();
        source.setTimeInMillis(time);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, source.get(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, source.get(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return getNextAlarmTime(calendar.getTimeInMillis(), weekMask);
    }

    public static void prepareAlarm(AlarmEntity entity) {
        entity.setNextTriggerTime(nextTriggerTime(entity.getAlarmTime(), entity.getWeekMask()));
    }

    /**
     * When the alarm rings next: its prepared trigger time while that is still ahead and still
     * fits the alarm's time of day and repeat days (an edit makes it stale), else computed anew.
     */
    public static long getAlarmTime(AlarmEntity entity) {
        long next = entity.getNextTriggerTime();
        Calendar trigger = Calendar.getInstance();
        trigger.setTimeInMillis(next);
        Calendar chosen = Calendar.getInstance();
        chosen.setTimeInMillis(entity.getAlarmTime());
        boolean fits = trigger.get(Calendar.HOUR_OF_DAY) == chosen.get(Calendar.HOUR_OF_DAY)
                && trigger.get(Calendar.MINUTE) == chosen.get(Calendar.MINUTE)
                && (entity.getWeekMask() == 0
                || (entity.getWeekMask() & AlarmWeekMask.dayToMask(AlarmWeekMask.dayOf(trigger))) != 0);
        if (next <= System.currentTimeMillis() || !fits) {
            prepareAlarm(entity);
        }
        return entity.getNextTriggerTime();
    }

    public static long getPhaseMillis(int phase) {
        int index = Math.max(0, Math.min(phase, PHASE_MINUTES.length - 1));
        return PHASE_MINUTES[index] * 60000L;
    }

    /** The smart-wake window of a phase before alarmTime, e.g. "06:30 - 07:00". */
    public static String getPhaseTipArg(long alarmTime, int phase) {
        SimpleDateFormat format = new SimpleDateFormat(is24Hour ? "HH:mm" : "hh:mm a", Locale.getDefault());
        String end = format.format(alarmTime);
        long phaseMillis = getPhaseMillis(phase);
        return phaseMillis == 0 ? end : format.format(alarmTime - phaseMillis) + " - " + end;
    }

    public static long getSnoozeMillis(AlarmEntity entity) {
        int index = Math.max(0, Math.min(entity.getSnoozeInterval(), SNOOZE_MINUTES.length - 1));
        return SNOOZE_MINUTES[index] * 60000L;
    }

    public static boolean isSnoozeDisabled(AlarmEntity entity) {
        return entity == null || entity.isSnoozeDisabled();
    }

    public static String formatTime(long time, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(time);
    }

    /** The next alarm's ring time, with its smart-wake window when it has one. */
    public static String formatAlarm(AlarmEntity entity) {
        return getPhaseTipArg(getAlarmTime(entity), entity.getPhase());
    }

    /** The enabled alarm that rings first, or null. */
    public static AlarmEntity getCurrentAlarm() {
        if (alarms == null) {
            return null;
        }
        AlarmEntity next = null;
        for (AlarmEntity entity : alarms) {
            if (entity.isEnabled() && (next == null || getAlarmTime(entity) < getAlarmTime(next))) {
                next = entity;
            }
        }
        return next;
    }

    /** The alarm that is set in AlarmManager now, or null. */
    public static AlarmEntity getScheduledAlarm() {
        return scheduled;
    }

    /**
     * Picks the enabled alarm that rings first, keeps it as the scheduled one and stores its time
     * (read back when the alarm fires). Returns 0 when no alarm is enabled.
     */
    public static long saveNextAlarmTime(Context context) {
        getAlarms(context);
        scheduled = getCurrentAlarm();
        long time = scheduled == null ? 0 : getAlarmTime(scheduled);
        prefs().edit().putLong(KEY_NEXT_ALARM_TIME, time).putBoolean(KEY_ALARM_ACTIVATED, scheduled != null).apply();
        return time;
    }

    public static long loadNextAlarmTime(Context context) {
        getAlarms(context);
        return prefs().getLong(KEY_NEXT_ALARM_TIME, 0);
    }

    public static void setAlarmActivated(Context context, boolean activated) {
        getAlarms(context);
        if (!activated) {
            scheduled = null;
        }
        prefs().edit().putBoolean(KEY_ALARM_ACTIVATED, activated).apply();
    }
}
