/*
 * Routes each click, with the clicked view, to Challenge5Activity.onStartClick for the activity
 * captured at construction.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class Challenge5StartClickListener implements View.OnClickListener {
    public final Challenge5Activity activity;

    public Challenge5StartClickListener(Challenge5Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Challenge5Activity.onStartClick(this.activity, view);
    }
}
