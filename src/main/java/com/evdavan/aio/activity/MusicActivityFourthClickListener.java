/*
 * Holds a MusicActivity and routes every click, with the clicked view, to
 * MusicActivity.showSaveMixDialogHandler.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class MusicActivityFourthClickListener implements View.OnClickListener {
    public final MusicActivity activity;

    public MusicActivityFourthClickListener(MusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MusicActivity.showSaveMixDialogHandler(activity, view);
    }
}
