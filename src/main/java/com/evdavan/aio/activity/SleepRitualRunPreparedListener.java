/*
 * MediaPlayer prepared listener that, once the player is ready, passes it with the bound activity
 * to SleepRitualRunActivity.onTipCompleted.
 */
package com.evdavan.aio.activity;

import android.media.MediaPlayer;

public final class SleepRitualRunPreparedListener implements MediaPlayer.OnPreparedListener {
    public final SleepRitualRunActivity activity;

    public SleepRitualRunPreparedListener(SleepRitualRunActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPrepared(MediaPlayer player) {
        SleepRitualRunActivity.onTipCompleted(activity, player);
    }
}
