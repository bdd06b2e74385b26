/*
 * Holds only the dialog, not the fragment. Each click passes that dialog and the clicked view to
 * MusicSecondFragment.onDialogCloseClick.
 */
package com.evdavan.aio.fragment;

import android.view.View;

import com.evdavan.view.dialog.CustomLayoutDialog;

public final class MusicSecondCloseClickListener implements View.OnClickListener {
    public final CustomLayoutDialog dialog;

    public MusicSecondCloseClickListener(CustomLayoutDialog customLayoutDialog) {
        this.dialog = customLayoutDialog;
    }

    @Override
    public final void onClick(View view) {
        MusicSecondFragment.onDialogCloseClick(this.dialog, view);
    }
}
