/*
 * Activity-result callback that closes over a HelpfulTipsActivity plus one TextView and one
 * ImageView, so onBatteryResult gets those particular views along with the result when the
 * launched activity returns.
 */
package com.evdavan.aio.activity;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class HelpfulTipsActivityResultCallback implements ActivityResultCallback {
    public final HelpfulTipsActivity activity;

    public final TextView textView;

    public final ImageView imageView;

    public HelpfulTipsActivityResultCallback(HelpfulTipsActivity activity, TextView textView, ImageView imageView) {
        this.activity = activity;
        this.textView = textView;
        this.imageView = imageView;
    }

    /**
     * The raw result is cast to ActivityResult, so the launcher must deliver that type or the cast
     * throws.
     */
    @Override
    public final void onActivityResult(Object result) {
        HelpfulTipsActivity.onBatteryResult(activity, textView, imageView, (ActivityResult) result);
    }
}
