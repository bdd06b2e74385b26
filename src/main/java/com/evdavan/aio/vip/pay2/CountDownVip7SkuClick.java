/*
 * Pairs one activity with one SkuEntity at construction, so each click calls the static
 * CountDownVip7Activity.buyClickBridge with that activity, that SKU and the clicked view.
 */
package com.evdavan.aio.vip.pay2;

import android.view.View;

import com.evdavan.aio.bean.SkuEntity;

public final class CountDownVip7SkuClick implements View.OnClickListener {
    public final CountDownVip7Activity activity;
    public final SkuEntity sku;

    public CountDownVip7SkuClick(CountDownVip7Activity activity, SkuEntity sku) {
        this.activity = activity;
        this.sku = sku;
    }

    @Override
    public final void onClick(View view) {
        CountDownVip7Activity.buyClickBridge(activity, sku, view);
    }
}
