/*
 * Click handler that routes each click, with its view and the bound MusicPlayingActivity, to the
 * static onPlayerBgClick.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class MusicPlayingClickListener implements View.OnClickListener {
    public final MusicPlayingActivity activity;

    public MusicPlayingClickListener(MusicPlayingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MusicPlayingActivity.onPlayerBgClick(activity, view);
    }
}
