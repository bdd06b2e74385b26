/*
 * Forwards each click to the static AudioModelView.onDialogEditClick, passing only the
 * CustomLayoutDialog held since construction and the clicked view; no AudioModelView instance
 * takes part.
 */
package com.evdavan.aio.record.model;

import android.view.View;

import com.evdavan.view.dialog.CustomLayoutDialog;

public final class AudioDialogEditClickRelay implements View.OnClickListener {
    public final CustomLayoutDialog customLayoutDialog;

    public AudioDialogEditClickRelay(CustomLayoutDialog customLayoutDialog) {
        this.customLayoutDialog = customLayoutDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AudioModelView.onDialogEditClick(this.customLayoutDialog, view);
    }
}
