/*
 * Forwards each click, with the activity stored at construction, to the static
 * MusicActivity.handleActionClick; it adds no logic of its own.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class MusicActionClickListener implements View.OnClickListener{
    public final MusicActivity activity;

    public MusicActionClickListener(MusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MusicActivity.handleActionClick(this.activity, view);
    }

}
