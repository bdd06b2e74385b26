/*
 * LiveData observer that passes each emitted value, cast to Map, to CalendarDialog.applySchemes.
 */
package com.evdavan.aio.record;

import androidx.lifecycle.Observer;

import java.util.Map;

public final class CalendarSchemeObserver implements Observer {
    public final CalendarDialog dialog;

    public CalendarSchemeObserver(CalendarDialog calendarDialog) {
        this.dialog = calendarDialog;
    }

    @Override
    public final void onChanged(Object obj) {
        CalendarDialog.onSchemesLoaded(this.dialog, (Map) obj);
    }
}
