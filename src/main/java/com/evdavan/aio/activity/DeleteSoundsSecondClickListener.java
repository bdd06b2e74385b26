/*
 * Holds a DeleteSoundsActivity and routes every click, with the clicked view, to
 * DeleteSoundsActivity.onCloseClick.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class DeleteSoundsSecondClickListener implements View.OnClickListener {
    public final DeleteSoundsActivity activity;

    public DeleteSoundsSecondClickListener(DeleteSoundsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        DeleteSoundsActivity.onCloseClick(activity, view);
    }
}
