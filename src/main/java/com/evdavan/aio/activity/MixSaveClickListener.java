/*
 * Routes each click, with the clicked view, to MixActivity.onSaveClick for the activity captured
 * at construction.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class MixSaveClickListener implements View.OnClickListener {
    public final MixActivity activity;

    public MixSaveClickListener(MixActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MixActivity.onSaveClick(this.activity, view);
    }
}
