/*
 * Stateless listener that passes each clicked view to the static
 * CountDownVip2Activity.onPrimaryClick.
 */
package com.evdavan.aio.vip.pay2;

import android.view.View;

public final class CountDownVip2PrimaryClick implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        CountDownVip2Activity.onPrimaryClick(view);
    }
}
