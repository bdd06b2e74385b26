/*
 * Third of EditAudioActivity's select handlers: each click, with the bound activity and its view,
 * is passed to onSelect3Click.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class EditAudioThirdClickListener implements View.OnClickListener {
    public final EditAudioActivity activity;

    public EditAudioThirdClickListener(EditAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        EditAudioActivity.onSelect3Click(activity, view);
    }
}
