/*
 * Casts each activity result to Boolean and forwards it, with the activity and the launcher
 * captured at construction, to HeartRateDataActivity.handlePermissionResult; a non-Boolean result
 * throws ClassCastException, and null passes the cast.
 */
package com.evdavan.aio.activity;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

public final class HeartRatePermissionCallback implements ActivityResultCallback{
    public final HeartRateDataActivity activity;
    public final ActivityResultLauncher launcher;

    public HeartRatePermissionCallback(HeartRateDataActivity activity, ActivityResultLauncher launcher) {
        this.activity = activity;
        this.launcher = launcher;
    }

    @Override
    public final void onActivityResult(Object obj) {
        HeartRateDataActivity.handlePermissionResult(this.activity, this.launcher, (Boolean) obj);
    }

}
