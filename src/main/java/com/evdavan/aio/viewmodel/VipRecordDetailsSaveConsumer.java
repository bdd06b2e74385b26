/*
 * Hands each value, cast to Result, with the view model bound at construction, to
 * VipRecordDetailsViewModel.onSaveResult; input of another type throws ClassCastException.
 */
package com.evdavan.aio.viewmodel;

import com.evdavan.aio.bean.Result;

public final class VipRecordDetailsSaveConsumer implements io.reactivex.functions.Consumer {
    public final VipRecordDetailsViewModel viewModel;

    public VipRecordDetailsSaveConsumer(VipRecordDetailsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Object obj) {
        VipRecordDetailsViewModel.onSaveResult(viewModel, (Result) obj);
    }
}
