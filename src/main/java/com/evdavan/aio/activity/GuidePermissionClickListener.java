package com.evdavan.aio.activity;

import android.view.View;

/**
 * Sends each click, with the captured activity, to GuidePermissionActivity.onAuthorizeClick.
 */
public final class GuidePermissionClickListener implements View.OnClickListener {
    public final GuidePermissionActivity activity;

    public GuidePermissionClickListener(GuidePermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        GuidePermissionActivity.onAuthorizeClick(activity, view);
    }
}
