package com.evdavan.aio.lullaby.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The rewarded unlocks: added one by one, read all, by file, or counted in a time window.
 */
public class RewardedLullabyDao {

    private final SQLiteOpenHelper helper;

    RewardedLullabyDao(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public long insert(RewardedLullabyRecord record) {
        ContentValues values = new ContentValues();
        values.put("sound_id", record.soundId);
        values.put("url", record.url);
        values.put("rewarded_at", record.rewardedAt);
        return helper.getWritableDatabase().insert(RewardedLullabyDb.TABLE, null, values);
    }

    public List<RewardedLullabyRecord> queryAll() {
        List<RewardedLullabyRecord> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        try (Cursor c = db.query(RewardedLullabyDb.TABLE, new String[]{"id", "sound_id", "url", "rewarded_at"},
                null, null, null, null, "rewarded_at")) {
            while (c.moveToNext()) {
                RewardedLullabyRecord record = new RewardedLullabyRecord();
                record.id = c.getLong(0);
                record.soundId = c.getInt(1);
                record.url = c.getString(2);
                record.rewardedAt = c.getLong(3);
                list.add(record);
            }
        }
        return list;
    }

    /** The file urls of the unlocked sounds. */
    public List<String> queryRewardedFiles() {
        List<String> files = new ArrayList<>();
        for (RewardedLullabyRecord record : queryAll()) {
            files.add(record.url);
        }
        return files;
    }

    /** How many unlocks fall in [start, end]. */
    public long countBetween(long start, long end) {
        try (Cursor c = helper.getReadableDatabase().rawQuery(
                "SELECT COUNT(*) FROM " + RewardedLullabyDb.TABLE + " WHERE rewarded_at BETWEEN ? AND ?",
                new String[]{String.valueOf(start), String.valueOf(end)})) {
            return c.moveToFirst() ? c.getLong(0) : 0L;
        }
    }
}
