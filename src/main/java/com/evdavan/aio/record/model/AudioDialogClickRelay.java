/*
 * Forwards each click to AudioModelView.onDialogClick with the AudioModelView and
 * CustomLayoutDialog captured at construction plus the clicked view. Both fields are final, so
 * every click reaches the same pair of objects.
 */
package com.evdavan.aio.record.model;

import android.view.View;

import com.evdavan.view.dialog.CustomLayoutDialog;

public final class AudioDialogClickRelay implements View.OnClickListener {
    public final AudioModelView audioModelView;
    public final CustomLayoutDialog customLayoutDialog;

    public AudioDialogClickRelay(AudioModelView audioModelView, CustomLayoutDialog customLayoutDialog) {
        this.audioModelView = audioModelView;
        this.customLayoutDialog = customLayoutDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AudioModelView.onDialogClick(this.audioModelView, this.customLayoutDialog, view);
    }
}
