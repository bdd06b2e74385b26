/*
 * Click listener that forwards the clicked view and the stored BreatheDetailView to
 * BreatheDetailView.onItemClick.
 */
package com.evdavan.aio.record;

import android.view.View;

public final class RecordItemClickListener implements View.OnClickListener {
    public final BreatheDetailView detailView;

    public RecordItemClickListener(BreatheDetailView breatheDetailView) {
        this.detailView = breatheDetailView;
    }

    @Override
    public final void onClick(View view) {
        BreatheDetailView.onItemClick(this.detailView, view);
    }
}
