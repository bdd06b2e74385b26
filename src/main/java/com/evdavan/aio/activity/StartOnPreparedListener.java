/*
 * Starts each MediaPlayer as soon as it reports being prepared; holds no state.
 */
package com.evdavan.aio.activity;

import android.media.MediaPlayer;

public final class StartOnPreparedListener implements MediaPlayer.OnPreparedListener{
    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
    }

}
