/*
 * Keeps an InsightSleepActivity and forwards each click, with its view, to the static
 * InsightSleepActivity.onBuyClick method.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class InsightSleepClickListener implements View.OnClickListener {
    public final InsightSleepActivity activity;

    public InsightSleepClickListener(InsightSleepActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        InsightSleepActivity.onBuyClick(activity, view);
    }
}
