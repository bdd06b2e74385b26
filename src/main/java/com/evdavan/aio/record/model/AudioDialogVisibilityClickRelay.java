/*
 * Forwards each click to the static AudioModelView.onDialogVisibilityClick, passing only the
 * CustomLayoutDialog held since construction and the clicked view; no AudioModelView instance
 * takes part.
 */
package com.evdavan.aio.record.model;

import android.view.View;

import com.evdavan.view.dialog.CustomLayoutDialog;

public final class AudioDialogVisibilityClickRelay implements View.OnClickListener {
    public final CustomLayoutDialog customLayoutDialog;

    public AudioDialogVisibilityClickRelay(CustomLayoutDialog customLayoutDialog) {
        this.customLayoutDialog = customLayoutDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AudioModelView.onDialogVisibilityClick(this.customLayoutDialog, view);
    }
}
