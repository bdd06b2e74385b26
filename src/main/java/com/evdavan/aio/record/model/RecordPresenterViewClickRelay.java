/*
 * Forwards each click to DeleteModelView.forwardFeedbackClick, passing the DeleteModelView
 * captured at construction together with the view that was clicked.
 */
package com.evdavan.aio.record.model;

import android.view.View;

public final class RecordPresenterViewClickRelay implements View.OnClickListener {
    public final DeleteModelView deleteModelView;

    public RecordPresenterViewClickRelay(DeleteModelView deleteModelView) {
        this.deleteModelView = deleteModelView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DeleteModelView.forwardFeedbackClick(this.deleteModelView, view);
    }
}
