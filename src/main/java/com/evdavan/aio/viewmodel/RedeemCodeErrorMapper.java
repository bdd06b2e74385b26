package com.evdavan.aio.viewmodel;

import callbacks.ArgFunction;

public final class RedeemCodeErrorMapper implements ArgFunction {
    public final RedeemCodeViewModel viewModel;

    public RedeemCodeErrorMapper(RedeemCodeViewModel redeemCodeViewModel) {
        this.viewModel = redeemCodeViewModel;
    }

    @Override // callbacks.ArgFunction
    public final Object invoke(Object obj) {
        // A non-Throwable argument fails the cast; the view model is fixed at construction.
        return RedeemCodeViewModel.mapError(this.viewModel, (Throwable) obj);
    }
}
