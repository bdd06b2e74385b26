/*
 * Forwards each click to AudioModelView.onSwitchClick, passing the AudioModelView captured at
 * construction together with the clicked view.
 */
package com.evdavan.aio.record.model;

import android.view.View;

public final class AudioSwitchClickRelay implements View.OnClickListener {
    public final AudioModelView audioModelView;

    public AudioSwitchClickRelay(AudioModelView audioModelView) {
        this.audioModelView = audioModelView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AudioModelView.onSwitchClick(this.audioModelView, view);
    }
}
