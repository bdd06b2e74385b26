package com.evdavan.aio.activity;

import androidx.core.widget.NestedScrollView;

public final class ChallengeExplain90ScrollListener implements NestedScrollView.OnScrollChangeListener {
    public final ChallengeExplain90Activity activity;

    public ChallengeExplain90ScrollListener(ChallengeExplain90Activity activity) {
        this.activity = activity;
    }

    /**
     * Forwards the scroll, coordinates in NestedScrollView's order (new x, new y, old x, old y), to
     * the captured activity's updateBarBackground, as its own scroll change listener does.
     */
    @Override
    public final void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        this.activity.updateBarBackground(nestedScrollView, scrollX, scrollY, oldScrollX, oldScrollY);
    }
}
