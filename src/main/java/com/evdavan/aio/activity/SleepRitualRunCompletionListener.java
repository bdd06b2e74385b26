/*
 * Stateless completion listener that passes each finished MediaPlayer to
 * SleepRitualRunActivity.rewindPlayer.
 */
package com.evdavan.aio.activity;

import android.media.MediaPlayer;

public final class SleepRitualRunCompletionListener implements MediaPlayer.OnCompletionListener {
    @Override
    public final void onCompletion(MediaPlayer player) {
        SleepRitualRunActivity.rewindPlayer(player);
    }
}
