/*
 * Click listener that holds only a CustomLayoutDialog and passes it, with the clicked view, to the
 * static MusicSecondFragment.handleCloseClick; it keeps no fragment reference.
 */
package com.evdavan.aio.fragment;

import android.view.View;

import com.evdavan.view.dialog.CustomLayoutDialog;

public final class MusicSecondClickListener implements View.OnClickListener {

    public final CustomLayoutDialog dialog;

    public MusicSecondClickListener(CustomLayoutDialog customLayoutDialog) {
        this.dialog = customLayoutDialog;
    }

    @Override
    public final void onClick(View view) {
        MusicSecondFragment.handleCloseClick(this.dialog, view);
    }
}
