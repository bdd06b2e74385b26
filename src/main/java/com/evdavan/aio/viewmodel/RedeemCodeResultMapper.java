package com.evdavan.aio.viewmodel;

import com.evdavan.aio.bean.Result;

import callbacks.ArgFunction;

public final class RedeemCodeResultMapper implements ArgFunction {
    public final RedeemCodeViewModel viewModel;

    public RedeemCodeResultMapper(RedeemCodeViewModel redeemCodeViewModel) {
        this.viewModel = redeemCodeViewModel;
    }

    @Override // callbacks.ArgFunction
    public final Object invoke(Object obj) {
        // Input must be a Result or null; otherwise the cast throws before mapResult runs.
        return RedeemCodeViewModel.mapResult(this.viewModel, (Result) obj);
    }
}
