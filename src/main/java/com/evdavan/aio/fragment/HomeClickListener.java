/*
 * Click listener that records Home as the click source and opens one of two count-down VIP
 * activities, chosen by a remote config value. It then reports the click to the auto-track helper.
 */
package com.evdavan.aio.fragment;

import android.content.Intent;
import android.view.View;

import com.evdavan.aio.vip.HomeCountDownAuditVipActivity;
import com.evdavan.aio.vip.HomeCountDownVipActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import util.FirebaseEvent;
import util.FirebaseUtil;

public final class HomeClickListener implements View.OnClickListener {
    public final HomeFragment fragment;

    public HomeClickListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public final void onClick(View view) {
        // Opens the count-down VIP page, as the fragment's bottom ad does.
        FirebaseEvent.INSTANCE.setClickSource("Home");
        // Only a value of exactly 1 for the app_Review remote config key picks the audit page. Any
        // other value, such as 0, opens HomeCountDownVipActivity.
        if (FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.app_Review) == 1L) {
            this.fragment.startActivity(new Intent(this.fragment.requireActivity(), HomeCountDownAuditVipActivity.class));
        } else {
            this.fragment.startActivity(new Intent(this.fragment.requireActivity(), HomeCountDownVipActivity.class));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
