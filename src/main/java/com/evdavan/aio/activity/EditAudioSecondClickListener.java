/*
 * Second select handler of EditAudioActivity; it calls the static onSelect2Click with the bound
 * activity and the view that was clicked.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class EditAudioSecondClickListener implements View.OnClickListener {
    public final EditAudioActivity activity;

    public EditAudioSecondClickListener(EditAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        EditAudioActivity.onSelect2Click(activity, view);
    }
}
