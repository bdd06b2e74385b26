/*
 * Forwards each click to AudioModelView.onAudioViewClick, passing the AudioModelView captured at
 * construction together with the clicked view.
 */
package com.evdavan.aio.record.model;

import android.view.View;

public final class AudioViewClickRelay implements View.OnClickListener {
    public final AudioModelView audioModelView;

    public AudioViewClickRelay(AudioModelView audioModelView) {
        this.audioModelView = audioModelView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AudioModelView.onAudioViewClick(this.audioModelView, view);
    }
}
