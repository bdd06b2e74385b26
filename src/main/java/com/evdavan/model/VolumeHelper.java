package com.evdavan.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The noise thresholds of the older sleep staging, tuned on the debug raw-data page
 * (fragment/RawData2Fragment): remCond1 lives in memory only; delta_deep and delta_light are kept in
 * the preferences (key_delta_deep, key_delta_light), and a new helper reads them back.
 */
public class VolumeHelper {

    public static int remCond1;
    public static float deltaDeep;
    public static float deltaLight;

    public VolumeHelper(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        deltaDeep = prefs.getFloat("key_delta_deep", deltaDeep);
        deltaLight = prefs.getFloat("key_delta_light", deltaLight);
    }
}
