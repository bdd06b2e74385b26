package com.evdavan.control.alarm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdavan.aio.bean.AlarmEntity;

import org.junit.Test;

import java.util.Calendar;

/** The alarm rules: repeat days, next ring time, snooze length and the smart-wake window. */
public class AlarmRulesTest {

    @Test
    public void weekMaskHoldsMondayInBitZero() {
        assertEquals(1, AlarmWeekMask.dayToMask(1));
        assertEquals(0x40, AlarmWeekMask.dayToMask(7));
        assertArrayEquals(new int[] {1, 2, 3, 4, 5}, AlarmWeekMask.toDays(0x1f));
        assertEquals(7, AlarmWeekMask.toWeekDays(0x7f).size());
    }

    @Test
    public void nextTimeSkipsDaysThatAreNotRepeatDays() {
        Calendar today = Calendar.getInstance();
        today.add(Calendar.MINUTE, 30);
        int todayMask = AlarmWeekMask.dayToMask(AlarmWeekMask.dayOf(today));
        long later = today.getTimeInMillis();
        // today is a repeat day: later today
        assertEquals(later, AlarmController.getNextAlarmTime(later, todayMask));
        // today is not: the same time tomorrow
        Calendar tomorrow = (Calendar) today.clone();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        assertEquals(tomorrow.getTimeInMillis(), AlarmController.getNextAlarmTime(later, 0x7f & ~todayMask));
        // a time already past moves to the next day
        today.add(Calendar.HOUR_OF_DAY, -2);
        assertTrue(AlarmController.getNextAlarmTime(today.getTimeInMillis(), 0) > System.currentTimeMillis());
    }

    @Test
    public void anEditedTimeReplacesThePreparedRingTime() {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.HOUR_OF_DAY, 2);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        AlarmEntity alarm = new AlarmEntity();
        alarm.setWeekMask(0x7f);
        alarm.setAlarmTime(time.getTimeInMillis());
        AlarmController.prepareAlarm(alarm);
        assertEquals(time.getTimeInMillis(), AlarmController.getAlarmTime(alarm));

        time.add(Calendar.MINUTE, -30);
        alarm.setAlarmTime(time.getTimeInMillis());
        assertEquals(time.getTimeInMillis(), AlarmController.getAlarmTime(alarm));
    }

    @Test
    public void snoozeAndSmartWindowFollowTheChosenEntries() {
        AlarmEntity alarm = new AlarmEntity();
        alarm.setSnoozeInterval(3);
        assertEquals(10 * 60000L, AlarmController.getSnoozeMillis(alarm));
        alarm.setSmartMode(true);
        assertTrue(AlarmController.isSnoozeDisabled(alarm));
        AlarmController.is24Hour = true;
        Calendar seven = Calendar.getInstance();
        seven.set(Calendar.HOUR_OF_DAY, 7);
        seven.set(Calendar.MINUTE, 0);
        assertEquals("06:30 - 07:00", AlarmController.getPhaseTipArg(seven.getTimeInMillis(), 4));
        assertEquals("07:00", AlarmController.getPhaseTipArg(seven.getTimeInMillis(), 0));
    }
}
