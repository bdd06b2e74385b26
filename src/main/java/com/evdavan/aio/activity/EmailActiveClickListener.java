/*
 * Routes each click, with the clicked view, to EmailActiveActivity.onActiveClick for the activity
 * captured at construction.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class EmailActiveClickListener implements View.OnClickListener {
    public final EmailActiveActivity activity;

    public EmailActiveClickListener(EmailActiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        EmailActiveActivity.onActiveClick(this.activity, view);
    }
}
