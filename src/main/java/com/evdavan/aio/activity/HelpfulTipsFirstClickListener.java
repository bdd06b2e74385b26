/*
 * Click listener that passes its HelpfulTipsActivity and the clicked view to
 * HelpfulTipsActivity.onCloseClick; its sibling listeners route to onFaqClick and onBatteryClick.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class HelpfulTipsFirstClickListener implements View.OnClickListener {
    public final HelpfulTipsActivity activity;

    public HelpfulTipsFirstClickListener(HelpfulTipsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        HelpfulTipsActivity.onCloseClick(activity, view);
    }
}
