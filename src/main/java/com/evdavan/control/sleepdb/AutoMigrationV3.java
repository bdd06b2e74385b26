package com.evdavan.control.sleepdb;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

/** Version 2 to 3: adds the table of saved mixes (its columns carry the defaults auto migrations need). */
public class AutoMigrationV3 extends Migration {
    public AutoMigrationV3() {
        super(2, 3);
    }

    @Override
    public void migrate(@NonNull SQLiteConnection connection) {
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `mix_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `icon` TEXT NOT NULL DEFAULT '', `name` TEXT NOT NULL DEFAULT '', `fav` INTEGER NOT NULL DEFAULT 0, `removeFav` INTEGER NOT NULL DEFAULT 1, `fav_time` INTEGER NOT NULL DEFAULT 0, `mix_json` TEXT NOT NULL DEFAULT '[]', `not_edit` INTEGER NOT NULL DEFAULT 0, `url` TEXT NOT NULL DEFAULT '', `mix_type` INTEGER NOT NULL DEFAULT 0, `duration` INTEGER NOT NULL DEFAULT 0)");
    }
}
