/*
 * Forwards each click to AudioModelView.onDeleteClick, passing the AudioModelView captured at
 * construction together with the view that was clicked.
 */
package com.evdavan.aio.record.model;

import android.view.View;

public final class AudioDeleteClickRelay implements View.OnClickListener {
    public final AudioModelView audioModelView;

    public AudioDeleteClickRelay(AudioModelView audioModelView) {
        this.audioModelView = audioModelView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AudioModelView.onDeleteClick(this.audioModelView, view);
    }
}
