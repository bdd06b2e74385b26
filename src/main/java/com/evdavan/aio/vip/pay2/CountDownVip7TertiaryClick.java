/*
 * Forwards each click to the static CountDownVip7Activity.privacyClickBridge, passing the activity
 * captured at construction and the clicked view.
 */
package com.evdavan.aio.vip.pay2;

import android.view.View;

public final class CountDownVip7TertiaryClick implements View.OnClickListener {
    public final CountDownVip7Activity activity;

    public CountDownVip7TertiaryClick(CountDownVip7Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CountDownVip7Activity.privacyClickBridge(activity, view);
    }
}
