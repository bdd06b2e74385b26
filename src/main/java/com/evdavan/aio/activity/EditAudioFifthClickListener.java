/*
 * Fifth of the five EditAudioActivity select handlers: each click goes, with the bound activity
 * and its view, to onSelect5Click.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class EditAudioFifthClickListener implements View.OnClickListener {
    public final EditAudioActivity activity;

    public EditAudioFifthClickListener(EditAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        EditAudioActivity.onSelect5Click(activity, view);
    }
}
