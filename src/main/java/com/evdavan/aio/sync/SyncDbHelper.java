/*
 * Opens the sync.db SQLite database through one shared helper instance and reads per-section sync
 * flags from tb_sync. getInstance creates the helper lazily from the application context, so
 * callers may pass any Context. queryDigestValues runs under a private lock, opens a readable
 * database, queries the rows whose end id matches, and returns their pushed and deleted values in
 * a ContentValues. onCreate and onUpgrade do nothing, so if the table is missing the query throws;
 * the error is caught and an empty result comes back.
 */
package com.evdavan.aio.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evdavan.aio.bean.Digest;

import util.ReleaseUtil;

public class SyncDbHelper extends SQLiteOpenHelper {
    private static final String TAG = "SyncDbHelper";
    /*数据库名字*/
    public static final String DB_NAME = "sync.db";
    /*数据库版本*/
    public static final int DB_VERSION = 3;

    public static final String TABLE_NAME = "tb_sync";

    public static final String COLUMN_SECTION_END_ID = "_section_end_id";
    public static final String COLUMN_SECTION_START_DATE = "_section_start_date";
    public static final String COLUMN_SECTION_END_DATE = "_section_end_date";
    public static final String COLUMN_PUSHED = "pushed";
    public static final String COLUMN_DELETED = "deleted";

    private static SyncDbHelper instance;
    private static boolean initialized;

    /**
     * SQL that drops tb_sync when it exists, built once from TABLE_NAME.
     */
    public static final String DROP_TABLE_SQL = String.format("DROP TABLE IF EXISTS %1$s", TABLE_NAME);

    /**
     * Zero-length array whose monitor serializes calls to queryDigestValues.
     */
    private static final byte[] LOCK = new byte[0];

    private SyncDbHelper(Context context) {
        // Passing the application context means the shared instance never keeps an Activity alive.
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    public static SyncDbHelper getInstance(Context context) {
        if (!initialized) {
            initialized = true;
        }
        // Double-checked lazy creation: the first caller's context decides the database location,
        // and contexts passed by later callers are ignored.
        if (instance == null) {
            synchronized (SyncDbHelper.class) {
                if (instance == null) {
                    instance = new SyncDbHelper(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns an empty ContentValues when no row matches or anything throws. When several rows
     * match, the last row's values win, because each pass writes the same two keys again.
     */
    public ContentValues queryDigestValues(long section_end_id) {
        ContentValues result = new ContentValues();
        synchronized (LOCK) {
            SQLiteDatabase database = null;
            Cursor cursor = null;
            try {
                String[] projection = {
                        COLUMN_SECTION_END_ID,
                        COLUMN_SECTION_START_DATE,
                        COLUMN_SECTION_END_DATE,
                        COLUMN_PUSHED,
                        COLUMN_DELETED
                };
                String selection = COLUMN_SECTION_END_ID + " = ?";
                String[] selectionArgs = {String.valueOf(section_end_id)};
                database = getReadableDatabase();
                cursor = database.query(TABLE_NAME, projection, selection, selectionArgs,
                        null, null, null);
                while (cursor.moveToNext()) {
                    Digest digest = new Digest();
                    digest.section_id = cursor.getLong(cursor.getColumnIndex(COLUMN_SECTION_END_ID));
                    digest.section_start_date = cursor.getLong(cursor.getColumnIndex(COLUMN_SECTION_START_DATE));
                    digest.section_end_date = cursor.getLong(cursor.getColumnIndex(COLUMN_SECTION_END_DATE));

                    // Stored under the plain keys pushed and deleted, which are the same strings
                    // as the column names.
                    result.put("pushed", cursor.getLong(cursor.getColumnIndex(COLUMN_PUSHED)));
                    result.put("deleted", cursor.getLong(cursor.getColumnIndex(COLUMN_DELETED)));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                // Runs after both success and failure; either object may still be null if opening
                // the database or running the query failed.
                ReleaseUtil.release(cursor);
                ReleaseUtil.release(database);
            }
        }
        return result;
    }
}
