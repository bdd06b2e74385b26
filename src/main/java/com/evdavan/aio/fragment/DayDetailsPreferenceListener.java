/*
 * Shared-preferences change listener that forwards every change, with the preferences object and
 * the changed key, to RecordDayDetailsFragment.bridgePrefsChanged for the fragment given at
 * construction; it filters no keys itself.
 */
package com.evdavan.aio.fragment;

import android.content.SharedPreferences;

public final class DayDetailsPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    public final RecordDayDetailsFragment fragment;

    public DayDetailsPreferenceListener(RecordDayDetailsFragment detailsFragment) {
        this.fragment = detailsFragment;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        RecordDayDetailsFragment.bridgePrefsChanged(this.fragment, sharedPreferences, str);
    }
}
