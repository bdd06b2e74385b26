/*
 * Click listener that keeps a CustomLayoutDialog rather than an activity, and hands it with the
 * clicked view to MusicListActivity.onDismissDialogClick.
 */
package com.evdavan.aio.activity;

import android.view.View;

import com.evdavan.view.dialog.CustomLayoutDialog;

public final class MusicListDialogCancelListener implements View.OnClickListener {
    public final CustomLayoutDialog dialog;

    public MusicListDialogCancelListener(CustomLayoutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        MusicListActivity.onDismissDialogClick(dialog, view);
    }
}
