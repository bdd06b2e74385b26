/*
 * Preference-change listener that passes the preferences and the changed key, with the held
 * fragment, to TrendFragment.onSharedPrefChanged.
 */
package com.evdavan.aio.fragment;

import android.content.SharedPreferences;

/**
 * SharedPreferences keeps registered listeners only weakly, so this instance fires only while some
 * other reference to it is kept.
 */
public final class TrendPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final TrendFragment fragment;

    public TrendPreferenceListener(TrendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        TrendFragment.onSharedPrefChanged(this.fragment, sharedPreferences, key);
    }
}
