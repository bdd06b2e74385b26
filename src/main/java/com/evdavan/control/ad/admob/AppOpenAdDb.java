/*
 * Declares the Room database with one entity, AppOpenAdBean, at schema version 1 and hands out one
 * shared instance per process.
 */
package com.evdavan.control.ad.admob;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

@Database(entities = {AppOpenAdBean.class}, version = 1)
public abstract class AppOpenAdDb extends RoomDatabase {
    public static final String TAG = "AppOpenAdDb";

    private static volatile AppOpenAdDb INSTANCE;

    public static final String DB_NAME = "app_open_ad.db";
    public static final String TABLE_NAME = "table_showed_time";

    /**
     * 实例化DB
     */
    public static AppOpenAdDb getInstance(final Context context) {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the
        // second check stops two threads that both saw null from building two databases. The
        // application context is used so the database never holds on to an activity.
        if (INSTANCE == null) {
            synchronized (AppOpenAdDb.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                            AppOpenAdDb.class,
                            DB_NAME).addCallback(new RoomDatabase.Callback() {
                        @Override
                        public void onCreate(@NonNull SupportSQLiteDatabase db) {
                            super.onCreate(db);
                        }
                    })
                            .build();
                }
            }
        }
        return INSTANCE;
    }

    // Implemented by AppOpenAdDb_Impl, which creates the DAO on first call and returns the same
    // one afterwards.
    public abstract AppOpenAdDao getAppOpenAdDao();


}
