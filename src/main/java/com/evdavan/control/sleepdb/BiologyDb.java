package com.evdavan.control.sleepdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evdavan.aio.bean.HeartRateEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The body measurements database: the heart rates measured by camera, one row per reading.
 */
public class BiologyDb extends SQLiteOpenHelper {
    private static final String NAME = "biology.db";
    private static final int VERSION = 1;
    private static final String TABLE = "heart_rate";
    private static volatile BiologyDb instance;

    private final HeartRateDao heartRateDao = new HeartRateDao() {
        @Override
        public long insert(HeartRateEntity entity) {
            ContentValues values = new ContentValues();
            if (entity.getId() != 0) {
                values.put("id", entity.getId());
            }
            values.put("bmp", entity.getBmp());
            values.put("measureTime", entity.getMeasureTime());
            values.put("measureDate", entity.getMeasureDate());
            values.put("`delete`", entity.getDelete());
            values.put("heartState", entity.getHeartState());
            return getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }

        @Override
        public void delete(HeartRateEntity entity) {
            getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(entity.getId())});
        }

        /** Every reading, the oldest first (the history page heads with the last). */
        @Override
        public List<HeartRateEntity> getAll() {
            List<HeartRateEntity> list = new ArrayList<>();
            try (Cursor c = getReadableDatabase().query(TABLE, null, null, null, null, null, "measureTime")) {
                while (c.moveToNext()) {
                    list.add(new HeartRateEntity(
                            c.getLong(c.getColumnIndexOrThrow("id")),
                            c.getInt(c.getColumnIndexOrThrow("bmp")),
                            c.getLong(c.getColumnIndexOrThrow("measureTime")),
                            c.getString(c.getColumnIndexOrThrow("measureDate")),
                            c.getInt(c.getColumnIndexOrThrow("delete")),
                            c.getInt(c.getColumnIndexOrThrow("heartState"))));
                }
            }
            return list;
        }
    };

    private BiologyDb(Context context) {
        super(context, NAME, null, VERSION);
    }

    public static BiologyDb getInstance(Context context) {
        if (instance == null) {
            synchronized (BiologyDb.class) {
                if (instance == null) {
                    instance = new BiologyDb(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public HeartRateDao heartRateDao() {
        return heartRateDao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `heart_rate` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bmp` INTEGER NOT NULL, `measureTime` INTEGER NOT NULL, `measureDate` TEXT NOT NULL, `delete` INTEGER NOT NULL, `heartState` INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
