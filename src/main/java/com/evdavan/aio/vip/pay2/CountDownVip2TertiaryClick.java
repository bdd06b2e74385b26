/*
 * Forwards each click to the static CountDownVip2Activity.onTertiaryClick, passing the activity
 * captured at construction and the clicked view.
 */
package com.evdavan.aio.vip.pay2;

import android.view.View;

public final class CountDownVip2TertiaryClick implements View.OnClickListener {
    public final CountDownVip2Activity activity;

    public CountDownVip2TertiaryClick(CountDownVip2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CountDownVip2Activity.onTertiaryClick(activity, view);
    }
}
