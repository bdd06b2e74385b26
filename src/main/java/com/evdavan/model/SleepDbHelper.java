package com.evdavan.model;

import android.content.Context;

import com.evdavan.aio.bean.SectionModel;
import com.evdavan.aio.record.RecordFragment;
import com.evdavan.aio.record.VipResultActivity;

/**
 * The older screens' access to the nights (result.ResultActivity, record.RecordDetailsActivity):
 * the sections table of SectionDatabase, a night read as the older RecordFragment.SectionRecord.
 */
public class SleepDbHelper {

    private static SleepDbHelper instance;

    private final SectionDatabase database;

    private SleepDbHelper(Context context) {
        database = SectionDatabase.getInstance(context.getApplicationContext());
    }

    public static synchronized SleepDbHelper get(Context context) {
        if (instance == null) {
            instance = new SleepDbHelper(context);
        }
        return instance;
    }

    /** The kept night with this id, or null when there is none. */
    public RecordFragment.SectionRecord querySection(long sectionId) {
        SectionModel model = database.getSectionById(sectionId);
        if (model == null || model.section_id != sectionId || model.sectionStartDate == 0) {
            return null;
        }
        RecordFragment.SectionRecord record = new RecordFragment.SectionRecord();
        record.sectionId = model.section_id;
        record.startTime = model.sectionStartDate;
        record.endTime = model.sectionEndDate;
        record.appCode = (int) model.appVcode;
        record.totalCount = model.totalCount;
        record.deepCount = model.deepCount;
        record.lightCount = model.lightCount;
        record.awakeCount = model.awakeCount;
        record.fourthStageCount = model.remCount;
        record.fifthStageCount = model.emptyCount;
        record.deepShare = model.deepCount;
        record.lightShare = model.lightCount;
        record.awakeShare = model.awakeCount;
        record.fourthStageShare = model.remCount;
        record.fifthStageShare = model.emptyCount;
        record.forthValue = Math.max(0, model.fallAsleepDuration);
        record.durGoal = model.durationGoal;
        record.ratings = model.sectionRatings;
        record.factors = model.factors;
        record.percent = model.percent;
        record.score = model.newScore > 0 ? model.newScore : VipResultActivity.calculateScore(model);
        record.volumeBars = model.volumeBars;
        return record;
    }

    public boolean isPushed(long sectionId) {
        return database.getPushedStatus(sectionId) == 1;
    }

    public int updatePushed(long sectionId, long pushed) {
        return database.updatePushed(sectionId, pushed);
    }

    public int updateRatings(long sectionId, long ratings) {
        return database.updateRatings(sectionId, ratings);
    }

    /**
     * Nothing to store: the night's tip state is worked out again from the stored night each time it
     * is read (RecordFragment.prepareSection), and the sections table has no column for it.
     */
    public void updateState(long sectionId, int state) {
    }

    /**
     * Stores the night's scores (the sections table keeps no time of the change) before returning:
     * the result screen reads the night back right after to show the stored score.
     */
    public void updateScore(long sectionId, long score, float newScore, long dateTime) {
        SectionModel model = database.getSectionById(sectionId);
        database.updateScore(score, newScore, model.appVcode, sectionId);
    }
}
