/*
 * Click listener that forwards its captured MusicActivity and the clicked view to the static
 * onBottomClickHandler method.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class MusicActivityClickListener implements View.OnClickListener {
    public final MusicActivity activity;

    public MusicActivityClickListener(MusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MusicActivity.onBottomClickHandler(activity, view);
    }
}
