/*
 * Routes each click, with the clicked view, to MusicCollectionActivity.onCollectionClick for the
 * activity captured at construction.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class MusicCollectionClickListener implements View.OnClickListener {
    public final MusicCollectionActivity activity;

    public MusicCollectionClickListener(MusicCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MusicCollectionActivity.onCollectionClick(this.activity, view);
    }
}
