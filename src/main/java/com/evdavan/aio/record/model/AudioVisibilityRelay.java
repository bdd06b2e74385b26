/*
 * One-argument Kotlin function that casts its argument to Boolean and passes it to
 * AudioModelView.onVisibilityResult, after the item view, AudioModelView and dialog captured at
 * construction, returning that result.
 */
package com.evdavan.aio.record.model;

import android.view.View;

import com.evdavan.view.dialog.CustomLayoutDialog;

public final class AudioVisibilityRelay implements kotlin.jvm.functions.Function1 {
    public final View itemView;
    public final AudioModelView audioModelView;
    public final CustomLayoutDialog customLayoutDialog;

    public AudioVisibilityRelay(View view, AudioModelView audioModelView, CustomLayoutDialog customLayoutDialog) {
        this.itemView = view;
        this.audioModelView = audioModelView;
        this.customLayoutDialog = customLayoutDialog;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        // A non-Boolean argument throws ClassCastException here, while null is passed on as is.
        return AudioModelView.onVisibilityResult(this.itemView, this.audioModelView, this.customLayoutDialog, (Boolean) value);
    }
}
