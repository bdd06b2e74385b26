/*
 * Forwards each click to SleepQualityModelView.onRemTap, passing the SleepQualityModelView
 * captured at construction together with the view that was clicked, and nothing else.
 */
package com.evdavan.aio.record.model;

import android.view.View;

public final class RecordSettingsEighthClickRelay implements View.OnClickListener {
    public final SleepQualityModelView sleepQualityModelView;

    public RecordSettingsEighthClickRelay(SleepQualityModelView sleepQualityModelView) {
        this.sleepQualityModelView = sleepQualityModelView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SleepQualityModelView.onRemTap(this.sleepQualityModelView, view);
    }
}
