// Stand-in for MPAndroidChart 3.1.0 (not served): ChartAnimator, the x/y phases (0..1) that grow the
// drawn data in; written from the app's callers.
package com.github.mikephil.charting.animation;

import android.animation.ValueAnimator;

public class ChartAnimator {
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;
    private final ValueAnimator.AnimatorUpdateListener mListener;

    public ChartAnimator() { this(null); }

    public ChartAnimator(ValueAnimator.AnimatorUpdateListener listener) { mListener = listener; }

    private ValueAnimator animator(int millis, String property) {
        ValueAnimator a = ValueAnimator.ofFloat(0f, 1f);
        a.setDuration(millis);
        a.addUpdateListener(anim -> {
            float v = (Float) anim.getAnimatedValue();
            if (property.indexOf('X') >= 0) mPhaseX = v;
            if (property.indexOf('Y') >= 0) mPhaseY = v;
            if (mListener != null) mListener.onAnimationUpdate(anim);
        });
        return a;
    }

    public void animateX(int durationMillis) {
        mPhaseX = 0f;
        animator(durationMillis, "X").start();
    }

    public void animateY(int durationMillis) {
        mPhaseY = 0f;
        animator(durationMillis, "Y").start();
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        animateX(durationMillisX);
        animateY(durationMillisY);
    }

    public float getPhaseX() { return mPhaseX; }
    public float getPhaseY() { return mPhaseY; }
    public void setPhaseX(float phase) { mPhaseX = Math.max(0f, Math.min(1f, phase)); }
    public void setPhaseY(float phase) { mPhaseY = Math.max(0f, Math.min(1f, phase)); }
}
