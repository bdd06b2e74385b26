/*
 * Holds one Room database for InterstitialAdBean rows and hands it out through getInstance.
 * Callers then reach the rows through the DAO returned by getInterstitialAdDao.
 */
package com.evdavan.control.ad.interstitial;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

@Database(entities = {InterstitialAdBean.class}, version = 1)
public abstract class InterstitialAdDb extends RoomDatabase {

    public static final String DATABASE_NAME = "interstitial_ad.db";

    public static final String TABLE_NAME = "table_showed_time";

    // Volatile, so a thread that sees it non-null in the unlocked check also sees the fully built
    // database.
    private static volatile InterstitialAdDb INSTANCE;
    public static final String TAG = "InterstitialAdDb";

    public static InterstitialAdDb getInstance(final Context context) {
        if (INSTANCE == null) {
            synchronized (InterstitialAdDb.class) {
                if (INSTANCE == null) {
                    // The application context is used so the database does not hold on to
                    // whichever Activity or Service asked for it first.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                                    InterstitialAdDb.class, DATABASE_NAME)
                            .addCallback(new RoomDatabase.Callback() {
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

    public abstract InterstitialAdDao getInterstitialAdDao();
}
