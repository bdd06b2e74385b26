/*
 * Preference-change listener bound to one CommonVipActivity; each notification goes to
 * CommonVipActivity.onVipPreferenceChanged with the activity first, then the SharedPreferences
 * instance and changed key exactly as delivered.
 */
package com.evdavan.aio.vip;

import android.content.SharedPreferences;

public final class CommonVipPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    public final CommonVipActivity activity;

    public CommonVipPreferenceListener(CommonVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        CommonVipActivity.onVipPreferenceChanged(activity, sharedPreferences, key);
    }
}
