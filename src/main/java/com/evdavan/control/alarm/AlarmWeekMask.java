package com.evdavan.control.alarm;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Repeat days as a bit mask: day 1 (Monday) is bit 0 ... day 7 (Sunday) is bit 6, so 0x1f is
 * Monday to Friday and 0x7f every day.
 */
public class AlarmWeekMask {

    public static int dayToMask(int day) {
        return 1 << (day - 1);
    }

    /** The days (1 = Monday .. 7 = Sunday) set in the mask, in order. */
    public static ArrayList<Integer> toWeekDays(int mask) {
        ArrayList<Integer> days = new ArrayList<>();
        for (int day = 1; day <= 7; day++) {
            if ((mask & dayToMask(day)) != 0) {
                days.add(day);
            }
        }
        return days;
    }

    public static int[] toDays(int mask) {
        ArrayList<Integer> list = toWeekDays(mask);
        int[] days = new int[list.size()];
        for (int i = 0; i < days.length; i++) {
            days[i] = list.get(i);
        }
        return days;
    }

    /** The day number (1 = Monday .. 7 = Sunday) of a Calendar. */
    public static int dayOf(Calendar calendar) {
        return (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
    }
}
