/*
 * Stateless click listener that sends each clicked view to MusicCollectionActivity.onStopClick.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class MusicCollectionStaticClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        MusicCollectionActivity.onStopClick(view);
    }
}
