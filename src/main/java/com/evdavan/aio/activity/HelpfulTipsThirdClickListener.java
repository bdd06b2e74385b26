/*
 * Click listener that hands its HelpfulTipsActivity and the clicked view to
 * HelpfulTipsActivity.onBatteryClick, with no logic of its own.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class HelpfulTipsThirdClickListener implements View.OnClickListener {
    public final HelpfulTipsActivity activity;

    public HelpfulTipsThirdClickListener(HelpfulTipsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        HelpfulTipsActivity.onBatteryClick(activity, view);
    }
}
