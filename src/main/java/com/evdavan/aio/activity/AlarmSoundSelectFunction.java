/*
 * Kotlin one-argument function that captures a sound model, its activity, a list position and a
 * MutableLiveData, and on invoke returns AlarmSoundActivity.onSoundSelected applied to those and
 * the Integer argument.
 */
package com.evdavan.aio.activity;

import androidx.lifecycle.MutableLiveData;

import util.SoundModel;

import kotlin.jvm.functions.Function1;

public final class AlarmSoundSelectFunction implements Function1 {
    public final SoundModel soundModel;
    public final AlarmSoundActivity activity;
    public final int position;
    public final MutableLiveData liveData;

    public AlarmSoundSelectFunction(SoundModel soundModel, AlarmSoundActivity activity, int position, MutableLiveData liveData) {
        this.soundModel = soundModel;
        this.activity = activity;
        this.position = position;
        this.liveData = liveData;
    }

    /**
     * The argument must be an Integer or null; any other type throws ClassCastException.
     */
    @Override
    public final Object invoke(Object value) {
        return AlarmSoundActivity.onSoundSelected(soundModel, activity, position, liveData, (Integer) value);
    }
}
