/*
 * Checked-change listener fixed to one list position. It holds a ManageAudioActivity and that int,
 * and passes both, with the button and its new checked state, to dispatchLabelChecked.
 */
package com.evdavan.aio.activity;

import android.widget.CompoundButton;

public final class ManageAudioCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final ManageAudioActivity activity;

    public final int position;

    public ManageAudioCheckListener(ManageAudioActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        ManageAudioActivity.dispatchLabelChecked(activity, position, button, isChecked);
    }
}
