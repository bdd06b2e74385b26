/*
 * Forwards each click to the static CountDownVip6Activity.onPrivacyClick, passing the activity
 * captured at construction and the clicked view.
 */
package com.evdavan.aio.vip.pay2;

import android.view.View;

public final class CountDownVip6SecondaryClick implements View.OnClickListener {
    public final CountDownVip6Activity activity;

    public CountDownVip6SecondaryClick(CountDownVip6Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CountDownVip6Activity.onPrivacyClick(activity, view);
    }
}
