/*
 * Click listener pairing a GiftCodeActivity with a RedeemCodeViewModel. Each click passes both,
 * plus the clicked view, to GiftCodeActivity.showRedeemDialog, so the same view model instance
 * serves every click.
 */
package com.evdavan.aio.activity;

import android.view.View;

import com.evdavan.aio.viewmodel.RedeemCodeViewModel;

public final class GiftCodeRedeemClickListener implements View.OnClickListener {
    public final GiftCodeActivity activity;

    public final RedeemCodeViewModel viewModel;

    public GiftCodeRedeemClickListener(GiftCodeActivity activity, RedeemCodeViewModel viewModel) {
        this.activity = activity;
        this.viewModel = viewModel;
    }

    @Override
    public final void onClick(View view) {
        GiftCodeActivity.showRedeemDialog(activity, viewModel, view);
    }
}
