package com.evdavan.model;

import com.evdavan.aio.bean.SectionModel;
import com.evdavan.aio.bean.Stages;

import java.util.ArrayList;
import java.util.List;

/**
 * The sleep-stage rules of a night: a level up to base + volumeOffsetA is deep, up to base +
 * volumeOffsetB light, above that awake; a minute without a reading (negative level) is empty.
 * Stage state values: 0 empty, 1 deep, 2 light, 3 awake (4, REM, is set on bars afterwards).
 */
public class SleepStats {

    /** Base level stored with a minute row when the section started in the daytime sleep hours. */
    public static final float TYPE_SLEEPING = 25f;
    /** Base level stored with a minute row otherwise (the service's default base level). */
    public static final float TYPE_AWAKE = 30f;

    /** A light run is split into REM only when it and the deep run before it last this many units. */
    public static final int REM_THRESHOLD_PERC = 15;
    /** The longest REM part cut from one light run: 30 minutes. */
    public static final float MAX_REM_SHIFT = 30 * 60 * 1000f;

    public static int volumeOffsetA = 5;
    public static int volumeOffsetB = 25;

    private final List<Float> hourlyValues = new ArrayList<>();
    private final List<Float> intervalValues = new ArrayList<>();

    public static float lowerBound(int base, long time) {
        return base + volumeOffsetA;
    }

    public static float upperBound(int base, long time) {
        return base + volumeOffsetB;
    }

    public Stages estimateStage(int base, float volume, long time) {
        if (volume < 0) {
            return Stages.EMPTY;
        }
        if (volume <= lowerBound(base, time)) {
            return Stages.DEEP;
        }
        if (volume <= upperBound(base, time)) {
            return Stages.LIGHT;
        }
        return Stages.AWAKE;
    }

    public int stateValueOf(Stages stages) {
        if (stages == null) {
            return 0;
        }
        switch (stages) {
            case DEEP:
                return 1;
            case LIGHT:
                return 2;
            case AWAKE:
                return 3;
            default:
                return 0;
        }
    }

    public static Stages stageOfState(int state) {
        switch (state) {
            case 1:
                return Stages.DEEP;
            case 2:
                return Stages.LIGHT;
            case 3:
                return Stages.AWAKE;
            default:
                return Stages.EMPTY;
        }
    }

    /** Adds count to the model's counter of the stage and returns the stage's state value. */
    public int recordStage(SectionModel model, Stages stages, int count) {
        int state = stateValueOf(stages);
        switch (state) {
            case 1:
                model.deepCount += count;
                break;
            case 2:
                model.lightCount += count;
                break;
            case 3:
                model.awakeCount += count;
                break;
            default:
                model.emptyCount += count;
                break;
        }
        return state;
    }

    /** Base levels measured at 1:10 to 4:10. */
    public void addHourlyValue(float value) {
        hourlyValues.add(value);
    }

    /** Base levels measured 30, 90, 150 and 210 minutes into a daytime section. */
    public void addIntervalValue(float value) {
        intervalValues.add(value);
    }
}
