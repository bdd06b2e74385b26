/*
 * Forwards each click to SleepStateSectionView.onScoreExplanationClick, passing the
 * SleepStateSectionView captured at construction together with the view that was clicked, and
 * nothing else.
 */
package com.evdavan.aio.record.model;

import android.view.View;

public final class RecordShareClickRelay implements View.OnClickListener {
    public final SleepStateSectionView sleepStateSectionView;

    public RecordShareClickRelay(SleepStateSectionView sleepStateSectionView) {
        this.sleepStateSectionView = sleepStateSectionView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SleepStateSectionView.onScoreExplanationClick(this.sleepStateSectionView, view);
    }
}
