package com.evdavan.aio.viewmodel;

import io.reactivex.functions.Consumer;

public final class RecordErrorConsumer implements Consumer {
    public final RecordViewModel viewModel;

    public RecordErrorConsumer(RecordViewModel recordViewModel) {
        this.viewModel = recordViewModel;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // As loadSections' and loadSectionsSince' own error consumers do: the Throwable is not
        // used; the view model's sections (kept from before the failed load) are posted.
        this.viewModel.sectionsLiveData.postValue(this.viewModel.sections);
    }
}
