package com.evdavan.control.sleepdb;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The music database (MusicDb_Impl is Room's code for it): the cached catalogue, songs and their
 * favourites, saved mixes and their parts, and rewarded unlocks. One instance per process.
 */
public abstract class MusicDb extends RoomDatabase {
    private static final String NAME = "music.db";
    private static volatile MusicDb instance;

    public abstract MusicDao getMusicDao();

    public static MusicDb getInstance(Context context) {
        if (instance == null) {
            synchronized (MusicDb.class) {
                if (instance == null) {
                    // Versions 1 to 3 step up through the auto migrations MusicDb_Impl lists;
                    // older schemas without a path are rebuilt.
                    instance = Room.databaseBuilder(context.getApplicationContext(), MusicDb.class, NAME)
                            .fallbackToDestructiveMigration(true)
                            .build();
                }
            }
        }
        return instance;
    }
}
