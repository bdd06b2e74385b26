/*
 * Passes each click and the activity captured at construction to the static
 * MusicActivity.handleClick; it has no other state.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class MusicClickListener implements View.OnClickListener{
    public final MusicActivity activity;

    public MusicClickListener(MusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MusicActivity.handleClick(this.activity, view);
    }

}
