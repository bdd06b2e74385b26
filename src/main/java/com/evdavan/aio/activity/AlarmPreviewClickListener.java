/*
 * Hands each click, with the activity stored at construction, to the static
 * AlarmPreviewActivity.callStopClick, and keeps that activity reachable while registered.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class AlarmPreviewClickListener implements View.OnClickListener{
    public final AlarmPreviewActivity activity;

    public AlarmPreviewClickListener(AlarmPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AlarmPreviewActivity.callStopClick(this.activity, view);
    }

}
