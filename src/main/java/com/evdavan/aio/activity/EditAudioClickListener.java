/*
 * Click handler for the first of EditAudioActivity's five select options; it calls the static
 * onSelect1Click with the bound activity and the clicked view.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class EditAudioClickListener implements View.OnClickListener {
    public final EditAudioActivity activity;

    public EditAudioClickListener(EditAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        EditAudioActivity.onSelect1Click(activity, view);
    }
}
