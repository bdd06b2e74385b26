/*
 * Pairs one activity with one SkuEntity at construction, so each click calls the static
 * CountDownVip6Activity.onBuyClick with that activity, that SKU and the clicked view.
 */
package com.evdavan.aio.vip.pay2;

import android.view.View;

import com.evdavan.aio.bean.SkuEntity;

public final class CountDownVip6SkuClick implements View.OnClickListener {
    public final CountDownVip6Activity activity;
    public final SkuEntity sku;

    public CountDownVip6SkuClick(CountDownVip6Activity activity, SkuEntity sku) {
        this.activity = activity;
        this.sku = sku;
    }

    @Override
    public final void onClick(View view) {
        CountDownVip6Activity.onBuyClick(activity, sku, view);
    }
}
