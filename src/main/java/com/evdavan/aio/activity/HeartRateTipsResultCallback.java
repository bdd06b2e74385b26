package com.evdavan.aio.activity;

import android.content.Intent;

import androidx.activity.result.ActivityResultCallback;

public final class HeartRateTipsResultCallback implements ActivityResultCallback {
    public final boolean flag;
    public final HeartRateTipsActivity activity;

    public HeartRateTipsResultCallback(boolean flag, HeartRateTipsActivity activity) {
        this.flag = flag;
        this.activity = activity;
    }

    /**
     * As the activity's own camera permission result lambda does: once the permission is granted,
     * the page closes if the flag (its "tips" extra, fixed at construction) is set, else it opens
     * HeartRateMeasureActivity with "open" set to true and closes; a denial does nothing. The
     * result arrives as Object and is cast to Boolean.
     */
    @Override
    public final void onActivityResult(Object result) {
        if ((Boolean) result) {
            if (this.flag) {
                this.activity.finish();
            } else {
                Intent intent = new Intent(this.activity, HeartRateMeasureActivity.class);
                intent.putExtra("open", true);
                this.activity.startActivity(intent);
                this.activity.finish();
            }
        }
    }
}
