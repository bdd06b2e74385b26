package com.evdavan.aio.record.model;

import android.view.View;

/**
 * Click listener that forwards each click to onExploreClick for the held FeedbackResultItem.
 */
public final class RecordSyncClickRelay implements View.OnClickListener {
    public final FeedbackResultItem feedbackResultItem;

    public RecordSyncClickRelay(FeedbackResultItem feedbackResultItem) {
        this.feedbackResultItem = feedbackResultItem;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FeedbackResultItem.onExploreClick(this.feedbackResultItem, view);
    }
}
