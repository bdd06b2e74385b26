package com.evdavan.control.sleepdb;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

/** Version 1 to 2: adds the table of mix parts (its columns carry the defaults auto migrations need). */
public class AutoMigrationV2 extends Migration {
    public AutoMigrationV2() {
        super(1, 2);
    }

    @Override
    public void migrate(@NonNull SQLiteConnection connection) {
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `mix_part_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mix_id` INTEGER NOT NULL DEFAULT 0, `icon` TEXT NOT NULL DEFAULT '', `name` TEXT NOT NULL DEFAULT '', `url` TEXT NOT NULL DEFAULT '', `pro` INTEGER NOT NULL DEFAULT 0, `download` INTEGER NOT NULL DEFAULT 0)");
    }
}
