/*
 * Handles the fourth select option of EditAudioActivity by calling onSelect4Click with the
 * activity given at construction and the clicked view.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class EditAudioFourthClickListener implements View.OnClickListener {
    public final EditAudioActivity activity;

    public EditAudioFourthClickListener(EditAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        EditAudioActivity.onSelect4Click(activity, view);
    }
}
