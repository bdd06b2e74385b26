/*
 * Sends each click on its view, with the fragment captured at construction, to
 * RecordDayDetailsFragment.onViewClick. No other state is kept.
 */
package com.evdavan.aio.fragment;

import android.view.View;

public final class RecordDayDetailsClickListener implements View.OnClickListener {
    public final RecordDayDetailsFragment fragment;

    public RecordDayDetailsClickListener(RecordDayDetailsFragment recordDayDetailsFragment) {
        this.fragment = recordDayDetailsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        RecordDayDetailsFragment.onViewClick(this.fragment, view);
    }
}
