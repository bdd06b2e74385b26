/*
 * Casts its argument to Result and returns what RecordDayViewModel.postSyncResultWrapper yields
 * for it and the stored view model. Any other type throws ClassCastException.
 */
package com.evdavan.aio.viewmodel;

import com.evdavan.aio.bean.Result;

public final class RecordDayResultMapper implements e4.l_2 {

    public final RecordDayViewModel viewModel;

    public RecordDayResultMapper(RecordDayViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        return RecordDayViewModel.postSyncResultWrapper(this.viewModel, (Result) obj);
    }
}
