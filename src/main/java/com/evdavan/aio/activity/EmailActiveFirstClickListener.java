/*
 * Click listener for an EmailActiveActivity that hands the activity and the clicked view to
 * EmailActiveActivity.onFeedbackClick; EmailActiveSecondClickListener goes to onSubmitClick
 * instead.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class EmailActiveFirstClickListener implements View.OnClickListener {
    public final EmailActiveActivity activity;

    public EmailActiveFirstClickListener(EmailActiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        EmailActiveActivity.onFeedbackClick(activity, view);
    }
}
