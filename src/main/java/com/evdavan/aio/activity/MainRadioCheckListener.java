/*
 * RadioGroup listener that forwards the captured MainActivity, the group and the newly checked
 * button id to MainActivity.dispatchTabChecked on each change.
 */
package com.evdavan.aio.activity;

import android.widget.RadioGroup;

public final class MainRadioCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final MainActivity activity;

    public MainRadioCheckListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        MainActivity.dispatchTabChecked(activity, group, checkedId);
    }
}
