/*
 * Implements InterstitialAdDb with a RoomOpenHelper delegate that creates, drops and validates the
 * single table_showed_time table. The delegate's hooks pass each event on to any callbacks
 * registered on the builder. onOpen stores the open database and starts invalidation tracking on
 * that same table before those callbacks run. clearAllTables and the lazily made DAO both work
 * through this instance.
 */
package com.evdavan.control.ad.interstitial;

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
public final class InterstitialAdDb_Impl extends InterstitialAdDb {
  private volatile InterstitialAdDao interstitialAdDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 matches the @Database version. The two strings after the delegate are the
    // identity hashes RoomOpenHelper checks against room_master_table when the file is opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // This column set must stay in step with onValidateSchema and InterstitialAdBean: id
        // autoincrements, tag may be null, and showedTime is a non-null integer.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_showed_time` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tag` TEXT, `showedTime` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '335a53f7b6fd1e07ea515696d1b75623')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs on destructive migration, and registered callbacks are told only after the table is
        // gone.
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
        // The database is stored and tracking is started before the user callbacks, so both are in
        // place when those callbacks run.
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
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Describes the expected table: id is not-null and first in the primary key, tag is
        // nullable, showedTime is not-null, and there are no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsTableShowedTime = new HashMap<String, TableInfo.Column>(3);
        _columnsTableShowedTime.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableShowedTime.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableShowedTime.put("showedTime", new TableInfo.Column("showedTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableShowedTime = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableShowedTime = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableShowedTime = new TableInfo("table_showed_time", _columnsTableShowedTime, _foreignKeysTableShowedTime, _indicesTableShowedTime);
        final TableInfo _existingTableShowedTime = TableInfo.read(_db, "table_showed_time");
        // Any difference in columns, keys or indices fails validation, and the message prints the
        // expected and found layouts together.
        if (! _infoTableShowedTime.equals(_existingTableShowedTime)) {
          return new RoomOpenHelper.ValidationResult(false, "table_showed_time(com.evdavan.control.ad.interstitial.InterstitialAdBean).\n"
                  + " Expected:\n" + _infoTableShowedTime + "\n"
                  + " Found:\n" + _existingTableShowedTime);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "335a53f7b6fd1e07ea515696d1b75623", "00f81eff212720b150025de56c9078ea");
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
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "table_showed_time");
  }

  @Override
  public void clearAllTables() {
    // Deleting and vacuuming block, so a call from the main thread is rejected.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `table_showed_time`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint and then VACUUM shrink the file. VACUUM
      // is skipped while an outer transaction is still open, since SQLite refuses to vacuum inside
      // one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(InterstitialAdDao.class, InterstitialAdDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public InterstitialAdDao getInterstitialAdDao() {
    // The unlocked read serves the common case, and the re-check under the lock keeps two threads
    // from each making a DAO.
    if (interstitialAdDao != null) {
      return interstitialAdDao;
    } else {
      synchronized(this) {
        if(interstitialAdDao == null) {
          interstitialAdDao = new InterstitialAdDao_Impl(this);
        }
        return interstitialAdDao;
      }
    }
  }
}
