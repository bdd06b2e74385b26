package com.evdavan.aio.activity;

import androidx.activity.result.ActivityResultCallback;

public final class HeartRateTipsResultCallback implements ActivityResultCallback {
    public final boolean flag;
    public final HeartRateTipsActivity activity;

    public HeartRateTipsResultCallback(boolean flag, HeartRateTipsActivity activity) {
        this.flag = flag;
        this.activity = activity;
    }

    /**
     * The flag is fixed at construction; the result arrives as Object and is cast to Boolean, null
     * included.
     */
    @Override
    public final void onActivityResult(Object result) {
        HeartRateTipsActivity.onPermissionResult(this.flag, this.activity, (Boolean) result);
    }
}
