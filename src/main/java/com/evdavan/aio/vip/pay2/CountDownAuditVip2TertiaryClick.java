/*
 * Adapts a view click into a call to the static CountDownAuditVip2Activity.onTertiaryClick,
 * passing the activity captured at construction and the clicked view.
 */
package com.evdavan.aio.vip.pay2;

import android.view.View;

public final class CountDownAuditVip2TertiaryClick implements View.OnClickListener {
    public final CountDownAuditVip2Activity activity;

    public CountDownAuditVip2TertiaryClick(CountDownAuditVip2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CountDownAuditVip2Activity.onTertiaryClick(activity, view);
    }
}
