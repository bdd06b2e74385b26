/*
 * Implements AppOpenAdDb on Room's runtime: it creates and checks the table_showed_time schema,
 * tracks changes to that table and builds the DAO lazily. createOpenHelper hands a RoomOpenHelper
 * delegate to the configured SQLite helper factory. Room calls the delegate's methods as the
 * database file is created, migrated or opened. clearAllTables and getAppOpenAdDao work through
 * the open helper and the instance that owns it.
 */
package com.evdavan.control.ad.admob;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppOpenAdDb_Impl extends AppOpenAdDb {
  private volatile AppOpenAdDao appOpenAdDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 must match the @Database version; the first hash must equal the one
    // createAllTables stores, because RoomOpenHelper compares the stored hash with it when the
    // database is opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is an autoincrementing key and showedTime a required integer, the same layout
        // onValidateSchema expects.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_showed_time` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `showedTime` INTEGER NOT NULL)");
        // The master table holds a single row with the schema identity hash used by the open-time
        // check.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '928d5e12691357ceedc9307b49e3680f')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the entity table, then tells each registered callback that a destructive
        // migration happened.
        _db.execSQL("DROP TABLE IF EXISTS `table_showed_time`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database reference and invalidation tracker are set before any registered callback
        // runs, so callbacks see an initialized database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes FTS sync triggers before a migration; this schema declares no FTS tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Describes the expected table: both columns INTEGER and not null, id at primary key
        // position 1, showedTime outside the key (0), and no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsTableShowedTime = new HashMap<String, TableInfo.Column>(2);
        _columnsTableShowedTime.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableShowedTime.put("showedTime", new TableInfo.Column("showedTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableShowedTime = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableShowedTime = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableShowedTime = new TableInfo("table_showed_time", _columnsTableShowedTime, _foreignKeysTableShowedTime, _indicesTableShowedTime);
        final TableInfo _existingTableShowedTime = TableInfo.read(_db, "table_showed_time");
        // Any difference from the table on disk fails validation with a message listing expected
        // and found schemas, and Room then refuses to open the database.
        if (! _infoTableShowedTime.equals(_existingTableShowedTime)) {
          return new RoomOpenHelper.ValidationResult(false, "table_showed_time(com.evdavan.control.ad.admob.AppOpenAdBean).\n"
                  + " Expected:\n" + _infoTableShowedTime + "\n"
                  + " Found:\n" + _existingTableShowedTime);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "928d5e12691357ceedc9307b49e3680f", "d36b6d7e0b0ff0f90d77f8f5e28d150c");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only table_showed_time is observed, with no shadow or view tables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "table_showed_time");
  }

  @Override
  public void clearAllTables() {
    // Must run off the main thread because it writes to and vacuums the whole file.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `table_showed_time`");
      super.setTransactionSuccessful();
    } finally {
      // The checkpoint and VACUUM run after the transaction ends even if the delete threw; VACUUM
      // is skipped while an outer transaction is still open, since SQLite rejects it inside one.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AppOpenAdDao getAppOpenAdDao() {
    // The volatile field plus the synchronized second check give one DAO per database instance,
    // even when the first calls are concurrent.
    if (appOpenAdDao != null) {
      return appOpenAdDao;
    } else {
      synchronized(this) {
        if(appOpenAdDao == null) {
          appOpenAdDao = new AppOpenAdDao_Impl(this);
        }
        return appOpenAdDao;
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps the DAO class to the converter classes it declares, so Room can check that each one was
    // supplied.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AppOpenAdDao.class, AppOpenAdDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
