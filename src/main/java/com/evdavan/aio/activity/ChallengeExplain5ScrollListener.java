package com.evdavan.aio.activity;

import androidx.core.widget.NestedScrollView;

/**
 * Passes the new and old positions unchanged, and direction is their difference. For example,
 * scrollY 120 with oldScrollY 100 means 20 pixels further down.
 */
public final class ChallengeExplain5ScrollListener implements NestedScrollView.OnScrollChangeListener{
    public final ChallengeExplain5Activity activity;

    public ChallengeExplain5ScrollListener(ChallengeExplain5Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        ChallengeExplain5Activity.handleScrollChange(this.activity, view, scrollX, scrollY, oldScrollX, oldScrollY);
    }

}
