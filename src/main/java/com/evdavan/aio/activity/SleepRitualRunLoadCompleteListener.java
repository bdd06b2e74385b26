/*
 * SoundPool load listener that forwards the pool, the sample id and the status, with its activity,
 * to SleepRitualRunActivity.onSoundLoaded; SoundPool reports status 0 on success, and any status
 * check is left to that method.
 */
package com.evdavan.aio.activity;

import android.media.SoundPool;

public final class SleepRitualRunLoadCompleteListener implements SoundPool.OnLoadCompleteListener {
    public final SleepRitualRunActivity activity;

    public SleepRitualRunLoadCompleteListener(SleepRitualRunActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        SleepRitualRunActivity.onSoundLoaded(activity, soundPool, sampleId, status);
    }
}
