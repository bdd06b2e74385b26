/*
 * Forwards each click to DreamModelView.forwardDreamClick, passing the DreamModelView captured at
 * construction together with the view that was clicked.
 */
package com.evdavan.aio.record.model;

import android.view.View;

public final class RecordTimerClickRelay implements View.OnClickListener {
    public final DreamModelView dreamModelView;

    public RecordTimerClickRelay(DreamModelView dreamModelView) {
        this.dreamModelView = dreamModelView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DreamModelView.forwardDreamClick(this.dreamModelView, view);
    }
}
