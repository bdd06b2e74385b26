package com.evdavan.aio.activity;

import android.view.View;

/**
 * Sends each click to the captured activity's requestRecordPermission, as its authorization button
 * does.
 */
public final class GuidePermissionClickListener implements View.OnClickListener {
    public final GuidePermissionActivity activity;

    public GuidePermissionClickListener(GuidePermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.requestRecordPermission(view);
    }
}
