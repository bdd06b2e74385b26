package com.evdavan.control.ad.interstitial;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class InterstitialAdDao_Impl implements InterstitialAdDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<InterstitialAdBean> __insertAdapterOfInterstitialAdBean;

  public InterstitialAdDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfInterstitialAdBean = new EntityInsertAdapter<InterstitialAdBean>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final InterstitialAdBean entity) {
        // An id of 0 goes in as NULL through nullif, so SQLite assigns the next id.
        statement.bindLong(1, entity.id);
        if (entity.tag == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.tag);
        }
        statement.bindLong(3, entity.showedTime);
      }

      @NonNull
      @Override
      protected String createQuery() {
        return "INSERT OR ABORT INTO `table_showed_time` (`id`,`tag`,`showedTime`) VALUES (nullif(?, 0),?,?)";
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final InterstitialAdBean bean) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfInterstitialAdBean.insert(_connection, bean);
      return null;
    });
  }

  @Override
  public List<InterstitialAdBean> getAll() {
    final String _sql = "SELECT * FROM table_showed_time ORDER BY showedTime";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tag");
        final int _columnIndexOfShowedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "showedTime");
        final List<InterstitialAdBean> _result = new ArrayList<InterstitialAdBean>();
        while (_stmt.step()) {
          final InterstitialAdBean _item = new InterstitialAdBean();
          _item.id = _stmt.getLong(_columnIndexOfId);
          _item.tag = _stmt.isNull(_columnIndexOfTag) ? null : _stmt.getText(_columnIndexOfTag);
          _item.showedTime = _stmt.getLong(_columnIndexOfShowedTime);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteBefore(final String tag, final long time) {
    final String _sql = "DELETE FROM table_showed_time WHERE tag = ? AND showedTime < ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        if (tag == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, tag);
        }
        _stmt.bindLong(2, time);
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public long countBetween(final String tag, final long start, final long end) {
    final String _sql = "SELECT COUNT(*) FROM table_showed_time WHERE tag = ? AND showedTime BETWEEN ? AND ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        if (tag == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, tag);
        }
        _stmt.bindLong(2, start);
        _stmt.bindLong(3, end);
        return _stmt.step() ? _stmt.getLong(0) : 0L;
      } finally {
        _stmt.close();
      }
    });
  }
}
