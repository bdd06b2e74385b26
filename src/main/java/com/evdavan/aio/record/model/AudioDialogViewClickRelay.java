/*
 * Forwards each click to the static AudioModelView.onDialogViewClick, passing only the
 * CustomLayoutDialog held since construction and the clicked view; no AudioModelView instance
 * takes part.
 */
package com.evdavan.aio.record.model;

import android.view.View;

import com.evdavan.view.dialog.CustomLayoutDialog;

public final class AudioDialogViewClickRelay implements View.OnClickListener {
    public final CustomLayoutDialog customLayoutDialog;

    public AudioDialogViewClickRelay(CustomLayoutDialog customLayoutDialog) {
        this.customLayoutDialog = customLayoutDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AudioModelView.onDialogViewClick(this.customLayoutDialog, view);
    }
}
