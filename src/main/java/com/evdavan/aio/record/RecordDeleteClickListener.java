/*
 * Click listener that forwards the clicked view and the stored BreatheDetailView to
 * BreatheDetailView.onDeleteClick.
 */
package com.evdavan.aio.record;

import android.view.View;

public final class RecordDeleteClickListener implements View.OnClickListener {
    public final BreatheDetailView detailView;

    public RecordDeleteClickListener(BreatheDetailView breatheDetailView) {
        this.detailView = breatheDetailView;
    }

    @Override
    public final void onClick(View view) {
        BreatheDetailView.onDeleteClick(this.detailView, view);
    }
}
