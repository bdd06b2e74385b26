/*
 * Activity-result callback that casts the raw result to ActivityResult and hands it, with the
 * bound SleepRitualActivity, to onSettingsResult; any other result type throws ClassCastException.
 */
package com.evdavan.aio.activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class SleepRitualResultCallback implements ActivityResultCallback {
    public final SleepRitualActivity activity;

    public SleepRitualResultCallback(SleepRitualActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object result) {
        SleepRitualActivity.onSettingsResult(activity, (ActivityResult) result);
    }
}
