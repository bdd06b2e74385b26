/*
 * Stateless listener that passes each clicked view to the static
 * CountDownVip7Activity.trackClickBridge.
 */
package com.evdavan.aio.vip.pay2;

import android.view.View;

public final class CountDownVip7PrimaryClick implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        CountDownVip7Activity.trackClickBridge(view);
    }
}
