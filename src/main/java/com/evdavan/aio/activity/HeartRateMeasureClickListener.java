package com.evdavan.aio.activity;

import android.view.View;

/**
 * Keeps the activity reachable for as long as the view holds this listener.
 */
public final class HeartRateMeasureClickListener implements View.OnClickListener{
    public final HeartRateMeasureActivity activity;

    public HeartRateMeasureClickListener(HeartRateMeasureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        HeartRateMeasureActivity.handleClick(this.activity, view);
    }

}
