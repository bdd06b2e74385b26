package com.evdavan.aio.activity;

import android.media.MediaPlayer;

/**
 * MediaPlayer calls this once preparation finishes; the prepared player is handed on to
 * onMediaPrepared.
 */
public final class HeartRateTipsPreparedListener implements MediaPlayer.OnPreparedListener {
    public final HeartRateTipsActivity activity;

    public HeartRateTipsPreparedListener(HeartRateTipsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        HeartRateTipsActivity.onMediaPrepared(this.activity, mediaPlayer);
    }
}
