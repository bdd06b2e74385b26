/*
 * Captures an audio entry, its AudioModelView, a dialog and an item view. When invoked as a
 * one-argument Kotlin function, it casts the argument to Boolean and passes it, after all four
 * captured values, to AudioModelView.onPlayResult, returning that result.
 */
package com.evdavan.aio.record.model;

import android.view.View;

import com.evdavan.aio.bean.ManageAudioEntity;
import com.evdavan.view.dialog.CustomLayoutDialog;

public final class AudioPlayRelay implements kotlin.jvm.functions.Function1 {
    public final ManageAudioEntity.AudioEntity audioEntity;
    public final AudioModelView audioModelView;
    public final CustomLayoutDialog customLayoutDialog;
    public final View itemView;

    public AudioPlayRelay(ManageAudioEntity.AudioEntity audioEntity, AudioModelView audioModelView, CustomLayoutDialog customLayoutDialog, View view) {
        this.audioEntity = audioEntity;
        this.audioModelView = audioModelView;
        this.customLayoutDialog = customLayoutDialog;
        this.itemView = view;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        // Any argument that is not a Boolean throws ClassCastException at this cast, while null
        // passes through unchanged.
        return AudioModelView.onPlayResult(this.audioEntity, this.audioModelView, this.customLayoutDialog, this.itemView, (Boolean) value);
    }
}
