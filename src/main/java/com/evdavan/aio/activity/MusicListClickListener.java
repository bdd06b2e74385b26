/*
 * Hands each click and the activity captured at construction to the static
 * MusicListActivity.handleClick; it adds no logic of its own.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class MusicListClickListener implements View.OnClickListener{
    public final MusicListActivity activity;

    public MusicListClickListener(MusicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MusicListActivity.handleClick(this.activity, view);
    }

}
