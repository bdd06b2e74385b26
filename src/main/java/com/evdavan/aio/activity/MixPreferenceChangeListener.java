/*
 * SharedPreferences listener that sends each change and its key to
 * MixActivity.onPreferenceChanged; like any registered preference listener, it is held only weakly
 * and must stay referenced to keep firing.
 */
package com.evdavan.aio.activity;

import android.content.SharedPreferences;

public final class MixPreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final MixActivity activity;

    public MixPreferenceChangeListener(MixActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        MixActivity.onPreferenceChanged(activity, preferences, key);
    }
}
