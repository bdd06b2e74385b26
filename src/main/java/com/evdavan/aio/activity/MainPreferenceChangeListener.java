/*
 * Forwards every preference change, with its key, to MainActivity.dispatchPrefChanged and does no
 * filtering by key; SharedPreferences holds registered listeners only weakly, so this object must
 * be kept referenced.
 */
package com.evdavan.aio.activity;

import android.content.SharedPreferences;

public final class MainPreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final MainActivity activity;

    public MainPreferenceChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        MainActivity.dispatchPrefChanged(activity, preferences, key);
    }
}
