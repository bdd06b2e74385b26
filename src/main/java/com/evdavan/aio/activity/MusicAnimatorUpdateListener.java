/*
 * Animator update listener that forwards the ValueAnimator on every animation frame, with its
 * bound MusicActivity, to MusicActivity.onStep2ProgressHandler, so that method runs once per
 * frame.
 */
package com.evdavan.aio.activity;

import android.animation.ValueAnimator;

public final class MusicAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final MusicActivity activity;

    public MusicAnimatorUpdateListener(MusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        MusicActivity.onStep2ProgressHandler(activity, animator);
    }
}
