package com.evdavan.aio.viewmodel;

public final class RecordIntegerConsumer implements io.reactivex.functions.Consumer {
    public final RecordViewModel viewModel;

    public RecordIntegerConsumer(RecordViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Object obj) {
        // As loadSections' and loadSectionsSince' own success consumers do: the Integer (the
        // count the emitter sent) is not used; the view model's sections are posted.
        viewModel.sectionsLiveData.postValue(viewModel.sections);
    }
}
