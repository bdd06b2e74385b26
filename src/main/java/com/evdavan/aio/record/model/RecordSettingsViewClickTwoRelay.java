/*
 * Forwards each click to SleepQualityModelView.onScoreHelpTap, passing the SleepQualityModelView
 * captured at construction together with the view that was clicked, and nothing else.
 */
package com.evdavan.aio.record.model;

import android.view.View;

public final class RecordSettingsViewClickTwoRelay implements View.OnClickListener {
    public final SleepQualityModelView sleepQualityModelView;

    public RecordSettingsViewClickTwoRelay(SleepQualityModelView sleepQualityModelView) {
        this.sleepQualityModelView = sleepQualityModelView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SleepQualityModelView.onScoreHelpTap(this.sleepQualityModelView, view);
    }
}
