package com.evdavan.aio.mp3;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.evdavan.aio.bean.SoundEventBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import util.CloseUtils;
import util.EventTracker;

/**
 * Stores per-file counters, one row per file name per local day. A reference count shares a single
 * open connection between callers.
 */
public class SoundDbHelper extends SQLiteOpenHelper {
    private static final String TAG = "SoundDbHelper";
    private static SoundDbHelper sInstance;
    private SQLiteDatabase mDatabase;
    private final AtomicInteger mOpenCounter = new AtomicInteger();

    private static boolean getRun;
    /**
     * Analytics is logged only on the first call in the process.
     */
    public static SoundDbHelper get(Context context) {
        if (!getRun) {
            getRun = true;
            EventTracker.log(TAG, "get");
        }
        if (sInstance == null) {
            synchronized (SoundDbHelper.class) {
                if (sInstance == null) {
                    sInstance = new SoundDbHelper(context);
                }
            }
        }
        return sInstance;
    }
    /* 在存储数据到SQLiteDatabase过程中需加锁 */
    private static final byte[] mWriteLock = new byte[0];
    /* 在读取数据库过程中需加锁 */
    private static final byte[] mReadLock = new byte[0];

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_TB_EVENT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each step from oldVersion up to newVersion - 1 is visited. For example, 3 to 10 visits
        // 3..9 and runs the version-4 step once. Starting at 5 or above skips it.
        if (oldVersion < newVersion) {
            for (int version = oldVersion; version < newVersion; version++) {
                switch (version) {
                    case 4:
                        upgradeToVersion04(db);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * IF NOT EXISTS makes running this on an existing table harmless.
     */
    private void upgradeToVersion04(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_TB_EVENT);
    }

    public static final int DB_VERSION = 10;
    public static final String DB_NAME = "sound.db";

    public static final String FCFDOWN = "fcfdown";
    public static final String FCPS = "fcps";
    public static final String PCPLAY = "pcplay";
    public static final String PCDOWN = "pcdown";
    public static final String PT = "pt";
    public static final String FCP = "fcp";
    public static final String FCFPLAY = "fcfplay";

    public static final String KEY_FILE_NAME = "file_name";
    public static final String TIMESTAMP = "timestamp";

    public static final String TB_EVENT = "tb_event";

    private SoundDbHelper(Context context) {
        // Uses the application context, so the singleton does not hold on to the caller's context.
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    /**
     * Returns one bean per distinct timestamp, each holding that day's per-file rows. The result
     * is empty when the table is empty or the query fails.
     */
    public List<SoundEventBean> querySoundEvent() {
        List<SoundEventBean> list = new ArrayList<>();
        SoundEventBean listBean = null;
        List<SoundEventBean.SoundEvent> beanList = new ArrayList<>();
        SoundEventBean.SoundEvent bean;
        synchronized (mReadLock) {
            Cursor cursor = null;
            try {
                openDatabase();
                String orderBy = String.format("%s %s", TIMESTAMP, "ASC");
                // Starts at 0, so the first row opens a group. Stored timestamps are local
                // midnights, never 0.
                long mTimeStamp1 = 0, mTimeStamp2 = 0;
                cursor = mDatabase.query(TB_EVENT, null, null, null, null, null, orderBy);
                while (cursor.moveToNext()) {
                    bean = new SoundEventBean.SoundEvent();
                    String fileName = cursor.getString(cursor.getColumnIndex(KEY_FILE_NAME));
                    mTimeStamp2 = cursor.getLong(cursor.getColumnIndex(TIMESTAMP));
                    long fcfdown = cursor.getLong(cursor.getColumnIndex(FCFDOWN));
                    long fcps = cursor.getLong(cursor.getColumnIndex(FCPS));
                    long pcplay = cursor.getLong(cursor.getColumnIndex(PCPLAY));
                    long pcdown = cursor.getLong(cursor.getColumnIndex(PCDOWN));
                    long pt = cursor.getLong(cursor.getColumnIndex(PT));
                    long fcp = cursor.getLong(cursor.getColumnIndex(FCP));
                    long fcfPlay = cursor.getLong(cursor.getColumnIndex(FCFPLAY));

                    // rows are ordered by timestamp; start a new group whenever it changes
                    if (mTimeStamp2 != mTimeStamp1) {
                        listBean = new SoundEventBean();
                        beanList = new ArrayList<>();
                        listBean.setEvents(beanList);
                        listBean.setTimestamp(mTimeStamp2);

                        list.add(listBean);
                    }
                    mTimeStamp1 = mTimeStamp2;
                    bean.setFileName(fileName);
                    bean.setFcfdown(fcfdown);
                    bean.setFcps(fcps);
                    bean.setPcdown(pcdown);
                    bean.setPcplay(pcplay);
                    bean.setPt(pt);
                    bean.setFcp(fcp);
                    bean.setFcfplay(fcfPlay);
                    beanList.add(bean);
                }
            } catch (Exception e) {
                e.printStackTrace();
                String message = "SOUND::querySoundEvent, Exception = " + e;
            } finally {
                CloseUtils.closeQuietly(cursor);

                if (mDatabase != null) {
                    closeDatabase();
                }
            }
        }
        return list;
    }

    /**
     * The column order must match the %n$s indices: id first, then file name, then seven counters
     * defaulting to 0, with timestamp last.
     */
    private static final String SQL_CREATE_TB_EVENT =
            String.format("CREATE TABLE IF NOT EXISTS %1$s (%2$s INTEGER PRIMARY KEY AUTOINCREMENT " +
                            ", %3$s TEXT NOT NULL, %4$s INTEGER DEFAULT 0, %5$s INTEGER DEFAULT 0," +
                            " %6$s INTEGER DEFAULT 0, %7$s INTEGER DEFAULT 0, %8$s INTEGER DEFAULT 0," +
                            " %9$s INTEGER DEFAULT 0, %10$s INTEGER DEFAULT 0, %11$s INTEGER DEFAULT 0);"
                    , TB_EVENT
                    , BaseColumns._ID
                    , KEY_FILE_NAME
                    , FCFDOWN
                    , FCPS
                    , PCPLAY
                    , PCDOWN
                    , PT
                    , FCP
                    , FCFPLAY
                    , TIMESTAMP
            );

    /**
     * Adds count to column indexName for fileName's row for today, and inserts the row if it is
     * missing. indexName and count are put into the SQL text, so indexName must be one of the
     * column constants. For example, two calls with FCPS and 1 on the same day give one row with
     * fcps = 2. The next day starts a new row.
     */
    public void updateSoundEvent(String indexName, long count, String fileName) {
        String log = "db::updateSoundEvent" + " fileName -- " +
                "key = " + fileName + " -- " + indexName;

        synchronized (mWriteLock) {
            try {
                // Today's local midnight is the day key. For example, 14:30 becomes 00:00:00.000
                // of the same day in the device time zone.
                Calendar start = Calendar.getInstance();
                start.set(Calendar.HOUR_OF_DAY, 0);
                start.set(Calendar.MINUTE, 0);
                start.set(Calendar.SECOND, 0);
                start.set(Calendar.MILLISECOND, 0);
                String id = String.format("update %s set %s = %s + %s",
                        TB_EVENT,
                        indexName, indexName, count);
                String condition = String.format(" where %s = ? and %s = ?",
                        KEY_FILE_NAME,
                        TIMESTAMP);
                openDatabase();
                // Count-then-insert runs under mWriteLock, so two writers here cannot both insert
                // the same day's row.
                long sum = DatabaseUtils.queryNumEntries(mDatabase, TB_EVENT,
                        "file_name = ? and timestamp = ?", new String[]{fileName, String.valueOf(start.getTimeInMillis())});

                if (sum == 0) {
                    ContentValues values = new ContentValues();
                    values.put(KEY_FILE_NAME, fileName);
                    values.put(TIMESTAMP, start.getTimeInMillis());
                    values.put(indexName, count);
                    mDatabase.insert(TB_EVENT, null, values);
                } else {
                    String sql = id + condition;
                    String logSql = "updateSoundEvent: sql = " + sql;
                    mDatabase.execSQL(sql, new Object[]{fileName, start.getTimeInMillis()});
                }
            } catch (Throwable th) {
                String message = "db::updateSoundEvent, Throwable = " + th;
                th.printStackTrace();
            } finally {
                if (mDatabase != null) {
                    closeDatabase();
                }
            }
        }
    }

    public void clearSoundEvent() {
        synchronized (mWriteLock) {
            try {
                openDatabase();
                mDatabase.delete(TB_EVENT, null, null);
            } catch (Throwable th) {
                String mesSoundEvent = "db::clearSoundEvent, " + "Throwable = " + th;
                th.printStackTrace();
            } finally {
                if (mDatabase != null) {
                    closeDatabase();
                }
            }
        }
    }

    /**
     * The first open fetches the database and the last close closes it. Every openDatabase must be
     * paired with one closeDatabase.
     */
    public synchronized SQLiteDatabase openDatabase() {
        if (mOpenCounter.incrementAndGet() == 1) {
            mDatabase = getWritableDatabase();
        }
        return mDatabase;
    }

    public synchronized void closeDatabase() {
        if (mOpenCounter.decrementAndGet() == 0) {
            mDatabase.close();
        }
    }
}
