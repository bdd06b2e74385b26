package com.evdavan.model;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * Updates the rows that match; when none match, inserts the values as a new row.
 */
public class SafeUpdater {

    /** Returns the number of rows updated, 1 for an insert, or -1 when neither worked. */
    public static int updateOrInsert(SQLiteDatabase db, String table, String where, String[] whereArgs,
                                     ContentValues values, String nullColumnHack) {
        try {
            int affected = db.update(table, values, where, whereArgs);
            if (affected > 0) {
                return affected;
            }
            return db.insertOrThrow(table, nullColumnHack, values) != -1 ? 1 : -1;
        } catch (Throwable t) {
            t.printStackTrace();
            return -1;
        }
    }
}
