package com.evdavan.aio.activity;

import android.media.MediaPlayer;

public final class HeartRateTipsInfoListener implements MediaPlayer.OnInfoListener {
    public final HeartRateTipsActivity activity;

    public HeartRateTipsInfoListener(HeartRateTipsActivity activity) {
        this.activity = activity;
    }

    /**
     * The returned handled flag comes straight from onVideoInfo, unchanged, back to the player.
     */
    @Override
    public final boolean onInfo(MediaPlayer player, int what, int extra) {
        return HeartRateTipsActivity.onVideoInfo(activity, player, what, extra);
    }
}
