/*
 * Forwards each click, with the activity captured at construction, to the static
 * ManageAudioActivity.handleClick; it holds no other state.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class ManageAudioClickListener implements View.OnClickListener{
    public final ManageAudioActivity activity;

    public ManageAudioClickListener(ManageAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ManageAudioActivity.handleClick(this.activity, view);
    }

}
