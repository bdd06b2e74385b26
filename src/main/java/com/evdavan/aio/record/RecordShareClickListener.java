/*
 * Click listener that forwards the clicked view and the stored BreatheDetailView to
 * BreatheDetailView.onShareClick.
 */
package com.evdavan.aio.record;

import android.view.View;

public final class RecordShareClickListener implements View.OnClickListener {
    public final BreatheDetailView detailView;

    public RecordShareClickListener(BreatheDetailView breatheDetailView) {
        this.detailView = breatheDetailView;
    }

    @Override
    public final void onClick(View view) {
        BreatheDetailView.onShareClick(this.detailView, view);
    }
}
