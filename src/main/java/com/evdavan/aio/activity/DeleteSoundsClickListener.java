/*
 * Click listener that keeps a DeleteSoundsActivity and sends it, with each clicked view, to the
 * static onUpgradeClick method.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class DeleteSoundsClickListener implements View.OnClickListener {
    public final DeleteSoundsActivity activity;

    public DeleteSoundsClickListener(DeleteSoundsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        DeleteSoundsActivity.onUpgradeClick(activity, view);
    }
}
