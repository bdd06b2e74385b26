/*
 * Click listener capturing both a MusicListActivity and a CustomLayoutDialog. Each click forwards
 * the pair and the clicked view to MusicListActivity.onWatchAllClick, so the handler receives the
 * dialog it came from.
 */
package com.evdavan.aio.activity;

import android.view.View;

import com.evdavan.view.dialog.CustomLayoutDialog;

public final class MusicListDialogClickListener implements View.OnClickListener {
    public final MusicListActivity activity;

    public final CustomLayoutDialog dialog;

    public MusicListDialogClickListener(MusicListActivity activity, CustomLayoutDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        MusicListActivity.onWatchAllClick(activity, dialog, view);
    }
}
