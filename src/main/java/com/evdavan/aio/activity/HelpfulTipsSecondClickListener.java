/*
 * Click listener that passes its HelpfulTipsActivity and the clicked view to
 * HelpfulTipsActivity.onFaqClick, doing nothing else itself.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class HelpfulTipsSecondClickListener implements View.OnClickListener {
    public final HelpfulTipsActivity activity;

    public HelpfulTipsSecondClickListener(HelpfulTipsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        HelpfulTipsActivity.onFaqClick(activity, view);
    }
}
