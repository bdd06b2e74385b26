/*
 * Click listener that bundles a ProgressBar, an AudioModelView, an audio entry and a dialog, so
 * that one click can hand all four, plus the clicked view, to AudioModelView.onProgressClick.
 */
package com.evdavan.aio.record.model;

import android.view.View;
import android.widget.ProgressBar;

import com.evdavan.aio.bean.ManageAudioEntity;
import com.evdavan.view.dialog.CustomLayoutDialog;

public final class AudioProgressClickRelay implements View.OnClickListener {
    public final ProgressBar progressBar;
    public final AudioModelView audioModelView;
    public final ManageAudioEntity.AudioEntity audioEntity;
    public final CustomLayoutDialog customLayoutDialog;

    /**
     * Each argument is stored as given, and the same four objects are reused on every click, so a
     * listener built for one entry keeps acting on that entry.
     */
    public AudioProgressClickRelay(ProgressBar progressBar, AudioModelView audioModelView, ManageAudioEntity.AudioEntity audioEntity, CustomLayoutDialog customLayoutDialog) {
        this.progressBar = progressBar;
        this.audioModelView = audioModelView;
        this.audioEntity = audioEntity;
        this.customLayoutDialog = customLayoutDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AudioModelView.onProgressClick(this.progressBar, this.audioModelView, this.audioEntity, this.customLayoutDialog, view);
    }
}
