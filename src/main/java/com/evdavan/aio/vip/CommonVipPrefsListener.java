/*
 * Stateless SharedPreferences change listener that passes each changed preferences object and key
 * unchanged to CommonVipFragment.onPreferenceChanged.
 */
package com.evdavan.aio.vip;

import android.content.SharedPreferences;

public final class CommonVipPrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    @Override
    public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        CommonVipFragment.onPreferenceChanged(preferences, key);
    }
}
