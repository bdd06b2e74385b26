/*
 * Click listener bound to a MusicActivity; each click calls the static stopMixHandler with that
 * activity and the view.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class MusicActivityThirdClickListener implements View.OnClickListener {
    public final MusicActivity activity;

    public MusicActivityThirdClickListener(MusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MusicActivity.stopMixHandler(activity, view);
    }
}
