package com.evdavan.control.ad.admob;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppOpenAdDao_Impl implements AppOpenAdDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<AppOpenAdBean> __insertAdapterOfAppOpenAdBean;

  public AppOpenAdDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfAppOpenAdBean = new EntityInsertAdapter<AppOpenAdBean>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final AppOpenAdBean entity) {
        // An id of 0 goes in as NULL through nullif, so SQLite assigns the next id.
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.showedTime);
      }

      @NonNull
      @Override
      protected String createQuery() {
        return "INSERT OR ABORT INTO `table_showed_time` (`id`,`showedTime`) VALUES (nullif(?, 0),?)";
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final AppOpenAdBean bean) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfAppOpenAdBean.insert(_connection, bean);
      return null;
    });
  }

  @Override
  public void deleteBefore(final long time) {
    final String _sql = "DELETE FROM table_showed_time WHERE showedTime < ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindLong(1, time);
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public long countBetween(final long start, final long end) {
    final String _sql = "SELECT COUNT(*) FROM table_showed_time WHERE showedTime BETWEEN ? AND ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindLong(1, start);
        _stmt.bindLong(2, end);
        return _stmt.step() ? _stmt.getLong(0) : 0L;
      } finally {
        _stmt.close();
      }
    });
  }
}
