/*
 * Click listener that captures an AlbumListActivity and forwards it, with the clicked view, to the
 * static onPlayerClickA method.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class AlbumListSecondClickListener implements View.OnClickListener {
    public final AlbumListActivity activity;

    public AlbumListSecondClickListener(AlbumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AlbumListActivity.onPlayerClickA(activity, view);
    }
}
