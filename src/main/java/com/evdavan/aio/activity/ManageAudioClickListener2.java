/*
 * Routes each click, with the clicked view, to ManageAudioActivity.onActionClick for the activity
 * captured at construction.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class ManageAudioClickListener2 implements View.OnClickListener {
    public final ManageAudioActivity activity;

    public ManageAudioClickListener2(ManageAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ManageAudioActivity.onActionClick(this.activity, view);
    }
}
