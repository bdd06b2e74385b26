/*
 * Casts its argument to Boolean and returns what RecordDayViewModel.postBackupResult yields for it
 * and the view model held since construction.
 */
package com.evdavan.aio.viewmodel;

public final class RecordDayBooleanMapper implements e4.l_2 {

    public final RecordDayViewModel viewModel;

    public RecordDayBooleanMapper(RecordDayViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        return RecordDayViewModel.postBackupResult(this.viewModel, (Boolean) obj);
    }
}
