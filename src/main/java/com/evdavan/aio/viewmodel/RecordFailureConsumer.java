package com.evdavan.aio.viewmodel;

import io.reactivex.functions.Consumer;

public final class RecordFailureConsumer implements Consumer {
    public final RecordViewModel viewModel;

    public RecordFailureConsumer(RecordViewModel recordViewModel) {
        this.viewModel = recordViewModel;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // As deleteRecord's own error consumer does: the Throwable is not used; false is posted
        // to the view model's delete result.
        this.viewModel.deleteResultLiveData.postValue(false);
    }
}
