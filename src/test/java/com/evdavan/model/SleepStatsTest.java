package com.evdavan.model;

import static org.junit.Assert.assertEquals;

import com.evdavan.aio.bean.SectionModel;
import com.evdavan.aio.bean.Stages;
import com.evdavan.control.SleepStageClassifier;

import org.junit.Test;

public class SleepStatsTest {

    @Test
    public void minuteStagesFollowTheLevelAboveTheBase() {
        SleepStats.volumeOffsetA = 5;
        SleepStats.volumeOffsetB = 25;
        SleepStats stats = new SleepStats();
        assertEquals(Stages.DEEP, stats.estimateStage(30, 35f, 0L));
        assertEquals(Stages.LIGHT, stats.estimateStage(30, 40f, 0L));
        assertEquals(Stages.AWAKE, stats.estimateStage(30, 56f, 0L));
        assertEquals(Stages.EMPTY, stats.estimateStage(30, -1f, 0L));
        assertEquals(Stages.LIGHT, SleepStageClassifier.classify((int) SleepStats.TYPE_AWAKE, 50f, 0L));

        SectionModel model = new SectionModel();
        assertEquals(1, stats.recordStage(model, Stages.DEEP, 5));
        assertEquals(3, stats.recordStage(model, Stages.AWAKE, 2));
        assertEquals(5, model.deepCount);
        assertEquals(2, model.awakeCount);
        assertEquals(Stages.LIGHT, SleepStats.stageOfState(stats.stateValueOf(Stages.LIGHT)));
    }
}
