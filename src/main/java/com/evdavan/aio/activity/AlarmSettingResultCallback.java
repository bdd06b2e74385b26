/*
 * Receives an activity result as an untyped Object, casts it to ActivityResult and hands it, with
 * the activity captured at construction, to AlarmSettingActivity.onResult.
 */
package com.evdavan.aio.activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class AlarmSettingResultCallback implements ActivityResultCallback {
    public final AlarmSettingActivity activity;

    public AlarmSettingResultCallback(AlarmSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object result) {
        AlarmSettingActivity.onResult(this.activity, (ActivityResult) result);
    }
}
