/*
 * Receives the MediaPlayer prepared callback and passes the player, together with the activity
 * captured at construction, to RetainOldPayCloseVipActivity.handleVideoPrepared.
 */
package com.evdavan.aio.vip.again_vip_dialog;

import android.media.MediaPlayer;

public final class RetainOldPayCloseVipPreparedListener implements MediaPlayer.OnPreparedListener {
    public final RetainOldPayCloseVipActivity activity;

    public RetainOldPayCloseVipPreparedListener(RetainOldPayCloseVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        RetainOldPayCloseVipActivity.handleVideoPrepared(activity, mediaPlayer);
    }
}
