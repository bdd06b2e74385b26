/*
 * Click listener holding a HelpfulTipsActivity; every click passes the activity and the view to
 * HelpfulTipsActivity.onSetupClick.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class HelpfulTipsClickListener implements View.OnClickListener {
    public final HelpfulTipsActivity activity;

    public HelpfulTipsClickListener(HelpfulTipsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        HelpfulTipsActivity.onSetupClick(activity, view);
    }
}
