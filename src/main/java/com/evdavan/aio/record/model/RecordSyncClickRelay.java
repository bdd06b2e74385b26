package com.evdavan.aio.record.model;

import android.view.View;

/**
 * Click listener that forwards each click to onExploreClick for the held ButtonModelView.
 */
public final class RecordSyncClickRelay implements View.OnClickListener {
    public final ButtonModelView feedbackResultItem;

    public RecordSyncClickRelay(ButtonModelView feedbackResultItem) {
        this.feedbackResultItem = feedbackResultItem;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ButtonModelView.onExploreClick(this.feedbackResultItem, view);
    }
}
