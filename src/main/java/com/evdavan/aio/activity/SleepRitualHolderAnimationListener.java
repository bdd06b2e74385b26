/*
 * On every ValueAnimator frame, passes the view holder captured at construction and the animator
 * to SleepRitualActivity.RitualDragListener.onDragStartUpdate; it holds no activity, only the
 * holder.
 */
package com.evdavan.aio.activity;

import android.animation.ValueAnimator;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public final class SleepRitualHolderAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final BaseViewHolder holder;

    public SleepRitualHolderAnimationListener(BaseViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        SleepRitualActivity.RitualDragListener.onDragStartUpdate(this.holder, valueAnimator);
    }
}
