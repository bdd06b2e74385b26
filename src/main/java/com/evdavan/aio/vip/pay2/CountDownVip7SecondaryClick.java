/*
 * Forwards each click to the static CountDownVip7Activity.startClickBridge, passing the activity
 * captured at construction and the clicked view.
 */
package com.evdavan.aio.vip.pay2;

import android.view.View;

public final class CountDownVip7SecondaryClick implements View.OnClickListener {
    public final CountDownVip7Activity activity;

    public CountDownVip7SecondaryClick(CountDownVip7Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CountDownVip7Activity.startClickBridge(activity, view);
    }
}
