/*
 * Forwards each click to SleepQualityModelView.onAwakeTap, passing the SleepQualityModelView
 * captured at construction together with the view that was clicked, and nothing else.
 */
package com.evdavan.aio.record.model;

import android.view.View;

public final class RecordSettingsFifthClickRelay implements View.OnClickListener {
    public final SleepQualityModelView sleepQualityModelView;

    public RecordSettingsFifthClickRelay(SleepQualityModelView sleepQualityModelView) {
        this.sleepQualityModelView = sleepQualityModelView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SleepQualityModelView.onAwakeTap(this.sleepQualityModelView, view);
    }
}
