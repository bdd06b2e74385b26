/*
 * Stateless: passes only the clicked view to the static MusicListActivity.handleViewClick.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class MusicListStaticClickListener implements View.OnClickListener{
    @Override
    public final void onClick(View view) {
        MusicListActivity.handleViewClick(view);
    }

}
