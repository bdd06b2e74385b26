/*
 * Forwards each click to the static CountDownVip6Activity.onStartClick, passing the activity
 * captured at construction and the clicked view.
 */
package com.evdavan.aio.vip.pay2;

import android.view.View;

public final class CountDownVip6PrimaryClick implements View.OnClickListener {
    public final CountDownVip6Activity activity;

    public CountDownVip6PrimaryClick(CountDownVip6Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CountDownVip6Activity.onStartClick(activity, view);
    }
}
