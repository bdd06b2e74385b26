package com.evdavan.aio.viewmodel;

import kotlin.jvm.functions.Function1;

public final class RedeemCodeErrorMapper implements Function1 {
    public final RedeemCodeViewModel viewModel;

    public RedeemCodeErrorMapper(RedeemCodeViewModel redeemCodeViewModel) {
        this.viewModel = redeemCodeViewModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // As fetchGiftCode's own error lambda does: the Throwable is not used; the view model fixed
        // at construction posts an empty GiftCode.
        this.viewModel.postEmptyGiftCode(this.viewModel);
        return kotlin.Unit.INSTANCE;
    }
}
