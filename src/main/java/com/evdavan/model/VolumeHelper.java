package com.evdavan.model;

import android.content.Context;

/**
 * The older result and record-detail screens' volume helper (record.RecordFragment.sVolumeHelper),
 * made for the screen's context when it opens.
 */
public class VolumeHelper {

    private final Context context;

    public VolumeHelper(Context context) {
        this.context = context.getApplicationContext();
    }
}
