package com.evdavan.aio.activity;

import androidx.core.widget.NestedScrollView;

public final class ChallengeExplain90ScrollListener implements NestedScrollView.OnScrollChangeListener {
    public final ChallengeExplain90Activity activity;

    public ChallengeExplain90ScrollListener(ChallengeExplain90Activity activity) {
        this.activity = activity;
    }

    /**
     * Coordinates keep NestedScrollView's order: new x, new y, old x, old y; scrollY 300 after 250
     * means 50 pixels further down.
     */
    @Override
    public final void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        ChallengeExplain90Activity.onScrollChanged(this.activity, nestedScrollView, scrollX, scrollY, oldScrollX, oldScrollY);
    }
}
