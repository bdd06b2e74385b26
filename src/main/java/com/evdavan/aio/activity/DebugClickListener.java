/*
 * Click listener that calls the instance method triggerPush on its stored DebugActivity, passing
 * the clicked view, rather than a static helper.
 */
package com.evdavan.aio.activity;

import android.view.View;

public final class DebugClickListener implements View.OnClickListener {
    public final DebugActivity activity;

    public DebugClickListener(DebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.triggerPush(view);
    }
}
