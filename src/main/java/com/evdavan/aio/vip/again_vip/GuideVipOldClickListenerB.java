/*
 * Forwards each click on its view to the static GuideVipOldV2Activity.onPayPolicyClick, passing
 * the activity captured at construction and the clicked view.
 */
package com.evdavan.aio.vip.again_vip;

import android.view.View;

public final class GuideVipOldClickListenerB implements View.OnClickListener {
    public final GuideVipOldV2Activity activity;

    public GuideVipOldClickListenerB(GuideVipOldV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        GuideVipOldV2Activity.onPayPolicyClick(activity, view);
    }
}
