/*
 * Click listener that carries a ProgressBar, an AudioModelView, a list item view, an audio entry
 * and a dialog. Each click passes all five, followed by the clicked view, to
 * AudioModelView.onProgressDialogClick.
 */
package com.evdavan.aio.record.model;

import android.view.View;
import android.widget.ProgressBar;

import com.evdavan.aio.bean.ManageAudioEntity;
import com.evdavan.view.dialog.CustomLayoutDialog;

public final class AudioProgressDialogClickRelay implements View.OnClickListener {
    public final ProgressBar progressBar;
    public final AudioModelView audioModelView;
    /**
     * The item view fixed at construction, distinct from the view the click arrives on; both reach
     * onProgressDialogClick, with this one in third position.
     */
    public final View itemView;
    public final ManageAudioEntity.AudioEntity audioEntity;
    public final CustomLayoutDialog customLayoutDialog;

    public AudioProgressDialogClickRelay(ProgressBar progressBar, AudioModelView audioModelView, View view, ManageAudioEntity.AudioEntity audioEntity, CustomLayoutDialog customLayoutDialog) {
        this.progressBar = progressBar;
        this.audioModelView = audioModelView;
        this.itemView = view;
        this.audioEntity = audioEntity;
        this.customLayoutDialog = customLayoutDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AudioModelView.onProgressDialogClick(this.progressBar, this.audioModelView, this.itemView, this.audioEntity, this.customLayoutDialog, view);
    }
}
