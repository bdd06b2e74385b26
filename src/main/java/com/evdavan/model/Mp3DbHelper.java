/*
 * Stores and queries metadata for recorded audio clips in a SQLite database, using tb_mp3 for each
 * clip and tb_mp3_sec_map to link clip ids to section ids. Callers get the one shared helper from
 * getInstance; each public query or update then opens the writable database into the shared
 * database field, works on it while holding the lock array, and usually closes it again in a
 * finally block. Read methods turn cursor rows into ManageAudioEntity.AudioEntity objects. Two of
 * them sort the result by a weighted score that uses getLabelWeight and the labels the user has
 * selected in ShortCutsUtils. onCreate and onUpgrade build the schema or migrate it.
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
import androidx.legacy.coreui.Bx.sthVBmsDzYlQ;

import com.evdavan.aio.bean.ManageAudioEntity;

import io.reactivex.disposables.lPCO.HbHrOdFP;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import resources.im.AudioResources;

import util.DateUtils;
import util.ReleaseUtil;
import util.ShortCutsUtils;

public class Mp3DbHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "mp3.db";

    /**
     * Any stored schema older than this triggers onUpgrade; stores at version 2 or lower are
     * dropped and rebuilt, and newer ones get columns added in place.
     */
    public static final int DB_VERSION = 11;

    public static final String MP3_TABLE = "tb_mp3";

    public static final String SEC_MAP_TABLE = "tb_mp3_sec_map";

    public static final String FILE_NAME_COLUMN = "file_name";

    public static final String CREATE_DATE_COLUMN = "create_date";

    public static final String TOTAL_DUR_COLUMN = "total_dur";

    public static final String AVG_DB_COLUMN = "avg_db";

    public static final String FILE_SIZE_COLUMN = "file_size";

    public static final String FILE_URL_COLUMN = "file_url";

    public static final String HOUR_ZONE_COLUMN = "hour_zone";

    /**
     * Holds 1 for a favorite and 0 when cleared by updateFavorite, but stays NULL for rows from
     * insertAudioRecord, which never sets it; the queries below therefore test "isNull OR = 0" for
     * not-favorite.
     */
    public static final String FAVORITE_COLUMN = "favorite";

    public static final String REAL_TIME_NOISE_COLUMN = "real_time_noise";

    /**
     * A count above 0 marks a clip as clicked; the read methods derive isClicked from it.
     */
    public static final String CLICK_COUNT_COLUMN = "click_count";

    /**
     * The section queries split on this value: querySectionAudios takes labels above 100 and
     * getSectionAudiosByZone takes labels below 100, so a row labelled exactly 100 matches
     * neither.
     */
    public static final String LABEL_INDEX_COLUMN = "label_index";

    public static final String DIFF_COLUMN = "diff";

    /**
     * Section id stored directly on the tb_mp3 row; getAllAudios and getFavorites fall back to the
     * mapping table when it reads as 0.
     */
    public static final String SECTION_ID_COLUMN = "section_id";

    /**
     * Refers to tb_mp3._id; the LEFT JOINs below match on it to attach a mapping row to each clip.
     */
    public static final String MP3_ID_COLUMN = "_mp3_id";

    public static final String SEC_ID_COLUMN = "_sec_id";

    private static final String TAG = "Mp3DbHelper";

    /**
     * tb_mp3 has 14 columns: an autoincrement _id, a file name that must not be NULL, and one REAL
     * column whose name comes from sthVBmsDzYlQ.BST. Because of IF NOT EXISTS, running it against
     * an existing table does nothing, so schema changes there must go through onUpgrade.
     */
    private static final String CREATE_TABLE_SQL = String.format(
            "CREATE TABLE IF NOT EXISTS %1$s (%2$s INTEGER PRIMARY KEY AUTOINCREMENT , %3$s TEXT NOT NULL, %4$s INTEGER, %5$s INTEGER, %6$s INTEGER, %7$s INTEGER, %8$s TEXT, %9$s INTEGER, %10$s INTEGER, %11$s INTEGER, %12$s INTEGER, %13$s REAL, %14$s TEXT, %15$s INTEGER);",
            MP3_TABLE, BaseColumns._ID, FILE_NAME_COLUMN, CREATE_DATE_COLUMN, TOTAL_DUR_COLUMN, AVG_DB_COLUMN,
            FILE_SIZE_COLUMN, FILE_URL_COLUMN, HOUR_ZONE_COLUMN, FAVORITE_COLUMN, CLICK_COUNT_COLUMN,
            LABEL_INDEX_COLUMN, sthVBmsDzYlQ.BST, REAL_TIME_NOISE_COLUMN, SECTION_ID_COLUMN);
    private static final String DROP_TABLE_SQL = String.format("DROP TABLE IF EXISTS %1$s", MP3_TABLE);

    /**
     * The mapping table uses a composite primary key over _mp3_id and the column named by
     * KPolNUigur.IknL, so the same pair of values cannot be stored twice.
     */
    private static final String CREATE_SEC_MAP_SQL = String.format(
            "CREATE TABLE IF NOT EXISTS %1$s (%2$s INTEGER, %3$s INTEGER, PRIMARY KEY(%4$s, %5$s));",
            SEC_MAP_TABLE, MP3_ID_COLUMN, KPolNUigur.IknL, MP3_ID_COLUMN, KPolNUigur.IknL);
    private static final String DROP_SEC_MAP_SQL = String.format("DROP TABLE IF EXISTS %1$s", SEC_MAP_TABLE);

    /**
     * Empty arrays used only as monitors. Both names refer to the same monitor, so reads and
     * writes are serialized with each other and never share the handle at the same time.
     */
    private static final byte[] WRITE_LOCK = new byte[0];

    private static final byte[] READ_LOCK = WRITE_LOCK;

    private static boolean sInitialized = false;

    private static Mp3DbHelper instance;

    private final AtomicInteger refCount = new AtomicInteger();

    private final Context context;
    /**
     * Shared by every method: openDatabase writes it and closeDatabase closes it, so one method's
     * close affects the handle other callers read from this field.
     */
    private SQLiteDatabase database;

    /**
     * Private so that instances come only from getInstance; the superclass gets the application
     * context, which the helper keeps for as long as it lives.
     */
    private Mp3DbHelper(Context context) {
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    /**
     * Comparator for querySectionAudios that puts higher scores first. Score is (diff + totalDur)
     * times the label weight. Example: diff 2, totalDur 10, label 1 not selected gives 12 * 0.6 =
     * 7.2; diff 0, totalDur 100, label 4 gives 0.5; the result (int)(0.5 - 7.2) = -6 places the
     * first clip earlier.
     */
    private int compareByWeightedScore(ManageAudioEntity.AudioEntity audio, ManageAudioEntity.AudioEntity compareToAudio) {
        float weightA = getLabelWeight(audio.labelIndex);
        float weightB = getLabelWeight(compareToAudio.labelIndex);

        // The cast to int in the return truncates toward zero, so two scores less than 1 apart
        // compare as 0, and Collections.sort, being stable, keeps their query order.
        float scoreA = (audio.diff + audio.totalDur) * weightA;
        float scoreB = (compareToAudio.diff + compareToAudio.totalDur) * weightB;

        // 降序排列
        return (int) (scoreB - scoreA);
    }

    /**
     * Same scoring and descending order as compareByWeightedScore; getSectionAudiosByZone sorts
     * with it.
     */
    private int compareByWeightedScoreZone(ManageAudioEntity.AudioEntity audio, ManageAudioEntity.AudioEntity compareToAudio) {
        float weightA = getLabelWeight(audio.labelIndex);
        float weightB = getLabelWeight(compareToAudio.labelIndex);

        float scoreA = (audio.diff + audio.totalDur) * weightA;
        float scoreB = (compareToAudio.diff + compareToAudio.totalDur) * weightB;

        // 降序排列
        return (int) (scoreB - scoreA);
    }

    // Labels the user has selected get a higher weight
    public float getLabelWeight(int labelIndex) {
        // A selected label gets 1.2 times its base weight (0.6 to 0.72, 0.05 to 0.06, 0.02 to
        // 0.024, 0.005 to 0.006). Labels 8, 10, 12 and 13 have fixed weights whatever is selected,
        // and any other index, including every value above 100, falls through to 0.005. So rows
        // from querySectionAudios all share one weight and are ordered by diff + totalDur alone.
        switch (labelIndex) {
            case 1:
                if (ShortCutsUtils.INSTANCE.getSelectAudio().contains(1)) {
                    return 0.72F;
                }
                return 0.6F;
            case 3:
                if (ShortCutsUtils.INSTANCE.getSelectAudio().contains(3)) {
                    return 0.060000002F;
                }
                return 0.05F;
            case 2:
                if (ShortCutsUtils.INSTANCE.getSelectAudio().contains(2)) {
                    return 0.060000002F;
                }
                return 0.05F;
            case 4:
                if (ShortCutsUtils.INSTANCE.getSelectAudio().contains(4)) {
                    return 0.006F;
                }
                return 0.005F;
            case 6:
                if (ShortCutsUtils.INSTANCE.getSelectAudio().contains(6)) {
                    return 0.024F;
                }
                return 0.02F;
            case 5:
                if (ShortCutsUtils.INSTANCE.getSelectAudio().contains(5)) {
                    return 0.060000002F;
                }
                return 0.05F;
            case 12:
                return 0.05F;
            case 13:
                return 0.05F;
            case 11:
                if (ShortCutsUtils.INSTANCE.getSelectAudio().contains(11)) {
                    return 0.060000002F;
                }
                return 0.05F;
            case 8:
                return 0.02F;
            case 10:
                return 0.1F;
        }
        return 0.005F;
    }

    /**
     * ALTER TABLE ADD COLUMN fails when the column already exists; the error is caught and
     * printed, so onUpgrade can call this for every column on any old version without checking
     * which columns are present.
     */
    private void addColumn(SQLiteDatabase db, String tableName, String columnName, String columnType) {
        try {
            db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s %s", tableName, columnName, columnType));
        } catch (Throwable e) {
           e.printStackTrace();
        }
    }

    /**
     * Returns one shared helper for the process, created on the first call; later calls ignore
     * their context argument.
     */
    public static Mp3DbHelper getInstance(Context context) {
        if (! sInitialized) {
            sInitialized = true;
        }

        // Checked again inside the class lock so that two threads racing on the first call cannot
        // both construct a helper.
        if (null == instance) {
            synchronized (Mp3DbHelper.class) {
                if (null == instance) {
                    instance = new Mp3DbHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized on the helper itself, a different monitor from WRITE_LOCK. getWritableDatabase
     * hands back the open database, or opens it again after closeDatabase, and the result is kept
     * in the shared field for the caller's next statements.
     */
    public synchronized SQLiteDatabase openDatabase() {
        database = getWritableDatabase();
        return database;
    }

    /**
     * Returns the clips of one section whose label is above 100, best weighted score first. With
     * closeDb false the handle stays open, so a caller can run several queries in a row. On any
     * failure the error is printed and the rows read so far are returned, unsorted if the failure
     * came before the sort.
     */
    public List<ManageAudioEntity.AudioEntity> querySectionAudios(long sectionStartId, boolean closeDb) {
        List<ManageAudioEntity.AudioEntity> manageAudios = new ArrayList<>();
        synchronized (READ_LOCK) {
            Cursor cursor = null;
            try {
                String[] columns = new String[]{
                        BaseColumns._ID,
                        FILE_NAME_COLUMN,
                        FILE_SIZE_COLUMN,
                        CREATE_DATE_COLUMN,
                        TOTAL_DUR_COLUMN,
                        AVG_DB_COLUMN,
                        FILE_URL_COLUMN,
                        HOUR_ZONE_COLUMN,
                        DIFF_COLUMN,
                        LABEL_INDEX_COLUMN
                };
                // The section id is bound as an argument, but the label threshold is part of the
                // SQL text.
                String selection = SECTION_ID_COLUMN + " = ? AND " + LABEL_INDEX_COLUMN + " > 100";
                String[] selectArgs = new String[] { String.valueOf(sectionStartId) };
                openDatabase();
                cursor = database.query(MP3_TABLE, columns, selection, selectArgs, null, null, null);
                while (cursor.moveToNext()) {
                    ManageAudioEntity.AudioEntity manageAudio = new ManageAudioEntity.AudioEntity();
                    manageAudio.mp3Id = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));
                    manageAudio.fileName = cursor.getString(cursor.getColumnIndex(FILE_NAME_COLUMN));
                    manageAudio.fileSize = cursor.getLong(cursor.getColumnIndex(FILE_SIZE_COLUMN));
                    manageAudio.createDate = cursor.getLong(cursor.getColumnIndex(CREATE_DATE_COLUMN));
                    manageAudio.totalDur = cursor.getLong(cursor.getColumnIndex(TOTAL_DUR_COLUMN));
                    manageAudio.avgDb = cursor.getLong(cursor.getColumnIndex(AVG_DB_COLUMN));
                    manageAudio.fileUrl = cursor.getString(cursor.getColumnIndex(FILE_URL_COLUMN));
                    manageAudio.diff = cursor.getFloat(cursor.getColumnIndex(DIFF_COLUMN));
                    manageAudio.labelIndex = cursor.getInt(cursor.getColumnIndex(LABEL_INDEX_COLUMN));
                    manageAudios.add(manageAudio);
                }
                // Sorting happens in memory after the cursor is read, because the score depends on
                // the current label selection in ShortCutsUtils, which is not stored in the
                // database.
                Collections.sort(manageAudios, (o1, o2) -> compareByWeightedScore(o1, o2));
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                ReleaseUtil.release(cursor);
                // The null check keeps closeDatabase from failing when openDatabase threw before
                // the field was ever set.
                if (closeDb && null != database) {
                    closeDatabase();
                }
            }
        }
        return manageAudios;
    }

    /**
     * Returns every clip, oldest first, each joined with its mapping row if it has one. The handle
     * is always closed afterwards, whatever happens in the query.
     */
    public List<ManageAudioEntity.AudioEntity> getAllAudios() {
        List<ManageAudioEntity.AudioEntity> manageAudios = new ArrayList<>();
        synchronized (READ_LOCK) {
            Cursor cursor = null;
            try {
                openDatabase();
                // LEFT JOIN keeps clips that have no mapping row; the columns from tb_mp3_sec_map
                // then read as NULL.
                String sql = "select * from " + MP3_TABLE +
                        " LEFT JOIN " + SEC_MAP_TABLE +
                        " ON " + MP3_TABLE + "." + BaseColumns._ID + " = " + SEC_MAP_TABLE + "." + MP3_ID_COLUMN +
                        " order by " + MP3_TABLE + "." + CREATE_DATE_COLUMN + " ASC";
                cursor = database.rawQuery(sql,null);
                while (cursor.moveToNext()) {
                    ManageAudioEntity.AudioEntity manageAudio = new ManageAudioEntity.AudioEntity();
                    manageAudio.mp3Id = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));
                    manageAudio.fileName = cursor.getString(cursor.getColumnIndex(FILE_NAME_COLUMN));
                    manageAudio.fileSize = cursor.getLong(cursor.getColumnIndex(FILE_SIZE_COLUMN));
                    manageAudio.createDate = cursor.getLong(cursor.getColumnIndex(CREATE_DATE_COLUMN));
                    manageAudio.totalDur = cursor.getLong(cursor.getColumnIndex(TOTAL_DUR_COLUMN));
                    manageAudio.avgDb = cursor.getLong(cursor.getColumnIndex(AVG_DB_COLUMN));
                    manageAudio.fileUrl = cursor.getString(cursor.getColumnIndex(FILE_URL_COLUMN));
                    manageAudio.labelIndex = cursor.getInt(cursor.getColumnIndex(LABEL_INDEX_COLUMN));
                    // Only a stored 1 counts as favorite; 0 and NULL both give false.
                    manageAudio.isFavorite = cursor.getLong(cursor.getColumnIndex(FAVORITE_COLUMN)) == 1;
                    manageAudio.clickCount = cursor.getLong(cursor.getColumnIndex(CLICK_COUNT_COLUMN));
                    manageAudio.realTimeNoise = cursor.getString(cursor.getColumnIndex(REAL_TIME_NOISE_COLUMN));
                    // Prefers section_id from tb_mp3. When it reads as 0 (unset or NULL), the
                    // _sec_id from the joined mapping row is used, and that also reads as "0" when
                    // no mapping row exists.
                    String secId = cursor.getLong(cursor.getColumnIndex(SECTION_ID_COLUMN)) + "";
                    if (TextUtils.isEmpty(secId) || "0".equals(secId)) {
                        secId = cursor.getLong(cursor.getColumnIndex(SEC_ID_COLUMN)) + "";
                    }
                    manageAudio.secId = secId;
                    manageAudio.isClicked = manageAudio.clickCount > 0;
                    // Display date built from createDate; the value is passed to the shared
                    // DateUtils formatter as a number.
                    manageAudio.time = DateUtils.DATE_FORMAT_MM_DD_YYYY.format(manageAudio.createDate);
                    manageAudios.add(manageAudio);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                ReleaseUtil.release(cursor);
                if (null != database) {
                    closeDatabase();
                }
            }
        }
        return manageAudios;
    }

    /**
     * Returns clips created strictly before the given time whose favorite flag is NULL or 0.
     * Unlike getAllAudios, it takes secId only from tb_mp3.section_id, with no mapping fallback,
     * and leaves isClicked unset.
     */
    public List<ManageAudioEntity.AudioEntity> getUnfavoritedBefore(long time) {
        List<ManageAudioEntity.AudioEntity> manageAudios = new ArrayList<>();
        synchronized (READ_LOCK) {
            Cursor cursor = null;
            try {
                openDatabase();
                // The time is placed into the SQL text as a number instead of being bound; because
                // it is a long, the text can only hold digits and a minus sign.
                String sql = "select * from " + MP3_TABLE +
                        " LEFT JOIN " + SEC_MAP_TABLE +
                        " ON " + MP3_TABLE + "." + BaseColumns._ID + " = " + SEC_MAP_TABLE + "." + MP3_ID_COLUMN +
                        " WHERE " +
                        "(" + FAVORITE_COLUMN + " isNull OR " + FAVORITE_COLUMN + " = 0) AND " + MP3_TABLE + "." + CREATE_DATE_COLUMN + " < " + time;
                cursor = database.rawQuery(sql,null);
                while (cursor.moveToNext()) {
                    ManageAudioEntity.AudioEntity manageAudio = new ManageAudioEntity.AudioEntity();
                    manageAudio.mp3Id = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));
                    manageAudio.fileName = cursor.getString(cursor.getColumnIndex(FILE_NAME_COLUMN));
                    manageAudio.fileSize = cursor.getLong(cursor.getColumnIndex(FILE_SIZE_COLUMN));
                    manageAudio.createDate = cursor.getLong(cursor.getColumnIndex(CREATE_DATE_COLUMN));
                    manageAudio.totalDur = cursor.getLong(cursor.getColumnIndex(TOTAL_DUR_COLUMN));
                    manageAudio.avgDb = cursor.getLong(cursor.getColumnIndex(AVG_DB_COLUMN));
                    manageAudio.fileUrl = cursor.getString(cursor.getColumnIndex(FILE_URL_COLUMN));
                    manageAudio.labelIndex = cursor.getInt(cursor.getColumnIndex(LABEL_INDEX_COLUMN));
                    manageAudio.isFavorite = cursor.getLong(cursor.getColumnIndex(FAVORITE_COLUMN)) == 1;
                    manageAudio.clickCount = cursor.getLong(cursor.getColumnIndex(CLICK_COUNT_COLUMN));
                    manageAudio.realTimeNoise = cursor.getString(cursor.getColumnIndex(REAL_TIME_NOISE_COLUMN));
                    manageAudio.secId = cursor.getLong(cursor.getColumnIndex(SECTION_ID_COLUMN)) + "";
                    manageAudio.time = DateUtils.DATE_FORMAT_MM_DD_YYYY.format(manageAudio.createDate);
                    manageAudios.add(manageAudio);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                ReleaseUtil.release(cursor);
                if (null != database) {
                    closeDatabase();
                }
            }
        }
        return manageAudios;
    }

    /**
     * Returns every clip created strictly before the given time, favorites included, with the same
     * field mapping as getUnfavoritedBefore and no particular order.
     */
    public List<ManageAudioEntity.AudioEntity> getAudiosBefore(long time) {
        List<ManageAudioEntity.AudioEntity> manageAudios = new ArrayList<>();
        synchronized (READ_LOCK) {
            Cursor cursor = null;
            try {
                openDatabase();
                String sql = "select * from " + MP3_TABLE +
                        " LEFT JOIN " + SEC_MAP_TABLE +
                        " ON " + MP3_TABLE + "." + BaseColumns._ID + " = " + SEC_MAP_TABLE + "." + MP3_ID_COLUMN +
                        " where " +
                        MP3_TABLE + "." + CREATE_DATE_COLUMN + " < " + time;
                cursor = database.rawQuery(sql,null);
                while (cursor.moveToNext()) {
                    ManageAudioEntity.AudioEntity manageAudio = new ManageAudioEntity.AudioEntity();
                    manageAudio.mp3Id = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));
                    manageAudio.fileName = cursor.getString(cursor.getColumnIndex(FILE_NAME_COLUMN));
                    manageAudio.fileSize = cursor.getLong(cursor.getColumnIndex(FILE_SIZE_COLUMN));
                    manageAudio.createDate = cursor.getLong(cursor.getColumnIndex(CREATE_DATE_COLUMN));
                    manageAudio.totalDur = cursor.getLong(cursor.getColumnIndex(TOTAL_DUR_COLUMN));
                    manageAudio.avgDb = cursor.getLong(cursor.getColumnIndex(AVG_DB_COLUMN));
                    manageAudio.fileUrl = cursor.getString(cursor.getColumnIndex(FILE_URL_COLUMN));
                    manageAudio.labelIndex = cursor.getInt(cursor.getColumnIndex(LABEL_INDEX_COLUMN));
                    manageAudio.isFavorite = cursor.getLong(cursor.getColumnIndex(FAVORITE_COLUMN)) == 1;
                    manageAudio.clickCount = cursor.getLong(cursor.getColumnIndex(CLICK_COUNT_COLUMN));
                    manageAudio.realTimeNoise = cursor.getString(cursor.getColumnIndex(REAL_TIME_NOISE_COLUMN));
                    manageAudio.secId = cursor.getLong(cursor.getColumnIndex(SECTION_ID_COLUMN)) + "";
                    manageAudio.time = DateUtils.DATE_FORMAT_MM_DD_YYYY.format(manageAudio.createDate);
                    manageAudios.add(manageAudio);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                ReleaseUtil.release(cursor);
                if (null != database) {
                    closeDatabase();
                }
            }
        }
        return manageAudios;
    }

    /**
     * Returns the clips of one section. For ver of 200 or more it matches tb_mp3.section_id; below
     * 200 it joins the mapping table and matches the section there. Neither branch reads diff or
     * hour_zone, so those fields keep their defaults, and the list is not sorted.
     */
    public List<ManageAudioEntity.AudioEntity> getSectionAudios(long sectionStartId, boolean closeDb, long ver) {
        List<ManageAudioEntity.AudioEntity> manageAudios = new ArrayList<>();
        synchronized (READ_LOCK) {
            Cursor cursor = null;
            try {
                openDatabase();
                // Example: ver 200 runs a bound query on tb_mp3 alone; ver 199 takes the join
                // path.
                if (ver >= 200L) {
                    String[] columns = new String[]{
                            BaseColumns._ID,
                            FILE_NAME_COLUMN,
                            FILE_URL_COLUMN,
                            FILE_SIZE_COLUMN,
                            CREATE_DATE_COLUMN,
                            TOTAL_DUR_COLUMN,
                            AVG_DB_COLUMN,
                            FAVORITE_COLUMN,
                            CLICK_COUNT_COLUMN,
                            LABEL_INDEX_COLUMN,
                            REAL_TIME_NOISE_COLUMN
                    };
                    String selection = SECTION_ID_COLUMN + " = ?";
                    String[] selectArgs = new String[] { String.valueOf(sectionStartId) };
                    cursor = database.query(MP3_TABLE, columns, selection, selectArgs, null, null, null);
                } else {
                    // The section id is formatted into the SQL text as the twelfth argument. The
                    // unqualified _id and _mp3_id resolve because each of them exists in only one
                    // of the two joined tables.
                    String sql = String.format("select %1$s,%2$s,%3$s,%4$s,%5$s,%6$s,%7$s,%8$s,%9$s,%10$s,%11$s from " + MP3_TABLE +
                                    " JOIN " + SEC_MAP_TABLE +
                                    " ON " + BaseColumns._ID + " = " + MP3_ID_COLUMN +
                                    " where " + SEC_ID_COLUMN + " = %12$s",
                            BaseColumns._ID,  FILE_NAME_COLUMN, FILE_URL_COLUMN,
                            FILE_SIZE_COLUMN, CREATE_DATE_COLUMN, TOTAL_DUR_COLUMN, AVG_DB_COLUMN,
                            FAVORITE_COLUMN, CLICK_COUNT_COLUMN, LABEL_INDEX_COLUMN, REAL_TIME_NOISE_COLUMN, sectionStartId);
                    cursor = database.rawQuery(sql, null);
                }
                // The loop finds the id and the create date through AudioResources.mp3IdColumn and
                // HbHrOdFP.tApJvTXEV, not through the constants used in the select list.
                while (cursor.moveToNext()) {
                    ManageAudioEntity.AudioEntity manageAudio = new ManageAudioEntity.AudioEntity();
                    manageAudio.mp3Id = cursor.getLong(cursor.getColumnIndex(AudioResources.mp3IdColumn));
                    manageAudio.fileName = cursor.getString(cursor.getColumnIndex(FILE_NAME_COLUMN));
                    manageAudio.fileSize = cursor.getLong(cursor.getColumnIndex(FILE_SIZE_COLUMN));
                    manageAudio.createDate = cursor.getLong(cursor.getColumnIndex(HbHrOdFP.tApJvTXEV));
                    manageAudio.totalDur = cursor.getLong(cursor.getColumnIndex(TOTAL_DUR_COLUMN));
                    manageAudio.avgDb = cursor.getLong(cursor.getColumnIndex(AVG_DB_COLUMN));
                    manageAudio.fileUrl = cursor.getString(cursor.getColumnIndex(FILE_URL_COLUMN));
                    manageAudio.labelIndex = cursor.getInt(cursor.getColumnIndex(LABEL_INDEX_COLUMN));
                    manageAudio.isFavorite = cursor.getLong(cursor.getColumnIndex(FAVORITE_COLUMN)) == 1;
                    manageAudio.clickCount = cursor.getLong(cursor.getColumnIndex(CLICK_COUNT_COLUMN));
                    manageAudio.isClicked = manageAudio.clickCount > 0;
                    manageAudio.realTimeNoise = cursor.getString(cursor.getColumnIndex(REAL_TIME_NOISE_COLUMN));
                    manageAudios.add(manageAudio);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                ReleaseUtil.release(cursor);
                if (closeDb && null != database) {
                    closeDatabase();
                }
            }
        }
        return manageAudios;
    }

    /**
     * Returns only clips whose favorite value is 1, newest first, with the same section-id
     * fallback and isClicked handling as getAllAudios; the handle is always closed.
     */
    public List<ManageAudioEntity.AudioEntity> getFavorites() {
        List<ManageAudioEntity.AudioEntity> manageAudios = new ArrayList<>();
        synchronized (READ_LOCK) {
            Cursor cursor = null;
            try {
                openDatabase();
                // DESC on create_date gives newest first; getAllAudios uses ASC for the opposite
                // order.
                String sql = "SELECT * FROM " + MP3_TABLE +
                        " LEFT JOIN " + SEC_MAP_TABLE +
                        " ON " + MP3_TABLE + "." + BaseColumns._ID + " = " + SEC_MAP_TABLE + "." + MP3_ID_COLUMN +
                        " WHERE " +
                        FAVORITE_COLUMN + " = 1 ORDER BY " + MP3_TABLE + "." + CREATE_DATE_COLUMN + " DESC";
                cursor = database.rawQuery(sql, null);
                while (cursor.moveToNext()) {
                    ManageAudioEntity.AudioEntity manageAudio = new ManageAudioEntity.AudioEntity();
                    manageAudio.mp3Id = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));
                    manageAudio.fileName = cursor.getString(cursor.getColumnIndex(FILE_NAME_COLUMN));
                    manageAudio.fileSize = cursor.getLong(cursor.getColumnIndex(FILE_SIZE_COLUMN));
                    manageAudio.createDate = cursor.getLong(cursor.getColumnIndex(CREATE_DATE_COLUMN));
                    manageAudio.totalDur = cursor.getLong(cursor.getColumnIndex(TOTAL_DUR_COLUMN));
                    manageAudio.avgDb = cursor.getLong(cursor.getColumnIndex(AVG_DB_COLUMN));
                    manageAudio.fileUrl = cursor.getString(cursor.getColumnIndex(FILE_URL_COLUMN));
                    manageAudio.labelIndex = cursor.getInt(cursor.getColumnIndex(LABEL_INDEX_COLUMN));
                    manageAudio.isFavorite = cursor.getLong(cursor.getColumnIndex(FAVORITE_COLUMN)) == 1;
                    manageAudio.clickCount = cursor.getLong(cursor.getColumnIndex(CLICK_COUNT_COLUMN));
                    manageAudio.realTimeNoise = cursor.getString(cursor.getColumnIndex(REAL_TIME_NOISE_COLUMN));
                    String secId = cursor.getLong(cursor.getColumnIndex(SECTION_ID_COLUMN)) + "";
                    if (TextUtils.isEmpty(secId) || "0".equals(secId)) {
                        secId = cursor.getLong(cursor.getColumnIndex(SEC_ID_COLUMN)) + "";
                    }
                    manageAudio.secId = secId;
                    manageAudio.isClicked = manageAudio.clickCount > 0;
                    manageAudio.time = DateUtils.DATE_FORMAT_MM_DD_YYYY.format(manageAudio.createDate);
                    manageAudios.add(manageAudio);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                ReleaseUtil.release(cursor);
                if (null != database) {
                    closeDatabase();
                }
            }
        }
        return manageAudios;
    }

    /**
     * Returns the clips of one section in one hour zone whose label is below 100, best weighted
     * score first, with the same closeDb rule as querySectionAudios.
     */
    public List<ManageAudioEntity.AudioEntity> getSectionAudiosByZone(long sectionStartId, boolean closeDb, long zone) {
        List<ManageAudioEntity.AudioEntity> manageAudios = new ArrayList<>();
        synchronized (READ_LOCK) {
            Cursor cursor = null;
            try {
                String[] columns = new String[]{
                        BaseColumns._ID,
                        FILE_NAME_COLUMN,
                        FILE_SIZE_COLUMN,
                        CREATE_DATE_COLUMN,
                        TOTAL_DUR_COLUMN,
                        AVG_DB_COLUMN,
                        FILE_URL_COLUMN,
                        HOUR_ZONE_COLUMN,
                        DIFF_COLUMN,
                        LABEL_INDEX_COLUMN
                };
                String selection = SECTION_ID_COLUMN + " = ? AND " + HOUR_ZONE_COLUMN + " = ? AND " +  LABEL_INDEX_COLUMN + " < 100";
                // The zone is turned into text so it can be bound alongside the section id; SQLite
                // compares it with the stored integer hour_zone by type affinity.
                String[] selectArgs = new String[] { String.valueOf(sectionStartId), zone + "" };
                openDatabase();
                cursor = database.query(MP3_TABLE, columns, selection, selectArgs, null, null, null);
                while (cursor.moveToNext()) {
                    ManageAudioEntity.AudioEntity manageAudio = new ManageAudioEntity.AudioEntity();
                    manageAudio.mp3Id = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));
                    manageAudio.fileName = cursor.getString(cursor.getColumnIndex(FILE_NAME_COLUMN));
                    manageAudio.fileSize = cursor.getLong(cursor.getColumnIndex(FILE_SIZE_COLUMN));
                    manageAudio.createDate = cursor.getLong(cursor.getColumnIndex(CREATE_DATE_COLUMN));
                    manageAudio.totalDur = cursor.getLong(cursor.getColumnIndex(TOTAL_DUR_COLUMN));
                    manageAudio.avgDb = cursor.getLong(cursor.getColumnIndex(AVG_DB_COLUMN));
                    manageAudio.fileUrl = cursor.getString(cursor.getColumnIndex(FILE_URL_COLUMN));
                    manageAudio.diff = cursor.getFloat(cursor.getColumnIndex(DIFF_COLUMN));
                    manageAudio.labelIndex = cursor.getInt(cursor.getColumnIndex(LABEL_INDEX_COLUMN));
                    manageAudios.add(manageAudio);
                }
                // Sorted in memory for the same reason as in querySectionAudios; here labels 1 to
                // 13 get their own weights, so the label and the user's selection change the
                // order.
                Collections.sort(manageAudios, (o1, o2) -> compareByWeightedScoreZone(o1, o2));
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                ReleaseUtil.release(cursor);
                if (closeDb && null != database) {
                    closeDatabase();
                }
            }
        }
        return manageAudios;
    }

    /**
     * Sets click_count on one row and returns the number of rows changed: 1 when the id exists, 0
     * when it doesn't, and -1 when an exception was caught. The handle is always closed.
     */
    public int updateClickCount(long mp3Id, long clickCount) {
        synchronized (WRITE_LOCK) {
            int count = -1;
            try {
                openDatabase();
                ContentValues clickCountValue = new ContentValues();
                clickCountValue.put(CLICK_COUNT_COLUMN, clickCount);
                count = database.update(MP3_TABLE, clickCountValue, BaseColumns._ID + "=?", new String[] { String.valueOf(mp3Id) });
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                if (null != database) {
                    closeDatabase();
                }
            }
            return count;
        }
    }

    public int updateFavorite(long mp3Id, boolean isFavorite) {
        synchronized (WRITE_LOCK) {
            int count = -1;
            try {
                openDatabase();
                ContentValues favoriteValue = new ContentValues();
                // Stored as 1 or 0, so a clip that has been unfavorited no longer holds NULL, and
                // both forms are treated as not favorite.
                favoriteValue.put(FAVORITE_COLUMN, isFavorite ? 1 : 0);
                count = database.update(MP3_TABLE, favoriteValue, BaseColumns._ID + "=?", new String[] { String.valueOf(mp3Id) });
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                if (null != database) {
                    closeDatabase();
                }
            }
            return count;
        }
    }

    /**
     * Replaces the label of one clip, which moves it between querySectionAudios (above 100) and
     * getSectionAudiosByZone (below 100) when it crosses that boundary. Returns rows changed, or
     * -1 after a caught exception.
     */
    public int updateLabelIndex(long mp3Id, int labelIndex) {
        synchronized (WRITE_LOCK) {
            int count = -1;
            try {
                openDatabase();
                ContentValues labelIndexValue = new ContentValues();
                labelIndexValue.put(LABEL_INDEX_COLUMN, labelIndex);
                count = database.update(MP3_TABLE, labelIndexValue, BaseColumns._ID + "=?", new String[] { String.valueOf(mp3Id) });
            } catch (Throwable e) {
               e.printStackTrace();
            } finally {
                if (null != database) {
                    closeDatabase();
                }
            }
            return count;
        }
    }

    /**
     * Synchronized on the helper, like openDatabase, and needs a handle that has already been
     * assigned; every caller checks for null first.
     */
    public synchronized void closeDatabase() {
        database.close();
    }

    /**
     * Deletes the clip and its mapping rows and always closes the handle.
     */
    public boolean deleteAudio(long mp3Id) {
        return deleteAudioAndMappings(mp3Id, true);
    }

    /**
     * Moves every mapping row from the old section id to the new one and returns how many rows
     * changed. tb_mp3.section_id is not touched here, so clips that carry that value keep the old
     * section.
     */
    public int updateSectionId(long sectionId, long sectionOldId) {
        synchronized (WRITE_LOCK) {
            int count = -1;
            try {
                openDatabase();
                ContentValues clickCountValue = new ContentValues();
                clickCountValue.put(SEC_ID_COLUMN, sectionId);
                count = database.update(SEC_MAP_TABLE, clickCountValue, SEC_ID_COLUMN + "=?", new String[] { sectionOldId + "" });
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                if (null != database) {
                    closeDatabase();
                }
            }
            return count;
        }
    }

    /**
     * Runs two separate statements without a transaction. If the second one fails, the clip row is
     * already gone, the mapping row remains, and false is returned.
     */
    public boolean deleteAudioAndMappings(long mp3Id, boolean closeDb) {
        synchronized (WRITE_LOCK) {
            boolean delete = false;
            try {
                openDatabase();
                database.execSQL("delete from " + MP3_TABLE + " where " + BaseColumns._ID + " = " + mp3Id);
                database.execSQL("delete from " + SEC_MAP_TABLE + " where " + MP3_ID_COLUMN + " = " + mp3Id);
                delete = true;
            } catch (Throwable e) {
              e.printStackTrace();
            } finally {
                if (closeDb && null != database) {
                    closeDatabase();
                }
            }
            return delete;
        }
    }

    /**
     * Bulk delete of non-favorite clips created before the given time, matching the rows
     * getUnfavoritedBefore returns. Only tb_mp3 is affected: mapping rows for the deleted clips
     * remain, and the next LEFT JOIN cannot reach them. Returns true unless the statement threw.
     */
    public boolean deleteUnfavoritedBefore(long time) {
        synchronized (WRITE_LOCK) {
            boolean delete = false;
            try {
                openDatabase();
                String sql = "delete from " + MP3_TABLE + " where " + CREATE_DATE_COLUMN + " < " + time +
                        " AND (" + FAVORITE_COLUMN + " isNull OR " + FAVORITE_COLUMN + " = 0)";
                database.execSQL(sql);
                delete = true;
            } catch (Throwable e) {
               e.printStackTrace();
            } finally {
                if (null != database) {
                    closeDatabase();
                }
            }
            return delete;
        }
    }

    /**
     * Returns the ids of all rows with exactly this file name, in no particular order; the list is
     * empty when nothing matches or the query fails.
     */
    public List<Long> findIdsByFileName(String fileName) {
        List<Long> items = new ArrayList<>();
        synchronized (READ_LOCK) {
            Cursor cursor = null;
            try {
                String[] columns = new String[]{
                        BaseColumns._ID
                };
                String selection = FILE_NAME_COLUMN + " = ?";
                // String.valueOf turns a null name into the text "null", so a null argument
                // matches rows stored under that literal name and does not throw.
                String[] selectArgs = new String[] { String.valueOf(fileName) };
                openDatabase();
                cursor = database.query(MP3_TABLE, columns, selection, selectArgs, null, null, null);
                while (cursor.moveToNext()) {
                    items.add(cursor.getLong(cursor.getColumnIndex(BaseColumns._ID)));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                ReleaseUtil.release(cursor);
                if (null != database) {
                    closeDatabase();
                }
            }
        }
        return items;
    }

    /**
     * Short form of insertAudioRecord: no file URL, click count 0, and the handle closed
     * afterwards. Returns the new row id, or -1 on failure.
     */
    public long insertAudio(String fileName,
                                          long fileSize,
                                          long createDate,
                                          long totalDur,
                                          long avgDb,
                                          long hourZone,
                                          float diff,
                                          String voice_real,
                                          long section_id,
                                          int label_index
    ) {
        return insertAudioRecord(fileName, fileSize, createDate, totalDur, avgDb, null, hourZone, diff, true, voice_real, label_index, section_id, 0);
    }

    /**
     * Runs only when the database file is new, and builds both tables at the current schema.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
        db.execSQL(CREATE_SEC_MAP_SQL);
    }

    /**
     * Versions 2 and below are rebuilt from scratch, which deletes all stored clips and mappings.
     * Later versions keep their data and get each added column through addColumn, which ignores
     * columns that already exist.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion <= 2) {
            db.execSQL(DROP_TABLE_SQL);
            db.execSQL(CREATE_TABLE_SQL);
            db.execSQL(DROP_SEC_MAP_SQL);
            db.execSQL(CREATE_SEC_MAP_SQL);
        } else {
            // The columns are added with the types given in CREATE_TABLE_SQL, so an upgraded table
            // matches a freshly created one for these columns.
            addColumn(db, MP3_TABLE, FILE_URL_COLUMN, "TEXT");
            addColumn(db, MP3_TABLE, HOUR_ZONE_COLUMN, "INTEGER");
            addColumn(db, MP3_TABLE, FAVORITE_COLUMN, "INTEGER");
            addColumn(db, MP3_TABLE, CLICK_COUNT_COLUMN, "INTEGER");
            addColumn(db, MP3_TABLE, LABEL_INDEX_COLUMN, "INTEGER");
            addColumn(db, MP3_TABLE, DIFF_COLUMN, "REAL");
            addColumn(db, MP3_TABLE, REAL_TIME_NOISE_COLUMN, "TEXT");
            addColumn(db, MP3_TABLE, SECTION_ID_COLUMN, "INTEGER");
        }
    }

    /**
     * Inserts one clip row and returns its new _id. The database's insert reports a failed insert,
     * such as a NULL file name breaking NOT NULL, as -1 instead of throwing, and a caught
     * exception also leaves -1. favorite is never written, so it stays NULL until updateFavorite.
     */
    public long insertAudioRecord(String fileName,
                                  long fileSize,
                                  long createDate,
                                  long totalDur,
                                  long avgDb,
                                  String fileUrl,
                                  long hourZone,
                                  float diff,
                                  boolean closeDb,
                                  String voice_real,
                                  int label_index,
                                  long section_id,
                                  long clickCount) {
        synchronized (WRITE_LOCK) {
            long ret = -1;
            try {
                openDatabase();
                ContentValues audioValues = new ContentValues();
                audioValues.put(FILE_NAME_COLUMN, fileName);
                audioValues.put(FILE_SIZE_COLUMN, fileSize);
                audioValues.put(CREATE_DATE_COLUMN, createDate);
                audioValues.put(TOTAL_DUR_COLUMN, totalDur);
                audioValues.put(AVG_DB_COLUMN, avgDb);
                // A null fileUrl is stored as SQL NULL.
                audioValues.put(FILE_URL_COLUMN, fileUrl);
                audioValues.put(HOUR_ZONE_COLUMN, hourZone);
                audioValues.put(CLICK_COUNT_COLUMN, clickCount);
                audioValues.put(LABEL_INDEX_COLUMN, label_index);
                audioValues.put(DIFF_COLUMN, diff);
                audioValues.put(REAL_TIME_NOISE_COLUMN, voice_real);
                audioValues.put(SECTION_ID_COLUMN, section_id);
                ret = database.insert(MP3_TABLE, null, audioValues);
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                if (closeDb && null != database) {
                    closeDatabase();
                }
            }
            return ret;
        }
    }

    /**
     * Links a clip id to a section id in the mapping table and always closes the handle. The
     * database's insert returns -1 when the row is rejected, for example because the primary key
     * pair already exists, and a caught exception also leaves -1.
     */
    public long insertSectionMap(long mp3Id, long secId) {
        synchronized (WRITE_LOCK) {
            long ret = -1;
            try {
                openDatabase();
                ContentValues secMapValues = new ContentValues();
                secMapValues.put(MP3_ID_COLUMN, mp3Id);
                secMapValues.put(SEC_ID_COLUMN, secId);
                ret = database.insert(SEC_MAP_TABLE, null, secMapValues);
            } catch (Throwable e) {
                e.toString();
            } finally {
                if (null != database) {
                    closeDatabase();
                }
            }
            return ret;
        }
    }
}
