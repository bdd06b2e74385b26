/*
 * Relays each checked-state change of a compound button to
 * AlarmSettingActivity.onOptionCheckedChanged, adding the activity and option position fixed at
 * construction, so one listener serves one position.
 */
package com.evdavan.aio.activity;

import android.widget.CompoundButton;

public final class AlarmSettingCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final AlarmSettingActivity activity;
    public final int position;

    public AlarmSettingCheckedListener(AlarmSettingActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        AlarmSettingActivity.onOptionCheckedChanged(this.activity, this.position, compoundButton, isChecked);
    }
}
