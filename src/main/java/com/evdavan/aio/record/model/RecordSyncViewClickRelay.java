package com.evdavan.aio.record.model;

import android.view.View;

/**
 * Click listener that forwards each click to onFeedbackViewClick for the held FeedbackResultItem.
 */
public final class RecordSyncViewClickRelay implements View.OnClickListener {
    public final FeedbackResultItem feedbackResultItem;

    public RecordSyncViewClickRelay(FeedbackResultItem feedbackResultItem) {
        this.feedbackResultItem = feedbackResultItem;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FeedbackResultItem.onFeedbackViewClick(this.feedbackResultItem, view);
    }
}
