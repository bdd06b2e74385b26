/*
 * Hands each value, cast to Result, with the view model bound at construction, to
 * VipRecordDetailsViewModel.onDetailsResult; input of another type throws ClassCastException.
 */
package com.evdavan.aio.viewmodel;

import com.evdavan.aio.bean.Result;

public final class VipRecordDetailsResultConsumer implements io.reactivex.functions.Consumer {
    public final VipRecordDetailsViewModel viewModel;

    public VipRecordDetailsResultConsumer(VipRecordDetailsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Object obj) {
        VipRecordDetailsViewModel.onDetailsResult(viewModel, (Result) obj);
    }
}
