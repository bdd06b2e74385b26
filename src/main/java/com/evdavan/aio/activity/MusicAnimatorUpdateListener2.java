/*
 * Called by the ValueAnimator on each animation frame; it passes the animator, from which the
 * current value can be read, with the stored activity to MusicActivity.handleAnimationUpdate.
 */
package com.evdavan.aio.activity;

import android.animation.ValueAnimator;

public final class MusicAnimatorUpdateListener2 implements ValueAnimator.AnimatorUpdateListener{
    public final MusicActivity activity;

    public MusicAnimatorUpdateListener2(MusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        MusicActivity.handleAnimationUpdate(this.activity, animator);
    }

}
