/*
 * Relays a checked-state change to ManageAudioActivity.onCheckBoxChanged with the activity and
 * CheckBox array captured at construction, plus the button that changed and its new state.
 */
package com.evdavan.aio.activity;

import android.widget.CheckBox;
import android.widget.CompoundButton;

public final class ManageAudioCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final ManageAudioActivity activity;
    public final CheckBox[] checkBoxes;

    public ManageAudioCheckedListener(ManageAudioActivity activity, CheckBox[] checkBoxes) {
        this.activity = activity;
        this.checkBoxes = checkBoxes;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        ManageAudioActivity.onCheckBoxChanged(this.activity, this.checkBoxes, compoundButton, isChecked);
    }
}
