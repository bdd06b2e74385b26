/*
 * Answers MediaPlayer info events by delegating to RetainOldPayCloseVipActivity.handleVideoInfo
 * with the stored activity, player, what and extra. It returns that method's boolean unchanged, so
 * the player receives the handler's handled or unhandled result.
 */
package com.evdavan.aio.vip.again_vip_dialog;

import android.media.MediaPlayer;

public final class RetainOldPayCloseVipInfoListener implements MediaPlayer.OnInfoListener {
    public final RetainOldPayCloseVipActivity activity;

    public RetainOldPayCloseVipInfoListener(RetainOldPayCloseVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        return RetainOldPayCloseVipActivity.handleVideoInfo(activity, mediaPlayer, what, extra);
    }
}
