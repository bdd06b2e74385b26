package com.evdavan.aio.viewmodel;

import com.evdavan.aio.bean.Result;

public final class SleepStateConsumer implements callbacks.ValueConsumer {
    public final SleepViewModel viewModel;

    public SleepStateConsumer(SleepViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Object obj) {
        // Forwards to onUpgradeResult; input other than a Result throws ClassCastException.
        SleepViewModel.onUpgradeResult(viewModel, (Result) obj);
    }
}
