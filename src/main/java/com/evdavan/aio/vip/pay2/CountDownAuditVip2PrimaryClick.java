/*
 * Adapts a view click into a call to the static CountDownAuditVip2Activity.onPrimaryClick, passing
 * the activity captured at construction and the clicked view.
 */
package com.evdavan.aio.vip.pay2;

import android.view.View;

public final class CountDownAuditVip2PrimaryClick implements View.OnClickListener {
    public final CountDownAuditVip2Activity activity;

    public CountDownAuditVip2PrimaryClick(CountDownAuditVip2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CountDownAuditVip2Activity.onPrimaryClick(activity, view);
    }
}
