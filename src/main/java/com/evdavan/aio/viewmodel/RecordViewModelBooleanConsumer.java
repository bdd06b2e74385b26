/*
 * Forwards each value given to this ValueConsumer, cast to Boolean, into the captured
 * RecordViewModel's deleteResultLiveData through invokeOnDeleted.
 */
package com.evdavan.aio.viewmodel;

import callback.ValueConsumer;

public final class RecordViewModelBooleanConsumer implements ValueConsumer {
    public final RecordViewModel recordViewModel;

    public RecordViewModelBooleanConsumer(RecordViewModel recordViewModel) {
        this.recordViewModel = recordViewModel;
    }

    @Override
    public final void accept(Object value) {
        RecordViewModel.invokeOnDeleted(recordViewModel, (Boolean) value);
    }
}
