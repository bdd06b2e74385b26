/*
 * Keeps metadata for recorded MP3 files in a SQLite database with two tables: one row per
 * recording, and a map table that links recording ids to section ids. Callers get one process-wide
 * instance from get. Each operation takes a static read or write lock and raises the shared
 * connection's reference count through openDatabase. In its finally block it lowers the count
 * again, except when the caller passes false for the close flag, in which case the caller must
 * later call closeDatabase itself. Most failures are swallowed and come back as -1, false, null or
 * an empty collection.
 */
package com.evdavan.aio.mp3;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.evdavan.aio.result.Mp3Record;
import com.evdavan.model.ClickStateStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import util.CloseUtils;
import util.analytics.core.event.Analytics;

public class Mp3DbHelper extends SQLiteOpenHelper {

    private static final String TAG = "Mp3DbHelper";
	public static final String DB_NAME = "mp3.db";
    /**
     * Raising this value makes existing installs run onUpgrade. Databases at version 2 or older
     * are rebuilt empty; newer ones get the added columns.
     */
    public static final int DB_VERSION = 10;

    public static final String TB_MP3 = "tb_mp3";
    public static final String TB_MP3_SEC_MAP = "tb_mp3_sec_map";

    public static final String KEY_FILE_NAME = "file_name";
    public static final String KEY_CREATE_DATE = "create_date";
    public static final String KEY_TOTAL_DUR = "total_dur";
    public static final String KEY_AVG_DB = "avg_db";
    public static final String KEY_FILE_SIZE = "file_size";
    public static final String KEY_FILE_URL = "file_url";
    public static final String KEY_HOUR_ZONE = "hour_zone";

    public static final String KEY_FAVORITE = "favorite";
    public static final String KEY_FAVORITE_DATE = "favorite_date";
    public static final String KEY_CLICK_COUNT = "click_count";

    public static final String KEY_IS_CLICKED = "is_clicked";

    public static final String LABEL_INDEX = "label_index";
    public static final String BASE_DB_DIFF = "diff";

    public static final String KEY_REAL_TIME_NOISE = "real_time_noise";

    public static final String _KEY_MP3_ID = "_mp3_id";
    public static final String _KEY_SEC_ID = "_sec_id";

	/**
	 * Thirteen columns in all. file_name is the only NOT NULL one, diff is REAL, file_url and
	 * real_time_noise are TEXT, and every other column is INTEGER.
	 */
	private static final String SQL_CREATE_TB_MP3 = String.format(
			"CREATE TABLE IF NOT EXISTS %1$s (%2$s INTEGER PRIMARY KEY AUTOINCREMENT , %3$s TEXT NOT NULL, %4$s INTEGER, %5$s INTEGER, %6$s INTEGER, %7$s INTEGER, %8$s TEXT, %9$s INTEGER, %10$s INTEGER, %11$s INTEGER, %12$s INTEGER, %13$s REAL, %14$s TEXT);",
            TB_MP3, BaseColumns._ID, KEY_FILE_NAME, KEY_CREATE_DATE, KEY_TOTAL_DUR, KEY_AVG_DB, KEY_FILE_SIZE, KEY_FILE_URL, KEY_HOUR_ZONE, KEY_FAVORITE, KEY_CLICK_COUNT, LABEL_INDEX, BASE_DB_DIFF, KEY_REAL_TIME_NOISE);
	private static final String SQL_DROP_TB_MP3 = String.format(
			"DROP TABLE IF EXISTS %1$s", TB_MP3);

	/**
	 * The composite key lets a recording belong to several sections but rejects the same (mp3,
	 * section) pair twice. In that case insertMp3SecMap gets -1 back from insert.
	 */
	private static final String SQL_CREATE_TB_MP3_SEC_MAP = String.format(
			"CREATE TABLE IF NOT EXISTS %1$s (%2$s INTEGER, %3$s INTEGER, PRIMARY KEY(%4$s, %5$s));",
            TB_MP3_SEC_MAP, _KEY_MP3_ID, _KEY_SEC_ID, _KEY_MP3_ID, _KEY_SEC_ID);
	private static final String SQL_DROP_TB_MP3_SEC_MAP = String.format(
			"DROP TABLE IF EXISTS %1$s", TB_MP3_SEC_MAP);

