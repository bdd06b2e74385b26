/*
 * Click listener that forwards the clicked view and the stored BreatheDetailView to
 * BreatheDetailView.onEditClick.
 */
package com.evdavan.aio.record;

import android.view.View;

public final class RecordEditClickListener implements View.OnClickListener {
    public final BreatheDetailView detailView;

    public RecordEditClickListener(BreatheDetailView breatheDetailView) {
        this.detailView = breatheDetailView;
    }

    @Override
    public final void onClick(View view) {
        BreatheDetailView.onEditClick(this.detailView, view);
    }
}
