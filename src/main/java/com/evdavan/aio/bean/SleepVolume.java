package com.evdavan.aio.bean;

/**
 * One bar of the sleep chart: a run of samples with the same state (1 deep, 2 light, 3 awake, 4 REM, 0 empty), its volume in dB and how many duration units it covers. An estimated bar has no reading of its own; baseDb is the base level it was estimated from.
 */
public class SleepVolume {
    public float volume;
    public int stateValue;
    public int count;
    public transient float baseDb;
    public transient boolean estimated;

    public float getVolume() {
        return volume;
    }

    public void setVolume(float value) {
        this.volume = value;
    }

    public int getStateValue() {
        return stateValue;
    }

    public void setStateValue(int value) {
        this.stateValue = value;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int value) {
        this.count = value;
    }

    public SleepVolume() {
    }

    /** One sample's bar. */
    public SleepVolume(float volume, int stateValue) {
        this(volume, stateValue, 1);
    }

    public SleepVolume(float volume, int stateValue, int count) {
        this.volume = volume;
        this.stateValue = stateValue;
        this.count = count;
    }

    /** A bar whose state is decided later (0 until then), estimated or not, from the base level. */
    public SleepVolume(float volume, float baseDb, boolean estimated, int count) {
        this.volume = volume;
        this.baseDb = baseDb;
        this.estimated = estimated;
        this.count = count;
    }

    public float getBaseDb() {
        return baseDb;
    }

    public boolean isEstimated() {
        return estimated;
    }
}
