/*
 * Routes every click to the static NoiseVip1Activity.onBuyClick, handing over the captured
 * activity, three SkuEntity values fixed at construction and the clicked view.
 */
package com.evdavan.aio.vip.noise;

import android.view.View;

import com.evdavan.aio.bean.SkuEntity;

public final class NoiseVip1SkuClickListener implements View.OnClickListener {
    /**
     * The three SKU fields are final, so each click forwards the same three references, in
     * constructor order, that the listener was built with.
     */
    public final SkuEntity firstSku;
    public final SkuEntity secondSku;
    public final SkuEntity thirdSku;
    public final NoiseVip1Activity activity;

    public NoiseVip1SkuClickListener(NoiseVip1Activity activity, SkuEntity firstSku1, SkuEntity secondSku1, SkuEntity thirdSku1) {
        this.activity = activity;
        this.firstSku = firstSku1;
        this.secondSku = secondSku1;
        this.thirdSku = thirdSku1;
    }

    @Override
    public final void onClick(View view) {
        NoiseVip1Activity.onBuyClick(activity, firstSku, secondSku, thirdSku, view);
    }
}
