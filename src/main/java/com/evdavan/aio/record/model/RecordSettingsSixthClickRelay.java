/*
 * Forwards each click to SleepQualityModelView.onLightTap, passing the SleepQualityModelView
 * captured at construction together with the view that was clicked, and nothing else.
 */
package com.evdavan.aio.record.model;

import android.view.View;

public final class RecordSettingsSixthClickRelay implements View.OnClickListener {
    public final SleepQualityModelView sleepQualityModelView;

    public RecordSettingsSixthClickRelay(SleepQualityModelView sleepQualityModelView) {
        this.sleepQualityModelView = sleepQualityModelView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SleepQualityModelView.onLightTap(this.sleepQualityModelView, view);
    }
}
