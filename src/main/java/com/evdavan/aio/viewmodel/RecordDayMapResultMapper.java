/*
 * Casts its argument to a raw Map and returns RecordDayViewModel.postCalendarMarksFromMap for it
 * and the stored view model. A non-Map value throws ClassCastException.
 */
package com.evdavan.aio.viewmodel;

import java.util.Map;

public final class RecordDayMapResultMapper implements e4.l_2 {

    public final RecordDayViewModel viewModel;

    public RecordDayMapResultMapper(RecordDayViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        return RecordDayViewModel.postCalendarMarksFromMap(this.viewModel, (Map) obj);
    }
}
