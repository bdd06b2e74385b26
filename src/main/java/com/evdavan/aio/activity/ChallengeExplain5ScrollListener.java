package com.evdavan.aio.activity;

import android.graphics.Color;

import androidx.core.widget.NestedScrollView;

/**
 * Fades in the activity's bar background over the first 300px of scrolling, as the activity's
 * own scroll change listener does. For example, scrollY 150 gives alpha 127, and any scrollY of
 * 300 or more gives 255.
 */
public final class ChallengeExplain5ScrollListener implements NestedScrollView.OnScrollChangeListener{
    public final ChallengeExplain5Activity activity;

    public ChallengeExplain5ScrollListener(ChallengeExplain5Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        float path = scrollY / 300f;
        int alpha;
        if (path >= 1) {
            alpha = 255;
        } else {
            alpha = (int) (path * 255);
        }
        this.activity.getBarView().setBackgroundColor(Color.argb(alpha, 0, 26, 79));
    }

}
