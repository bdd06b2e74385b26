/*
 * SharedPreferences change listener that hands the changed preferences object and key, with the
 * captured activity, to MusicCollectionActivity.onPreferenceChanged each time a value changes.
 */
package com.evdavan.aio.activity;

import android.content.SharedPreferences;

public final class MusicCollectionPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final MusicCollectionActivity activity;

    public MusicCollectionPreferenceListener(MusicCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        MusicCollectionActivity.onPreferenceChanged(this.activity, sharedPreferences, key);
    }
}
