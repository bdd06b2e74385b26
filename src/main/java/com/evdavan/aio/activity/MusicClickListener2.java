/*
 * Stateless click handler that passes the clicked view to MusicActivity.onStopClickHandler.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class MusicClickListener2 implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        MusicActivity.onStopClickHandler(view);
    }
}
