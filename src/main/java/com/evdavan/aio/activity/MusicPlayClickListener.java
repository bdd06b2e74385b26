/*
 * Click listener holding a MusicActivity; each click passes the activity and the view to
 * MusicActivity.togglePlayStateHandler.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class MusicPlayClickListener implements View.OnClickListener {
    public final MusicActivity activity;

    public MusicPlayClickListener(MusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MusicActivity.togglePlayStateHandler(activity, view);
    }
}
