/*
 * Orders AlarmEntity objects through AlarmSettingActivity.compareHours and gives it the Calendar
 * fixed at construction; as a raw Comparator it casts both arguments, so any other element type
 * throws ClassCastException.
 */
package com.evdavan.aio.activity;

import com.evdavan.aio.bean.AlarmEntity;

import java.util.Calendar;
import java.util.Comparator;

public final class AlarmTimeComparator implements Comparator {
    public final Calendar calendar;

    public AlarmTimeComparator(Calendar calendar) {
        this.calendar = calendar;
    }

    @Override
    public final int compare(Object first, Object second) {
        return AlarmSettingActivity.compareHours(calendar, (AlarmEntity) first, (AlarmEntity) second);
    }
}
