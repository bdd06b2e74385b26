/*
 * Implements the Room database for the music tables. It lists nine tables for clearing and change
 * tracking, and it creates, drops and validates their schema through an open delegate. It also
 * hands out one lazily created MusicStorageDaoImpl as the MusicDao. On open, Room uses the
 * delegate either to create every table and stamp room_master_table with the identity hash, or to
 * migrate with the two listed auto-migrations, and it checks each table's live layout against the
 * expected columns. The same nine table names appear in clearAllTables, the invalidation tracker,
 * createAllTables, dropAllTables and onValidateSchema, so a table added or renamed has to change
 * in each.
 */
package com.evdavan.control.sleepdb;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;


public final class MusicDb_Impl extends MusicDb {
    /**
     * Cached DAO instance, volatile so that a thread seeing it non-null in the unlocked check of
     * getMusicDao also sees the fully constructed object.
     */
    private volatile MusicDao musicDao;

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Deletes the rows of all nine tables. The false argument tells Room there are no foreign
        // keys to deal with, which agrees with the empty foreign-key sets given to every TableInfo
        // in onValidateSchema.
        super.performClear(false, "music_category", "music_category_list", "music_entity", "rewarded", "mix_part_table", "mix_table", "music_song", "music_title", "music_free");
    }

    @Override // androidx.room.RoomDatabase
    protected InvalidationTracker createInvalidationTracker() {
        // Registers the same nine tables for change observation, and the two empty maps mean no
        // shadow tables and no views are tracked. A table left out of this list would not notify
        // observers when its rows change.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "music_category", "music_category_list", "music_entity", "rewarded", "mix_part_table", "mix_table", "music_song", "music_title", "music_free");
    }

    @Override // androidx.room.RoomDatabase
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // A fresh list is built on each call, with the step to version 2 ahead of the step to
        // version 3.
        List<Migration> migrations = new ArrayList<>();
        migrations.add(new AutoMigrationV2());
        migrations.add(new AutoMigrationV3());
        return migrations;
    }

    @Override // androidx.room.RoomDatabase
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // Empty, so no AutoMigrationSpec instance has to be supplied, and the autoMigrationSpecs
        // argument of getAutoMigrations is never read.
        return new HashSet();
    }

    @Override // androidx.room.RoomDatabase
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Tells Room which converter classes MusicDao depends on. The list comes from
        // MusicStorageDaoImpl, so it stays with the implementation that is actually created in
        // getMusicDao.
        Map<Class<?>, List<Class<?>>> typeConvertersMap = new HashMap<>();
        typeConvertersMap.put(MusicDao.class, MusicStorageDaoImpl.getRequiredConverters());
        return typeConvertersMap;
    }

    @Override // com.evdavan.control.sleepdb.MusicDb
    public MusicDao getMusicDao() {
        MusicDao _musicDao;
        // Fast path: once the DAO exists it is returned without taking the lock.
        if (this.musicDao != null) {
            return this.musicDao;
        }
        // Double-checked locking. The second null test inside the lock stops two threads that both
        // missed the fast path from each building a MusicStorageDaoImpl.
        synchronized (this) {
            if (this.musicDao == null) {
                this.musicDao = new MusicStorageDaoImpl(this);
            }
            // Copied into a local while holding the lock, so the value returned is exactly the one
            // this thread saw as synchronized.
            _musicDao = this.musicDao;
        }
        return _musicDao;
    }

    @Override // androidx.room.RoomDatabase
    protected RoomOpenDelegate createOpenDelegate() {
        // Schema version 7 goes first and the identity hash second; createAllTables writes that
        // same hash into room_master_table for comparison on later opens. The third argument is
        // the legacy form of the hash.
        return new RoomOpenDelegate(7, "bd90c50d3673fb2f068d8d694097e288", "19ec436c5ac55a2c0fcf8c6cbef1f93d") {

            @Override // androidx.room.RoomOpenDelegate
            public void createAllTables(SQLiteConnection connection) {
                // Every statement uses IF NOT EXISTS, so running createAllTables where some tables
                // already exist leaves those tables and their rows as they are.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `music_category` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cate_id` TEXT, `name` TEXT, `position` INTEGER NOT NULL)");
                // fav_time is the only INTEGER column here without NOT NULL, so it can hold null,
                // while the TEXT columns are all nullable.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `music_category_list` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `position` INTEGER NOT NULL, `name` TEXT, `duration` INTEGER NOT NULL, `free` INTEGER NOT NULL, `newflag` INTEGER NOT NULL, `unlock` INTEGER NOT NULL, `lu_id` INTEGER NOT NULL, `cateName` TEXT, `fav` INTEGER NOT NULL, `url` TEXT, `cover` TEXT, `type` INTEGER NOT NULL, `album_id` TEXT, `author` TEXT, `desc` TEXT, `avatar` TEXT, `fav_time` INTEGER, `cate_id` TEXT)");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `music_entity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `position` INTEGER NOT NULL, `name` TEXT, `duration` INTEGER NOT NULL, `free` INTEGER NOT NULL, `newflag` INTEGER NOT NULL, `cateName` TEXT, `fav` INTEGER NOT NULL, `url` TEXT, `cover` TEXT, `albumId` TEXT, `albumName` TEXT, `author` TEXT, `desc` TEXT, `lu_id` INTEGER NOT NULL, `unlock` INTEGER NOT NULL)");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `rewarded` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `time` INTEGER NOT NULL, `lu_id` INTEGER NOT NULL)");
                // The two mix tables declare DEFAULT clauses. The default text written here, such
                // as 0 and '', has to agree with the default strings expected in onValidateSchema,
                // or validation fails for that table.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `mix_part_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mix_id` INTEGER NOT NULL DEFAULT 0, `icon` TEXT NOT NULL DEFAULT '', `name` TEXT NOT NULL DEFAULT '', `url` TEXT NOT NULL DEFAULT '', `pro` INTEGER NOT NULL DEFAULT 0, `download` INTEGER NOT NULL DEFAULT 0)");
                // removeFav defaults to 1 while the other numeric columns default to 0. mix_json
                // defaults to the text [], an empty JSON array, whenever an insert leaves it out.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `mix_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `icon` TEXT NOT NULL DEFAULT '', `name` TEXT NOT NULL DEFAULT '', `fav` INTEGER NOT NULL DEFAULT 0, `removeFav` INTEGER NOT NULL DEFAULT 1, `fav_time` INTEGER NOT NULL DEFAULT 0, `mix_json` TEXT NOT NULL DEFAULT '[]', `not_edit` INTEGER NOT NULL DEFAULT 0, `url` TEXT NOT NULL DEFAULT '', `mix_type` INTEGER NOT NULL DEFAULT 0, `duration` INTEGER NOT NULL DEFAULT 0)");
                // music_song keys its rows on _id. Its id column is ordinary TEXT NOT NULL data
                // with no unique constraint.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `music_song` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT NOT NULL, `name` TEXT NOT NULL, `cover_url` TEXT NOT NULL, `file_url` TEXT NOT NULL, `duration` INTEGER NOT NULL, `fid` INTEGER NOT NULL, `sid` INTEGER NOT NULL, `new` INTEGER NOT NULL, `free` INTEGER NOT NULL, `favorite` INTEGER NOT NULL, `favoriteTime` INTEGER NOT NULL)");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `music_title` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fid` INTEGER NOT NULL, `name` TEXT NOT NULL, `mixed` INTEGER NOT NULL, `secondStr` TEXT NOT NULL)");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `music_free` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `musicId` TEXT NOT NULL)");
                // room_master_table keeps a single row at id 42. INSERT OR REPLACE overwrites that
                // row, so running this again still leaves exactly one row, holding the hash that
                // matches the delegate's second argument.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bd90c50d3673fb2f068d8d694097e288')");
            }

            @Override // androidx.room.RoomOpenDelegate
            public void dropAllTables(SQLiteConnection connection) {
                // Drops only the nine entity tables; room_master_table is left in place.
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `music_category`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `music_category_list`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `music_entity`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `rewarded`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `mix_part_table`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `mix_table`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `music_song`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `music_title`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `music_free`");
            }

            // No work after creation, so a new database starts with every table empty.
            @Override // androidx.room.RoomOpenDelegate
            public void onCreate(SQLiteConnection connection) {
            }

            @Override // androidx.room.RoomOpenDelegate
            public void onOpen(SQLiteConnection connection) {
                // Attaches the invalidation tracker to this connection so the tables named in
                // createInvalidationTracker can report changes to observers.
                MusicDb_Impl.this.internalInitInvalidationTracker(connection);
            }

            @Override // androidx.room.RoomOpenDelegate
            public void onPreMigrate(SQLiteConnection connection) {
                // Removes any full-text-search sync triggers before migrations run. None of the
                // tables created above is a full-text table.
                DBUtil.dropFtsSyncTriggers(connection);
            }

            @Override // androidx.room.RoomOpenDelegate
            public void onPostMigrate(SQLiteConnection connection) {
            }

            @Override // androidx.room.RoomOpenDelegate
            public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
                // Each table is checked in turn. An expected TableInfo is built from Column
                // entries (name, type, not-null flag, primary-key position, default), and the live
                // layout is read with TableInfo.read. The first mismatch returns a failed result
                // naming the table, its entity class and both layouts.
                Map<String, TableInfo.Column> columns = new HashMap<>(4);
                // Primary-key position 1 marks id as the first and only key column, while position
                // 0 on the other columns keeps them out of the key.
                columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                columns.put("cate_id", new TableInfo.Column("cate_id", "TEXT", false, 0, null, 1));
                columns.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                columns.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
                // The two empty sets say this table is expected to have no foreign keys and no
                // indices.
                TableInfo _infoMusicCategory = new TableInfo("music_category", columns, new HashSet(0), new HashSet(0));
                TableInfo _existingMusicCategory = TableInfo.read(connection, "music_category");
                // A mismatch ends validation here, so later tables go unchecked and only this
                // table appears in the message.
                if (!_infoMusicCategory.equals(_existingMusicCategory)) {
                    return new RoomOpenDelegate.ValidationResult(false, "music_category(com.evdavan.aio.bean.MusicFragmentListEntity).\n Expected:\n" + _infoMusicCategory + "\n Found:\n" + _existingMusicCategory);
                }
                // Capacity 19 matches the column count of music_category_list, and the number
                // given to each HashMap only sizes it.
                Map<String, TableInfo.Column> columns2 = new HashMap<>(19);
                columns2.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                columns2.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
                columns2.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                columns2.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
                columns2.put("free", new TableInfo.Column("free", "INTEGER", true, 0, null, 1));
                columns2.put("newflag", new TableInfo.Column("newflag", "INTEGER", true, 0, null, 1));
                columns2.put("unlock", new TableInfo.Column("unlock", "INTEGER", true, 0, null, 1));
                columns2.put("lu_id", new TableInfo.Column("lu_id", "INTEGER", true, 0, null, 1));
                columns2.put("cateName", new TableInfo.Column("cateName", "TEXT", false, 0, null, 1));
                columns2.put("fav", new TableInfo.Column("fav", "INTEGER", true, 0, null, 1));
                columns2.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
                columns2.put("cover", new TableInfo.Column("cover", "TEXT", false, 0, null, 1));
                columns2.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                columns2.put("album_id", new TableInfo.Column("album_id", "TEXT", false, 0, null, 1));
                columns2.put("author", new TableInfo.Column("author", "TEXT", false, 0, null, 1));
                columns2.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, 1));
                columns2.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, 1));
                // The false not-null flag mirrors the nullable fav_time in the CREATE statement;
                // changing one without the other makes validation fail.
                columns2.put("fav_time", new TableInfo.Column("fav_time", "INTEGER", false, 0, null, 1));
                columns2.put("cate_id", new TableInfo.Column("cate_id", "TEXT", false, 0, null, 1));
                TableInfo _infoMusicCategoryList = new TableInfo("music_category_list", columns2, new HashSet(0), new HashSet(0));
                // TableInfo.read describes the table as it exists on disk, so a migrated database
                // is judged by its real columns, not by what createAllTables would have built.
                TableInfo _existingMusicCategoryList = TableInfo.read(connection, "music_category_list");
                if (!_infoMusicCategoryList.equals(_existingMusicCategoryList)) {
                    return new RoomOpenDelegate.ValidationResult(false, "music_category_list(com.evdavan.aio.bean.MusicFragmentListEntity.MusicFragmentList).\n Expected:\n" + _infoMusicCategoryList + "\n Found:\n" + _existingMusicCategoryList);
                }
                Map<String, TableInfo.Column> columns3 = new HashMap<>(16);
                columns3.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                columns3.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
                columns3.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                columns3.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
                columns3.put("free", new TableInfo.Column("free", "INTEGER", true, 0, null, 1));
                columns3.put("newflag", new TableInfo.Column("newflag", "INTEGER", true, 0, null, 1));
                columns3.put("cateName", new TableInfo.Column("cateName", "TEXT", false, 0, null, 1));
                columns3.put("fav", new TableInfo.Column("fav", "INTEGER", true, 0, null, 1));
                columns3.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
                columns3.put("cover", new TableInfo.Column("cover", "TEXT", false, 0, null, 1));
                columns3.put("albumId", new TableInfo.Column("albumId", "TEXT", false, 0, null, 1));
                columns3.put("albumName", new TableInfo.Column("albumName", "TEXT", false, 0, null, 1));
                columns3.put("author", new TableInfo.Column("author", "TEXT", false, 0, null, 1));
                columns3.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, 1));
                columns3.put("lu_id", new TableInfo.Column("lu_id", "INTEGER", true, 0, null, 1));
                columns3.put("unlock", new TableInfo.Column("unlock", "INTEGER", true, 0, null, 1));
                TableInfo _infoMusicEntity = new TableInfo("music_entity", columns3, new HashSet(0), new HashSet(0));
                TableInfo _existingMusicEntity = TableInfo.read(connection, "music_entity");
                if (!_infoMusicEntity.equals(_existingMusicEntity)) {
                    return new RoomOpenDelegate.ValidationResult(false, "music_entity(com.evdavan.aio.bean.MusicEntity).\n Expected:\n" + _infoMusicEntity + "\n Found:\n" + _existingMusicEntity);
                }
                // The rewarded table has three columns, all INTEGER and all required.
                Map<String, TableInfo.Column> columns4 = new HashMap<>(3);
                columns4.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                columns4.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
                columns4.put("lu_id", new TableInfo.Column("lu_id", "INTEGER", true, 0, null, 1));
                TableInfo _infoRewarded = new TableInfo("rewarded", columns4, new HashSet(0), new HashSet(0));
                TableInfo _existingRewarded = TableInfo.read(connection, "rewarded");
                if (!_infoRewarded.equals(_existingRewarded)) {
                    return new RoomOpenDelegate.ValidationResult(false, "rewarded(com.evdavan.aio.bean.RewardedEntity).\n Expected:\n" + _infoRewarded + "\n Found:\n" + _existingRewarded);
                }
                Map<String, TableInfo.Column> columns5 = new HashMap<>(7);
                columns5.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                // Default strings carry the SQL literal form: "0" for DEFAULT 0, and "''" with its
                // quotes for DEFAULT ''.
                columns5.put("mix_id", new TableInfo.Column("mix_id", "INTEGER", true, 0, "0", 1));
                columns5.put("icon", new TableInfo.Column("icon", "TEXT", true, 0, "''", 1));
                columns5.put("name", new TableInfo.Column("name", "TEXT", true, 0, "''", 1));
                columns5.put("url", new TableInfo.Column("url", "TEXT", true, 0, "''", 1));
                columns5.put("pro", new TableInfo.Column("pro", "INTEGER", true, 0, "0", 1));
                columns5.put("download", new TableInfo.Column("download", "INTEGER", true, 0, "0", 1));
                TableInfo _infoMixPartTable = new TableInfo("mix_part_table", columns5, new HashSet(0), new HashSet(0));
                TableInfo _existingMixPartTable = TableInfo.read(connection, "mix_part_table");
                if (!_infoMixPartTable.equals(_existingMixPartTable)) {
                    return new RoomOpenDelegate.ValidationResult(false, "mix_part_table(com.evdavan.aio.bean.MixPartEntity).\n Expected:\n" + _infoMixPartTable + "\n Found:\n" + _existingMixPartTable);
                }
                Map<String, TableInfo.Column> columns6 = new HashMap<>(11);
                columns6.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                columns6.put("icon", new TableInfo.Column("icon", "TEXT", true, 0, "''", 1));
                columns6.put("name", new TableInfo.Column("name", "TEXT", true, 0, "''", 1));
                columns6.put("fav", new TableInfo.Column("fav", "INTEGER", true, 0, "0", 1));
                // Expected default "1" pairs with DEFAULT 1 on removeFav, the one numeric column
                // in mix_table that does not default to 0.
                columns6.put("removeFav", new TableInfo.Column("removeFav", "INTEGER", true, 0, "1", 1));
                columns6.put("fav_time", new TableInfo.Column("fav_time", "INTEGER", true, 0, "0", 1));
                // The quotes belong to the expected value, so "'[]'" corresponds to DEFAULT '[]'
                // in the CREATE statement.
                columns6.put("mix_json", new TableInfo.Column("mix_json", "TEXT", true, 0, "'[]'", 1));
                columns6.put("not_edit", new TableInfo.Column("not_edit", "INTEGER", true, 0, "0", 1));
                columns6.put("url", new TableInfo.Column("url", "TEXT", true, 0, "''", 1));
                columns6.put("mix_type", new TableInfo.Column("mix_type", "INTEGER", true, 0, "0", 1));
                columns6.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, "0", 1));
                TableInfo _infoMixTable = new TableInfo("mix_table", columns6, new HashSet(0), new HashSet(0));
                TableInfo _existingMixTable = TableInfo.read(connection, "mix_table");
                if (!_infoMixTable.equals(_existingMixTable)) {
                    return new RoomOpenDelegate.ValidationResult(false, "mix_table(com.evdavan.aio.bean.MixSingleEntity).\n Expected:\n" + _infoMixTable + "\n Found:\n" + _existingMixTable);
                }
                Map<String, TableInfo.Column> columns7 = new HashMap<>(12);
                // In music_song the key column is _id, so id is checked as TEXT with primary-key
                // position 0.
                columns7.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                columns7.put("id", new TableInfo.Column("id", "TEXT", true, 0, null, 1));
                columns7.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                columns7.put("cover_url", new TableInfo.Column("cover_url", "TEXT", true, 0, null, 1));
                columns7.put("file_url", new TableInfo.Column("file_url", "TEXT", true, 0, null, 1));
                columns7.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
                columns7.put("fid", new TableInfo.Column("fid", "INTEGER", true, 0, null, 1));
                columns7.put("sid", new TableInfo.Column("sid", "INTEGER", true, 0, null, 1));
                columns7.put("new", new TableInfo.Column("new", "INTEGER", true, 0, null, 1));
                columns7.put("free", new TableInfo.Column("free", "INTEGER", true, 0, null, 1));
                columns7.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0, null, 1));
                columns7.put("favoriteTime", new TableInfo.Column("favoriteTime", "INTEGER", true, 0, null, 1));
                TableInfo _infoMusicSong = new TableInfo("music_song", columns7, new HashSet(0), new HashSet(0));
                TableInfo _existingMusicSong = TableInfo.read(connection, "music_song");
                if (!_infoMusicSong.equals(_existingMusicSong)) {
                    return new RoomOpenDelegate.ValidationResult(false, "music_song(com.evdavan.aio.bean.MusicSong).\n Expected:\n" + _infoMusicSong + "\n Found:\n" + _existingMusicSong);
                }
                Map<String, TableInfo.Column> columns8 = new HashMap<>(5);
                columns8.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                columns8.put("fid", new TableInfo.Column("fid", "INTEGER", true, 0, null, 1));
                columns8.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                columns8.put("mixed", new TableInfo.Column("mixed", "INTEGER", true, 0, null, 1));
                columns8.put("secondStr", new TableInfo.Column("secondStr", "TEXT", true, 0, null, 1));
                TableInfo _infoMusicTitle = new TableInfo("music_title", columns8, new HashSet(0), new HashSet(0));
                TableInfo _existingMusicTitle = TableInfo.read(connection, "music_title");
                if (!_infoMusicTitle.equals(_existingMusicTitle)) {
                    return new RoomOpenDelegate.ValidationResult(false, "music_title(com.evdavan.aio.bean.TabTopEntity).\n Expected:\n" + _infoMusicTitle + "\n Found:\n" + _existingMusicTitle);
                }
                // music_free holds a single data column, musicId, as required TEXT.
                Map<String, TableInfo.Column> columns9 = new HashMap<>(2);
                columns9.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                columns9.put("musicId", new TableInfo.Column("musicId", "TEXT", true, 0, null, 1));
                TableInfo _infoMusicFree = new TableInfo("music_free", columns9, new HashSet(0), new HashSet(0));
                TableInfo _existingMusicFree = TableInfo.read(connection, "music_free");
                if (!_infoMusicFree.equals(_existingMusicFree)) {
                    return new RoomOpenDelegate.ValidationResult(false, "music_free(com.evdavan.aio.bean.MusicFreeEntity).\n Expected:\n" + _infoMusicFree + "\n Found:\n" + _existingMusicFree);
                }
                // Reached only when all nine tables match, and a success carries a null message.
                return new RoomOpenDelegate.ValidationResult(true, null);
            }
        };
    }
}
