package com.evdavan.aio.viewmodel;

public final class RecordErrorConsumer2 implements io.reactivex.functions.Consumer {
    public final RecordViewModel viewModel;

    public RecordErrorConsumer2(RecordViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Object obj) {
        // As loadSections' and loadSectionsSince' own error consumers do: the Throwable is not
        // used; the view model bound at construction posts its sections (kept from before the
        // failed load).
        viewModel.sectionsLiveData.postValue(viewModel.sections);
    }
}
