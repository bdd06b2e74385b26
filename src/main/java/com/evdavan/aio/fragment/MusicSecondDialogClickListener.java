/*
 * Like the close listener, it keeps just the CustomLayoutDialog and forwards it, with the clicked
 * view, to MusicSecondFragment.onDialogButtonClick on each click.
 */
package com.evdavan.aio.fragment;

import android.view.View;

import com.evdavan.view.dialog.CustomLayoutDialog;

public final class MusicSecondDialogClickListener implements View.OnClickListener {
    public final CustomLayoutDialog dialog;

    public MusicSecondDialogClickListener(CustomLayoutDialog customLayoutDialog) {
        this.dialog = customLayoutDialog;
    }

    @Override
    public final void onClick(View view) {
        MusicSecondFragment.onDialogButtonClick(this.dialog, view);
    }
}
