/*
 * Callback that takes a Boolean and returns MusicSecondFragment.onDialogResult for the view,
 * fragment and dialog captured at construction, so each answer is tied to the dialog it was built
 * for. A non-Boolean argument makes the cast throw.
 */
package com.evdavan.aio.fragment;

import android.view.View;

import com.evdavan.view.dialog.CustomLayoutDialog;

import functions.ArgFunction;

public final class MusicSecondBooleanConsumer implements ArgFunction {
    public final View view;
    public final MusicSecondFragment fragment;
    public final CustomLayoutDialog dialog;

    public MusicSecondBooleanConsumer(View view, MusicSecondFragment musicSecondFragment, CustomLayoutDialog customLayoutDialog) {
        this.view = view;
        this.fragment = musicSecondFragment;
        this.dialog = customLayoutDialog;
    }

    @Override // functions.ArgFunction
    public final Object invoke(Object obj) {
        return MusicSecondFragment.onDialogResult(this.view, this.fragment, this.dialog, (Boolean) obj);
    }
}
