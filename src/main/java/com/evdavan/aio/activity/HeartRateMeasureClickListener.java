package com.evdavan.aio.activity;

import android.view.View;

/**
 * Opens the heart rate tips page through the activity's openHeartRateTips, as its help button
 * does; it keeps the activity reachable for as long as the view holds this listener.
 */
public final class HeartRateMeasureClickListener implements View.OnClickListener{
    public final HeartRateMeasureActivity activity;

    public HeartRateMeasureClickListener(HeartRateMeasureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.openHeartRateTips(view);
    }

}
