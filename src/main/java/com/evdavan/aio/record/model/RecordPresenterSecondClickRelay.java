/*
 * Forwards each click to DeleteModelView.forwardDeleteClick, passing the DeleteModelView captured
 * at construction together with the view that was clicked.
 */
package com.evdavan.aio.record.model;

import android.view.View;

public final class RecordPresenterSecondClickRelay implements View.OnClickListener {
    public final DeleteModelView deleteModelView;

    public RecordPresenterSecondClickRelay(DeleteModelView deleteModelView) {
        this.deleteModelView = deleteModelView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DeleteModelView.forwardDeleteClick(this.deleteModelView, view);
    }
}
