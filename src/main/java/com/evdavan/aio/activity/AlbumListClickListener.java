/*
 * Routes each click to AlbumListActivity.onPlayAllClick, supplying the AlbumListActivity captured
 * when the listener was built along with the view.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class AlbumListClickListener implements View.OnClickListener {
    public final AlbumListActivity activity;

    public AlbumListClickListener(AlbumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AlbumListActivity.onPlayAllClick(activity, view);
    }
}
