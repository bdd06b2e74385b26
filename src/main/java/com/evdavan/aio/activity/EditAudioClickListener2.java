/*
 * Routes each click, with the clicked view, to EditAudioActivity.onActionClick for the activity
 * captured at construction.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class EditAudioClickListener2 implements View.OnClickListener {
    public final EditAudioActivity activity;

    public EditAudioClickListener2(EditAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        EditAudioActivity.onActionClick(this.activity, view);
    }
}
