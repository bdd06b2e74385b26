/*
 * Routes each click, with the clicked view, to EditAudioActivity.onDeleteClick for the activity
 * captured at construction.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class EditAudioDeleteClickListener implements View.OnClickListener {
    public final EditAudioActivity activity;

    public EditAudioDeleteClickListener(EditAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        EditAudioActivity.onDeleteClick(this.activity, view);
    }
}
