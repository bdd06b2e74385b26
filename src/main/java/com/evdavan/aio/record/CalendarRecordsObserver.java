/*
 * LiveData observer that passes each emitted value, cast to List, to CalendarDialog.showRecords
 * with the day that was built in onCalendarSelect.
 */
package com.evdavan.aio.record;

import androidx.lifecycle.Observer;

import java.util.Calendar;
import java.util.List;

public final class CalendarRecordsObserver implements Observer {
    public final CalendarDialog dialog;
    public final Calendar calendar;

    public CalendarRecordsObserver(CalendarDialog calendarDialog, Calendar calendar) {
        this.dialog = calendarDialog;
        this.calendar = calendar;
    }

    @Override
    public final void onChanged(Object obj) {
        CalendarDialog.onRecordsLoaded(this.dialog, this.calendar, (List) obj);
    }
}
