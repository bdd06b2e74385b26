/*
 * Function that casts its argument to Integer and returns the result of
 * RecordDayViewModel.notifySectionsChanged for the view model captured at construction.
 */
package com.evdavan.aio.viewmodel;

import function.ArgFunction;

public final class RecordDayMapper implements ArgFunction {
    public final RecordDayViewModel recordDayViewModel;

    public RecordDayMapper(RecordDayViewModel recordDayViewModel) {
        this.recordDayViewModel = recordDayViewModel;
    }

    @Override
    public final Object invoke(Object value) {
        return RecordDayViewModel.notifySectionsChanged(recordDayViewModel, (Integer) value);
    }
}
