/*
 * Forwards each click to SnoringSectionView.onNoiseProClick, passing the SnoringSectionView
 * captured at construction together with the view that was clicked.
 */
package com.evdavan.aio.record.model;

import android.view.View;

public final class RecordExportClickRelay implements View.OnClickListener {
    public final SnoringSectionView snoringSectionView;

    public RecordExportClickRelay(SnoringSectionView snoringSectionView) {
        this.snoringSectionView = snoringSectionView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SnoringSectionView.onNoiseProClick(this.snoringSectionView, view);
    }
}
