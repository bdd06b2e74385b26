package com.evdavan.aio.viewmodel;

import com.evdavan.aio.bean.Result;

public final class SleepStateConsumer implements io.reactivex.functions.Consumer {
    public final SleepViewModel viewModel;

    public SleepStateConsumer(SleepViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Object obj) {
        // Forwards to the view model's postUpgrade, as fetchUpgrade's own lambda does; input
        // other than a Result throws ClassCastException.
        this.viewModel.postUpgrade((Result) obj);
    }
}
