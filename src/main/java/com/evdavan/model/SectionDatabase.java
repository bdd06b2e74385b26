/*
 * Keeps recorded sleep sessions, called sections, in SQLite: tb_section holds one row per session,
 * sample_table holds the timed sound and motion samples written during a session, and
 * tb_section_all holds summary rows keyed by a date string. Callers get a single instance from
 * getInstance, and every method brackets its work with openDatabase and closeDatabase, whose
 * reference count keeps one shared writable handle open while nested calls run. Readers that build
 * a SectionModel parse the cached volume_json when present. Otherwise they load samples through
 * loadSamplesByVersion, pass the model to RecordReckonUtils.buildBarView, serialize its volumeBars
 * and store them with updateSectionStats, so the next read takes the cached path. Writers
 * synchronize on WRITE_LOCK and several readers on READ_LOCK. Nearly every method swallows errors
 * and returns a default such as -1, 0, null or an empty list.
 */
package com.evdavan.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.text.TextUtils;

import androidx.constraintlayout.core.parser.apw.KPolNUigur;
import androidx.core.math.MathUtils;

import c3.TwaD.PgCC;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.inappmessaging.internal.NS.GRcselnbjYI;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.evdavan.aio.bean.Digest;
import com.evdavan.aio.bean.HistoryDigest;
import com.evdavan.aio.bean.SectionModel;
import com.evdavan.aio.bean.SleepVolume;
import com.evdavan.aio.bean.UserFeedbackEntity;
import com.evdavan.aio.bean.YearData;
import com.evdavan.aio.record.VipResultActivity;
import com.evdavan.aio.sync.SyncHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import rx.exceptions.LbBI.hIhngaJVWZ;

import util.DateUtils;
import util.GsonUtils;
import util.Lg;
import util.RecordReckonUtils;
import util.RecordVoiceUtils;
import util.ReleaseUtil;
import util.SPUtils;
import util.ThreadPoolUtil;

/**
 * Singleton SQLiteOpenHelper at schema version DB_VERSION, built only through getInstance.
 * onCreate or onUpgrade runs when openDatabase first fetches the writable handle for the file.
 */
public class SectionDatabase extends SQLiteOpenHelper {

    /**
     * Counts openDatabase calls not yet matched by closeDatabase. The handle is fetched when the
     * count goes from 0 to 1 and closed when it returns to 0. A method that calls another method
     * of this class, such as a reader calling updateSectionStats, therefore keeps its own cursor
     * usable.
     */
    private final AtomicInteger openCount = new AtomicInteger();
    /**
     * Shared handle given out by openDatabase. It is only meaningful while openCount is above
     * zero, because closeDatabase closes it without clearing the field.
     */
    private SQLiteDatabase database;

    /**
     * section_mark value that every listing, lookup and statistics query here filters on.
     * updateSectionEnd and updateSectionMark can store other values, which takes a section out of
     * those queries.
     */
    public static final int MARK_RUNNING = -1;
    /**
     * Milliseconds of time that one counted sample covers in loadGroupedSamples. count × 400 is
     * the covered time, and an uncovered gap longer than 400 ms gets a filler entry.
     */
    public static final int SAMPLE_INTERVAL = 400;
    private static final String TAG = "SampleDbHelper";
    private static boolean initialized;

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version, and each block
     * there is keyed on that old version.
     */
    public static final int DB_VERSION = 28;
    public static final String DB_NAME = "sample.db";
    /**
     * Sample rows are found either by their _section_id or, for sections of older app versions, by
     * the _id range between the section's _sample_id and _sample_end_id.
     */
    public static final String TABLE_SAMPLE = "sample_table";

    public static final String COL_MIN = "min";
    public static final String COL_MAX = "max";
    public static final String COL_AVG = "avg";
    public static final String COL_COUNT = "count";
    public static final String COL_DATE = "date";
    public static final String COL_DURATION = "duration";
    public static final String COL_CHANNEL = "channel";
    /**
     * Used in both tables: a per-sample value in sample_table and a per-section value that
     * updateSectionStats writes to tb_section.
     */
    public static final String COL_BASE_DB = "base_db";
    /**
     * Links a sample row to tb_section.section_id. onUpgrade adds this column for stored versions
     * below 27, so rows written before that hold NULL here and can only be reached by _id range.
     */
    public static final String COL_SECTION_REF_ID = "_section_id";
    public static final String ACC_MAX_DX = "acc_max_dx";
    public static final String ACC_MAX_DY = "acc_max_dy";
    public static final String ACC_MAX_DZ = "acc_max_dz";

    /**
     * _id is AUTOINCREMENT, so SQLite never reuses an id and records the highest one in
     * SQLITE_SEQUENCE, which getSampleSequence reads. The nine core columns are NOT NULL and the
     * later ones may be NULL. Each %n$s takes the argument at that position, so a new column needs
     * a placeholder and an argument in matching places.
     */
    private static final String SQL_CREATE_SAMPLE_TABLE = String.format(
            "CREATE TABLE IF NOT EXISTS %1$s (%2$s INTEGER PRIMARY KEY AUTOINCREMENT , %3$s REAL NOT NULL, %4$s REAL NOT NULL, %5$s REAL NOT NULL, %6$s INTEGER NOT NULL, %7$s INTEGER NOT NULL, %8$s INTEGER NOT NULL, %9$s INTEGER NOT NULL, %10$s REAL NOT NULL, %11$s INTEGER, %12$s REAL, %13$s REAL, %14$s REAL, %15$s REAL);",
            TABLE_SAMPLE, BaseColumns._ID, COL_MIN, COL_MAX, COL_AVG, COL_COUNT, COL_DATE, COL_DURATION, COL_CHANNEL, COL_BASE_DB, COL_SECTION_REF_ID, ACC_MAX_DX, ACC_MAX_DY, ACC_MAX_DZ, "max_snoring");
    /**
     * Used only by onUpgrade, for stored versions 8 and below.
     */
    private static final String SQL_DROP_SAMPLE_TABLE = String.format("DROP TABLE IF EXISTS %1$s", TABLE_SAMPLE);

    /**
     * Fills section.samples with one ContentValues per sample row of this section whose date lies
     * in [sectionStartDate, sectionEndDate], both ends included. It also derives totalCount,
     * baseDb, ambientNoise and snoringJson from those rows. loadSamplesByVersion picks this loader
     * for app_vcode 49 and above, and section_id and both dates must be set before the call.
     */
    public void loadSectionSamples(SectionModel section) {
        Cursor cursor = null;
        try {
            String str = "_section_id = ? AND date >= ? AND date <= ?";
            String[] strArr = new String[3];
            strArr[0] = "" + section.section_id;
            strArr[1] = "" + section.sectionStartDate;
            strArr[2] = "" + section.sectionEndDate;
            // No ORDER BY is given, so rows arrive in SQLite's own order. Both the "last row" used
            // for baseDb and the order of the samples and snoring values follow that order.
            cursor = openDatabase().query(TABLE_SAMPLE, new String[]{COL_MIN, COL_MAX, COL_AVG, COL_COUNT, COL_DATE, COL_DURATION, COL_CHANNEL, BaseColumns._ID, COL_BASE_DB, ACC_MAX_DX, ACC_MAX_DY, ACC_MAX_DZ, COL_MAX_SNORING}, str, strArr, null, null, null);
            // totalCount is the raw row count, taken before any row is read.
            section.totalCount = cursor.getCount();
            // 25 stays only when the query returns no rows; otherwise the last row's base_db
            // replaces it.
            section.baseDb = 25f;
            float tempDb = 0;
            List<Float> list = new ArrayList<>();
            if (cursor.getCount() > 0) {
                if (cursor.moveToPosition(cursor.getCount() - 1)) {
                    section.baseDb = cursor.getFloat(cursor.getColumnIndex(COL_BASE_DB));
                }
                for (int i = 0; i < cursor.getCount(); i++) {
                    if (cursor.moveToPosition(i)) {
                        float minVal = cursor.getFloat(cursor.getColumnIndex(COL_MIN));
                        float maxVal = cursor.getFloat(cursor.getColumnIndex(COL_MAX));
                        float avgVal = cursor.getFloat(cursor.getColumnIndex(COL_AVG));
                        long countVal = cursor.getLong(cursor.getColumnIndex(COL_COUNT));
                        long dateVal = cursor.getLong(cursor.getColumnIndex(COL_DATE));
                        long durationVal = cursor.getLong(cursor.getColumnIndex(COL_DURATION));
                        if (avgVal > 0) {
                            // Running halving average over positive averages only, weighted toward
                            // later rows. Averages 40 then 50 give (0+40)/2 = 20, then (20+50)/2 =
                            // 35. Rows with an avg of 0 or less leave it unchanged.
                            tempDb = (tempDb + avgVal) / 2;
                        }
                        ContentValues values = new ContentValues();
                        values.put(COL_MIN, minVal);
                        values.put(COL_MAX, maxVal);
                        values.put(COL_AVG, avgVal);
                        values.put(COL_COUNT, countVal);
                        values.put(COL_DATE, dateVal);
                        values.put(COL_DURATION, durationVal);
                        values.put(COL_CHANNEL, cursor.getLong(cursor.getColumnIndex(COL_CHANNEL)));
                        values.put(BaseColumns._ID, cursor.getLong(cursor.getColumnIndex(BaseColumns._ID)));
                        values.put(COL_BASE_DB, cursor.getFloat(cursor.getColumnIndex(COL_BASE_DB)));

                        values.put(ACC_MAX_DX, cursor.getFloat(cursor.getColumnIndex(ACC_MAX_DX)));
                        values.put(ACC_MAX_DY, cursor.getFloat(cursor.getColumnIndex(ACC_MAX_DY)));
                        values.put(ACC_MAX_DZ, cursor.getFloat(cursor.getColumnIndex(ACC_MAX_DZ)));
                        // Snoring maxima go into a separate list, in row order, rather than into
                        // the ContentValues.
                        list.add(cursor.getFloat(cursor.getColumnIndex(COL_MAX_SNORING)));
                        // Every sample carries the section's new_score and app_vcode, so code that
                        // receives a single ContentValues can read them.
                        values.put(COL_NEW_SCORE, section.newScore);
                        values.put(COL_APP_VCODE, section.appVcode);
                        section.samples.add(values);
                    }
                }
                // ambientNoise and snoringJson are only assigned when at least one row exists;
                // with none they keep their previous values.
                section.ambientNoise = tempDb;
                // Serialized as a JSON array of floats, for example [0.0,61.5,58.2].
                section.snoringJson = GsonUtils.gson.toJson(list);
            }
            // The score is computed from the loaded samples only for sections without a positive
            // new_score and with app_vcode 22 or lower. Through loadSamplesByVersion app_vcode is
            // at least 49 here, so this branch applies only to direct calls.
            if (section.newScore <= 0 && section.appVcode <= 22) {
                section.newScore = VipResultActivity.calculateScore(section);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        } finally {
            // The cursor is released before this method's reference to the shared handle is
            // dropped.
            ReleaseUtil.release(cursor);
            closeDatabase();
        }
    }

    /**
     * Returns running sections whose section_date lies in [current, current + 1 day), newest
     * first, each with volumeBars set. current is used as given, not rounded to midnight: 22:00
     * selects starts from 22:00 to 22:00 the next day.
     */
    public List<SectionModel> getSectionsOfDay(final long current) {
        List<SectionModel> finalDigests = new ArrayList<>();
        Calendar sleepCalendar = Calendar.getInstance();
        sleepCalendar.setTimeInMillis(current);
        // Calendar.add on DATE keeps the wall-clock time, so across a daylight-saving change the
        // window lasts 23 or 25 hours rather than a fixed 24.
        sleepCalendar.add(Calendar.DATE, 1);
        long endDay = sleepCalendar.getTimeInMillis();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = openDatabase();
            // The reads below use column positions 0–20, so this array's order cannot change
            // unless those reads change with it.
            cursor = db.query(TABLE_SECTION,
                    new String[]{COL_SAMPLE_ID, COL_SECTION_ID, COL_SECTION_DATE, COL_SECTION_END_DATE,
                            COL_SAMPLE_END_ID, COL_DUR_GOAL, COL_DUR_FALL_SLEEP, COL_VOLUME_JSON, COL_PERCENT,
                            COL_BASE_DB, COL_PUSHED,
                            COL_APP_VCODE, COL_STAY_UP, COL_RELY_BED,
                            COL_MAX_SNORING, COL_AVE_SNORING, COL_SNORING_JSON,
                            COL_SECTION_FACTORS, COL_SECTION_CUSTOM_FACTORS, COL_FACTOR_PROPORTION, COL_SECTION_RATINGS},
                    String.format("%s = ? AND %s >= ? AND %s < ?", COL_SECTION_MARK, COL_SECTION_DATE, COL_SECTION_DATE),
                    new String[]{String.valueOf(MARK_RUNNING), String.valueOf(current), String.valueOf(endDay)},
                    null, null, String.format("%s DESC", COL_SECTION_DATE));

            while (cursor.moveToNext()) {
                SectionModel section = new SectionModel();
                // Positions follow the columns array: 0 is _sample_id, 1 section_id, 2
                // section_date, 3 section_end_date.
                section.startSampleId = cursor.getLong(0);
                section.section_id = cursor.getLong(1);
                section.sectionStartDate = cursor.getLong(2);
                section.sectionEndDate = cursor.getLong(3);
                section.endSampleId = cursor.getLong(4);
                // Read by name through SyncHelper, with 60·60·8·1000 = 28,800,000 ms (8 hours)
                // passed as the default.
                section.durationGoal = SyncHelper.getLongOrDefault(cursor, COL_DUR_GOAL, 60 * 60 * 8 * 1000L);
                section.fallAsleepDuration = cursor.getLong(6);
                section.volumeJson = cursor.getString(7);
                section.percent = cursor.getFloat(8);
                section.baseDb = cursor.getFloat(9);
                section.pushed = cursor.getInt(10);
                section.appVcode = cursor.getLong(11);
                section.stayUp = cursor.getInt(12);
                section.relyBed = cursor.getInt(13);
                section.maxSnoring = cursor.getFloat(14);
                section.aveSnoring = cursor.getFloat(15);
                section.snoringJson = cursor.getString(16);
                section.factors = cursor.getString(17);
                section.customFactors = cursor.getString(18);
                section.factorProportion = cursor.getString(19);
                section.sectionRatings = cursor.getLong(20);

                if (TextUtils.isEmpty(section.volumeJson)) {// volume_json 为空时，从采样数据重新计算并写回
                    // loadSamplesByVersion and updateSectionStats each open and close the shared
                    // handle themselves, so the count rises above 1 and falls back and this cursor
                    // stays open. Samples must be loaded before buildBarView, and volumeJson must
                    // be set before updateSectionStats so the stored JSON sends the next read to
                    // the else branch.
                    loadSamplesByVersion(section);
                    RecordReckonUtils.buildBarView(appContext, section);
                    section.volumeJson = GsonUtils.gson.toJson(section.volumeBars);
                    // Writes under WRITE_LOCK while this reader holds no lock. See
                    // updateSectionStats for which stored values it replaces.
                    updateSectionStats(
                            section.section_id,
                            section.percent,
                            section.volumeJson,
                            section.baseDb,
                            section.fallAsleepDuration,
                            section.stayUp,
                            section.relyBed,
                            section.snoringJson
                    );
                } else {
                    // Cached path: the stored JSON is parsed back into the bar list and passed to
                    // RecordReckonUtils.stateToCount, so no sample rows are read.
                    section.volumeBars = GsonUtils.gson.fromJson(section.volumeJson, new TypeToken<List<SleepVolume>>() {
                    }.getType());
                    RecordReckonUtils.stateToCount(section);
                }
                finalDigests.add(section);
            }
        } catch (Throwable th) {
            // Any failure ends the loop, and sections already added are still returned.
            th.toString();
        } finally {
            ReleaseUtil.release(cursor);
            closeDatabase();
        }
        return finalDigests;
    }

