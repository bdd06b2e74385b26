package com.evdavan.control;

import com.evdavan.aio.bean.Stages;
import com.evdavan.model.SleepStats;

/**
 * The stage of one minute from its average noise level against the base level, by the rules of
 * SleepStats; the service then refines it with movement.
 */
public class SleepStageClassifier {

    private static final SleepStats STATS = new SleepStats();

    public static Stages classify(int baseDb, float avgVolume, long sectionStartTime) {
        return STATS.estimateStage(baseDb, avgVolume, sectionStartTime);
    }
}
