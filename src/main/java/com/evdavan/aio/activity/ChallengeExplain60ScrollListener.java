/*
 * NestedScrollView listener that passes the view and both the current and previous scroll offsets
 * to ChallengeExplain60Activity.forwardScrollChange, so one call is enough to derive a change:
 * scrollY 120 with oldScrollY 80 is a 40-pixel move.
 */
package com.evdavan.aio.activity;

import androidx.core.widget.NestedScrollView;

public final class ChallengeExplain60ScrollListener implements NestedScrollView.OnScrollChangeListener {
    public final ChallengeExplain60Activity activity;

    public ChallengeExplain60ScrollListener(ChallengeExplain60Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollChange(NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        ChallengeExplain60Activity.forwardScrollChange(activity, scrollView, scrollX, scrollY, oldScrollX, oldScrollY);
    }
}