    /**
     * Returns the section on the cursor's last row among running sections, or null when there is
     * none or any step fails. The query has no ORDER BY, so "last" follows SQLite's row order
     * rather than section_date; getLatestMarkedSection sorts by date instead.
     */
    public SectionModel getLatestSection() {
        SectionModel section = new SectionModel();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = openDatabase();
            String[] columns = new String[]{
                    COL_SAMPLE_ID, COL_SECTION_FACTORS, COL_SECTION_ID,
                    COL_SECTION_DATE, COL_SECTION_END_DATE, COL_SAMPLE_END_ID,
                    COL_SECTION_RATINGS, COL_SECTION_SCORE, COL_NEW_SCORE,
                    COL_APP_VCODE, COL_DUR_GOAL, COL_DUR_FALL_SLEEP,
                    COL_SECTION_CUSTOM_FACTORS, COL_VOLUME_JSON, COL_PERCENT,
                    COL_BASE_DB, COL_PUSHED
            };
            // Only running sections are considered. moveToLast below takes whichever of them
            // SQLite returns last.
            String selection = String.format("%s = ?", COL_SECTION_MARK);
            String[] selectionArgs = new String[]{String.valueOf(MARK_RUNNING)};
            cursor = db.query(TABLE_SECTION, columns, selection, selectionArgs, null, null, null);
            // Returning here still runs the finally block, so the cursor and the handle reference
            // are released on the empty path too.
            if (!cursor.moveToLast()) {
                return null;
            }
            section.startSampleId = cursor.getLong(0);
            section.factors = cursor.getString(1);
            section.section_id = cursor.getLong(2);
            section.sectionStartDate = cursor.getLong(3);
            section.sectionEndDate = cursor.getLong(4);
            section.endSampleId = cursor.getLong(5);
            section.sectionRatings = cursor.getLong(6);
            section.newScore = cursor.getFloat(8);
            section.appVcode = cursor.getLong(9);
            section.customFactors = cursor.getString(12);
            section.volumeJson = cursor.getString(13);
            section.percent = cursor.getFloat(14);
            section.baseDb = cursor.getFloat(15);
            section.pushed = cursor.getInt(16);
            if (TextUtils.isEmpty(section.volumeJson)) {// volume_json 为空时，从采样数据重新计算并写回
                // Same recompute-and-store sequence as in getSectionsOfDay. This query does not
                // read fallAsleepDuration, stayUp, relyBed or snoringJson, so updateSectionStats
                // receives the new model's own values for those fields.
                loadSamplesByVersion(section);
                RecordReckonUtils.buildBarView(appContext, section);
                section.volumeJson = GsonUtils.gson.toJson(section.volumeBars);
                updateSectionStats(
                        section.section_id,
                        section.percent,
                        section.volumeJson,
                        section.baseDb,
                        section.fallAsleepDuration,
                        section.stayUp,
                        section.relyBed,
                        section.snoringJson
                );
            } else {
                section.volumeBars = GsonUtils.gson.fromJson(section.volumeJson, new TypeToken<List<SleepVolume>>(){}.getType());
                RecordReckonUtils.stateToCount(section);
            }
            return section;
        } catch (Throwable th) {
            th.toString();
            return null;
        } finally {
            ReleaseUtil.release(cursor);
            closeDatabase();
        }
    }

    /**
     * Returns end minus start, in milliseconds, of the newest running section that started
     * strictly before now. The result is 0 when there is none or the query fails. A section from
     * 23:00 to 07:00 gives 8 × 3,600,000 = 28,800,000.
     */
    public long getPreviousSectionDuration(long now) {
        Cursor cursor = null;
        Cursor sampleCursor = null;
        long duration = 0L;
        // READ_LOCK only orders this method against other READ_LOCK readers. Writers use
        // WRITE_LOCK and can run alongside it.
        synchronized (READ_LOCK) {
            try {
                SQLiteDatabase db = openDatabase();
                String[] columns = new String[]{COL_SECTION_ID, COL_SECTION_DATE, COL_SECTION_END_DATE, COL_SECTION_MARK};
                String selection = String.format("%s < ? AND %s = ?", COL_SECTION_DATE, COL_SECTION_MARK);
                String[] selectionArgs = new String[]{now + "", MARK_RUNNING + ""};
                String orderBy = String.format("%s DESC", COL_SECTION_DATE);
                cursor = db.query(TABLE_SECTION, columns, selection, selectionArgs, null, null, orderBy);
                // Ordered by section_date DESC, so the first row is the newest start before now.
                if (cursor.moveToNext()) {
                    int sectionIdIndex = cursor.getColumnIndex(COL_SECTION_ID);
                    long sectionId = cursor.getLong(sectionIdIndex);
                    int sectionMarkIndex = cursor.getColumnIndex(COL_SECTION_MARK);
                    long sectionMark = cursor.getLong(sectionMarkIndex);
                    // Positions 1 and 2 are section_date and section_end_date in the columns array
                    // above.
                    int durationIndex = 1;
                    long sectionStart = cursor.getLong(durationIndex);
                    durationIndex = 2;
                    long sectionEnd = cursor.getLong(durationIndex);
                    duration = sectionEnd - sectionStart;
                }
            } catch (Throwable th) {
                th.toString();
                FirebaseCrashlytics.getInstance().recordException(th);
                th.printStackTrace();
            } finally {
                ReleaseUtil.release(cursor);
                ReleaseUtil.release(sampleCursor);
                closeDatabase();
            }
        }
        return duration;
    }

    /**
     * Finds the newest running section started before now, reloads it through getSectionById and
     * runs buildBarView with the caller's context. It then returns (deepCount + lightCount +
     * remCount) × 60,000, so the result is in milliseconds: counts of 120, 200 and 60 give 380 ×
     * 60,000 = 22,800,000.
     */
    public long getPreviousSleepMinutes(Context mContext, long now) {
        synchronized (READ_LOCK) {
            // 获取最近的一份报告
            Cursor cursor = null;
            // -1 stays the result when no earlier running section exists or any step fails.
            long sleepMinutes = -1L;
            try {
                SQLiteDatabase db = openDatabase();
                String[] columns = new String[]{COL_SECTION_ID, COL_SECTION_DATE, COL_SECTION_MARK, COL_DUR_FALL_SLEEP};
                String selection = String.format("%s < ? AND %s = ?", COL_SECTION_DATE, COL_SECTION_MARK);
                String[] selectionArgs = new String[]{now + "", MARK_RUNNING + ""};
                String orderBy = String.format("%s DESC", COL_SECTION_DATE);
                cursor = db.query(TABLE_SECTION, columns, selection, selectionArgs, null, null, orderBy);
                if (cursor.moveToNext()) {
                    long sectionId = cursor.getLong(0);
                    // getSectionById takes its own reference to the shared handle and may return
                    // null. A null here raises an exception that the catch turns into the -1
                    // result.
                    SectionModel sectionModel = getSectionById(sectionId);
                    RecordReckonUtils.buildBarView(mContext, sectionModel);
                    // The three counts are read from the model after buildBarView has run on it.
                    sleepMinutes = (sectionModel.deepCount + sectionModel.lightCount + sectionModel.remCount)*60*1000L;
                }
            } catch (Throwable th) {
                th.toString();
                th.printStackTrace();
            } finally {
                ReleaseUtil.release(cursor);
                closeDatabase();
            }
            return sleepMinutes;
        }
    }

    /**
     * Counts running sections without checking deleted, so rows with deleted set are included.
     */
    public int getActiveSectionCount() {
        int sectionCount = 0;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = openDatabase();
            String[] columns = new String[]{COL_SECTION_ID, COL_SAMPLE_ID, COL_SAMPLE_END_ID};
            String selection = String.format("%s = ?", COL_SECTION_MARK);
            String[] selectionArgs = new String[]{String.valueOf(MARK_RUNNING)};
            cursor = db.query(TABLE_SECTION, columns, selection, selectionArgs, null, null, null);

            sectionCount = cursor.getCount();
        } catch (Throwable th) {
            th.toString();
        } finally {
            ReleaseUtil.release(cursor);
            closeDatabase();
        }

        return sectionCount;
    }

    /**
     * Returns end minus start of the newest running section whose deleted is NULL, or 0. "%1s" and
     * the like are plain %s with a minimum width of 1, not positional indexes, so the arguments
     * are consumed strictly in order. MARK_RUNNING is formatted straight into the SQL.
     */
    public long getLatestSectionDuration() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = openDatabase();
            // deleted isNull keeps only rows where deleted was never written; a row that
            // updateDeleted set to 0 is left out as well.
            String queryString = String.format("SELECT %1s,%2s FROM %3s WHERE %4s = %5s AND deleted isNull ORDER BY %6s DESC LIMIT 0,1",
                    COL_SECTION_DATE,
                    COL_SECTION_END_DATE, TABLE_SECTION,
                    COL_SECTION_MARK, MARK_RUNNING, COL_SECTION_DATE
            );

            cursor = db.rawQuery(queryString, null);

            // LIMIT 0,1 returns at most one row, so moveToLast lands on the newest section.
            if (cursor.moveToLast()) {
                int sectionDateColumn = 0;
                int sectionEndDateColumn = 1;
                long sectionStartDate = cursor.getLong(sectionDateColumn);
                long sectionEndDate = cursor.getLong(sectionEndDateColumn);
                return sectionEndDate - sectionStartDate;
            }

        } catch (Throwable th) {
            th.toString();
        } finally {
            ReleaseUtil.release(cursor);
            closeDatabase();
        }

        return 0;
    }

    /**
     * Loads the single newest running section whose deleted is NULL, with bars ready. When its
     * volume_json is empty the samples are reloaded, and if none exist the section is deleted but
     * the model built so far is still returned. When cached bars exist and the section ended
     * before the retention cutoff, its raw samples are dropped.
     */
    public SectionModel getLatestMarkedSection() {
        SectionModel firstModel = null;
        // As in getLatestSectionDuration, the %Ns specifiers are filled in order. The fifteenth
        // argument is an imported constant, and its column is read into percent at index 14.
        String queryString = String.format("select %1s,%2s,%3s,%4s,%5s,%6s,%7s,%8s,%9s,%10s,%11s,%12s,%13s,%14s,%15s,%16s,%17s,%18s FROM %19s WHERE %20s = %21s AND deleted isNull ORDER BY %22s DESC LIMIT 0,1",
                COL_SAMPLE_ID, COL_SECTION_FACTORS, COL_SECTION_ID, COL_SECTION_DATE, COL_SECTION_END_DATE, COL_SAMPLE_END_ID, COL_SECTION_RATINGS, COL_SECTION_SCORE, COL_NEW_SCORE, COL_APP_VCODE, COL_DUR_GOAL, COL_DUR_FALL_SLEEP, COL_SECTION_CUSTOM_FACTORS, COL_VOLUME_JSON, hIhngaJVWZ.QxhvETmxxitQlGg, COL_BASE_DB, COL_PUSHED, COL_DELETED, TABLE_SECTION, COL_SECTION_MARK, MARK_RUNNING, COL_SECTION_DATE
        );
        Cursor cursor = null;
        try {
            SQLiteDatabase db = openDatabase();
            cursor = db.rawQuery(queryString, null);
            // The loop body ends in break, so only the first row is ever read, matching LIMIT 0,1.
            while (cursor.moveToNext()) {
                firstModel = new SectionModel();
                firstModel.startSampleId = cursor.getLong(0);
                firstModel.factors = cursor.getString(1);
                firstModel.section_id = cursor.getLong(2);
                firstModel.sectionStartDate = cursor.getLong(3);
                firstModel.sectionEndDate = cursor.getLong(4);
                firstModel.endSampleId = cursor.getLong(5);
                firstModel.sectionRatings = cursor.getLong(6);
                firstModel.newScore = cursor.getFloat(8);
                firstModel.appVcode = cursor.getLong(9);
                firstModel.customFactors = cursor.getString(12);
                firstModel.volumeJson = cursor.getString(13);
                firstModel.percent = cursor.getFloat(14);
                firstModel.baseDb = cursor.getFloat(15);
                firstModel.pushed = cursor.getInt(16);
                firstModel.deleted = cursor.getInt(17);

                if (TextUtils.isEmpty(firstModel.volumeJson)) {// volume_json 为空时，从采样数据重新计算并写回
                    loadSamplesByVersion(firstModel);
                    // With no samples the bars cannot be rebuilt. deleteSection then removes the
                    // section row and any linked samples under WRITE_LOCK.
                    if (firstModel.samples.isEmpty()) {
                        RecordVoiceUtils.saveTestLog(firstModel.section_id + "查询列表发现报告无效删除");
                        deleteSection(firstModel.section_id);
                    } else {
                        RecordReckonUtils.buildBarView(appContext, firstModel);
                        firstModel.volumeJson = GsonUtils.gson.toJson(firstModel.volumeBars);
                        updateSectionStats(
                                firstModel.section_id,
                                firstModel.percent,
                                firstModel.volumeJson,
                                firstModel.baseDb,
                                firstModel.fallAsleepDuration,
                                firstModel.stayUp,
                                firstModel.relyBed,
                                firstModel.snoringJson
                        );
                    }
                } else {
                    // Cached path: bars come from the stored JSON and are passed to
                    // RecordReckonUtils.stateToCount.
                    firstModel.volumeBars = GsonUtils.gson.fromJson(firstModel.volumeJson, new TypeToken<List<SleepVolume>>(){}.getType());
                    RecordReckonUtils.stateToCount(firstModel);
                    // The cutoff is retentionCalendar, moved back 31 days once when the instance
                    // was created and never moved again. Samples are dropped only in this branch,
                    // where volume_json already holds the bars, so the report can still be shown
                    // without them.
                    if (firstModel.sectionEndDate < retentionCalendar.getTimeInMillis()) {// 超过31天以前的数据,清除掉打点数据
                        RecordVoiceUtils.saveTestLog(firstModel.section_id + ">>>删除计算完成得打点数据");
                        deleteSamples(firstModel.section_id);
                    }
                }
                break;
            }
        } catch (Throwable th) {
            th.toString();
        } finally {
            ReleaseUtil.release(cursor);
            closeDatabase();
        }

        return firstModel;
    }

    /**
     * Picks the sample loader by the app_vcode stored with the section. 49 and up reads by
     * _section_id and date range, 47–48 groups into 5-minute windows, 37–46 groups every 5 rows,
     * and anything lower reads all rows by _section_id. For example, app_vcode 48 goes to
     * loadGroupedSamples and 36 goes to loadSamplesV1.
     */
    private void loadSamplesByVersion(SectionModel section) {
        if (section.appVcode >= 49) {
            loadSectionSamples(section);
        } else if (section.appVcode >= 47) {
            loadGroupedSamples(section);
        } else if (section.appVcode >= 37) {
            loadAggregatedSamples(section);
        } else {
            loadSamplesV1(section);
        }
    }

    /**
     * Loads samples of older sections by _id range, collapsed into groups of five rows by
     * buildAggregateQuery, and returns the same section it was given. totalCount becomes the
     * number of groups, not of raw rows. min, avg, count and channel are not aggregated in the
     * query, so SQLite takes each from one row of the group.
     */
    private SectionModel loadAggregatedSamples(SectionModel section) {
        Cursor cursor = null;
        try {
            String sql = buildAggregateQuery(section.startSampleId, section.endSampleId);
            SQLiteDatabase db = openDatabase();
            cursor = db.rawQuery(sql, null);
            section.totalCount = cursor.getCount();
            // 25 stays only when no groups come back; the last group's max base_db replaces it.
            section.baseDb = 25f;
            if (cursor.getCount() > 0) {
                if (cursor.moveToPosition(cursor.getCount() - 1)) {
                    section.baseDb = cursor.getFloat(cursor.getColumnIndex(COL_BASE_DB));
                }
                for (int i = 0; i < cursor.getCount(); i++) {
                    if (cursor.moveToPosition(i)) {
                        float minVal = cursor.getFloat(cursor.getColumnIndex(COL_MIN));
                        float maxVal = cursor.getFloat(cursor.getColumnIndex(COL_MAX));
                        float avgVal = cursor.getFloat(cursor.getColumnIndex(COL_AVG));
                        long countVal = cursor.getLong(cursor.getColumnIndex(COL_COUNT));
                        long dateVal = cursor.getLong(cursor.getColumnIndex(COL_DATE));
                        long durationVal = cursor.getLong(cursor.getColumnIndex(COL_DURATION));
                        ContentValues values = new ContentValues();
                        values.put(BaseColumns._ID, cursor.getLong(cursor.getColumnIndex(BaseColumns._ID)));
                        values.put(COL_MIN, minVal);
                        values.put(COL_MAX, maxVal);
                        values.put(COL_AVG, avgVal);
                        values.put(COL_COUNT, countVal);
                        values.put(COL_DATE, dateVal);
                        values.put(COL_DURATION, durationVal);
                        values.put(COL_CHANNEL, cursor.getLong(cursor.getColumnIndex(COL_CHANNEL)));
                        values.put(COL_BASE_DB, cursor.getFloat(cursor.getColumnIndex(COL_BASE_DB)));

                        // These entries carry no motion or snoring values, unlike those from
                        // loadSectionSamples.
                        values.put(COL_NEW_SCORE, section.newScore);
                        values.put(COL_APP_VCODE, section.appVcode);
                        section.samples.add(values);
                    }
                }
            }
        } catch (Throwable th) {
            th.toString();
            th.printStackTrace();
        } finally {
            ReleaseUtil.release(cursor);
            closeDatabase();
        }

        return section;
    }

    /**
     * Builds SQL that groups sample rows from startOffset to endOffset (both included) by
     * cast((_id − startOffset) / 5 as int). With startOffset 100, ids 100–104 form group 0 and
     * 105–109 form group 1. Each group reports its largest _id, the mean of max, the earliest
     * date, the largest base_db and the summed duration. The offsets are formatted straight into
     * the SQL as numbers.
     */
    private String buildAggregateQuery(long startOffset, long endOffset) {
        String sampleTable = TABLE_SAMPLE;
        String columnID = BaseColumns._ID;
        int intervalRecords = 5;

        // 每 intervalRecords 条采样按 _id 分组聚合
        return String.format("select %s, %s, %s, %s, %s, %s, %s, %s, %s", String.format("max(%s) as %s", columnID, columnID),
                String.format("avg(%s) as %s", COL_MAX, COL_MAX),
                String.format("min(%s) as %s", COL_DATE, COL_DATE),
                String.format("max(%s) as %s", COL_BASE_DB, COL_BASE_DB),
                String.format("(sum(%s)) as %s", COL_DURATION, COL_DURATION),
                COL_MIN, COL_AVG, COL_COUNT, COL_CHANNEL)
                + String.format(" from %s", sampleTable) +
                String.format(" where %s >= %s and %s <= %s", columnID, startOffset, columnID, endOffset)
                + String.format(" group by cast(( (%s - %s) / %s) as int)", columnID, startOffset, intervalRecords);
    }

    /**
     * Loads samples of sections with app_vcode 47 or 48 in 5-minute windows from
     * buildStaggeredQuery. It inserts filler entries with max -1 for time the samples do not
     * cover, so the gaps show in the bars.
     */
    private void loadGroupedSamples(SectionModel section) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = openDatabase();
            String sql = String.format(" select * from %s ", TABLE_SAMPLE)
                    + String.format(" where %s >= %s and %s <= %s ", BaseColumns._ID, section.startSampleId, BaseColumns._ID, section.endSampleId);
            cursor = db.rawQuery(sql, null);
            // totalCount is the number of raw rows in the _id range. It comes from this first
            // query, before the cursor is replaced by the grouped one.
            section.totalCount = cursor.getCount();
            String query = buildStaggeredQuery(section.startSampleId, section.endSampleId, section.sectionStartDate);
            cursor = db.rawQuery(query, null);
            section.baseDb = 25f;
            // With no window rows, samples stay empty and baseDb stays 25.
            if (cursor.getCount() > 0) {
                if (cursor.moveToPosition(cursor.getCount() - 1)) {
                    section.baseDb = cursor.getFloat(cursor.getColumnIndex(COL_BASE_DB));
                }
                for (int i = 0; i < cursor.getCount(); i++) {
                    if (cursor.moveToPosition(i)) {
                        float minVal = cursor.getFloat(cursor.getColumnIndex(COL_MIN));
                        float maxVal = cursor.getFloat(cursor.getColumnIndex(COL_MAX));
                        float avgVal = cursor.getFloat(cursor.getColumnIndex(COL_AVG));
                        long dateVal = cursor.getLong(cursor.getColumnIndex(COL_DATE));
                        long durationVal;
                        // For each window, the query's duration is the smallest date in the window
                        // minus the smallest date among rows whose _id is one lower. The first
                        // window's value is replaced by a fixed 60,000 ms, and negative values in
                        // later windows become 0.
                        if (i == 0) {
                            durationVal = 1000L * 60L;
                        } else {
                            durationVal = Math.min(Math.max(0L, cursor.getLong(cursor.getColumnIndex(COL_DURATION))), Long.MAX_VALUE);
                        }

                        long countVal = cursor.getLong(cursor.getColumnIndex(COL_COUNT));
                        // Time the window's samples cover is count × SAMPLE_INTERVAL, so 150
                        // samples cover 60,000 ms.
                        long durationVal2 = countVal * SAMPLE_INTERVAL;
                        // Uncovered time is elapsed minus covered, clamped to [0,
                        // Integer.MAX_VALUE]; 300,000 ms elapsed with 150 samples leaves 240,000
                        // ms. For the first window (60,000 ms elapsed) a gap above 400 ms, and so
                        // a filler, appears when count is 148 or less.
                        long durationVal3 = durationVal - durationVal2;
                        long validDuration = MathUtils.clamp(durationVal3, 0, Integer.MAX_VALUE);

                        ContentValues values = new ContentValues();
                        values.put(BaseColumns._ID, cursor.getLong(cursor.getColumnIndex(BaseColumns._ID)));
                        values.put(COL_MIN, minVal);
                        values.put(COL_MAX, maxVal);
                        values.put(COL_AVG, avgVal);
                        values.put(COL_COUNT, countVal);
                        values.put(COL_DATE, dateVal);
                        // The stored duration is the covered time, not the elapsed time, because
                        // the uncovered part goes into the filler entry.
                        values.put(COL_DURATION, durationVal2);
                        values.put(COL_CHANNEL, cursor.getLong(cursor.getColumnIndex(COL_CHANNEL)));
                        values.put(COL_BASE_DB, cursor.getFloat(cursor.getColumnIndex(COL_BASE_DB)));

                        values.put(COL_NEW_SCORE, section.newScore);
                        values.put(COL_APP_VCODE, section.appVcode);

                        // 采样之间的空档较长时，先插入一段 max = -1 的空白记录
                        if (validDuration > SAMPLE_INTERVAL) {
                            // The filler copies every value of the real entry, then sets max to -1
                            // and duration to the gap. It is added first, so the gap comes before
                            // the samples that follow it.
                            ContentValues runningValues = new ContentValues(values);
                            runningValues.put(COL_MAX, -1);
                            runningValues.put(COL_DURATION, validDuration);
                            section.samples.add(runningValues);
                        }

                        section.samples.add(values);
                    }
                }
            }
        } catch (Throwable th) {
            th.toString();
            th.printStackTrace();
        } finally {
            ReleaseUtil.release(cursor);
            closeDatabase();
        }
    }

    /**
     * Builds SQL that puts each sample from startId to endId into a 5-minute window counted from
     * startTimestamp: window = cast(((date/1000)/60 − (startTimestamp/1000)/60) / 5 as int), using
     * SQLite integer division. A sample 12 minutes after the start falls in window 2, and that
     * window's date becomes startTimestamp + (2 + 1) × 300,000, the window's end. intervalMinutes
     * and the literal 5 * 60 * 1000 in the date expression must change together.
     */
    private String buildStaggeredQuery(long startId, long endId, long startTimestamp) {
        int intervalMinutes = 5;
        // The third column gives every row of a window the same value, so min() just picks it.
        String query = String.format("select %s, %s, %s, %s, %s, %s, ST1.%s, ST1.%s, ST1.%s, ST1.%s, %s", String.format("max(ST1.%s) as %s", BaseColumns._ID, BaseColumns._ID),
                String.format("avg(ST1.%s) as %s", COL_MAX, COL_MAX),
                String.format("min(%s + (%s + 1) * (5 * 60 * 1000) ) as %s", startTimestamp, String.format(" (                cast(  ( ((ST1.%s/1000)/60) - ((%s/1000)/60) ) / %s as int)         ) ", COL_DATE, startTimestamp, intervalMinutes), COL_DATE),
                String.format("max(ST1.%s) as %s", COL_BASE_DB, COL_BASE_DB),
                String.format("(min(ST1.%s) - min(ST2.%s)) as %s", COL_DATE, COL_DATE, COL_DURATION),
                String.format("(sum(ST1.%s)) as %s", COL_COUNT, COL_COUNT), COL_MIN, COL_AVG, COL_COUNT, COL_CHANNEL, " GROUP_CONCAT(datetime(ST1.date/1000, 'unixepoch', 'localtime')) as concat_dates ");
        // The self-join pairs each row ST1 with the row whose _id is one lower (ST2), which
        // supplies the predecessor date for the duration column. The first id in the table has no
        // partner, so ST2's columns are NULL for it.
        String from = String.format(" from %s ST1", TABLE_SAMPLE)
                + String.format(" left join %s ST2 on ST2._id = ST1._id - 1 ", TABLE_SAMPLE);
        String where = String.format(" where ST1.%s >= %s and ST1.%s <= %s ", BaseColumns._ID, startId, BaseColumns._ID, endId);
        // Grouping uses the same window expression as the date column, so each group is exactly
        // one window.
        String groupBy = String.format(" group by cast( ( ( (ST1.%s/1000)/60 - (%s/1000)/60 ) / %s) as int) ", COL_DATE, startTimestamp, intervalMinutes);

        return query + from + where + groupBy;
    }

    /**
     * Loader for sections with app_vcode below 37. It reads every sample row with this
     * _section_id, with no date bounds and without motion or snoring columns.
     */
    public void loadSamplesV1(SectionModel section) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = openDatabase();
            String selection = "_section_id = ?";
            String[] selectionArgs = new String[]{section.section_id + ""};
            String[] columns = new String[]{COL_MIN, COL_MAX, COL_AVG, COL_COUNT, COL_DATE, COL_DURATION, COL_CHANNEL, BaseColumns._ID, COL_BASE_DB};
            cursor = db.query(TABLE_SAMPLE, columns, selection, selectionArgs, null, null, null);
            section.totalCount = cursor.getCount();
            section.baseDb = 25f;
            if (cursor.getCount() > 0) {
                // The last row's base_db becomes the section's value, and 25 remains when the
                // section has no rows.
                if (cursor.moveToPosition(cursor.getCount() - 1)) {
                    section.baseDb = cursor.getFloat(cursor.getColumnIndex(COL_BASE_DB));
                }
                for (int i = 0; i < cursor.getCount(); i++) {
                    if (cursor.moveToPosition(i)) {
                        float minVal = cursor.getFloat(cursor.getColumnIndex(COL_MIN));
                        float maxVal = cursor.getFloat(cursor.getColumnIndex(COL_MAX));
                        float avgVal = cursor.getFloat(cursor.getColumnIndex(COL_AVG));
                        long countVal = cursor.getLong(cursor.getColumnIndex(COL_COUNT));
                        long dateVal = cursor.getLong(cursor.getColumnIndex(COL_DATE));
                        long durationVal = cursor.getLong(cursor.getColumnIndex(COL_DURATION));
                        ContentValues values = new ContentValues();
                        values.put(COL_MIN, minVal);
                        values.put(COL_MAX, maxVal);
                        values.put(COL_AVG, avgVal);
                        values.put(COL_COUNT, countVal);
                        values.put(COL_DATE, dateVal);
                        values.put(COL_DURATION, durationVal);
                        values.put(COL_CHANNEL, cursor.getLong(cursor.getColumnIndex(COL_CHANNEL)));
                        values.put(BaseColumns._ID, cursor.getLong(cursor.getColumnIndex(BaseColumns._ID)));
                        values.put(COL_BASE_DB, cursor.getFloat(cursor.getColumnIndex(COL_BASE_DB)));

                        values.put(COL_NEW_SCORE, section.newScore);
                        values.put(COL_APP_VCODE, section.appVcode);
                        section.samples.add(values);
                    }
                }
            }
            // Recomputes the score for sections from app_vcode 22 or lower that have no positive
            // new_score, and logs it.
            if (section.newScore <= 0 && section.appVcode <= 22) {
                section.newScore = VipResultActivity.calculateScore(section);
                Lg.i(TAG, "SCORE::querySamplesV1, newScore = " + section.newScore);
            }
        } catch (Throwable th) {
            th.toString();
            th.printStackTrace();
        } finally {
            ReleaseUtil.release(cursor);
            closeDatabase();
        }
    }

    /**
     * Returns the id, start and end of running sections starting from current up to 07:xx of the
     * next day, in no set order. Only HOUR_OF_DAY is set, so minutes and seconds carry over from
     * current: a current of 18:30:15 gives an end of 07:30:15 the next day.
     */
    public List<Digest> getDigestsOfDay(final long current) {
        List<Digest> finalDigests = new ArrayList<>();

        Calendar sleepCalendar = Calendar.getInstance();
        sleepCalendar.setTimeInMillis(current);
        sleepCalendar.set(Calendar.HOUR_OF_DAY, 7);
        // Adding a day after setting the hour moves the end to the following day's 07:xx.
        sleepCalendar.add(Calendar.DATE, 1);
        long endDay = sleepCalendar.getTimeInMillis();

        Cursor cursor = null;
        try {
            SQLiteDatabase db = openDatabase();
            cursor = db.query(TABLE_SECTION,
                    new String[]{COL_SECTION_ID, COL_SECTION_DATE, COL_SECTION_END_DATE},
                    String.format("%s = ? AND %s >= ? AND %s < ?",
                            COL_SECTION_MARK, COL_SECTION_DATE, COL_SECTION_DATE),
                    new String[]{String.valueOf(MARK_RUNNING), String.valueOf(current), String.valueOf(endDay)},
                    null, null, null);

            while (cursor.moveToNext()) {
                long sectionId = cursor.getLong(0);
                long sectionStartTime = cursor.getLong(1);
                long sectionEndTime = cursor.getLong(2);
                Digest finalDigest = new Digest();
                finalDigest.section_id = sectionId;
                finalDigest.section_start_date = sectionStartTime;
                finalDigest.section_end_date = sectionEndTime;
                finalDigests.add(finalDigest);
            }
        } catch (Throwable th) {
            th.toString();
        } finally {
            ReleaseUtil.release(cursor);
            closeDatabase();
        }
        return finalDigests;
    }

    /**
     * Samples per minute × 100 over the given span: 240 samples over 8 hours (480 minutes) give
     * 240 / 480 × 100 = 50. Equal start and end divide by zero in float arithmetic, which gives
     * Infinity, or NaN when count is also 0.
     */
    public float calcSampleRate(long sectionStartTime, long sectionEndTime, long count) {
        return count / ((sectionEndTime - sectionStartTime) / (1000f * 60f)) * 100;
    }

    /**
     * Deletes every sample row linked to the section by _section_id; rows reachable only by _id
     * range are untouched. Returns true whenever the statement ran, even if nothing matched.
     */
    public boolean deleteSamples(long sectionId) {
        boolean success = false;
        synchronized (WRITE_LOCK) {
            try {

                SQLiteDatabase db = openDatabase();
                String sql = "delete from " + TABLE_SAMPLE +
                        " where " + COL_SECTION_REF_ID + "=" + sectionId;
                // sectionId is concatenated into the SQL as a number.
                db.execSQL(sql);

                success = true;

            } catch (Throwable th) {
                th.toString();
            } finally {
                closeDatabase();
            }
            return success;
        }
    }

    /**
     * Deletes the section row and then its linked samples. The two statements run separately, so
     * if the second throws, the section is already gone and false is returned.
     */
    public boolean deleteSection(long sectionId) {
        boolean success = false;
        synchronized (WRITE_LOCK) {
            try {

                SQLiteDatabase db = openDatabase();
                String sql = "delete from " + TABLE_SECTION +
                        " where " + COL_SECTION_ID + "=" + sectionId;
                db.execSQL(sql);

                sql = "delete from " + TABLE_SAMPLE +
                        " where " + COL_SECTION_REF_ID + "=" + sectionId;
                db.execSQL(sql);

                success = true;

            } catch (Throwable th) {
                th.toString();
            } finally {
                closeDatabase();
            }
        }
        return success;
    }

    /**
     * Averages new_score over running sections that started in the 7 days before startTime (both
     * bounds excluded) and lasted more than 3 hours, then multiplies by 10. Scores 7.0 and 8.0
     * give 7.5 and a result of 75. With no qualifying section the result is 0.
     */
    public float getFactorProportion(long startTime) {
        synchronized (READ_LOCK) {
            float fp = 0;
            Cursor cursor = null;
            try {
                SQLiteDatabase db = openDatabase();
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(startTime);
                calendar.add(Calendar.DAY_OF_MONTH, -7);
                // The argument order follows the SQL: the first ? is the upper bound (section_date
                // < startTime) and the second is the lower bound a week earlier.
                String[] whereArgs = new String[] {""+startTime, ""+calendar.getTimeInMillis()};
                String sql = "select " +
                        COL_SECTION_DATE +
                        "," + COL_SECTION_END_DATE +
                        "," + COL_NEW_SCORE +
                        " from " + TABLE_SECTION + " where " + COL_SECTION_MARK +
                        " = " + MARK_RUNNING + " and " + COL_SECTION_DATE + " < ? and " + COL_SECTION_DATE + " > ?";
                cursor = db.rawQuery(sql, whereArgs);
                int count = 0;
                float scoreSum = 0;
                while (cursor.moveToNext()) {
                    long dateVal = cursor.getLong(0);
                    long dateEndVal = cursor.getLong(1);
                    // abs makes the length test independent of which timestamp is larger; 180 × 60
                    // × 1000 = 10,800,000 ms.
                    long latestSectionDuration = Math.abs(dateEndVal - dateVal);
                    if (latestSectionDuration > 180*60*1000L) {// 超过3小时的报告
                        scoreSum += cursor.getFloat(2);
                        count++;
                    }
                }
                if (count != 0) {
                    // Plain mean of qualifying scores; a count of 0 keeps fp at 0 instead of
                    // dividing by zero.
                    fp = scoreSum / count;
                }
                Logger.e("factorProportion>>" + "count:" + count + " scoreSum:" + scoreSum + " res:" + fp);
            } catch (Throwable th) {
                th.toString();
                FirebaseCrashlytics.getInstance().recordException(th);
                th.printStackTrace();
            } finally {
                ReleaseUtil.release(cursor);
                closeDatabase();
            }
            // The mean is multiplied by 10 here, so an empty or failed query returns 0.
            return fp * 10;
        }
    }

    /**
     * Picks one section for current's day D. Candidates are running sections starting in [D 07:00,
     * D+1 07:00) with percent at least 30. The longest one that started after D 20:00 and ended by
     * D+1 10:00 wins; if none fits that window, the longest candidate overall wins. Returns null
     * when there are no candidates or on error.
     */
    public HistoryDigest getHistoryDigest(long current) {
        HistoryDigest historyDigest = null;
        List<HistoryDigest> historyDigests = new ArrayList<>();

        Calendar sleepCalendar = Calendar.getInstance();
        sleepCalendar.setTimeInMillis(current);
        // The same Calendar is changed step by step and read between steps, so this order fixes
        // every bound: D 20:00 (startRangeDay), D 07:00 (startDay), D+1 07:00 (endDay), D+1 00:00
        // (afterDay) and D+1 10:00 (endRangeDay).
        sleepCalendar.set(Calendar.HOUR_OF_DAY, 20);
        sleepCalendar.set(Calendar.MINUTE, 0);
        sleepCalendar.set(Calendar.SECOND, 0);
        sleepCalendar.set(Calendar.MILLISECOND, 0);
        long startRangeDay = sleepCalendar.getTimeInMillis();
        {
            sleepCalendar.set(Calendar.HOUR_OF_DAY, 7);
            sleepCalendar.set(Calendar.MINUTE, 0);
            sleepCalendar.set(Calendar.SECOND, 0);
            sleepCalendar.set(Calendar.MILLISECOND, 0);
        }
        long startDay = sleepCalendar.getTimeInMillis();
        {
            sleepCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        long endDay = sleepCalendar.getTimeInMillis();
        {
            // Only the hour is set here; minutes, seconds and milliseconds are already 0 from the
            // 07:00 step.
            sleepCalendar.set(Calendar.HOUR_OF_DAY, 0);
        }
        long afterDay = sleepCalendar.getTimeInMillis();
        {
            sleepCalendar.set(Calendar.HOUR_OF_DAY, 10);
            sleepCalendar.set(Calendar.MINUTE, 0);
            sleepCalendar.set(Calendar.SECOND, 0);
            sleepCalendar.set(Calendar.MILLISECOND, 0);
        }
        long endRangeDay = sleepCalendar.getTimeInMillis();

        Cursor cursor = null;
        try {
            SQLiteDatabase db = openDatabase();
            cursor = db.query(TABLE_SECTION,
                    new String[]{COL_SECTION_ID,
                            COL_SECTION_DATE,
                            COL_SECTION_END_DATE,
                            COL_DUR_GOAL,
                            COL_DUR_FALL_SLEEP,
                            COL_NEW_SCORE,
                            COL_PERCENT},
                    String.format("%s = ? AND %s >= ? AND %s < ?",
                            COL_SECTION_MARK, COL_SECTION_DATE, COL_SECTION_DATE),
                    new String[]{String.valueOf(MARK_RUNNING), String.valueOf(startDay), String.valueOf(endDay)},
                    null, null, null);

            while (cursor.moveToNext()) {
                long sectionId = cursor.getLong(0);
                long sectionStartTime = cursor.getLong(1);
                long sectionEndTime = cursor.getLong(2);
                long goalDurationTime = cursor.getLong(3);
                long fallAsleepDurationTime = cursor.getLong(4);
                float score = cursor.getFloat(5);
                float percent = cursor.getFloat(6);
                // Sections under 30 percent are ignored entirely, the same threshold that
                // getQualifiedDateRange applies.
                if (percent >= 30) {
                    HistoryDigest finalDigest = new HistoryDigest();
                    finalDigest.sectionId = sectionId;
                    finalDigest.score = score;
                    finalDigest.sectionStartDate = sectionStartTime;
                    finalDigest.sectionEndDate = sectionEndTime;
                    finalDigest.duration = sectionEndTime - sectionStartTime;
                    // A stored goal of 0 falls back to 8 hours (28,800,000 ms).
                    finalDigest.goalDuration = goalDurationTime == 0 ? 60 * 60 * 8 * 1000L : goalDurationTime;
                    finalDigest.fallAsleepDuration = fallAsleepDurationTime;
                    // Started at or after D 20:00 and ended by D+1 10:00.
                    finalDigest.isRange = sectionStartTime >= startRangeDay && sectionEndTime <= endRangeDay;
                    // Started at or after D+1 00:00.
                    finalDigest.isAfterMidnight = sectionStartTime >= afterDay;
                    // One count per note type 1–5 for this section, each from a separate
                    // NoteRepository call.
                    finalDigest.noteBathCount = NoteRepository.getInstance(appContext).countNotes(sectionId, 1);
                    finalDigest.noteDrinkCount = NoteRepository.getInstance(appContext).countNotes(sectionId, 2);
                    finalDigest.noteSexCount = NoteRepository.getInstance(appContext).countNotes(sectionId, 3);
                    finalDigest.noteDreamCount = NoteRepository.getInstance(appContext).countNotes(sectionId, 4);
                    finalDigest.noteBabyCount = NoteRepository.getInstance(appContext).countNotes(sectionId, 5);
                    historyDigests.add(finalDigest);
                }
            }

            int rangeIndex = -1;
            long rangeIndexScore = 0L;
            int allIndex = -1;
            long allIndexScore = 0L;
            for (int i = 0; i < historyDigests.size(); i++) {
                // Strict < keeps the earlier candidate when durations are equal, and a duration of
                // 0 never wins. If A fits the window at 7 hours and B does not at 9 hours, A is
                // returned.
                if (historyDigests.get(i).isRange && rangeIndexScore < historyDigests.get(i).duration) {
                    rangeIndex = i;
                    rangeIndexScore = historyDigests.get(i).duration;
                }
                if (allIndexScore < historyDigests.get(i).duration) {
                    allIndex = i;
                    allIndexScore = historyDigests.get(i).duration;
                }
            }
            // A window match wins over any longer section outside the window.
            if (rangeIndex != -1) {
                historyDigest = historyDigests.get(rangeIndex);
            } else if (allIndex != -1) {
                historyDigest = historyDigests.get(allIndex);
            }
        } catch (Throwable th) {
            th.toString();
        } finally {
            ReleaseUtil.release(cursor);
            closeDatabase();
        }
        return historyDigest;
    }

    // 获取全年最新的几条
    public List<YearData> getYearDataList() {
        // Reads up to 12 rows of tb_section_all, newest key_datetimestamp first. Each becomes a
        // YearData with year, month, and start and end hour and minute parsed from the stored
        // strings.
        List<YearData> finalDigests = new ArrayList<>();

        Cursor cursor = null;
        try {
            SQLiteDatabase db = openDatabase();
            cursor = db.query(TABLE_SECTION_ALL,
                    new String[]{
                            COL_SECTION_DATE, COL_SECTION_START_DATE, COL_SECTION_END_DATE,
                            COL_SECTION_SCORE, COL_DUR_GOAL, COL_DUR_FALL_SLEEP,
                            COL_KEY_DURATION, COL_KEY_ACTION_BABY, COL_KEY_ACTION_BATH,
                            COL_KEY_ACTION_DREAM, COL_KEY_ACTION_LOVE, COL_KEY_ACTION_WATER,
                            COL_KEY_DATETIMESTAMP},
                    null,
                    null,
                    null, null, String.format("%s desc", COL_KEY_DATETIMESTAMP),
                    "12");

            while (cursor.moveToNext()) {
                int sectionDateColumn = 0;
                int sectionStartDateColumn = 1;
                int sectionEndDateColumn = 2;
                int sectionScoreColumn = 3;
                int durationGoalColumn = 4;
                int durationFallSleepColumn = 5;
                int sleepDurationColumn = 6;
                int actionBabyColumn = 7;
                int actionBathColumn = 8;
                int actionDreamColumn = 9;
                int actionLoveColumn = 10;
                int actionWaterColumn = 11;
                int actionTimestampColumn = 12;
                String sectionDate = cursor.getString(sectionDateColumn);
                String sectionStartDate = cursor.getString(sectionStartDateColumn);
                String sectionEndDate = cursor.getString(sectionEndDateColumn);
                float score = cursor.getFloat(sectionScoreColumn);
                long durationGoal = cursor.getLong(durationGoalColumn);
                long sleepDuration = cursor.getLong(sleepDurationColumn);
                int actionBaby = cursor.getInt(actionBabyColumn);
                int actionBath = cursor.getInt(actionBathColumn);
                int actionDream = cursor.getInt(actionDreamColumn);
                int actionLove = cursor.getInt(actionLoveColumn);
                int actionWater = cursor.getInt(actionWaterColumn);
                long actionTimestamp = cursor.getLong(actionTimestampColumn);
                YearData finalDigest = new YearData();
                finalDigest.setSectionDate(sectionDate);
                finalDigest.setSectionScore(score);
                finalDigest.setSectionStartDate(sectionStartDate);
                finalDigest.setSectionEndDate(sectionEndDate);
                finalDigest.setDurGoal(durationGoal);
                finalDigest.setKeyDuration(sleepDuration);
                finalDigest.setKeyActionBaby(actionBaby);
                finalDigest.setKeyActionBath(actionBath);
                finalDigest.setKeyActionDream(actionDream);
                finalDigest.setKeyActionLove(actionLove);
                finalDigest.setKeyActionWater(actionWater);
                finalDigest.setKeyDatetimestamp(actionTimestamp);
                // The first two '-'-separated parts of section_date are parsed as year and month.
                // A value with fewer parts or non-digits throws, which ends the loop with the rows
                // read so far.
                String[] array = sectionDate.split("-");
                { int i = 0;
                    String syear = array[i];
                    String smonth = array[i + 1];
                    finalDigest.setYear(Integer.parseInt(syear));
                    finalDigest.setMonth(Integer.parseInt(smonth));
                }
                // Start and end are split on ':' into hour and minute, so "23:40" gives 23 and 40.
                // This runs only when the end string is non-empty.
                if (!TextUtils.isEmpty(sectionEndDate)) {
                    array = sectionStartDate.split(":");
                    { int i = 0;
                        String shour = array[i];
                        String sminute = array[i + 1];
                        finalDigest.setStartHour(Integer.parseInt(shour));
                        finalDigest.setStartMinute(Integer.parseInt(sminute));
                    }
                    array = sectionEndDate.split(":");
                    { int i = 0;
                        String shour = array[i];
                        String sminute = array[i + 1];
                        finalDigest.setEndHour(Integer.parseInt(shour));
                        finalDigest.setEndMinute(Integer.parseInt(sminute));
                    }
                }
                finalDigests.add(finalDigest);
            }
        } catch (Throwable th) {
            th.toString();
        } finally {
            ReleaseUtil.release(cursor);
            closeDatabase();
        }
        return finalDigests;
    }

    /**
     * Same query as getYearDataList, including LIMIT 12, so the count is at most 12; -1 means the
     * query failed.
     */
    public int getSectionAllCount() {
        int count = -1;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = openDatabase();
            cursor = db.query(TABLE_SECTION_ALL,
                    new String[]{
                            COL_SECTION_DATE, COL_SECTION_START_DATE, COL_SECTION_END_DATE,
                            COL_SECTION_SCORE, COL_DUR_GOAL, COL_DUR_FALL_SLEEP,
                            COL_KEY_DURATION, COL_KEY_ACTION_BABY, COL_KEY_ACTION_BATH,
                            COL_KEY_ACTION_DREAM, COL_KEY_ACTION_LOVE, COL_KEY_ACTION_WATER,
                            COL_KEY_DATETIMESTAMP},
                    null,
                    null,
                    null, null, String.format("%s desc", COL_KEY_DATETIMESTAMP),
                    "12");

            count = cursor.getCount();
        } catch (Throwable th) {
            th.toString();
        } finally {
            ReleaseUtil.release(cursor);
            closeDatabase();
        }
        return count;
    }

    /**
     * Closes a section by storing its mark, end date, last sample id and service end time. Returns
     * the rows updated, which is 0 if the id does not exist, or -1 on error. No row is inserted
     * for a missing id.
     */
    public int updateSectionEnd(long sectionId, long sectionEndDate, long sectionMark, long sampleEndId, long serviceEndTime) {
        int effected = -1;
        synchronized (WRITE_LOCK) {
            try {

                SQLiteDatabase db = openDatabase();

                ContentValues values = new ContentValues();
                values.put(COL_SECTION_MARK, sectionMark);
                values.put(COL_SECTION_END_DATE, sectionEndDate);
                values.put(COL_SAMPLE_END_ID, sampleEndId);
                values.put(COL_SERVICE_END_TIME, serviceEndTime);
                // section_id is the primary key, so an existing id yields 1.
                effected = db.update(TABLE_SECTION, values, COL_SECTION_ID + "=?", new String[]{sectionId + ""});

            } catch (Throwable th) {
                th.toString();
                th.printStackTrace();
            } finally {
                closeDatabase();
            }

        }
        return effected;
    }

    /**
     * Durations in ms of running sections lasting at least 5 hours (18,000,000 ms) with percent
     * above 30, in no set order. Deleted rows are not excluded.
     */
    public List<Long> getLongSectionDurations() {
        List<Long> durations = new ArrayList<>();
        synchronized (READ_LOCK) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = openDatabase();
                // The literal names here match TABLE_SECTION, COL_SECTION_DATE,
                // COL_SECTION_END_DATE, COL_PERCENT, COL_SECTION_MARK and MARK_RUNNING, so
                // renaming a constant does not change this query.
                String queryString = String.format("SELECT section_date,section_end_date,percent FROM tb_section WHERE section_mark = -1");
                cursor = db.rawQuery(queryString, null);
                while (cursor.moveToNext()) {
                    int sectionStartIndex = 0;
                    int sectionEndIndex = 1;
                    int percentIndex = 2;
                    long sectionStartDate = cursor.getLong(sectionStartIndex);
                    long sectionEndDate = cursor.getLong(sectionEndIndex);
                    // percent is read as a long, so its fraction is dropped before the test: 30.9
                    // reads as 30 and is left out, while 31.2 reads as 31 and is kept.
                    long percent = cursor.getLong(percentIndex);
                    long sectionDuration = sectionEndDate - sectionStartDate;
                    if (percent > 30 && sectionDuration >= (1000L * 60 * 60 * 5)) {
                        durations.add(sectionEndDate - sectionStartDate);
                    }
                }
            } catch (Throwable th) {
                th.toString();
            } finally {
                ReleaseUtil.release(cursor);
                closeDatabase();
            }
        }
        return durations;
    }

    public static final String COL_SECTION_FACTORS = "section_factors";
    public static final String COL_SECTION_CUSTOM_FACTORS = "section_custom_factors";
    public static final String COL_SECTION_RATINGS = "section_ratings";
    public static final String COL_SECTION_ID = "section_id";
    /**
     * First and last sample _id of a section, used as the range by loaders for older app versions.
     */
    public static final String COL_SAMPLE_ID = "_sample_id";
    public static final String COL_SAMPLE_END_ID = "_sample_end_id";
    public static final String COL_SECTION_SCORE = "section_score";
    public static final String COL_NEW_SCORE = "new_score";
    public static final String TABLE_SECTION = "tb_section";
    public static final String COL_APP_VCODE = "app_vcode";
    public static final String COL_TEXT_NOTE = "text_note";
    public static final String COL_DUR_GOAL = "dur_goal";
    public static final String COL_DUR_FALL_SLEEP = "dur_fall_sleep";
    public static final String COL_PUSHED = "pushed";
    public static final String COL_DELETED = "deleted";
    public static final String COL_KEY_DURATION = "key_duration";
    public static final String COL_KEY_DATETIMESTAMP = "key_datetimestamp";
    public static final String COL_FACTOR_PROPORTION = "factor_proportion";
    public static final String TABLE_SECTION_ALL = "tb_section_all";
    public static final String COL_FEEDBACK = "feedback";
    public static final String TABLE_SECTION_LEGACY = "section_table";
    public static final String COL_VOLUME_JSON = "volume_json";
    public static final String COL_PERCENT = "percent";
    public static final String COL_SECTION_DATE = "section_date";
    public static final String COL_SERVICE_TIME = "service_time";
    public static final String COL_SECTION_START_DATE = "section_start_date";
    public static final String COL_SERVICE_END_TIME = "service_end_time";
    public static final String COL_SECTION_END_DATE = "section_end_date";
    public static final String COL_SNORING_TIME = "snoring_time";
    public static final String COL_STAY_UP = "stay_up";
    public static final String COL_RELY_BED = "rely_bed";
    public static final String COL_MAX_SNORING = "max_snoring";// 最大鼾声dB值 float
    public static final String COL_AVE_SNORING = "ave_snoring";// 平均鼾声dB值 float
    public static final String COL_SNORING_JSON = "snoring_json";// 鼾声数组 String array  "[1,2,3,...]"
    public static final String COL_KEY_ACTION_BATH = "key_action_bath";
    public static final String COL_KEY_ACTION_WATER = "key_action_water";
    public static final String COL_KEY_ACTION_LOVE = "key_action_love";
    public static final String COL_KEY_ACTION_DREAM = "key_action_dream";
    public static final String COL_KEY_ACTION_BABY = "key_action_baby";
    /**
     * Compared with MARK_RUNNING in most queries, and written by insertSectionFull,
     * updateSectionEnd and updateSectionMark.
     */
    public static final String COL_SECTION_MARK = "section_mark";
    /**
     * Preference key that onUpgrade sets to true when the stored version is 9 to 16.
     */
    public static final String KEY_UPDATE_FLAG = "update";
    public static final int CODE_ZERO = 0;
    public static final int CODE_ONE = 1;
    public static final int CODE_MINUS_ONE = -1;
    public static final int CODE_MINUS_TWO = -2;
    public static final int CODE_MINUS_THREE = -3;
    public static final int CODE_MINUS_FOUR = -4;
    public static final int CODE_MINUS_FIVE = -5;
    public static final int CODE_MINUS_SIX = -6;
    /**
     * section_id is INTEGER PRIMARY KEY, so it is the SQLite rowid. section_date and section_mark
     * are NOT NULL. deleted has no default, so rows from insertSectionFull start with NULL there,
     * which the "deleted isNull" queries rely on. As in the sample table, placeholders 2–31 pair
     * with the arguments by position.
     */
    private static final String SQL_CREATE_SECTION_TABLE = String.format(
            "CREATE TABLE IF NOT EXISTS %1$s (%2$s INTEGER PRIMARY KEY, %3$s INTEGER NOT NULL, %4$s INTEGER NOT NULL, %5$s INTEGER, %6$s TEXT, %7$s INTEGER, %8$s INTEGER, %9$s INTEGER, %10$s INTEGER, %11$s REAL, %12$s INTEGER, %13$s TEXT, %14$s INTEGER, %15$s INTEGER, %16$s INTEGER, %17$s INTEGER, %18$s TEXT, %19$s TEXT, %20$s INTEGER, %21$s TEXT, %22$s REAL, %23$s REAL," +
                    " %24$s REAL, %25$s REAL, %26$s REAL, %27$s INTEGER, %28$s INTEGER, %29$s REAL, %30$s REAL, %31$s TEXT);",
            TABLE_SECTION,
            COL_SECTION_ID,
            COL_SECTION_DATE,
            COL_SECTION_MARK,
            COL_SAMPLE_ID,
            COL_SECTION_FACTORS,
            COL_SECTION_RATINGS,
            COL_SAMPLE_END_ID,
            COL_SECTION_END_DATE,
            COL_SECTION_SCORE,
            COL_NEW_SCORE,
            COL_APP_VCODE,
            COL_TEXT_NOTE,
            COL_DUR_GOAL,
            COL_DUR_FALL_SLEEP,
            COL_PUSHED,
            COL_DELETED,
            COL_SECTION_CUSTOM_FACTORS,
            COL_FACTOR_PROPORTION,
            COL_FEEDBACK,
            COL_VOLUME_JSON,
            COL_PERCENT,
            COL_BASE_DB,
            COL_SERVICE_TIME,
            COL_SERVICE_END_TIME,
            COL_SNORING_TIME,
            COL_STAY_UP,
            COL_RELY_BED,
            COL_MAX_SNORING,
            COL_AVE_SNORING,
            COL_SNORING_JSON);
    /**
     * Used only by onUpgrade, for stored versions 8 and below.
     */
    public static final String SQL_DROP_LEGACY_SECTION_TABLE = String.format("DROP TABLE IF EXISTS %1$s", TABLE_SECTION_LEGACY);
    /**
     * section_date is a TEXT primary key, so there is one row per date string. A plain insert of
     * an existing key fails, which is why updateYearDataAll matches rows by this column.
     */
    private static final String SQL_CREATE_SECTION_ALL_TABLE = String.format("CREATE TABLE IF NOT EXISTS %1$s (%2$s TEXT PRIMARY KEY, %3$s INTEGER, %4$s INTEGER, %5$s INTEGER, %6$s INTEGER, %7$s INTEGER, %8$s INTEGER, %9$s INTEGER, %10$s INTEGER, %11$s INTEGER, %12$s INTEGER, %13$s INTEGER, %14$s INTEGER);",
            TABLE_SECTION_ALL,
            COL_SECTION_DATE,
            COL_SECTION_START_DATE,
            COL_SECTION_END_DATE,
            COL_SECTION_SCORE,
            COL_DUR_GOAL,
            COL_DUR_FALL_SLEEP,
            COL_KEY_DURATION,
            COL_KEY_ACTION_BATH,
            COL_KEY_ACTION_BABY,
            COL_KEY_ACTION_DREAM,
            COL_KEY_ACTION_LOVE,
            COL_KEY_ACTION_WATER,
            COL_KEY_DATETIMESTAMP);
    private static SectionDatabase INSTANCE;
    /**
     * Public, so other classes can serialize with this class's writes. A zero-length array serves
     * only as a monitor.
     */
    public static final byte[] WRITE_LOCK = new byte[0];
    /**
     * Monitor for some read methods. It does not exclude writers, which hold WRITE_LOCK.
     */
    private static final byte[] READ_LOCK = new byte[0];
    /**
     * Application context kept for RecordReckonUtils.buildBarView and NoteRepository.
     */
    private final Context appContext;
    /**
     * Shared retention cutoff. It is moved back 31 days once, when the first instance is created,
     * and compared with section end dates to decide when raw samples can be deleted.
     */
    private static Calendar retentionCalendar = Calendar.getInstance();

    /**
     * Passes the application context to the helper, so the long-lived instance holds no reference
     * to the caller's activity or service.
     */
    private SectionDatabase(Context context) {
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
        appContext = context.getApplicationContext();
    }

    /**
     * Sets pushed to 0 on every section, so getUnpushedDigests afterwards returns every section
     * whose deleted is 0.
     */
    public void resetPushed() {
        synchronized (WRITE_LOCK) {
            try {
                SQLiteDatabase db = openDatabase();
                String sql = "update " + TABLE_SECTION + " set pushed = 0";
                db.execSQL(sql);
            } catch (Throwable th) {
                th.printStackTrace();
            } finally {
                closeDatabase();
            }
        }
    }

    /**
     * Later calls return the existing instance and ignore their context. The retention cutoff is
     * computed only once, at first creation.
     */
    public static SectionDatabase getInstance(Context context) {
        if (!initialized) {
            initialized = true;
        }
        if (INSTANCE == null) {
            INSTANCE = new SectionDatabase(context);

            retentionCalendar.add(Calendar.DAY_OF_MONTH, -31);
        }
        return INSTANCE;
    }

    /**
     * @return Boolean  判断推送状态是否 == 2，是返回 true；
     * @param sectionId
     */
    public boolean isPushConfirmed(long sectionId) {
        // section_id is the primary key, so at most one row is seen. A missing section or a failed
        // query yields false.
        boolean status = false;
        synchronized (READ_LOCK) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = openDatabase();
                String[] columns = new String[]{COL_SECTION_ID, COL_PUSHED};
                String selection = String.format("%s = ?", COL_SECTION_ID);
                String[] selectionArgs = new String[]{String.valueOf(sectionId)};
                cursor = db.query(TABLE_SECTION, columns, selection, selectionArgs, null, null, null);
                while (cursor.moveToNext()) {
                    long pushStatus = cursor.getLong(1);
                    // Only a pushed value of 2 counts as confirmed.
                    if (pushStatus == 2) {
                        status = true;
                    }
                }
            } catch (Throwable th) {
                th.printStackTrace();
                th.toString();
            } finally {
                ReleaseUtil.release(cursor);
                closeDatabase();
            }
        }
        return status;
    }

    /**
     * @return long 推送状态
     * @param sectionId
     */
    public long getPushedStatus(long sectionId) {
        // Returns 0 when the section is missing or the query fails, which callers cannot tell
        // apart from a stored 0.
        long status = 0L;
        synchronized (READ_LOCK) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = openDatabase();
                String[] columns = new String[]{COL_SECTION_ID, COL_PUSHED};
                String selection = String.format("%s = ?", COL_SECTION_ID);
                String[] selectionArgs = new String[]{String.valueOf(sectionId)};
                cursor = db.query(TABLE_SECTION, columns, selection, selectionArgs, null, null, null);
                while (cursor.moveToNext()) {
                    status = cursor.getLong(1);
                }
            } catch (Throwable th) {
                th.printStackTrace();
                th.toString();
            } finally {
                ReleaseUtil.release(cursor);
                closeDatabase();
            }
        }
        return status;
    }

    /**
     * 获取未删除的本地 sections
     *
     * @return ArrayList<Digest>
     */
    public ArrayList<Digest> getLocalDigests() {
        // Only rows with deleted exactly 0 are returned. A NULL deleted, as insertSectionFull
        // leaves it, does not match deleted = ?. The mark value compared here comes from an
        // imported constant.
        ArrayList<Digest> arrayList = new ArrayList<>();
        synchronized (READ_LOCK) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = openDatabase();
                String[] columns = new String[]{COL_SECTION_ID, COL_SECTION_DATE, COL_SECTION_END_DATE, COL_PUSHED, COL_DELETED, COL_SECTION_MARK};
                String selection = String.format("%s = ? AND %s = ?", COL_SECTION_MARK, COL_DELETED);
                String[] selectionArgs = new String[]{GRcselnbjYI.BBbrETjZfg, 0 + ""};
                cursor = db.query(TABLE_SECTION, columns, selection, selectionArgs, null, null, null);
                while (cursor.moveToNext()) {
                    Digest temp = new Digest();
                    int sectionIndex = 0;
                    temp.section_id = cursor.getLong(sectionIndex);
                    sectionIndex = 1;
                    temp.section_start_date = cursor.getLong(sectionIndex);
                    sectionIndex = 2;
                    temp.section_end_date = cursor.getLong(sectionIndex);
                    sectionIndex = 3;
                    cursor.getLong(sectionIndex);
                    sectionIndex = 4;
                    long deleted = cursor.getLong(sectionIndex);
                    if (deleted == 0) {
                        arrayList.add(temp);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
                e.toString();
            } finally {
                ReleaseUtil.release(cursor);
                closeDatabase();
            }
        }
        arrayList.toString();
        return arrayList;
    }

    /**
     * 获取未推送且未删除的 sections
     *
     * @return ArrayList<Digest>
     */
    public ArrayList<Digest> getUnpushedDigests() {
        // Selects pushed = 0 in SQL and then also requires deleted to read as 0. section_mark is
        // not checked, so sections of any mark qualify.
        ArrayList<Digest> arrayList = new ArrayList<>();
        synchronized (READ_LOCK) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = openDatabase();
                String[] columns = new String[]{COL_SECTION_ID, COL_SECTION_DATE, COL_SECTION_END_DATE, COL_PUSHED, COL_DELETED};
                String selection = String.format("%s = ?", COL_PUSHED);
                String[] selectionArgs = new String[]{0 + ""};
                cursor = db.query(TABLE_SECTION, columns, selection, selectionArgs, null, null, null);
                while (cursor.moveToNext()) {
                    Digest temp = new
                            Digest();
                    int sectionIndex = 0;
                    temp.section_id = cursor.getLong(sectionIndex);
                    sectionIndex = 1;
                    temp.section_start_date = cursor.getLong(sectionIndex);
                    sectionIndex = 2;
                    temp.section_end_date = cursor.getLong(sectionIndex);
                    sectionIndex = 3;
                    long pushedIndex = cursor.getLong(sectionIndex);
                    sectionIndex = 4;
                    long deleted = cursor.getLong(sectionIndex);
                    // The value at position 3 is the pushed status, tested against 0 together with
                    // deleted.
                    if (pushedIndex == 0 && deleted == 0) {
                        arrayList.add(temp);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
                e.toString();
            } finally {
                ReleaseUtil.release(cursor);
                closeDatabase();
            }
        }
        arrayList.toString();
        return arrayList;
    }

    /**
     * To get recently sections ...
     *
     * @param count integer  get how much records to show.
     * @return ArrayList
     */
    public List<SectionModel> getRecentSections(int count) {
        // Returns up to count running sections whose deleted is NULL, newest first, with bars
        // ready. A section whose volume_json is empty and whose samples cannot be reloaded is
        // deleted and skipped. A section with cached bars that ended before the retention cutoff
        // loses its raw samples.
        List<SectionModel> finalSectionModels = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = openDatabase();
            // count is appended to the LIMIT clause as text; the %Ns specifiers are filled in
            // order, as in getLatestMarkedSection.
            String queryString = String.format("select %1s,%2s,%3s,%4s,%5s,%6s,%7s,%8s,%9s,%10s,%11s,%12s,%13s,%14s,%15s,%16s,%17s,%18s FROM %19s WHERE %20s = %21s AND deleted isNull ORDER BY %22s DESC LIMIT 0,"+count,
                    COL_SAMPLE_ID, COL_SECTION_FACTORS, COL_SECTION_ID, COL_SECTION_DATE, COL_SECTION_END_DATE, COL_SAMPLE_END_ID, COL_SECTION_RATINGS, COL_SECTION_SCORE, COL_NEW_SCORE, COL_APP_VCODE, COL_DUR_GOAL, COL_DUR_FALL_SLEEP, COL_SECTION_CUSTOM_FACTORS, COL_VOLUME_JSON, COL_PERCENT, COL_BASE_DB, COL_PUSHED, COL_DELETED, TABLE_SECTION, COL_SECTION_MARK, MARK_RUNNING, COL_SECTION_DATE
            );
            cursor = db.rawQuery(queryString, null);
            while (cursor.moveToNext()) {
                SectionModel section = new SectionModel();
                int sampleIdColumn = 0;
                int factorsColumn = 1;
                int sectionIdColumn = 2;
                int sectionDateColumn = 3;
                int sectionEndDateColumn = 4;
                int sampleEndIdColumn = 5;
                int sectionRatingsColumn = 6;
                int newScoreColumn = 8;
                int appVcodeColumn = 9;
                int customFactorsColumn = 12;
                int sampleValuesColumn = 13;
                int percentColumn = 14;
                int baseDbColumn = 15;
                int pushedColumn = 16;
                int deletedColumn = 17;

                section.startSampleId = cursor.getLong(sampleIdColumn);
                section.factors = cursor.getString(factorsColumn);
                section.section_id = cursor.getLong(sectionIdColumn);
                section.sectionStartDate = cursor.getLong(sectionDateColumn);
                section.sectionEndDate = cursor.getLong(sectionEndDateColumn);
                section.endSampleId = cursor.getLong(sampleEndIdColumn);
                section.sectionRatings = cursor.getLong(sectionRatingsColumn);
                section.newScore = cursor.getFloat(newScoreColumn);
                section.appVcode = cursor.getLong(appVcodeColumn);
                section.customFactors = cursor.getString(customFactorsColumn);
                section.volumeJson = cursor.getString(sampleValuesColumn);
                section.percent = cursor.getFloat(percentColumn);
                section.baseDb = cursor.getFloat(baseDbColumn);
                section.pushed = cursor.getInt(pushedColumn);
                section.deleted = cursor.getInt(deletedColumn);

                if (TextUtils.isEmpty(section.volumeJson)) {// volume_json 为空时，从采样数据重新计算并写回
                    loadSamplesByVersion(section);
                    if (section.samples.isEmpty()) {
                        RecordVoiceUtils.saveTestLog(section.section_id + "查询列表发现报告无效删除");
                        deleteSection(section.section_id);
                        // continue skips adding the deleted section. deleteSection's own open and
                        // close leave this cursor open.
                        continue;
                    }
                    RecordReckonUtils.buildBarView(appContext, section);
                    section.volumeJson = GsonUtils.gson.toJson(section.volumeBars);
                    updateSectionStats(
                            section.section_id,
                            section.percent,
                            section.volumeJson,
                            section.baseDb,
                            section.fallAsleepDuration,
                            section.stayUp,
                            section.relyBed,
                            section.snoringJson
                    );
                } else {
                    section.volumeBars = GsonUtils.gson.fromJson(section.volumeJson, new TypeToken<List<SleepVolume>>(){}.getType());
                    RecordReckonUtils.stateToCount(section);

                    if (section.sectionEndDate < retentionCalendar.getTimeInMillis()) {// 超过31天以前的数据,清除掉打点数据
                        RecordVoiceUtils.saveTestLog(section.section_id + ">>>删除计算完成得打点数据");
                        deleteSamples(section.section_id);
                    }
                }

                finalSectionModels.add(section);
            }
        } catch (Throwable th) {
            th.toString();
        } finally {
            ReleaseUtil.release(cursor);
            closeDatabase();
        }

        return finalSectionModels;
    }

    public void updateGoalDurationAsync(long sectionId, long goalDuration) {
        // Returns before the write happens; updateDurGoal runs on the thread pool named for this
        // task.
        ThreadPoolUtil.singleThreadPoolExecute("updateSectionDurGoal", () -> updateDurGoal(sectionId, goalDuration));
    }

    public void updateScoreAsync(long sectionId, long score, float newScore, long appVcode) {
        // The lambda passes the arguments in updateScore's order (score, newScore, appVcode,
        // sectionId), which differs from this method's order.
        ThreadPoolUtil.getSingleThreadPool("updateSectionScore").execute(() -> updateScore(score, newScore, appVcode, sectionId));
    }

    /**
     * Stores both score columns and the app_vcode through SafeUpdater.updateOrInsert, matched on
     * section_id.
     */
    void updateScore(long score, float newScore, long appVcode, long sectionId) {
        synchronized (WRITE_LOCK) {
            try {
                SQLiteDatabase db = openDatabase();

                ContentValues values = new ContentValues();
                values.put(COL_SECTION_SCORE, score);
                values.put(COL_NEW_SCORE, newScore);
                values.put(COL_APP_VCODE, appVcode);

                String where = COL_SECTION_ID + "=?";
                String[] whereArgs = new String[]{sectionId + ""};

                SafeUpdater.updateOrInsert(db, TABLE_SECTION, where, whereArgs, values, null);
            } catch (Throwable tr) {
                tr.toString();
                tr.printStackTrace();
            } finally {
                closeDatabase();
            }
        }
    }

    /**
     * Stores the two factor strings and returns SafeUpdater's result, or -1 if it throws.
     */
    public int updateFactors(long sectionId, String factors, String js) {
        int affect = -1;
        synchronized (WRITE_LOCK) {
            try {
                SQLiteDatabase db = openDatabase();

                ContentValues values = new ContentValues();
                values.put(COL_SECTION_FACTORS, factors);
                values.put(COL_SECTION_CUSTOM_FACTORS, js);

                String where = COL_SECTION_ID + "=?";
                String[] whereArgs = new String[]{sectionId + ""};

                affect = SafeUpdater.updateOrInsert(db, TABLE_SECTION, where, whereArgs, values, null);
            } catch (Throwable tr) {
                tr.toString();
                tr.printStackTrace();
            } finally {
                closeDatabase();
            }

        }
        return affect;
    }

    /**
     * Stores section_ratings and returns SafeUpdater's result, or -1 if it throws.
     */
    public int updateRatings(long sectionId, long ratings) {
        int affect = -1;
        synchronized (WRITE_LOCK) {
            try {
                SQLiteDatabase db = openDatabase();

                ContentValues values = new ContentValues();
                values.put(COL_SECTION_RATINGS, ratings);

                String where = COL_SECTION_ID + "=?";
                String[] whereArgs = new String[]{sectionId + ""};

                affect = SafeUpdater.updateOrInsert(db, TABLE_SECTION, where, whereArgs, values, null);
            } catch (Throwable tr) {
                tr.toString();
                tr.printStackTrace();
            } finally {
                closeDatabase();
            }

        }
        return affect;
    }

    /**
     * Sets feedback to 1 for the section; section_id goes into the values as well as into the
     * where clause.
     */
    public int markFeedback(long sectionId) {
        int affect = -1;
        synchronized (WRITE_LOCK) {
            try {
                SQLiteDatabase db = openDatabase();

                ContentValues values = new ContentValues();
                values.put(COL_SECTION_ID, sectionId);
                values.put(COL_FEEDBACK, 1);

                String where = COL_SECTION_ID + "=?";
                String[] whereArgs = new String[]{sectionId + ""};

                affect = SafeUpdater.updateOrInsert(db, TABLE_SECTION, where, whereArgs, values, null);
            } catch (Throwable tr) {
                tr.toString();
                FirebaseCrashlytics.getInstance().recordException(tr);
                tr.printStackTrace();
            } finally {
                closeDatabase();
            }

        }
        return affect;
    }

    /**
     * Returns the avg of every sample linked by _section_id whose avg is at least 10, in SQLite's
     * row order, so 9.5 is left out and 10.0 is kept.
     */
    public List<Float> getSampleAverages(long sectionId) {
        ArrayList<Float> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = openDatabase();

            String COL_SECTION_REF_ID = "_section_id";
            String selection = COL_SECTION_REF_ID + " = ? AND " + COL_AVG + " >= 10";
            String[] selectionArgs = new String[]{sectionId + ""};
            String[] columns = new String[]{COL_AVG};
            cursor = db.query(SectionDatabase.TABLE_SAMPLE, columns, selection, selectionArgs, null, null, null);
            while (cursor.moveToNext()) {
                float avgVal = cursor.getFloat(cursor.getColumnIndex(COL_AVG));
                list.add(avgVal);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        } finally {
            ReleaseUtil.release(cursor);
            closeDatabase();
        }

        return list;
    }

    /**
     * Stores recomputed statistics for a section. dur_goal comes from the "duration_goal"
     * preference (8 hours by default), not from a parameter, so every call also overwrites the
     * section's stored goal with the current preference.
     */
    public void updateSectionStats(long sectionId, float percent, String volumeJson, float baseDb, long fallAsleepDuration, int stayUp, int relyBed, String snoringJson) {
        synchronized (WRITE_LOCK) {
            try {
                SQLiteDatabase db = openDatabase();

                ContentValues values = new ContentValues();
                values.put(COL_SECTION_ID, sectionId);
                values.put(COL_PERCENT, percent);
                values.put(COL_VOLUME_JSON, volumeJson);
                values.put(COL_BASE_DB, baseDb);
                values.put(COL_DUR_GOAL, SPUtils.getLong("duration_goal", 60 * 60 * 8 * 1000L));
                values.put(COL_DUR_FALL_SLEEP, fallAsleepDuration);
                values.put(COL_STAY_UP, stayUp);
                values.put(COL_RELY_BED, relyBed);
                values.put(COL_SNORING_JSON, snoringJson);

                String where = COL_SECTION_ID + " =?";
                String[] whereArgs = new String[]{sectionId + ""};

                SafeUpdater.updateOrInsert(db, TABLE_SECTION, where, whereArgs, values, null);
            } catch (Throwable e) {
                e.toString();
                e.printStackTrace();
            } finally {
                closeDatabase();
            }
        }
    }

    /**
     * Writes each YearData through SafeUpdater, matched by its section_date; null input does
     * nothing. key_datetimestamp is derived from section_date with
     * DateUtils.DATE_TO_STRING_PATTERN_1, and getYearDataList sorts on it.
     */
    public void updateYearDataAll(List<YearData> datas) {
        if (datas == null) {
            return;
        }
        synchronized (WRITE_LOCK) {
            try {
                SQLiteDatabase db = openDatabase();
                for (YearData data : datas) {
                    ContentValues values = new ContentValues();
                    values.put(COL_SECTION_DATE, data.getSectionDate());
                    values.put(COL_SECTION_START_DATE, data.getSectionStartDate());
                    values.put(COL_SECTION_END_DATE, data.getSectionEndDate());
                    values.put(COL_SECTION_SCORE, data.getSectionScore());
                    values.put(COL_DUR_GOAL, data.getDurGoal());
                    values.put(COL_KEY_DURATION, data.getKeyDuration());
                    values.put(COL_KEY_ACTION_BABY, data.getKeyActionBaby());
                    values.put(COL_KEY_ACTION_BATH, data.getKeyActionBath());
                    values.put(COL_KEY_ACTION_DREAM, data.getKeyActionDream());
                    values.put(COL_KEY_ACTION_LOVE, data.getKeyActionLove());
                    values.put(COL_KEY_ACTION_WATER, data.getKeyActionWater());
                    long stamp = DateUtils.date2TimeStamp(data.getSectionDate(), DateUtils.DATE_TO_STRING_PATTERN_1);
                    values.put(COL_KEY_DATETIMESTAMP, stamp);

                    String where = COL_SECTION_DATE + "=?";
                    String[] whereArgs = new String[]{data.getSectionDate()};
                    SafeUpdater.updateOrInsert(db, TABLE_SECTION_ALL, where, whereArgs, values, null);
                }
            } catch (Throwable th) {
                th.toString();
                th.printStackTrace();
            } finally {
                closeDatabase();
            }
        }
    }

    // 获取最近六个月内最早一条记录的日期
    public long getEarliestRecentSectionDate() {
        // Returns the section_date of the oldest running section started within the last six
        // calendar months, or -1. It holds WRITE_LOCK although it only reads, so it waits for
        // writers and blocks them.
        Calendar cal = Calendar.getInstance();
        int isCycle = -6;
        // Calendar.add on MONTH keeps the day and time of now, moved to the month's last day when
        // that day does not exist.
        cal.add(Calendar.MONTH, isCycle);
        long firstDate = -1L;

        synchronized (WRITE_LOCK) {
            try {
                SQLiteDatabase db = openDatabase();
                String queryString = "SELECT section_date FROM tb_section WHERE section_mark = -1 AND section_date >= "
                        + cal.getTimeInMillis() + " ORDER BY section_date ASC LIMIT 0,1";
                Cursor cursor = db.rawQuery(queryString, null);

                while (cursor.moveToNext()) {
                    firstDate = cursor.getLong(0);
                }
            } catch (Throwable th) {
                th.toString();
            } finally {
                closeDatabase();
            }

        }
        return firstDate;
    }

    /**
     * Returns the newest running section_date at or before time (inclusive), or -1 when there is
     * none.
     */
    public long getLatestSectionDateBefore(long time) {
        long latestDate = -1L;

        synchronized (WRITE_LOCK) {
            try {
                SQLiteDatabase db = openDatabase();
                String queryString = "SELECT section_date FROM tb_section WHERE section_mark = -1 AND section_date <= "
                        + time + " ORDER BY section_date DESC LIMIT 0,1";
                Cursor cursor = db.rawQuery(queryString, null);

                while (cursor.moveToNext()) {
                    latestDate = cursor.getLong(0);
                }
            } catch (Throwable th) {
                th.toString();
            } finally {
                closeDatabase();
            }

        }
        return latestDate;
    }

    /**
     * Plain inserts into tb_section_all. Because section_date is the primary key, a date already
     * present makes db.insert return -1 for that row and the loop continues. Only Exception is
     * caught here, unlike the other writers.
     */
    public void insertYearDataAll(List<YearData> yearDataList) {

        synchronized (WRITE_LOCK) {

            try {
                SQLiteDatabase db = openDatabase();
                for (YearData data : yearDataList) {
                    ContentValues values = new ContentValues();
                    values.put(COL_SECTION_DATE, data.getSectionDate());
                    values.put(COL_SECTION_START_DATE, data.getSectionStartDate());
                    values.put(COL_SECTION_END_DATE, data.getSectionEndDate());
                    values.put(COL_SECTION_SCORE, data.getSectionScore());
                    values.put(COL_DUR_GOAL, data.getDurGoal());
                    values.put(COL_KEY_DURATION, data.getKeyDuration());
                    values.put(COL_KEY_ACTION_BABY, data.getKeyActionBaby());
                    values.put(COL_KEY_ACTION_BATH, data.getKeyActionBath());
                    values.put(util.okhttp3.strings.StringConstants.dreamActionKey, data.getKeyActionDream());
                    values.put(COL_KEY_ACTION_LOVE, data.getKeyActionLove());
                    values.put(COL_KEY_ACTION_WATER, data.getKeyActionWater());
                    values.put(COL_KEY_DATETIMESTAMP, DateUtils.date2TimeStamp(data.getSectionDate(), DateUtils.DATE_TO_STRING_PATTERN_1));

                    db.insert(TABLE_SECTION_ALL, null, values);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeDatabase();
            }
        }

    }

    /**
     * Empties tb_section_all without taking WRITE_LOCK.
     */
    public void clearSectionAll() {
        try {
            SQLiteDatabase db = openDatabase();
            db.execSQL("delete from " + TABLE_SECTION_ALL);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * Shortcut for insertSectionFull with dur_fall_sleep and section_score -1, no new_score (the
     * -1 value leaves that column out) and pushed 0.
     */
    public long insertSection(long sectionId, long sectionDate, long sectionEndDate, long sectionMark, long sampleId, long sampleEndId, String factors, String customFactors, long ratings, long appVcode, long goal, long serviceTime) {
        return insertSectionFull(sectionId, sectionDate, sectionEndDate, sectionMark, sampleId, sampleEndId, factors, customFactors, ratings, appVcode, goal, -1, -1, -1, 0, serviceTime);
    }

    /**
     * Writes only dur_goal and is reached through updateGoalDurationAsync.
     */
    private void updateDurGoal(long sectionId, long goal) {
        synchronized (WRITE_LOCK) {
            try {

                SQLiteDatabase db = openDatabase();

                String selection = COL_SECTION_ID + "=?";
                String[] selectionArgs = new String[]{sectionId + ""};

                ContentValues values = new ContentValues();
                values.put(COL_DUR_GOAL, goal);
                db.update(TABLE_SECTION, values, selection, selectionArgs);

            } catch (Throwable th) {
                th.toString();
                th.printStackTrace();
            } finally {
                closeDatabase();
            }

        }
    }

    /**
     * @param fallAsleepDuration time of fall asleep duration.
     * @return boolean
     */
    public boolean updateFallAsleepDuration(long sectionId, long fallAsleepDuration) {
        // Returns true only when a row was actually updated; a missing section gives false.
        boolean done = false;
        synchronized (WRITE_LOCK) {
            try {
                SQLiteDatabase db = openDatabase();

                String where = COL_SECTION_ID + "=?";
                String[] whereArgs = new String[]{sectionId + ""};

                ContentValues values = new ContentValues();
                values.put(COL_DUR_FALL_SLEEP, fallAsleepDuration);
                int effected = db.update(TABLE_SECTION, values, where, whereArgs);

                if (effected > 0) {
                    done = true;
                }
            } catch (Throwable th) {
                th.toString();
                th.printStackTrace();
            } finally {
                closeDatabase();
            }

        }
        return done;
    }

    /**
     * @param factorProportion 新报告睡眠因子比例计算
     * @return int 更新结果
     */
    public int updateFactorProportion(long sectionId, String factorProportion) {
        // Stores factor_proportion and returns SafeUpdater's result, or -1 if it throws.
        int affect = -1;
        synchronized (WRITE_LOCK) {
            try {
                SQLiteDatabase db = openDatabase();

                ContentValues values = new ContentValues();
                values.put(COL_FACTOR_PROPORTION, factorProportion);

                String where = COL_SECTION_ID + "=?";
                String[] whereArgs = new String[]{sectionId + ""};

                affect = SafeUpdater.updateOrInsert(db, TABLE_SECTION, where, whereArgs, values, null);
            } catch (Throwable tr) {
                tr.toString();
                tr.printStackTrace();
            } finally {
                closeDatabase();
            }

        }
        return affect;
    }

    /**
     * Lists running sections oldest first as ContentValues. The start sample id is stored under
     * the key "sample_start_id", not under the column name _sample_id, so readers must use that
     * key.
     */
    public List<ContentValues> getPendingSectionValues() {
        ArrayList<ContentValues> list = new ArrayList<>();
        synchronized (READ_LOCK) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = openDatabase();
                String[] columns = new String[]{COL_SECTION_ID, COL_SAMPLE_ID, COL_APP_VCODE};
                String selection = String.format("%s = ?", COL_SECTION_MARK);
                String[] selectionArgs = new String[]{String.valueOf(MARK_RUNNING)};
                String orderString = String.format("%s ASC", COL_SECTION_DATE);
                cursor = db.query(TABLE_SECTION, columns, selection, selectionArgs, null, null, orderString);
                while (cursor.moveToNext()) {
                    long sectionIdIndex = cursor.getLong(0);
                    long sampleIdIndex = cursor.getLong(1);
                    long appVersionVcode = cursor.getLong(2);

                    ContentValues values = new ContentValues();
                    values.put(COL_SECTION_ID, sectionIdIndex);
                    values.put("sample_start_id", sampleIdIndex);
                    values.put(COL_APP_VCODE, appVersionVcode);
                    list.add(values);
                }
            } catch (Throwable th) {
                th.toString();
            } finally {
                ReleaseUtil.release(cursor);
                closeDatabase();
            }
        }
        return list;
    }

    /**
     * Inserts a section row and returns db.insert's result, or -1 on failure. A -1 passed as end
     * date, end sample id or newScore means "not set": those columns are left out and stay NULL.
     * deleted is never written, so the row starts with NULL there and is seen by the "deleted
     * isNull" queries.
     */
    public long insertSectionFull(long sectionIdValue, long sectionDate, long sectionEndDate, long sectionMark, long sampleId, long sampleEndId, String factors, String customFactors, long ratings, long appVcode, long goal, long sleep, long score, float newScore, int pushed, long serviceTime) {
        long sectionId = -1;
        synchronized (WRITE_LOCK) {
            try {

                SQLiteDatabase db = openDatabase();

                ContentValues values = new ContentValues();
                values.put(PgCC.YrWwNmgjT, sectionIdValue);
                values.put(COL_SECTION_DATE, sectionDate);
                // -1 leaves section_end_date NULL until updateSectionEnd sets it.
                if (sectionEndDate != -1) {
                    values.put(COL_SECTION_END_DATE, sectionEndDate);
                }
                values.put(COL_SECTION_MARK, sectionMark);
                values.put(COL_SAMPLE_ID, sampleId);
                if (sampleEndId != -1) {
                    values.put(COL_SAMPLE_END_ID, sampleEndId);
                }
                values.put(COL_SECTION_FACTORS, factors);
                values.put(COL_SECTION_CUSTOM_FACTORS, customFactors);
                values.put(COL_SECTION_RATINGS, ratings);
                values.put(COL_APP_VCODE, appVcode);
                values.put(COL_DUR_GOAL, goal);
                values.put(COL_DUR_FALL_SLEEP, sleep);
                values.put(COL_PUSHED, pushed);
                values.put(COL_SECTION_SCORE, score);
                values.put(COL_SERVICE_TIME, serviceTime);

                if (newScore != -1) {
                    values.put(COL_NEW_SCORE, newScore);
                }

                // db.insert returns -1 instead of throwing when SQLite rejects the row, for
                // example on a duplicate primary key.
                sectionId = db.insert(TABLE_SECTION, null, values);

            } catch (Throwable th) {
                th.toString();
                th.printStackTrace();
            } finally {
                closeDatabase();
            }

        }
        return sectionId;
    }

    /**
     * Appends one sample row and returns its new _id, or -1. AUTOINCREMENT keeps ids growing even
     * after deletes, so a stored _id range never gains rows that reuse an old id.
     */
    public long insertSample(long sectionId, float minVal, float maxVal, float avgVal, long countVal, long dateVal, long durationVal, int channelVal, float baseDbVal, float accMaxDx, float accMaxDy, float accMaxDz, float maxSnoring) {
        long id = -1;

        synchronized (WRITE_LOCK) {
            try {
                SQLiteDatabase db = openDatabase();

                ContentValues values = new ContentValues();
                values.put(SectionDatabase.COL_SECTION_REF_ID, sectionId);
                values.put(COL_MIN, minVal);
                values.put(COL_MAX, maxVal);
                values.put(COL_AVG, avgVal);
                values.put(COL_COUNT, countVal);
                values.put(COL_DATE, dateVal);
                values.put(COL_DURATION, durationVal);
                values.put(COL_CHANNEL, channelVal);
                values.put(COL_BASE_DB, baseDbVal);

                values.put(ACC_MAX_DX, accMaxDx);
                values.put(ACC_MAX_DY, accMaxDy);
                values.put(ACC_MAX_DZ, accMaxDz);
                values.put(COL_MAX_SNORING, maxSnoring);

                id = db.insert(SectionDatabase.TABLE_SAMPLE, null, values);
            } catch (Throwable th) {
                th.toString();
                th.printStackTrace();
            } finally {
                closeDatabase();
            }

        }

        return id;
    }

    /**
     * Loads one running section by id with all stored statistics and its bars, recomputing and
     * storing volume_json when it is empty. Returns null when the section is missing or not
     * running, or when loading fails.
     */
    public SectionModel getSectionById(long sectionId) {
        Cursor cursor = null;
        SectionModel section = new SectionModel();
        try {
            SQLiteDatabase db = openDatabase();
            // Both conditions must match, so a section with another mark returns null even though
            // its id exists.
            String selection = COL_SECTION_MARK + " = ? and " + COL_SECTION_ID + " = ?";
            String[] selectionArgs = new String[]{MARK_RUNNING + "", sectionId + ""};
            String[] columns = new String[]{
                    COL_SAMPLE_ID, COL_SECTION_FACTORS, COL_SECTION_ID, COL_SECTION_DATE, COL_SECTION_END_DATE, COL_SAMPLE_END_ID,
                    COL_SECTION_RATINGS, COL_SECTION_SCORE, COL_NEW_SCORE, COL_APP_VCODE, COL_DUR_GOAL,
                    COL_DUR_FALL_SLEEP, COL_SECTION_CUSTOM_FACTORS, COL_FACTOR_PROPORTION, COL_FEEDBACK, COL_VOLUME_JSON,
                    COL_PERCENT, COL_BASE_DB, COL_PUSHED, COL_SERVICE_TIME, COL_SERVICE_END_TIME, COL_SNORING_TIME,
                    COL_STAY_UP, COL_RELY_BED, COL_MAX_SNORING, COL_AVE_SNORING, COL_SNORING_JSON
            };
            cursor = db.query(TABLE_SECTION, columns, selection, selectionArgs, null, null, null); // section_id is Primary Key in DB

            // Positions into the columns array. dur_goal and dur_fall_sleep (positions 10 and 11)
            // are read by name further down rather than by position.
            int sampleIdColumn = 0;
            int factorsColumn = 1;
            int sectionIdColumn = 2;
            int sectionDateColumn = 3;
            int sectionEndDateColumn = 4;
            int sampleEndIdColumn = 5;
            int sectionRatingsColumn = 6;
            int newScoreColumn = 8;
            int appVcodeColumn = 9;
            int customFactorsColumn = 12;
            int factorProportionColumn = 13;
            int feedbackColumn = 14;
            int volumeJsonColumn = 15;
            int percentColumn = 16;
            int baseDbColumn = 17;
            int pushedColumn = 18;
            int serviceTimeColumn = 19;
            int serviceEndTimeColumn = 20;
            int snoringTimeColumn = 21;
            int stayUpColumn = 22;
            int relyBedColumn = 23;
            int snoringMaxColumn = 24;
            int aveSnoringColumn = 25;
            int snoringJsonColumn = 26;

            cursor.getCount();

            if (cursor.moveToFirst()) {
                section.startSampleId = cursor.getLong(sampleIdColumn);
                section.factors = cursor.getString(factorsColumn);
                section.section_id = cursor.getLong(sectionIdColumn);
                section.sectionStartDate = cursor.getLong(sectionDateColumn);
                section.sectionEndDate = cursor.getLong(sectionEndDateColumn);
                section.endSampleId = cursor.getLong(sampleEndIdColumn);
                section.sectionRatings = cursor.getLong(sectionRatingsColumn);
                section.newScore = cursor.getFloat(newScoreColumn);
                section.appVcode = cursor.getLong(appVcodeColumn);
                section.customFactors = cursor.getString(customFactorsColumn);
                section.factorProportion = cursor.getString(factorProportionColumn);
                section.feedback = cursor.getInt(feedbackColumn);
                section.volumeJson = cursor.getString(volumeJsonColumn);
                section.percent = cursor.getFloat(percentColumn);
                section.baseDb = cursor.getFloat(baseDbColumn);
                section.pushed = cursor.getInt(pushedColumn);
                // fallAsleepDuration gets -1 as its default, which keeps it distinct from a real
                // 0.
                section.durationGoal = SyncHelper.getLongOrDefault(cursor, COL_DUR_GOAL, 60 * 60 * 8 * 1000L);
                section.fallAsleepDuration = SyncHelper.getLongOrDefault(cursor, COL_DUR_FALL_SLEEP, -1L);

                // Service times are applied only when positive, so 0 or less leaves the model's
                // own values.
                long serviceTime = cursor.getLong(serviceTimeColumn);
                if (serviceTime > 0) {
                    section.serviceStartTime = serviceTime;
                }
                long serviceEndTime = cursor.getLong(serviceEndTimeColumn);
                if (serviceEndTime > 0) {
                    section.serviceEndTime = serviceEndTime;
                }

                section.snoringTime = cursor.getInt(snoringTimeColumn);

                section.stayUp = cursor.getInt(stayUpColumn);

                section.relyBed = cursor.getInt(relyBedColumn);

                section.maxSnoring = cursor.getFloat(snoringMaxColumn);
                section.aveSnoring = cursor.getFloat(aveSnoringColumn);

                section.snoringJson = cursor.getString(snoringJsonColumn);

                if (TextUtils.isEmpty(section.volumeJson)) {// volume_json 为空时，从采样数据重新计算并写回
                    loadSamplesByVersion(section);
                    RecordReckonUtils.buildBarView(appContext, section);
                    section.volumeJson = GsonUtils.gson.toJson(section.volumeBars);
                    updateSectionStats(
                            section.section_id,
                            section.percent,
                            section.volumeJson,
                            section.baseDb,
                            section.fallAsleepDuration,
                            section.stayUp,
                            section.relyBed,
                            section.snoringJson
                    );
                } else {
                    section.volumeBars = GsonUtils.gson.fromJson(section.volumeJson, new TypeToken<List<SleepVolume>>(){}.getType());
                    RecordReckonUtils.stateToCount(section);
                }
            } else {
                // null tells callers such as hasSection that no running section with this id
                // exists.
                section = null;
            }
        } catch (Throwable th) {
            th.toString();
            section = null;
        } finally {
            ReleaseUtil.release(cursor);
            closeDatabase();
        }

        return section;
    }

    /** Whether the kept session is stored (SleepRecordEditActivity sends edits of those only). */
    public boolean hasSection(long sectionId) {
        // Performs a full load, including any recomputation and write-back of volume_json, just to
        // test existence.
        return getSectionById(sectionId) != null;
    }

    /**
     * Returns running sections with section_date in [start, end), oldest first, each with bars
     * ready.
     */
    public List<SectionModel> getSectionsInRange(long start, long end) {
        List<SectionModel> finalSectionModels = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = openDatabase();
            // The array repeats section_ratings, dur_goal and dur_fall_sleep at positions 16–18,
            // and the positions read below depend on this exact layout.
            cursor = db.query(TABLE_SECTION,
                    new String[]{
                            COL_SAMPLE_ID, COL_SECTION_FACTORS, COL_SECTION_ID, COL_SECTION_DATE, COL_SECTION_END_DATE, COL_SAMPLE_END_ID,
                            COL_SECTION_RATINGS, COL_SECTION_SCORE, COL_NEW_SCORE, COL_APP_VCODE, COL_DUR_GOAL,
                            COL_DUR_FALL_SLEEP, COL_SECTION_CUSTOM_FACTORS, COL_VOLUME_JSON, COL_PERCENT, COL_BASE_DB,
                            COL_SECTION_RATINGS, COL_DUR_GOAL, COL_DUR_FALL_SLEEP, COL_STAY_UP, COL_RELY_BED
                    },
                    String.format("%s = ? AND %s >= ? AND %s < ?", COL_SECTION_MARK, COL_SECTION_DATE, COL_SECTION_DATE),
                    new String[]{String.valueOf(MARK_RUNNING), String.valueOf(start), String.valueOf(end)},
                    null, null, String.format("%s ASC", COL_SECTION_DATE));

            while (cursor.moveToNext()) {
                SectionModel section = new SectionModel();
                int sampleIdColumn = 0;
                int factorsColumn = 1;
                int sectionIdColumn = 2;
                int sectionDateColumn = 3;
                int sectionEndDateColumn = 4;
                int sampleEndIdColumn = 5;
                int sectionRatingsColumn = 6;
                int newScoreColumn = 8;
                int appVcodeColumn = 9;
                int customFactorsColumn = 12;
                int volumeJsonColumn = 13;
                int percentColumn = 14;
                int baseDbColumn = 15;
                int ratingsColumn = 16;
                int stayUpColumn = 19;
                int relyBedColumn = 20;

                section.startSampleId = cursor.getLong(sampleIdColumn);
                section.factors = cursor.getString(factorsColumn);
                section.section_id = cursor.getLong(sectionIdColumn);
                section.sectionStartDate = cursor.getLong(sectionDateColumn);
                section.sectionEndDate = cursor.getLong(sectionEndDateColumn);
                section.endSampleId = cursor.getLong(sampleEndIdColumn);
                section.sectionRatings = cursor.getLong(sectionRatingsColumn);
                section.newScore = cursor.getFloat(newScoreColumn);
                section.appVcode = cursor.getLong(appVcodeColumn);
                section.customFactors = cursor.getString(customFactorsColumn);
                section.volumeJson = cursor.getString(volumeJsonColumn);
                section.percent = cursor.getFloat(percentColumn);
                section.baseDb = cursor.getFloat(baseDbColumn);
                section.rating = cursor.getInt(ratingsColumn);

                if (TextUtils.isEmpty(section.volumeJson)) {// volume_json 为空时，从采样数据重新计算并写回
                    loadSamplesByVersion(section);
                    RecordReckonUtils.buildBarView(appContext, section);
                    section.volumeJson = GsonUtils.gson.toJson(section.volumeBars);
                    updateSectionStats(
                            section.section_id,
                            section.percent,
                            section.volumeJson,
                            section.baseDb,
                            section.fallAsleepDuration,
                            section.stayUp,
                            section.relyBed,
                            section.snoringJson
                    );
                } else {
                    section.volumeBars = GsonUtils.gson.fromJson(section.volumeJson, new TypeToken<List<SleepVolume>>(){}.getType());
                    RecordReckonUtils.stateToCount(section);
                }

                // Filled after the volume branch, so updateSectionStats above receives the values
                // these fields held before this point.
                section.durationGoal = SyncHelper.getLongOrDefault(cursor, COL_DUR_GOAL, 60 * 60 * 8 * 1000L);
                section.fallAsleepDuration = SyncHelper.getLongOrDefault(cursor, COL_DUR_FALL_SLEEP, -1L);
                section.stayUp = cursor.getInt(stayUpColumn);
                section.relyBed = cursor.getInt(relyBedColumn);
                finalSectionModels.add(section);
            }
        } catch (Throwable th) {
            th.toString();
        } finally {
            ReleaseUtil.release(cursor);
            closeDatabase();
        }

        return finalSectionModels;
    }

    /**
     * Returns samples linked to the section per minute × 100, over the span from the section's
     * start to endDate; 1,200 samples over 480 minutes give 250. Returns 0 if the section is
     * missing or an error occurs.
     */
    public float calcSectionRate(long sectionIndex, long endDate) {
        float sampleRate = 0;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        Cursor sampleCursor = null;
        try {
            db = openDatabase();
            String[] sectionColumns = {COL_SECTION_ID, COL_SAMPLE_ID, COL_SAMPLE_END_ID, COL_SECTION_DATE};
            String sectionWhereClause = String.format("%s = ?", COL_SECTION_ID);
            String[] sectionArgs = {sectionIndex + ""};
            cursor = db.query(TABLE_SECTION, sectionColumns, sectionWhereClause, sectionArgs, null, null, null);

            if (cursor.moveToFirst()) {
                int location = cursor.getColumnIndex(COL_SECTION_DATE);
                long sectionStart = cursor.getLong(location);

                String queryString = String.format("SELECT * FROM %s WHERE %s = %s", TABLE_SAMPLE, COL_SECTION_REF_ID, sectionIndex);
                sampleCursor = db.rawQuery(queryString, null);

                long fallSleepDuration = endDate - sectionStart;
                float sectionDuration = fallSleepDuration / (1000f * 60f);
                sampleRate = sampleCursor.getCount() / sectionDuration * 100;
            }

        } catch (Throwable th) {
            th.toString();
            FirebaseCrashlytics.getInstance().recordException(th);
        } finally {
            ReleaseUtil.release(cursor);
            ReleaseUtil.release(sampleCursor);
            closeDatabase();
        }

        return sampleRate;
    }

    /**
     * Returns the stored snoring_time, or 0 when the section is missing.
     */
    public long getSnoringTime(long sectionId) {
        long snoringTime = 0;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = openDatabase();

            String selection = COL_SECTION_ID + " = ?";
            String[] selectionArgs = new String[]{sectionId + ""};
            String[] columns = new String[]{COL_SNORING_TIME};

            cursor = db.query(TABLE_SECTION, columns, selection, selectionArgs, null, null, null);
            if (cursor.moveToFirst()) {
                int location;
                location = cursor.getColumnIndex(COL_SNORING_TIME);
                snoringTime = cursor.getLong(location);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        } finally {
            ReleaseUtil.release(cursor);
            closeDatabase();
        }
        return snoringTime;
    }

    /** Opens the section's snoring record: its time, peak and mean start again from 0. */
    public void startSnoring(long sectionId) {
        updateSnoringStats(sectionId, 0L, 0f, 0f);
    }

    /**
     * Stores the three snoring values by formatting them straight into the SQL text, where a float
     * prints as, for example, 62.5.
     */
    public void updateSnoringStats(long sectionId, long time, float maxSnoring, float aveSnoring) {
        synchronized (WRITE_LOCK) {
            try {

                SQLiteDatabase db = openDatabase();

                String sql = "update " + TABLE_SECTION + " set " +
                        COL_SNORING_TIME + " = " + time +
                        "," +
                        COL_MAX_SNORING + " = " + maxSnoring +
                        "," +
                        COL_AVE_SNORING + " = " + aveSnoring +
                        " where " + COL_SECTION_ID + " = " + sectionId;

                db.execSQL(sql);

            } catch (Throwable th) {
                th.printStackTrace();
            } finally {
                closeDatabase();
            }

        }
    }

    /**
     * Mean of the max column over samples of this section within the _id range, ignoring negative
     * values and clamped to [0, 120].
     */
    public float getAverageBaseDb(long sectionId, long startSampleId, long endSampleId, float exceptBaseDb) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            String querySQL = String.format("SELECT * FROM %s WHERE %s >= %s AND %s <= %s AND %s = %s", TABLE_SAMPLE
                    , BaseColumns._ID, startSampleId
                    , BaseColumns._ID, endSampleId
                    , COL_SECTION_REF_ID, sectionId);
            db = openDatabase();
            cursor = db.rawQuery(querySQL, null);

            long dbSum = 0;
            long count = 0;
            while (cursor.moveToNext()) {
                float sampleDb = cursor.getFloat(cursor.getColumnIndex(COL_MAX));
                if (sampleDb >= 0) {
                    // dbSum is a long, so each += truncates the running float total: 40.7 then
                    // 40.7 gives 40, then 80. The mean 80 / 2 is long division (40) before it
                    // becomes a float.
                    dbSum += sampleDb;
                    count++;
                }
            }
            // When no sample is non-negative, or all are zero, the caller's exceptBaseDb comes
            // back unchanged.
            if (dbSum > 0 && count > 0) {
                exceptBaseDb = dbSum / count;
                exceptBaseDb = MathUtils.clamp(exceptBaseDb, 0, 120f);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        } finally {
            ReleaseUtil.release(cursor);
            closeDatabase();
        }
        return exceptBaseDb;
    }

    /**
     * Returns the _id of the cursor's last row from an unordered query over all samples, or 0 when
     * the table is empty.
     */
    public long getLastSampleId() {
        long sampleOffset = 0L;

        synchronized (READ_LOCK) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = openDatabase();
                String[] columns = new String[]{BaseColumns._ID};
                cursor = db.query(SectionDatabase.TABLE_SAMPLE, columns, null, null, null, null, null);
                if (cursor.moveToLast()) {
                    int idIndex = cursor.getColumnIndex(BaseColumns._ID);
                    sampleOffset = cursor.getLong(idIndex);

                }
            } catch (Throwable th) {
                th.toString();
                FirebaseCrashlytics.getInstance().recordException(th);
            } finally {
                ReleaseUtil.release(cursor);
                closeDatabase();
            }
        }

        return sampleOffset;
    }

    /**
     * Returns the highest _id SQLite has handed out for sample_table, read from SQLITE_SEQUENCE.
     * Unlike getLastSampleId it includes ids of deleted rows, and it is 0 when no sample was ever
     * inserted.
     */
    public long getSampleSequence() {
        synchronized (READ_LOCK) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = openDatabase();
                cursor = db.rawQuery("SELECT * FROM SQLITE_SEQUENCE", null);
                while (cursor.moveToNext()) {
                    if (TABLE_SAMPLE.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("name")))) {
                        // Returning from inside the try still runs finally, so the cursor and
                        // handle reference are released.
                        return Long.parseLong(cursor.getString(cursor.getColumnIndex("seq")));
                    }
                }
            } catch (Throwable th) {
                th.toString();
                FirebaseCrashlytics.getInstance().recordException(th);
            } finally {
                ReleaseUtil.release(cursor);
                closeDatabase();
            }
            return 0L;
        }
    }

    /**
     * Returns the section_mark of the last row of an unordered query over all sections, or 0 when
     * the table is empty.
     */
    public long getLastSectionMark() {
        long sectionMark = 0L;

        synchronized (READ_LOCK) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = openDatabase();
                String[] columns = new String[]{COL_SECTION_ID, COL_SECTION_MARK};
                cursor = db.query(TABLE_SECTION, columns, null, null, null, null, null);
                if (cursor.moveToLast()) {
                    sectionMark = cursor.getLong(1);
                    cursor.getLong(0);
                }
            } catch (Throwable th) {
                th.toString();
            } finally {
                ReleaseUtil.release(cursor);
                closeDatabase();
            }
        }

        return sectionMark;
    }

    /**
     * Returns one section's section_mark, read through a column name taken from an imported
     * constant; 0 when missing or on error.
     */
    public long getSectionMark(long sectionId) {
        long sectionMark = 0L;

        synchronized (READ_LOCK) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = openDatabase();
                String[] columns = new String[]{COL_SECTION_ID, COL_SECTION_MARK};
                String[] selectionArgs = new String[]{"" + sectionId};
                cursor = db.query(TABLE_SECTION, columns, "section_id = ?", selectionArgs, null, null, null);
                if (cursor.moveToNext()) {
                    sectionMark = cursor.getLong(cursor.getColumnIndex(KPolNUigur.jewyycJnZmUVjVM));
                }
            } catch (Throwable th) {
                th.toString();
            } finally {
                ReleaseUtil.release(cursor);
                closeDatabase();
            }
        }

        return sectionMark;
    }

    /**
     * Returns every section, regardless of mark or deleted, as feedback entities in reverse cursor
     * order. percent is read as a long, which drops its fraction.
     */
    public List<UserFeedbackEntity> getFeedbackEntities() {
        List<UserFeedbackEntity> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = openDatabase();
            String[] columns = new String[]{COL_SECTION_ID, COL_SECTION_DATE, COL_SECTION_MARK, COL_SAMPLE_ID, COL_SECTION_RATINGS, COL_PERCENT,
                    COL_SECTION_END_DATE, COL_SERVICE_TIME, COL_SERVICE_END_TIME, COL_APP_VCODE};
            cursor = db.query(TABLE_SECTION, columns, null, null, null, null, null);
            cursor.getCount();
            // 从最新一条往前遍历
            if (cursor.getCount() > 0 && cursor.moveToLast()) {
                do {
                    UserFeedbackEntity entity = new UserFeedbackEntity();
                    entity.setSectionId(cursor.getLong(0));
                    entity.setSectionDate(cursor.getLong(1));
                    entity.setSectionMark(cursor.getLong(2));
                    entity.setSampleId(cursor.getLong(3));
                    entity.setSectionRatings(cursor.getLong(4));
                    entity.setPercent(cursor.getLong(5));
                    entity.setSectionEndDate(cursor.getLong(6));
                    long serviceTime = cursor.getLong(7);
                    if (serviceTime > 0) {
                        entity.setServiceTime(serviceTime);
                    }
                    long serviceEndTime = cursor.getLong(8);
                    if (serviceEndTime > 0) {
                        entity.setServiceEndTime(serviceEndTime);
                    }
                    entity.setAppVcode((int) cursor.getLong(9));
                    list.add(entity);
                } while (cursor.moveToPrevious());
            }
        } catch (Throwable th) {
            th.toString();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        return list;
    }

    /**
     * Dumps all sample rows linked to the section as {"result":[{column: value, ...}]}, every
     * value as a string from getString, for example {"_id":"12","min":"30.5"}. An empty match
     * gives {"result":[]}, and an error gives null.
     */
    public String exportSamplesJson(long sectionId) {
        Cursor cursor = null;
        try {
            String querySQL = String.format("SELECT * FROM %s WHERE %s = %s", TABLE_SAMPLE, COL_SECTION_REF_ID, sectionId);
            SQLiteDatabase db = openDatabase();
            cursor = db.rawQuery(querySQL, null);
            JsonObject root = new JsonObject();
            JsonArray result = new JsonArray();
            root.add("result", result);
            while (cursor.moveToNext()) {
                int columnCount = cursor.getColumnCount();
                JsonObject row = new JsonObject();
                for (int i = 0; i < columnCount; i++) {
                    row.addProperty(cursor.getColumnName(i), cursor.getString(i));
                }
                result.add(row);
            }
            return root.toString();
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        } finally {
            ReleaseUtil.release(cursor);
            closeDatabase();
        }
    }

    /**
     * Only the caller that moves the count from 0 to 1 fetches the writable handle; nested callers
     * get the same object. Each call must be matched by exactly one closeDatabase.
     */
    public synchronized SQLiteDatabase openDatabase() {
        if (openCount.incrementAndGet() == 1) {
            database = this.getWritableDatabase();
        }

        return database;
    }

    /**
     * Closes the handle when the last reference is dropped. An extra call drives the count below
     * 0, so the next openDatabase reaches 0 instead of 1 and returns the closed handle without
     * reopening it.
     */
    public synchronized void closeDatabase() {
        if (openCount.decrementAndGet() == 0) {
            if (database != null) {
                database.close();
            }
        }
    }

    /**
     * Stores pushed. isPushConfirmed treats 2 as confirmed, getSectionsExcludingPushed skips 2 and
     * getUnpushedDigests looks for 0.
     */
    public int updatePushed(long sectionId, long statusPushed) {
        int affect = -1;
        synchronized (WRITE_LOCK) {
            try {
                SQLiteDatabase db = openDatabase();

                ContentValues values = new ContentValues();
                values.put(COL_SECTION_ID, sectionId);
                values.put(COL_PUSHED, statusPushed);

                String where = COL_SECTION_ID + "=?";
                String[] whereArgs = new String[]{sectionId + ""};

                affect = SafeUpdater.updateOrInsert(db, TABLE_SECTION, where, whereArgs, values, null);
            } catch (Throwable tr) {
                tr.toString();
                FirebaseCrashlytics.getInstance().recordException(tr);
                tr.printStackTrace();
            } finally {
                closeDatabase();
            }

        }
        return affect;
    }

    /**
     * Stores deleted. Any value, including 0, makes the row fail the "deleted isNull" filters,
     * while getLocalDigests and getUnpushedDigests require exactly 0.
     */
    public int updateDeleted(long sectionId, long statusDeleted) {
        int affect = -1;
        synchronized (WRITE_LOCK) {
            try {
                SQLiteDatabase db = openDatabase();

                ContentValues values = new ContentValues();
                values.put(COL_SECTION_ID, sectionId);
                values.put(COL_DELETED, statusDeleted);

                String where = COL_SECTION_ID + " =?";
                String[] whereArgs = new String[]{sectionId + ""};

                affect = SafeUpdater.updateOrInsert(db, TABLE_SECTION, where, whereArgs, values, null);
            } catch (Throwable tr) {
                tr.toString();
                tr.printStackTrace();
            } finally {
                closeDatabase();
            }

        }
        return affect;
    }

    /**
     * Fresh install: all three tables with their current columns.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_SAMPLE_TABLE);
        db.execSQL(SQL_CREATE_SECTION_TABLE);
        db.execSQL(SQL_CREATE_SECTION_ALL_TABLE);
    }

    /**
     * The blocks run cumulatively according to the stored version. From version 20, the <27 and
     * ≤27 blocks add their columns. From version 5, the ≤8 block recreates sample_table and
     * tb_section with every current column, so the later ALTER TABLE calls fail on existing
     * columns, and addColumn catches each failure so the rest still run.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // Versions 9–16 get tb_section created if missing and set the KEY_UPDATE_FLAG
            // preference.
            if (oldVersion > 8 && oldVersion < 17) {
                db.execSQL(SQL_CREATE_SECTION_TABLE);
                SPUtils.putBoolean(KEY_UPDATE_FLAG, true);
            }
            if (oldVersion <= 8) {
                db.execSQL(SQL_DROP_SAMPLE_TABLE);
                db.execSQL(SQL_CREATE_SAMPLE_TABLE);
                db.execSQL(SQL_DROP_LEGACY_SECTION_TABLE);
                db.execSQL(SQL_CREATE_SECTION_TABLE);
            }
            // ALTER TABLE ADD COLUMN leaves NULL in existing rows.
            if (oldVersion < 27) {
                addColumn(db, TABLE_SAMPLE, COL_SECTION_REF_ID, "INTEGER");
                addColumn(db, TABLE_SAMPLE, ACC_MAX_DX, "REAL");
                addColumn(db, TABLE_SAMPLE, ACC_MAX_DY, "REAL");
                addColumn(db, TABLE_SAMPLE, ACC_MAX_DZ, "REAL");
                addColumn(db, TABLE_SECTION, COL_SECTION_CUSTOM_FACTORS, "TEXT");
                addColumn(db, TABLE_SECTION, COL_FACTOR_PROPORTION, "TEXT");
                addColumn(db, TABLE_SECTION, COL_FEEDBACK, "INTEGER");
                addColumn(db, TABLE_SECTION, COL_VOLUME_JSON, "TEXT");
                addColumn(db, TABLE_SECTION, COL_PERCENT, "REAL");
                addColumn(db, TABLE_SECTION, COL_BASE_DB, "REAL");
                addColumn(db, TABLE_SECTION, COL_SERVICE_TIME, "REAL");
                addColumn(db, TABLE_SECTION, COL_SERVICE_END_TIME, "REAL");
                addColumn(db, TABLE_SECTION, COL_SNORING_TIME, "REAL");
                addColumn(db, TABLE_SECTION, COL_STAY_UP, "INTEGER");
                addColumn(db, TABLE_SECTION, COL_RELY_BED, "INTEGER");
                db.execSQL(SQL_CREATE_SECTION_ALL_TABLE);
            }
            if (oldVersion <= 27) {
                // Runs for stored version 27 and below, which includes every path above.
                addColumn(db, TABLE_SECTION, COL_MAX_SNORING, "REAL");
                addColumn(db, TABLE_SECTION, COL_AVE_SNORING, "REAL");
                addColumn(db, TABLE_SECTION, COL_SNORING_JSON, "TEXT");
                addColumn(db, TABLE_SAMPLE, COL_MAX_SNORING, "REAL");
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * columnType holds the column name and dataType its SQL type. Each statement is caught on its
     * own, so an already existing column only skips that one statement.
     */
    private void addColumn(SQLiteDatabase db, String tableName, String columnType, String dataType) {
        try {
            String SQL = String.format("ALTER TABLE %s ADD COLUMN %s %s", tableName, columnType, dataType);
            db.execSQL(SQL);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Requires at least three running sections starting before 07:00 of the day after now. Walking
     * newest first, the first one with percent 30 or more gives ranges[0], and ranges[1] is the
     * oldest section's date regardless of its percent. With newest s5 at 20 percent, s4 at 45 and
     * oldest s1, the result is [s4 date, s1 date]; it is null when there are fewer than three or
     * none reaches 30.
     */
    public long[] getQualifiedDateRange(long now) {
        long[] ranges = null;
        Cursor cursor = null;
        try {
            String selection = String.format("%s = ? AND %s < ?", COL_SECTION_MARK, COL_SECTION_DATE);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(now);
            calendar.set(Calendar.HOUR_OF_DAY, 7);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            SQLiteDatabase db = openDatabase();

            String[] selectionArgs = {String.valueOf(MARK_RUNNING), calendar.getTimeInMillis() + ""};
            String[] columns = new String[]{COL_SECTION_DATE, COL_PERCENT};
            String orderBy = String.format("%s DESC", COL_SECTION_DATE);
            cursor = db.query(TABLE_SECTION, columns, selection, selectionArgs, null, null, orderBy);
            // The three-row minimum counts sections of any percent.
            if (cursor.getCount() >= 3) {
                while (cursor.moveToNext()) {
                    float percent = cursor.getFloat(cursor.getColumnIndex(COL_PERCENT));
                    if (percent>=30) {
                        ranges = new long[2];
                        ranges[0] = cursor.getLong(cursor.getColumnIndex(COL_SECTION_DATE));
                        // The cursor is moved to the oldest row only to read its date; the break
                        // right after ends the walk.
                        if (cursor.moveToLast()) {
                            ranges[1] = cursor.getLong(cursor.getColumnIndex(COL_SECTION_DATE));
                        }
                        break;
                    }
                }
            }
        } catch (Throwable th) {
            th.toString();
        } finally {
            ReleaseUtil.release(cursor);
            closeDatabase();
        }
        return ranges;
    }

    /**
     * Returns running sections whose deleted is NULL and whose pushed is not 2, oldest first,
     * since ORDER BY defaults to ascending. A NULL pushed fails != in SQL and is left out. It
     * applies the same recompute, delete-when-empty and retention steps as getRecentSections.
     */
    public List<SectionModel> getSectionsExcludingPushed() {
        List<SectionModel> finalSectionModels = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = openDatabase();
            String queryString = String.format("select %1s,%2s,%3s,%4s,%5s,%6s,%7s,%8s,%9s,%10s,%11s,%12s,%13s,%14s,%15s,%16s,%17s,%18s FROM %19s WHERE %20s = %21s AND deleted isNull AND %22s != %23s ORDER BY %24s",
                    COL_SAMPLE_ID, COL_SECTION_FACTORS, COL_SECTION_ID, COL_SECTION_DATE, COL_SECTION_END_DATE, COL_SAMPLE_END_ID, COL_SECTION_RATINGS, COL_SECTION_SCORE, COL_NEW_SCORE, COL_APP_VCODE, COL_DUR_GOAL, COL_DUR_FALL_SLEEP, COL_SECTION_CUSTOM_FACTORS, COL_VOLUME_JSON, COL_PERCENT, COL_BASE_DB, COL_PUSHED, COL_DELETED, TABLE_SECTION, COL_SECTION_MARK, MARK_RUNNING, COL_PUSHED, "2", COL_SECTION_DATE
            );
            cursor = db.rawQuery(queryString, null);
            while (cursor.moveToNext()) {
                SectionModel section = new SectionModel();
                int sampleIdColumn = 0;
                int factorsColumn = 1;
                int sectionIdColumn = 2;
                int sectionDateColumn = 3;
                int sectionEndDateColumn = 4;
                int sampleEndIdColumn = 5;
                int sectionRatingsColumn = 6;
                int newScoreColumn = 8;
                int appVcodeColumn = 9;
                int customFactorsColumn = 12;
                int sampleValuesColumn = 13;
                int percentColumn = 14;
                int baseDbColumn = 15;
                int pushedColumn = 16;
                int deletedColumn = 17;

                section.startSampleId = cursor.getLong(sampleIdColumn);
                section.factors = cursor.getString(factorsColumn);
                section.section_id = cursor.getLong(sectionIdColumn);
                section.sectionStartDate = cursor.getLong(sectionDateColumn);
                section.sectionEndDate = cursor.getLong(sectionEndDateColumn);
                section.endSampleId = cursor.getLong(sampleEndIdColumn);
                section.sectionRatings = cursor.getLong(sectionRatingsColumn);
                section.newScore = cursor.getFloat(newScoreColumn);
                section.appVcode = cursor.getLong(appVcodeColumn);
                section.customFactors = cursor.getString(customFactorsColumn);
                section.volumeJson = cursor.getString(sampleValuesColumn);
                section.percent = cursor.getFloat(percentColumn);
                section.baseDb = cursor.getFloat(baseDbColumn);
                section.pushed = cursor.getInt(pushedColumn);
                section.deleted = cursor.getInt(deletedColumn);


                if (TextUtils.isEmpty(section.volumeJson)) {// volume_json 为空时，从采样数据重新计算并写回
                    loadSamplesByVersion(section);
                    if (section.samples.isEmpty()) {
                        RecordVoiceUtils.saveTestLog(section.section_id + "查询列表发现报告无效删除");
                        deleteSection(section.section_id);
                        continue;
                    }
                    RecordReckonUtils.buildBarView(appContext, section);
                    section.volumeJson = GsonUtils.gson.toJson(section.volumeBars);
                    updateSectionStats(
                            section.section_id,
                            section.percent,
                            section.volumeJson,
                            section.baseDb,
                            section.fallAsleepDuration,
                            section.stayUp,
                            section.relyBed,
                            section.snoringJson
                    );
                } else {
                    section.volumeBars = GsonUtils.gson.fromJson(section.volumeJson, new TypeToken<List<SleepVolume>>(){}.getType());
                    RecordReckonUtils.stateToCount(section);
                    if (section.sectionEndDate < retentionCalendar.getTimeInMillis()) {// 超过31天以前的数据,清除掉打点数据
                        RecordVoiceUtils.saveTestLog(section.section_id + ">>>删除计算完成得打点数据");
                        deleteSamples(section.section_id);
                    }
                }
                finalSectionModels.add(section);
            }
        } catch (Throwable th) {
            th.toString();
        } finally {
            ReleaseUtil.release(cursor);
            closeDatabase();
        }

        return finalSectionModels;
    }

    /**
     * @param sectionId 要更新的 section
     * @return Boolean; true成功
     */
    public boolean updateSectionMark(long sectionId, long mark) {
        boolean done = false;
        synchronized (WRITE_LOCK) {
            try {
                SQLiteDatabase db = openDatabase();

                String where = COL_SECTION_ID + "=?";
                String[] whereArgs = new String[]{sectionId + ""};

                ContentValues values = new ContentValues();
                values.put(COL_SECTION_MARK, mark);
                int effected = db.update(TABLE_SECTION, values, where, whereArgs);

                if (effected > 0) {
                    done = true;
                }
            } catch (Throwable th) {
                th.toString();
                th.printStackTrace();
            } finally {
                closeDatabase();
            }

        }
        return done;
    }

    /**
     * Returns the id, start and end of sections with the given mark, newest first, including
     * deleted ones.
     */
    public List<Digest> getDigestsByMark(int mark) {
        List<Digest> finalDigests = new ArrayList<>();

        Cursor cursor = null;
        try {
            SQLiteDatabase db = openDatabase();
            cursor = db.query(TABLE_SECTION,
                    new String[]{COL_SECTION_ID, COL_SECTION_DATE, COL_SECTION_END_DATE},
                    COL_SECTION_MARK + " = ?",
                    new String[]{String.valueOf(mark)},
                    null, null, COL_SECTION_DATE + " desc");

            while (cursor.moveToNext()) {
                long sectionId = cursor.getLong(0);
                long sectionStartTime = cursor.getLong(1);
                long sectionEndTime = cursor.getLong(2);
                Digest finalDigest = new Digest();
                finalDigest.section_id = sectionId;
                finalDigest.section_start_date = sectionStartTime;
                finalDigest.section_end_date = sectionEndTime;
                finalDigests.add(finalDigest);
            }
        } catch (Throwable th) {
            th.toString();
        } finally {
            ReleaseUtil.release(cursor);
            closeDatabase();
        }
        return finalDigests;
    }

}
