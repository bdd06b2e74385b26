/*
 * Click handler that calls MusicActivity.onAnimNextClickHandler with the bound activity and the
 * view that was clicked.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class MusicOptionClickListener implements View.OnClickListener {
    public final MusicActivity activity;

    public MusicOptionClickListener(MusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MusicActivity.onAnimNextClickHandler(activity, view);
    }
}
