/*
 * Stateless click listener that passes only the view to MusicActivity.trackClickHandler.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class MusicViewClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        MusicActivity.trackClickHandler(view);
    }
}
