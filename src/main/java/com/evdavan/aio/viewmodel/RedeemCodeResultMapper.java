package com.evdavan.aio.viewmodel;

import com.evdavan.aio.bean.Result;

import kotlin.jvm.functions.Function1;

public final class RedeemCodeResultMapper implements Function1 {
    public final RedeemCodeViewModel viewModel;

    public RedeemCodeResultMapper(RedeemCodeViewModel redeemCodeViewModel) {
        this.viewModel = redeemCodeViewModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // As fetchGiftCode's own success lambda does: the view model posts the Result's GiftCode.
        // Input must be a Result: anything else fails the cast, and null fails postGiftCode's
        // non-null parameter check.
        this.viewModel.postGiftCode(this.viewModel, (Result) obj);
        return kotlin.Unit.INSTANCE;
    }
}
