package com.evdavan.control.alarm;

import android.app.NotificationManager;
import android.content.Context;

import com.evdavan.aio.bean.AlarmEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Small helpers around the alarm list, and the week-mark names the older alarm screens use for
 * AlarmWeekMask's masks.
 */
public class AlarmHelper {

    public static List<AlarmEntity> getEnabledAlarms(Context context) {
        List<AlarmEntity> enabled = new ArrayList<>();
        for (AlarmEntity entity : AlarmController.getAlarms(context)) {
            if (entity.isEnabled()) {
                enabled.add(entity);
            }
        }
        return enabled;
    }

    public static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The earliest ring time of the enabled alarms, 0 when none is enabled. */
    public static long nextAlarmTime(Context context) {
        long next = 0;
        for (AlarmEntity entity : getEnabledAlarms(context)) {
            long time = AlarmController.getAlarmTime(entity);
            if (next == 0 || time < next) {
                next = time;
            }
        }
        return next;
    }

    public static int dayToMark(int day) {
        return AlarmWeekMask.dayToMask(day);
    }

    public static ArrayList<Integer> marksToWeeks(int marks) {
        return AlarmWeekMask.toWeekDays(marks);
    }

    public static ArrayList<Integer> parseWeekMarks(int marks) {
        return AlarmWeekMask.toWeekDays(marks);
    }

    /** The mask as seven binary digits, Sunday first, for the log. */
    public static String formatMarks(int marks) {
        String bits = Integer.toBinaryString(marks & 0x7f);
        return "0000000".substring(bits.length()) + bits;
    }
}
