/*
 * Adapter item-click callback that hands the adapter, the clicked item view and its position to
 * AudioModelView.onAudioItemClick, together with the AudioModelView captured at construction.
 */
package com.evdavan.aio.record.model;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public final class AudioItemSelectRelay implements listener.QuickItemClickCallback {
    public final AudioModelView audioModelView;

    public AudioItemSelectRelay(AudioModelView audioModelView) {
        this.audioModelView = audioModelView;
    }

    @Override // listener.QuickItemClickCallback
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        AudioModelView.onAudioItemClick(this.audioModelView, baseQuickAdapter, view, position);
    }
}
