package com.evdavan.aio.lullaby.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's record of sounds unlocked by rewarded ads (rewarded_lullaby.db).
 */
public class RewardedLullabyDb extends SQLiteOpenHelper {

    static final String TABLE = "rewarded_lullaby";
    private static RewardedLullabyDb instance;
    private final RewardedLullabyDao dao = new RewardedLullabyDao(this);

    private RewardedLullabyDb(Context context) {
        super(context.getApplicationContext(), "rewarded_lullaby.db", null, 1);
    }

    public static synchronized RewardedLullabyDb get(Context context) {
        if (instance == null) {
            instance = new RewardedLullabyDb(context);
        }
        return instance;
    }

    public RewardedLullabyDao dao() {
        return dao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, sound_id INTEGER,"
                + " url TEXT, rewarded_at INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
