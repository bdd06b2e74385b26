/*
 * LiveData observer for a Challenge5Activity: each emitted value is cast to Integer and passed
 * with the activity to Challenge5Activity.handleFeedbackResult.
 */
package com.evdavan.aio.activity;

import androidx.lifecycle.Observer;

public final class Challenge5ChangeObserver implements Observer {
    public final Challenge5Activity activity;

    public Challenge5ChangeObserver(Challenge5Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object value) {
        Challenge5Activity.handleFeedbackResult(activity, (Integer) value);
    }
}