	/**
	 * Created lazily by get. getRun only limits the analytics "get" event to the first call that
	 * sees it false.
	 */
	private static Mp3DbHelper sInstance;
	private static boolean getRun;
	private final Context mContext;

	private SQLiteDatabase mDatabase;
	/**
	 * Every writer method synchronizes on mWriteLock and every reader on mReadLock. A read and a
	 * write can therefore overlap; only openDatabase and closeDatabase are serialized on the
	 * instance.
	 */
	private static final byte[] mWriteLock = new byte[0];
	private static final byte[] mReadLock = new byte[0];
	/**
	 * Number of current holders of mDatabase. The connection opens when the count goes from 0 to 1
	 * and closes when it falls back to 0.
	 */
	private final AtomicInteger mOpenCounter = new AtomicInteger();

	/**
	 * Failures are printed and ignored, such as a duplicate column on a schema that already has
	 * it. This lets onUpgrade try every column without knowing which ones the old schema lacks.
	 */
	private void addColumn(SQLiteDatabase db, String tb, String key, String ktype) {
		try {
			final String sql = String.format("ALTER TABLE %s ADD COLUMN %s %s", tb, key, ktype);
			db.execSQL(sql);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

    /**
     * Double-checked creation under the class lock. The context passed on the first call is the
     * one kept for ClickStateStore lookups; later calls ignore their argument.
     */
    public static Mp3DbHelper get(Context context) {
    	if (!getRun) {
    		getRun = true;
    		Analytics.logEvent(TAG, "get");
    	}
        if (sInstance == null) {
            synchronized (Mp3DbHelper.class) {
                if (sInstance == null) {
                	sInstance = new Mp3DbHelper(context);
                }
            }
        }
        return sInstance;
    }

    private Mp3DbHelper(Context context) {
        // The application context goes to the helper, so the connection is not tied to the
        // caller's lifetime.
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
        mContext = context;
    }

    /**
     * Must balance an earlier openDatabase. For example, two nested opens followed by one close
     * leave the connection open, and the second close shuts it.
     */
    public synchronized void closeDatabase() {
        if (mOpenCounter.decrementAndGet() == 0) {
            mDatabase.close();
        }
    }

    // Reference-counted so that nested callers share one open connection.
    public synchronized SQLiteDatabase openDatabase() {
        // Only the first holder opens the database. Readers also receive this writable connection.
        if (mOpenCounter.incrementAndGet() == 1) {
            mDatabase = getWritableDatabase();
        }
        return mDatabase;
    }

	public boolean deleteMp3(long mp3Id) {
		return deleteMp3(mp3Id, true);
	}

	public long insertMp3SecMap(long mp3Id, long secId) {
		return insertMp3SecMap(mp3Id, secId, true);
	}

	/**
	 * Convenience overload that stores a null file URL and label index 0.
	 */
	public long insertMp3(String fileName, long fileSize, long createDate, long duration, long avgDb, long hourZone, float diff, boolean closeDB, String voice_real) {
		return insertMp3(fileName, fileSize, createDate, duration, avgDb, null, hourZone, diff, closeDB, voice_real, 0);
	}

	public List<Long> queryMp3Ids(long secId) {
		return queryMp3Ids(secId, true);
	}

	/**
	 * Collects the ids of every row whose file_name equals the argument exactly. An empty list
	 * means no match, or a query that failed silently. It always releases the connection.
	 */
	public List<Long> existMp3FileName(String mp3 ) {
		List<Long> idList = new ArrayList<>();
		synchronized (mReadLock) {
			Cursor c = null;
			try {
				final String[] PROJECTION = {BaseColumns._ID};
				final String WHERE_CONDITION = KEY_FILE_NAME+" = ?";
				final String[] WHERE_PARAM = {String.valueOf(mp3)};
				openDatabase();
				c = mDatabase.query(TB_MP3, PROJECTION, WHERE_CONDITION, WHERE_PARAM, null, null, null);
				while (c.moveToNext()) {
					idList.add(c.getLong(c.getColumnIndex(BaseColumns._ID)));
				}
			} catch (Throwable t) {
			} finally {
				CloseUtils.closeQuietly(c);
				if (mDatabase != null) {
					closeDatabase();
				}
			}
		}
		return idList;
	}

	/**
	 * Returns the recording ids linked to secId. With closeDB false the count stays raised until
	 * the caller closes it.
	 */
	public List<Long> queryMp3Ids(long secId, boolean closeDB) {
		List<Long> idList = new ArrayList<>();
		synchronized (mReadLock) {
			Cursor c = null;
			try {
				final String[] PROJECTION = {_KEY_MP3_ID};
				final String WHERE_CONDITION = _KEY_SEC_ID+" = ?";
				final String[] WHERE_PARAM = {String.valueOf(secId)};
				openDatabase();
				c = mDatabase.query(TB_MP3_SEC_MAP, PROJECTION, WHERE_CONDITION, WHERE_PARAM, null, null, null);
				while (c.moveToNext()) {
					idList.add(c.getLong(c.getColumnIndex(_KEY_MP3_ID)));
				}
			} catch (Throwable t) {
			} finally {
				CloseUtils.closeQuietly(c);
				if (closeDB && mDatabase != null) {
					closeDatabase();
				}
			}
		}
		return idList;
	}

	public Mp3Record queryMp3(Long mp3Id) {
		return queryMp3(mp3Id, true);
	}

	/**
	 * Returns null when no row has this id. Because _ID is the primary key, the loop assigns res
	 * at most once.
	 */
	public Mp3Record queryMp3(Long mp3Id, boolean closeDB) {
		Mp3Record res = null;
		synchronized (mReadLock) {
			Cursor c = null;
			try {
				final String[] PROJECTION = {
						BaseColumns._ID,
						KEY_FILE_NAME,
						KEY_FILE_URL,
						KEY_FILE_SIZE,
						KEY_CREATE_DATE,
						KEY_TOTAL_DUR,
						KEY_AVG_DB,
				};
				final String WHERE_CONDITION = BaseColumns._ID+" = ?";
				final String[] WHERE_PARAM = {String.valueOf(mp3Id)};
				openDatabase();
				c = mDatabase.query(TB_MP3, PROJECTION, WHERE_CONDITION, WHERE_PARAM, null, null, null);
				while (c.moveToNext()) {
					Mp3Record record = new Mp3Record();
					record.id = c.getLong(c.getColumnIndex(BaseColumns._ID));
					record.fileName = c.getString(c.getColumnIndex(KEY_FILE_NAME));
					record.fileSize = c.getLong(c.getColumnIndex(KEY_FILE_SIZE));
					record.createDate = c.getLong(c.getColumnIndex(KEY_CREATE_DATE));
					record.totalDur = c.getLong(c.getColumnIndex(KEY_TOTAL_DUR));
					record.avgDb = c.getLong(c.getColumnIndex(KEY_AVG_DB));
					record.fileUrl = c.getString(c.getColumnIndex(KEY_FILE_URL));
					// Clicked state is not a column here; it is read from ClickStateStore under
					// "mp3Id_" plus the row id.
					record.isClicked = ClickStateStore.isClicked(mContext, "mp3Id_" + record.id);
					res = record;
				}
			} catch (Throwable t) {
			} finally {
				CloseUtils.closeQuietly(c);
				if (closeDB && mDatabase != null) {
					closeDatabase();
				}
			}
		}
		return res;
	}

	/**
	 * Runs one query on the map table for the section, then one TB_MP3 lookup per linked id.
	 * Results follow the map cursor's order, and linked ids with no recording row add nothing.
	 */
	public List<ContentValues> queryMp3Contents(long secId, boolean closeDB) {
		List<ContentValues> contentsList = new ArrayList<>();
		synchronized (mReadLock) {
			Cursor c = null;
			Cursor mc = null;
			try {
				final String[] PROJECTION = {_KEY_MP3_ID};
				final String WHERE_CONDITION = _KEY_SEC_ID+" = ?";
				final String[] WHERE_PARAM = {String.valueOf(secId)};
				openDatabase();
				mc = mDatabase.query(TB_MP3_SEC_MAP, PROJECTION, WHERE_CONDITION, WHERE_PARAM, null, null, null);
				while (mc.moveToNext()) {
					final long mp3Id = mc.getLong(mc.getColumnIndex(_KEY_MP3_ID));
					final String[] PROJECTION1 = {
                            BaseColumns._ID,
							KEY_FILE_NAME,
                            KEY_FILE_URL,
							KEY_FILE_SIZE,
							KEY_CREATE_DATE,
							KEY_TOTAL_DUR,
							KEY_AVG_DB,
							KEY_FAVORITE,
							KEY_CLICK_COUNT,
							LABEL_INDEX,
							KEY_REAL_TIME_NOISE
					};
					final String WHERE_CONDITION1 = BaseColumns._ID+" = ?";
					final String[] WHERE_PARAM1 = {String.valueOf(mp3Id)};
					// Closes the previous inner cursor before reusing c, so only one lookup cursor
					// is open at a time; the finally block closes the last one.
					CloseUtils.closeQuietly(c);
					c = mDatabase.query(TB_MP3, PROJECTION1, WHERE_CONDITION1, WHERE_PARAM1, null, null, null);
					while (c.moveToNext()) {
						ContentValues cv = new ContentValues();
						cv.put(BaseColumns._ID, c.getLong(c.getColumnIndex(BaseColumns._ID)));
						cv.put(KEY_FILE_NAME, c.getString(c.getColumnIndex(KEY_FILE_NAME)));
						cv.put(KEY_FILE_SIZE, c.getLong(c.getColumnIndex(KEY_FILE_SIZE)));
						cv.put(KEY_CREATE_DATE, c.getLong(c.getColumnIndex(KEY_CREATE_DATE)));
						cv.put(KEY_TOTAL_DUR, c.getLong(c.getColumnIndex(KEY_TOTAL_DUR)));
						cv.put(KEY_AVG_DB, c.getLong(c.getColumnIndex(KEY_AVG_DB)));
						cv.put(KEY_FILE_URL, c.getString(c.getColumnIndex(KEY_FILE_URL)));
						cv.put(KEY_IS_CLICKED, ClickStateStore.isClicked(mContext, "mp3Id_" + mp3Id));
						// Only a stored 1 becomes true. A 0 or a NULL favorite (getLong reads NULL
						// as 0) becomes false.
						cv.put(KEY_FAVORITE, c.getLong(c.getColumnIndex(KEY_FAVORITE)) == 1);
						cv.put(KEY_CLICK_COUNT, c.getLong(c.getColumnIndex(KEY_CLICK_COUNT)));
						cv.put(LABEL_INDEX, c.getInt(c.getColumnIndex(LABEL_INDEX)));
						cv.put(KEY_REAL_TIME_NOISE, c.getString(c.getColumnIndex(KEY_REAL_TIME_NOISE)));
						contentsList.add(cv);
					}
				}
			} catch (Throwable t) {
			} finally {
				CloseUtils.closeQuietly(mc);
				CloseUtils.closeQuietly(c);
				if (closeDB && mDatabase != null) {
					closeDatabase();
				}
			}
		}
		return contentsList;
	}

	/**
	 * The inner join drops recordings with no section link. A recording linked to two sections
	 * appears twice, each time with its own _sec_id. Rows come out oldest create_date first.
	 */
	public List<ContentValues> queryMp3ALL() {
		List<ContentValues> contentsList = new ArrayList<>();
		synchronized (mReadLock) {
			Cursor c = null;
			try {
				openDatabase();
				c = mDatabase.rawQuery("select * from " + TB_MP3 +"," + TB_MP3_SEC_MAP + " where " + TB_MP3 + "." + BaseColumns._ID + " = " + TB_MP3_SEC_MAP+"."+_KEY_MP3_ID + " order by "+ TB_MP3 + "." + KEY_CREATE_DATE + " ASC", null);
				while (c.moveToNext()) {
					ContentValues cv = new ContentValues();
					final long mp3Id = c.getLong(c.getColumnIndex(BaseColumns._ID));
					cv.put(BaseColumns._ID, mp3Id);
					cv.put(KEY_FILE_NAME, c.getString(c.getColumnIndex(KEY_FILE_NAME)));
					cv.put(KEY_FILE_SIZE, c.getLong(c.getColumnIndex(KEY_FILE_SIZE)));
					cv.put(KEY_CREATE_DATE, c.getLong(c.getColumnIndex(KEY_CREATE_DATE)));
					cv.put(KEY_TOTAL_DUR, c.getLong(c.getColumnIndex(KEY_TOTAL_DUR)));
					cv.put(KEY_AVG_DB, c.getLong(c.getColumnIndex(KEY_AVG_DB)));
					cv.put(KEY_FILE_URL, c.getString(c.getColumnIndex(KEY_FILE_URL)));
					cv.put(KEY_IS_CLICKED, ClickStateStore.isClicked(mContext, "mp3Id_" + mp3Id));
					cv.put(KEY_FAVORITE, c.getLong(c.getColumnIndex(KEY_FAVORITE)) == 1);
					cv.put(KEY_CLICK_COUNT, c.getLong(c.getColumnIndex(KEY_CLICK_COUNT)));
					cv.put(LABEL_INDEX, c.getInt(c.getColumnIndex(LABEL_INDEX)));
					cv.put(_KEY_SEC_ID, c.getLong(c.getColumnIndex(_KEY_SEC_ID)));
					cv.put(KEY_REAL_TIME_NOISE, c.getString(c.getColumnIndex(KEY_REAL_TIME_NOISE)));
					contentsList.add(cv);
				}
			} catch (Throwable t) {
			} finally {
				CloseUtils.closeQuietly(c);
				if (mDatabase != null) {
					closeDatabase();
				}
			}
		}
		return contentsList;
	}

	/**
	 * Fetches the given ids and groups them by hour_zone into lists. Each list ends up sorted by
	 * diff plus totalDur, largest first. An exception at any point returns whatever was grouped so
	 * far.
	 */
	public HashMap<Long, List<Mp3Record>> queryMp3Map(List<Long> mp3Ids, boolean closeDb) {
		HashMap<Long, List<Mp3Record>> map = new HashMap<>();
		synchronized (mReadLock) {
			Cursor c = null;
			try {
				StringBuilder where = new StringBuilder();
				// Builds the IN list from the Long values, e.g. [4, 7, 9] becomes "4 , 7 , 9".
				// Only numbers reach the SQL text, so no parameters are bound.
				for (int i = 0; i < mp3Ids.size(); i++) {
					where.append(mp3Ids.get(i).toString());
					if (i != mp3Ids.size() - 1) where.append(" , ");
				}
				final String[] PROJECTION = {
						BaseColumns._ID,
						KEY_FILE_NAME,
						KEY_FILE_SIZE,
						KEY_CREATE_DATE,
						KEY_TOTAL_DUR,
						KEY_AVG_DB,
						KEY_FILE_URL,
						KEY_HOUR_ZONE,
						BASE_DB_DIFF
				};
				final String WHERE_CONDITION = String.format("%s IN (%s)", BaseColumns._ID, where);
				openDatabase();
				c = mDatabase.query(TB_MP3, PROJECTION, WHERE_CONDITION, null, null, null, null);
				while (c.moveToNext()) {
					Mp3Record mr = new Mp3Record();
					mr.id = c.getLong(c.getColumnIndex(BaseColumns._ID));
					mr.fileName = c.getString(c.getColumnIndex(KEY_FILE_NAME));
					mr.fileSize = c.getLong(c.getColumnIndex(KEY_FILE_SIZE));
					mr.createDate = c.getLong(c.getColumnIndex(KEY_CREATE_DATE));
					mr.totalDur = c.getLong(c.getColumnIndex(KEY_TOTAL_DUR));
					mr.avgDb = c.getLong(c.getColumnIndex(KEY_AVG_DB));
					mr.fileUrl = c.getString(c.getColumnIndex(KEY_FILE_URL));
					mr.diff = c.getFloat(c.getColumnIndex(BASE_DB_DIFF));
					final long key = c.getLong(c.getColumnIndex(KEY_HOUR_ZONE));
					List<Mp3Record> tmp = map.get(key);
					// The first record for an hour_zone needs a new list, which is why map.put
					// below is required.
					if (tmp == null) tmp = new ArrayList<>();
					tmp.add(mr);
					Collections.sort(tmp, new Comparator<Mp3Record>() {
						@Override
						public int compare(Mp3Record m1, Mp3Record m2) {
							// The difference is truncated to int. For example, m2 = 12 + 0.2 and
							// m1 = 10 + 0.5 give (int) 1.7 = 1, so m2 sorts first. Gaps under 1
							// truncate to 0 and count as equal.
							return (int) (m2.diff + m2.totalDur - (m1.diff + m1.totalDur));
						}
					});
					map.put(key, tmp);
				}
			} catch (Throwable t) {
			} finally {
				CloseUtils.closeQuietly(c);
				if (closeDb && mDatabase != null) {
					closeDatabase();
				}
			}
		}
		return map;
	}

	/**
	 * Returns the number of rows changed: 0 if no row has this id, -1 on an exception. It always
	 * releases the connection.
	 */
	public int updateMp3ClickCount(long mp3Id, long count) {
		synchronized (mWriteLock) {
			try {
				openDatabase();
				final ContentValues values = new ContentValues();
				values.put(Mp3DbHelper.KEY_CLICK_COUNT, count);
				final int res = mDatabase.update(Mp3DbHelper.TB_MP3, values, BaseColumns._ID+"=?", new String[]{String.valueOf(mp3Id)});
				return res;
			} catch (Throwable t) {
				t.printStackTrace();
			} finally {
				if (mDatabase != null) {
					closeDatabase();
				}
			}
			return -1;
		}
	}

	public int updateMp3Favorite(long mp3Id, boolean favorite) {
		synchronized (mWriteLock) {
			try {
				openDatabase();
				final ContentValues values = new ContentValues();
				// Stored as 1 or 0, which the query methods turn back into a boolean.
				values.put(Mp3DbHelper.KEY_FAVORITE, favorite ? 1 : 0);
				final int res = mDatabase.update(Mp3DbHelper.TB_MP3, values, BaseColumns._ID+"=?", new String[]{String.valueOf(mp3Id)});
				return res;
			} catch (Throwable t) {
				t.printStackTrace();
			} finally {
				if (mDatabase != null) {
					closeDatabase();
				}
			}
			return -1;
		}
	}

	/**
	 * Same return rules as updateMp3ClickCount: rows changed, 0 if none match, -1 on an exception.
	 */
	public int updateMp3LabelIndex(long mp3Id, int labelIndex) {
		synchronized (mWriteLock) {
			try {
				openDatabase();
				final ContentValues values = new ContentValues();
				values.put(Mp3DbHelper.LABEL_INDEX, labelIndex);
				final int res = mDatabase.update(Mp3DbHelper.TB_MP3, values, BaseColumns._ID+"=?", new String[]{String.valueOf(mp3Id)});
				return res;
			} catch (Throwable t) {
				t.printStackTrace();
			} finally {
				if (mDatabase != null) {
					closeDatabase();
				}
			}
			return -1;
		}
	}

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when no database file exists yet. It builds the current schema directly,
        // without onUpgrade.
        db.execSQL(SQL_CREATE_TB_MP3);
        db.execSQL(SQL_CREATE_TB_MP3_SEC_MAP);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	// Old versions are dropped and recreated, so every stored recording and section link is
    	// lost. For example, upgrading from 5 to 10 takes the else branch and tries all seven
    	// columns, skipping those that already exist.
    	if (oldVersion <= 2) {
    		db.execSQL(SQL_DROP_TB_MP3);
    		db.execSQL(SQL_CREATE_TB_MP3);
    		
    		db.execSQL(SQL_DROP_TB_MP3_SEC_MAP);
    		db.execSQL(SQL_CREATE_TB_MP3_SEC_MAP);
    	} else {
    		addColumn(db, TB_MP3, KEY_FILE_URL, "TEXT");
    		addColumn(db, TB_MP3, KEY_HOUR_ZONE, "INTEGER");
    		addColumn(db, TB_MP3, KEY_FAVORITE, "INTEGER");
    		addColumn(db, TB_MP3, KEY_CLICK_COUNT, "INTEGER");
    		addColumn(db, TB_MP3, LABEL_INDEX, "INTEGER");
    		addColumn(db, TB_MP3, BASE_DB_DIFF, "REAL");
    		addColumn(db, TB_MP3, KEY_REAL_TIME_NOISE, "TEXT");
    	}
    }

    /**
     * Returns the new rowid, or -1 when the insert fails, including for a duplicate pair.
     */
    public long insertMp3SecMap(long mp3Id, long secId, boolean closeDb) {
    	synchronized (mWriteLock) {
        	long res = -1;
            try {
                openDatabase();
                final ContentValues values = new ContentValues();
                values.put(_KEY_MP3_ID, mp3Id);
                values.put(_KEY_SEC_ID, secId);
                res = mDatabase.insert(TB_MP3_SEC_MAP, null, values);
            } catch (Throwable t) {
            } finally {
                if (closeDb && mDatabase != null) {
                    closeDatabase();
                }
            }
            return res;
		}
    }
    
    /**
     * favorite and click_count are left unset, so they start as NULL; the queries read them as
     * false and 0. Returns the new row id, or -1 on failure.
     */
    public long insertMp3(String fileName, long fileSize, long createDate, long duration, long avgDb, String fileUrl, long hourZone, float diff, boolean closeDb, String voice_real, int label_index) {
    	synchronized (mWriteLock) {
        	long res = -1;
            try {
                openDatabase();
                final ContentValues values = new ContentValues();
                values.put(KEY_FILE_NAME, fileName);
                values.put(KEY_FILE_SIZE, fileSize);
                values.put(KEY_CREATE_DATE, createDate);
                values.put(KEY_TOTAL_DUR, duration);
                values.put(KEY_AVG_DB, avgDb);
                values.put(KEY_FILE_URL, fileUrl);
                values.put(KEY_HOUR_ZONE, hourZone);
                values.put(LABEL_INDEX, label_index);
                values.put(BASE_DB_DIFF, diff);
                values.put(KEY_REAL_TIME_NOISE, voice_real);
                res = mDatabase.insert(TB_MP3, null, values);
            } catch (Throwable t) {
            } finally {
                if (closeDb && mDatabase != null) {
                    closeDatabase();
                }
            }
    		return res;
		}
    }
    
    /**
     * Deletes the recording row first and then its section links. true only means both statements
     * ran without error, even if no row matched. The long id puts only digits into the SQL.
     */
    public boolean deleteMp3(long mp3Id, boolean closeDb) {
    	synchronized (mWriteLock) {
        	boolean res = false;
            try {
                openDatabase();
                mDatabase.execSQL("delete from " + TB_MP3 + " where " + BaseColumns._ID + " = " + mp3Id);
                mDatabase.execSQL("delete from " + TB_MP3_SEC_MAP + " where " + _KEY_MP3_ID + " = " + mp3Id);
                res = true;
            } catch (Throwable t) {
            } finally {
                if (closeDb && mDatabase != null) {
                    closeDatabase();
                }
            }
    		return res;
		}
    }


    /**
     * Moves every link from sectionOldId to sectionId and returns how many moved. If a recording
     * is already linked to both sections, the primary key rejects the single UPDATE, it is caught,
     * nothing moves, and -1 is returned.
     */
    public int updateMp3SecMap(long sectionId, long sectionOldId) {
        synchronized (mWriteLock) {
            try {
                openDatabase();
                final ContentValues values = new ContentValues();
                values.put(Mp3DbHelper._KEY_SEC_ID, sectionId);
                final int res = mDatabase.update(Mp3DbHelper.TB_MP3_SEC_MAP, values, _KEY_SEC_ID+"=?", new String[]{"" + sectionOldId});
                return res;
            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                if (mDatabase != null) {
                    closeDatabase();
                }
            }
        }
        return -1;
    }
}
