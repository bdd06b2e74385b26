/*
 * Pairs one activity with one SkuEntity at construction, so each click calls the static
 * CountDownVip2Activity.onSkuClick with that activity, that SKU and the clicked view.
 */
package com.evdavan.aio.vip.pay2;

import android.view.View;

import com.evdavan.aio.bean.SkuEntity;

public final class CountDownVip2SkuClick implements View.OnClickListener {
    public final CountDownVip2Activity activity;
    public final SkuEntity sku;

    public CountDownVip2SkuClick(CountDownVip2Activity activity, SkuEntity sku) {
        this.activity = activity;
        this.sku = sku;
    }

    @Override
    public final void onClick(View view) {
        CountDownVip2Activity.onSkuClick(activity, sku, view);
    }
}
