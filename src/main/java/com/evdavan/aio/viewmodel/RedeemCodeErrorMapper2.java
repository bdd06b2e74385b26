/*
 * Returns what RedeemCodeViewModel.onStatusFailure yields for the argument, cast to Throwable, and
 * the view model held since construction.
 */
package com.evdavan.aio.viewmodel;

public final class RedeemCodeErrorMapper2 implements e4.l_2 {

    public final RedeemCodeViewModel viewModel;

    public RedeemCodeErrorMapper2(RedeemCodeViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        return RedeemCodeViewModel.onStatusFailure(this.viewModel, (Throwable) obj);
    }
}
