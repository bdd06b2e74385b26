package com.evdavan.aio.record.model;

import android.view.View;

/**
 * Click listener that forwards each click to onFeedbackViewClick for the held ButtonModelView.
 */
public final class RecordSyncViewClickRelay implements View.OnClickListener {
    public final ButtonModelView feedbackResultItem;

    public RecordSyncViewClickRelay(ButtonModelView feedbackResultItem) {
        this.feedbackResultItem = feedbackResultItem;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ButtonModelView.onFeedbackViewClick(this.feedbackResultItem, view);
    }
}
