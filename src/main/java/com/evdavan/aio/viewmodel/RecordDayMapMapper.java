/*
 * Maps each input, cast to Map, through RecordDayViewModel.mapLocalRecords with the stored view
 * model, and returns that method's value unchanged.
 */
package com.evdavan.aio.viewmodel;

import java.util.Map;

public final class RecordDayMapMapper implements functions.ArgFunction {
    public final RecordDayViewModel viewModel;

    public RecordDayMapMapper(RecordDayViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        return RecordDayViewModel.mapLocalRecords(viewModel, (Map) obj);
    }
}
