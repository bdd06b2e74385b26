/*
 * Forwards each click, with the stored activity, to the static MusicActivity.handleControlClick,
 * keeping that activity reachable while the listener is set.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class MusicControlClickListener implements View.OnClickListener{
    public final MusicActivity activity;

    public MusicControlClickListener(MusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MusicActivity.handleControlClick(this.activity, view);
    }

}
