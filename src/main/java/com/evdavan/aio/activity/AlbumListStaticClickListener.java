/*
 * Stateless click listener that sends each clicked view to AlbumListActivity.onSoundPlayClickAlt.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class AlbumListStaticClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        AlbumListActivity.onSoundPlayClickAlt(view);
    }
}
