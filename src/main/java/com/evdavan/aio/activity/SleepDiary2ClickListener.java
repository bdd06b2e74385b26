/*
 * Click listener that passes its SleepDiary2Activity and the clicked view to
 * SleepDiary2Activity.onSaveClicked, keeping no state besides the activity.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class SleepDiary2ClickListener implements View.OnClickListener {
    public final SleepDiary2Activity activity;

    public SleepDiary2ClickListener(SleepDiary2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SleepDiary2Activity.onSaveClicked(activity, view);
    }
}
