/*
 * Stateless click listener; each click passes only the view to AlbumListActivity.onSoundPlayClick.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class AlbumListSoundPlayClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        AlbumListActivity.onSoundPlayClick(view);
    }
}
