/*
 * Routes each click to EditAudioActivity.onNameClick with the activity and name string fixed at
 * construction, so each name needs its own listener instance.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class EditAudioNameClickListener implements View.OnClickListener {
    public final EditAudioActivity activity;
    public final String name;

    public EditAudioNameClickListener(EditAudioActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    @Override
    public final void onClick(View view) {
        EditAudioActivity.onNameClick(this.activity, this.name, view);
    }
}
