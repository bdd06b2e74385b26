/*
 * Casts its argument to Result and returns RedeemCodeViewModel.onStatusResult for it and the view
 * model given at construction. A non-Result value throws ClassCastException.
 */
package com.evdavan.aio.viewmodel;

import com.evdavan.aio.bean.Result;

public final class RedeemCodeResultMapper2 implements e4.l_2 {

    public final RedeemCodeViewModel viewModel;

    public RedeemCodeResultMapper2(RedeemCodeViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        return RedeemCodeViewModel.onStatusResult(this.viewModel, (Result) obj);
    }
}
