package com.evdavan.aio.activity;

import android.view.View;

import com.evdavan.aio.R;

/**
 * enabled (whether a finger is measuring) is fixed at creation. As the activity's own finger
 * detection does on the UI thread: when measuring drops, the tips ask for a finger, the animation
 * stops and rewinds, the reading is cleared and hidden, the progress label returns to 0%, the clock
 * restarts and the meter resets; otherwise the tips say measuring is on. It runs on whichever
 * thread executes this runnable.
 */
public final class HeartRateMeasureRunnable implements Runnable {
    public final boolean enabled;
    public final HeartRateMeasureActivity activity;

    public HeartRateMeasureRunnable(boolean enabled, HeartRateMeasureActivity activity) {
        this.enabled = enabled;
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!this.enabled) {
            if (activity.getTipsText() != null) activity.getTipsText().setText(R.string.measuring_loading_tips);
            if (activity.getLottieView() != null && activity.getLottieView().isAnimating()) {
                activity.getLottieView().pauseAnimation();
                activity.getLottieView().setProgress(0f);
            }
            activity.setHeartRate(-1);
            if (activity.getBmpLayout() != null) activity.getBmpLayout().setVisibility(View.GONE);
            if (activity.getLoadingText() != null) activity.getLoadingText().setText(String.format(activity.getString(R.string.measuring_loading), "(0%)"));
            activity.setStartTime(System.currentTimeMillis());
            if (activity.getHeartRateMeter() != null) activity.getHeartRateMeter().reset();
        } else {
            if (activity.getTipsText() != null) activity.getTipsText().setText(R.string.measuring_loading_tips2);
        }
    }
}
