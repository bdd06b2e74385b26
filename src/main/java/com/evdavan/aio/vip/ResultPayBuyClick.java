/*
 * Click listener that calls onBuyClick on the stored ResultPayActivity instance with the clicked
 * view.
 */
package com.evdavan.aio.vip;

import android.view.View;

public final class ResultPayBuyClick implements View.OnClickListener {
    public final ResultPayActivity activity;
    public ResultPayBuyClick(ResultPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // This is an instance call, so a null activity fails here with NullPointerException at
        // click time; the constructor does not check it.
        activity.onBuyClick(view);
    }
}
