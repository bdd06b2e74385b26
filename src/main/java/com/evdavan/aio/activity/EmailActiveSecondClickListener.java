/*
 * Click listener that routes clicks on its EmailActiveActivity, with the clicked view, to
 * EmailActiveActivity.onSubmitClick; it keeps no state besides the activity.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class EmailActiveSecondClickListener implements View.OnClickListener {
    public final EmailActiveActivity activity;

    public EmailActiveSecondClickListener(EmailActiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        EmailActiveActivity.onSubmitClick(activity, view);
    }
}
