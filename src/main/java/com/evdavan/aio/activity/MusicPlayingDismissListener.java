/*
 * Dismiss listener that, when its dialog closes, passes that DialogInterface and the bound
 * MusicPlayingActivity to onPlayListDismissed; the sibling listener routes to
 * onClockDialogDismissed instead.
 */
package com.evdavan.aio.activity;

import android.content.DialogInterface;

public final class MusicPlayingDismissListener implements DialogInterface.OnDismissListener {
    public final MusicPlayingActivity activity;

    public MusicPlayingDismissListener(MusicPlayingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface di) {
        MusicPlayingActivity.onPlayListDismissed(activity, di);
    }
}
