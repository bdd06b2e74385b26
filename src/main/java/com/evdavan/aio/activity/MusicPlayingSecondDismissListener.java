/*
 * Second dismiss listener for MusicPlayingActivity: the closed dialog and the bound activity go to
 * onClockDialogDismissed rather than onPlayListDismissed.
 */
package com.evdavan.aio.activity;

import android.content.DialogInterface;

public final class MusicPlayingSecondDismissListener implements DialogInterface.OnDismissListener {
    public final MusicPlayingActivity activity;

    public MusicPlayingSecondDismissListener(MusicPlayingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface di) {
        MusicPlayingActivity.onClockDialogDismissed(activity, di);
    }
}
