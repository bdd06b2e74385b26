package com.evdavan.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evdavan.aio.App;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The notes of each night: counts per action code (1 bath, 2 drink, 3 sex, 4 dream, 5 baby, see
 * NoteActivity.ACTION_CODES) and free text, both keyed by the section id.
 */
public class NoteRepository extends SQLiteOpenHelper {

    private static final String DB_NAME = "note.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE_ACTION = "tb_action_note";
    private static final String TABLE_TEXT = "tb_text_note";
    private static final String COL_SECTION_ID = "section_id";
    private static final String COL_CODE = "code";
    private static final String COL_COUNT = "count";
    private static final String COL_CONTENT = "content";
    private static final String COL_DATE = "date";

    private static NoteRepository instance;

    private NoteRepository(Context context) {
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    public static synchronized NoteRepository getInstance(Context context) {
        if (instance == null) {
            instance = new NoteRepository(context);
        }
        return instance;
    }

    public static NoteRepository getInstance() {
        return getInstance(App.context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_ACTION + " (" + COL_SECTION_ID + " INTEGER NOT NULL, "
                + COL_CODE + " INTEGER NOT NULL, " + COL_COUNT + " INTEGER NOT NULL, PRIMARY KEY ("
                + COL_SECTION_ID + ", " + COL_CODE + "))");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_TEXT + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_SECTION_ID + " INTEGER NOT NULL, " + COL_CONTENT + " TEXT, " + COL_DATE + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    /** The count stored for one action code of a section, 0 when none. */
    public synchronized int getActionCount(long sectionId, int code) {
        return (int) getActionCount(getActionCounts(sectionId), code);
    }

    public int countNotes(long sectionId, int code) {
        return getActionCount(sectionId, code);
    }

    public synchronized void saveActionCount(long sectionId, long code, int count) {
        ContentValues values = new ContentValues();
        values.put(COL_SECTION_ID, sectionId);
        values.put(COL_CODE, code);
        values.put(COL_COUNT, count);
        getWritableDatabase().insertWithOnConflict(TABLE_ACTION, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void setActionCount(long sectionId, int code, int count) {
        saveActionCount(sectionId, code, count);
    }

    public void saveActionNote(long sectionId, int code, int count) {
        saveActionCount(sectionId, code, count);
    }

    /** Action code to count, for every code stored for the section. */
    public synchronized Map<Long, Long> getActionCounts(long sectionId) {
        Map<Long, Long> map = new LinkedHashMap<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE_ACTION, new String[]{COL_CODE, COL_COUNT},
                COL_SECTION_ID + " = ?", new String[]{String.valueOf(sectionId)}, null, null, COL_CODE)) {
            while (cursor.moveToNext()) {
                map.put(cursor.getLong(0), cursor.getLong(1));
            }
        }
        return map;
    }

    public Map<Long, Long> getActionNotes(long sectionId) {
        return getActionCounts(sectionId);
    }

    public Map<Long, Long> getCategoryCounts(long sectionId) {
        return getActionCounts(sectionId);
    }

    public static long getActionCount(Map<Long, Long> map, long code) {
        Long count = map == null ? null : map.get(code);
        return count == null ? 0L : count;
    }

    public static long getActionCount(Map<Long, Long> map, int code) {
        return getActionCount(map, (long) code);
    }

    /** The latest text note of the section, "" when there is none. */
    public synchronized String getTextNote(long sectionId) {
        try (Cursor cursor = getReadableDatabase().query(TABLE_TEXT, new String[]{COL_CONTENT},
                COL_SECTION_ID + " = ?", new String[]{String.valueOf(sectionId)}, null, null,
                COL_DATE + " DESC, _id DESC", "1")) {
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        }
        return "";
    }

    public String getNoteText(long sectionId) {
        return getTextNote(sectionId);
    }

    /** Replaces the section's text notes with this one. */
    public synchronized void saveTextNote(long sectionId, String text) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(TABLE_TEXT, COL_SECTION_ID + " = ?", new String[]{String.valueOf(sectionId)});
            insertText(db, sectionId, text, System.currentTimeMillis());
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void saveNoteText(long sectionId, String text) {
        saveTextNote(sectionId, text);
    }

    public void saveNote(long sectionId, String note) {
        saveTextNote(sectionId, note);
    }

    /** Adds a dated note to the section, keeping the ones it has. */
    public synchronized void addNote(long sectionId, String content, long date) {
        insertText(getWritableDatabase(), sectionId, content, date);
    }

    private void insertText(SQLiteDatabase db, long sectionId, String content, long date) {
        ContentValues values = new ContentValues();
        values.put(COL_SECTION_ID, sectionId);
        values.put(COL_CONTENT, content);
        values.put(COL_DATE, date);
        db.insert(TABLE_TEXT, null, values);
    }
}
