/*
 * Stores and reads music categories, category entries, tracks, songs and their favourite state,
 * sound mixes and mix parts, reward records, free-music ids and tab titles in a Room-managed
 * SQLite database. The constructor builds one insert adapter per entity type and two update
 * adapters. Each adapter pairs a fixed SQL string with a bind routine that copies bean fields into
 * numbered placeholders, and the DAO methods reuse these adapters for every call. Every write goes
 * through DBUtil.performBlocking as a non-read-only transaction, and every read runs read-only
 * without a transaction. Reads map rows back to beans by fixed column position when the SELECT
 * lists aliased columns, and by column name looked up at run time when it uses SELECT *.
 */
package com.evdavan.control.sleepdb;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.paging.Gt.nSdqFdFglB;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.evdavan.aio.bean.MixPartEntity;
import com.evdavan.aio.bean.MixSingleEntity;
import com.evdavan.aio.bean.MusicEntity;
import com.evdavan.aio.bean.MusicFragmentListEntity;
import com.evdavan.aio.bean.MusicFreeEntity;
import com.evdavan.aio.bean.MusicSong;
import com.evdavan.aio.bean.RewardedEntity;
import com.evdavan.aio.bean.TabTopEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements MusicDao over the single RoomDatabase given to the constructor. Every method blocks
 * its caller until the database work finishes and returns a plain value, a bean, a list or
 * nothing, never an observable stream.
 */
@SuppressWarnings({"CastCanBeRemovedNarrowingVariableType", "unchecked", "deprecation"})
public final class MusicStorageDaoImpl implements MusicDao {
  // Every method borrows its connection from this database through DBUtil.performBlocking. The
  // adapters hold no connection of their own and receive one on each call.
  private final RoomDatabase __db;

  // Shared by insertMusicSong and insertMusicSongs, so the single and batch paths write the same
  // twelve music_song columns with the same null and boolean handling.
  private final EntityInsertAdapter<MusicSong> __insertAdapterOfMusicSong;

  // Writes music_category rows for insertMusicCategories. getAllMusicCategories reads the same
  // four columns back.
  private final EntityInsertAdapter<MusicFragmentListEntity> __insertAdapterOfMusicFragmentListEntity;

  // Writes music_category_list rows for insertMusicCategoryLists. Its column order must match
  // __updateAdapterOfMusicFragmentList, which binds the same nineteen fields at the same indexes.
  private final EntityInsertAdapter<MusicFragmentListEntity.MusicFragmentList> __insertAdapterOfMusicFragmentList;

  // Writes music_entity rows for insertMusics, the table that getMusicByAlbumId reads and
  // unlockMusicByLuId updates.
  private final EntityInsertAdapter<MusicEntity> __insertAdapterOfMusicEntity;

  // Used only by insertMixSingle, which needs the row id of the inserted mix rather than a plain
  // insert.
  private final EntityInsertAdapter<MixSingleEntity> __insertAdapterOfMixSingleEntity;

  // Insert side of mix_part_table. __updateAdapterOfMixPartEntity rewrites the same seven columns
  // of an existing row.
  private final EntityInsertAdapter<MixPartEntity> __insertAdapterOfMixPartEntity;

  // Appends one reward row per call. countRewardedBetween is the only reader of this table here.
  private final EntityInsertAdapter<RewardedEntity> __insertAdapterOfRewardedEntity;

  // Shared by insertMusicFree and insertMusicFrees. Both fill the table that getFreeMusicIds
  // reads.
  private final EntityInsertAdapter<MusicFreeEntity> __insertAdapterOfMusicFreeEntity;

  // Writes the five music_title columns that getAllTabTops later passes to the TabTopEntity
  // constructor.
  private final EntityInsertAdapter<TabTopEntity> __insertAdapterOfTabTopEntity;

  // Rewrites every column of the mix_part_table row whose id matches the bean's id field. Used by
  // updateMixPart.
  private final EntityDeleteOrUpdateAdapter<MixPartEntity> __updateAdapterOfMixPartEntity;

  // Rewrites every column of the music_category_list row whose id matches. Used by
  // updateMusicCategory.
  private final EntityDeleteOrUpdateAdapter<MusicFragmentListEntity.MusicFragmentList> __updateAdapterOfMusicFragmentList;

  // Only stores the database reference and builds all adapters. No statement is prepared and no
  // connection is opened here; that happens later, inside each method's performBlocking block.
  public MusicStorageDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Placeholder numbers in bind must follow the column order in createQuery, from _id at 1 to
    // favoriteTime at 12. Adding or reordering a column means changing both together, or values
    // silently land in the wrong columns.
    this.__insertAdapterOfMusicSong = new EntityInsertAdapter<MusicSong>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final MusicSong entity) {
        // _id fills the nullif placeholder, so a song whose _id is 0 is inserted with a NULL _id.
        // If _id is the table's integer primary key, SQLite then assigns the next row id. The text
        // id bound at 2 is a separate column, and it is the one getSongById and updateSongFavorite
        // match on.
        statement.bindLong(1, entity.get_id());
        // Nullable strings bind an explicit SQL NULL instead of handing null to bindText. The same
        // pattern repeats for every nullable text field in this class.
        if (entity.getId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getId());
        }
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getName());
        }
        if (entity.getCover_url() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getCover_url());
        }
        if (entity.getFile_url() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getFile_url());
        }
        statement.bindLong(6, entity.getDuration());
        statement.bindLong(7, entity.getFid());
        statement.bindLong(8, entity.getSid());
        // Booleans are stored as 1 or 0. The read methods turn any non-zero value back into true,
        // so a row written with 2 by other means still reads as true.
        final int _tmp = entity.getNew() ? 1 : 0;
        statement.bindLong(9, _tmp);
        final int _tmp_1 = entity.getFree() ? 1 : 0;
        statement.bindLong(10, _tmp_1);
        final int _tmp_2 = entity.getFavorite() ? 1 : 0;
        statement.bindLong(11, _tmp_2);
        // favoriteTime comes from a primitive getter here, so this insert never stores NULL in
        // that column; only updateSongFavorite can put a NULL there.
        statement.bindLong(12, entity.getFavoriteTime());
      }

      @NonNull
      @Override
      protected String createQuery() {
        // With INSERT OR ABORT, a constraint clash such as a repeated non-zero primary key fails
        // the statement with an exception. The existing row is neither replaced nor skipped.
        return "INSERT OR ABORT INTO `music_song` (`_id`,`id`,`name`,`cover_url`,`file_url`,`duration`,`fid`,`sid`,`new`,`free`,`favorite`,`favoriteTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    this.__insertAdapterOfMusicFragmentListEntity = new EntityInsertAdapter<MusicFragmentListEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final MusicFragmentListEntity entity) {
        // Read from the public id field rather than a getter. As in every insert adapter here, a
        // value of 0 reaches SQLite as NULL through nullif.
        statement.bindLong(1, entity.id);
        if (entity.getCateId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getCateId());
        }
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getName());
        }
        // position is the key getAllMusicCategories sorts on, so it sets the order in which
        // categories come back.
        statement.bindLong(4, entity.getPosition());
      }

      @NonNull
      @Override
      protected String createQuery() {
        return "INSERT OR ABORT INTO `music_category` (`id`,`cate_id`,`name`,`position`) VALUES (nullif(?, 0),?,?,?)";
      }
    };
    // Binds nineteen fields in the exact order of the column list in createQuery. The update
    // adapter repeats this order at the same indexes and adds the key as index 20, so any column
    // change has to be made in both.
    this.__insertAdapterOfMusicFragmentList = new EntityInsertAdapter<MusicFragmentListEntity.MusicFragmentList>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final MusicFragmentListEntity.MusicFragmentList entity) {
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.getPosition());
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getName());
        }
        statement.bindLong(4, entity.getDuration());
        final int _tmp = entity.isFree() ? 1 : 0;
        statement.bindLong(5, _tmp);
        final int _tmp_1 = entity.isNewFlag() ? 1 : 0;
        statement.bindLong(6, _tmp_1);
        final int _tmp_2 = entity.isUnlock() ? 1 : 0;
        statement.bindLong(7, _tmp_2);
        // lu_id is the value that updateCategoryListFavByLuId and unlockCategoryListByLuId match
        // rows on.
        statement.bindLong(8, entity.getLuId());
        if (entity.getCateName() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getCateName());
        }
        final int _tmp_3 = entity.isFav() ? 1 : 0;
        statement.bindLong(10, _tmp_3);
        if (entity.getUrl() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.getUrl());
        }
        if (entity.getCover() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.getCover());
        }
        // type is the column getCategoryListsOfType6 filters on with the value 6.
        statement.bindLong(13, entity.getType());
        if (entity.getAlbumId() == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.getAlbumId());
        }
        if (entity.getAuthor() == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, entity.getAuthor());
        }
        if (entity.getDesc() == null) {
          statement.bindNull(16);
        } else {
          statement.bindText(16, entity.getDesc());
        }
        if (entity.getAvatar() == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, entity.getAvatar());
        }
        // favTime is a boxed Long, so a null round-trips as SQL NULL. The readers check isNull
        // before calling getLong and restore null, unlike the primitive favourite time of
        // MusicSong, which reads NULL as 0.
        if (entity.getFavTime() == null) {
          statement.bindNull(18);
        } else {
          statement.bindLong(18, entity.getFavTime());
        }
        // cate_id is what getCategoryListsByCateId matches. A null here makes the row unreachable
        // through that method, because cate_id = NULL is never true.
        if (entity.getCateId() == null) {
          statement.bindNull(19);
        } else {
          statement.bindText(19, entity.getCateId());
        }
      }

      @NonNull
      @Override
      protected String createQuery() {
        // `desc` is wrapped in backticks because DESC is an SQL keyword. Left unquoted, it would
        // break parsing of the column list.
        return "INSERT OR ABORT INTO `music_category_list` (`id`,`position`,`name`,`duration`,`free`,`newflag`,`unlock`,`lu_id`,`cateName`,`fav`,`url`,`cover`,`type`,`album_id`,`author`,`desc`,`avatar`,`fav_time`,`cate_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    // Follows the category-list layout but writes sixteen columns to music_entity. The album key
    // goes into a column named albumId rather than album_id, and there is an extra albumName;
    // getMusicByAlbumId reads back these same names.
    this.__insertAdapterOfMusicEntity = new EntityInsertAdapter<MusicEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final MusicEntity entity) {
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.getPosition());
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getName());
        }
        statement.bindLong(4, entity.getDuration());
        final int _tmp = entity.isFree() ? 1 : 0;
        statement.bindLong(5, _tmp);
        final int _tmp_1 = entity.isNewFlag() ? 1 : 0;
        statement.bindLong(6, _tmp_1);
        if (entity.getCateName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getCateName());
        }
        final int _tmp_2 = entity.isFav() ? 1 : 0;
        statement.bindLong(8, _tmp_2);
        if (entity.getUrl() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getUrl());
        }
        if (entity.getCover() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getCover());
        }
        if (entity.getAlbumId() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.getAlbumId());
        }
        if (entity.getAlbumName() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.getAlbumName());
        }
        if (entity.getAuthor() == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.getAuthor());
        }
        if (entity.getDesc() == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.getDesc());
        }
        // lu_id is the column unlockMusicByLuId matches when it sets unlock to 1.
        statement.bindLong(15, entity.getLuId());
        final int _tmp_3 = entity.isUnlock() ? 1 : 0;
        statement.bindLong(16, _tmp_3);
      }

      @NonNull
      @Override
      protected String createQuery() {
        return "INSERT OR ABORT INTO `music_entity` (`id`,`position`,`name`,`duration`,`free`,`newflag`,`cateName`,`fav`,`url`,`cover`,`albumId`,`albumName`,`author`,`desc`,`lu_id`,`unlock`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    // Used only through insertMixSingle. There, insertAndReturnId returns the row id SQLite gave
    // this insert, which is how a caller gets the id generated for a mix passed in with id 0.
    this.__insertAdapterOfMixSingleEntity = new EntityInsertAdapter<MixSingleEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final MixSingleEntity entity) {
        statement.bindLong(1, entity.id);
        if (entity.getIcon() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getIcon());
        }
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getName());
        }
        // fav and removeFav are separate columns. updateMixFav and getMixSinglesByFav use only
        // removeFav.
        final int _tmp = entity.isFav() ? 1 : 0;
        statement.bindLong(4, _tmp);
        final int _tmp_1 = entity.isRemoveFav() ? 1 : 0;
        statement.bindLong(5, _tmp_1);
        statement.bindLong(6, entity.getFavTime());
        // mix_json is stored and returned as opaque text. No method here parses it or queries
        // inside it.
        if (entity.getMixJson() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getMixJson());
        }
        final int _tmp_2 = entity.isNotEdit() ? 1 : 0;
        statement.bindLong(8, _tmp_2);
        if (entity.getUrl() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getUrl());
        }
        statement.bindLong(10, entity.getMixType());
        statement.bindLong(11, entity.getDuration());
      }

      @NonNull
      @Override
      protected String createQuery() {
        return "INSERT OR ABORT INTO `mix_table` (`id`,`icon`,`name`,`fav`,`removeFav`,`fav_time`,`mix_json`,`not_edit`,`url`,`mix_type`,`duration`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }
    };
    // Column order here matches indexes 1 to 7 of __updateAdapterOfMixPartEntity, which reuses
    // them for its SET list. The two must change together.
    this.__insertAdapterOfMixPartEntity = new EntityInsertAdapter<MixPartEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final MixPartEntity entity) {
        statement.bindLong(1, entity.id);
        // mix_id is bound as a long here, but getAllMixParts narrows it back to int when reading.
        statement.bindLong(2, entity.getMixId());
        if (entity.getIcon() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getIcon());
        }
        if (entity.getName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getName());
        }
        if (entity.getUrl() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getUrl());
        }
        final int _tmp = entity.isPro() ? 1 : 0;
        statement.bindLong(6, _tmp);
        final int _tmp_1 = entity.isDownload() ? 1 : 0;
        statement.bindLong(7, _tmp_1);
      }

      @NonNull
      @Override
      protected String createQuery() {
        return "INSERT OR ABORT INTO `mix_part_table` (`id`,`mix_id`,`icon`,`name`,`url`,`pro`,`download`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }
    };
    // Each reward is a row with a time and a lu_id. countRewardedBetween compares this time column
    // with its bounds, so both sides must use the same unit for the count to mean anything.
    this.__insertAdapterOfRewardedEntity = new EntityInsertAdapter<RewardedEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final RewardedEntity entity) {
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.getTime());
        statement.bindLong(3, entity.getLuId());
      }

      @NonNull
      @Override
      protected String createQuery() {
        return "INSERT OR ABORT INTO `rewarded` (`id`,`time`,`lu_id`) VALUES (nullif(?, 0),?,?)";
      }
    };
    // The key comes from a getter here rather than a public field. musicId is the only column
    // getFreeMusicIds returns.
    this.__insertAdapterOfMusicFreeEntity = new EntityInsertAdapter<MusicFreeEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final MusicFreeEntity entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getMusicId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getMusicId());
        }
      }

      @NonNull
      @Override
      protected String createQuery() {
        return "INSERT OR ABORT INTO `music_free` (`id`,`musicId`) VALUES (nullif(?, 0),?)";
      }
    };
    // The five values bound here are the five that getAllTabTops reads back by position 0 to 4, in
    // the same order.
    this.__insertAdapterOfTabTopEntity = new EntityInsertAdapter<TabTopEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final TabTopEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getFid());
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getName());
        }
        final int _tmp = entity.getMixed() ? 1 : 0;
        statement.bindLong(4, _tmp);
        if (entity.getSecondStr() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getSecondStr());
        }
      }

      @NonNull
      @Override
      protected String createQuery() {
        return "INSERT OR ABORT INTO `music_title` (`id`,`fid`,`name`,`mixed`,`secondStr`) VALUES (nullif(?, 0),?,?,?,?)";
      }
    };
    // Binds the full row at indexes 1 to 7, then binds the bean's id again at 8 for the WHERE
    // clause. The row is therefore found by its current id and keeps that id.
    this.__updateAdapterOfMixPartEntity = new EntityDeleteOrUpdateAdapter<MixPartEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final MixPartEntity entity) {
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.getMixId());
        if (entity.getIcon() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getIcon());
        }
        if (entity.getName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getName());
        }
        if (entity.getUrl() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getUrl());
        }
        final int _tmp = entity.isPro() ? 1 : 0;
        statement.bindLong(6, _tmp);
        final int _tmp_1 = entity.isDownload() ? 1 : 0;
        statement.bindLong(7, _tmp_1);
        // The same id, bound a second time, fills the WHERE placeholder. If no row has that id,
        // the statement changes nothing and raises no error.
        statement.bindLong(8, entity.id);
      }

      @NonNull
      @Override
      protected String createQuery() {
        // UPDATE OR ABORT fails with an exception if the new values break a table constraint.
        // Because updateMixPart runs inside a transaction, that exception rolls the call back.
        return "UPDATE OR ABORT `mix_part_table` SET `id` = ?,`mix_id` = ?,`icon` = ?,`name` = ?,`url` = ?,`pro` = ?,`download` = ? WHERE `id` = ?";
      }
    };
    // Same nineteen bindings as the category-list insert adapter, followed by the id at index 20
    // for the WHERE clause.
    this.__updateAdapterOfMusicFragmentList = new EntityDeleteOrUpdateAdapter<MusicFragmentListEntity.MusicFragmentList>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final MusicFragmentListEntity.MusicFragmentList entity) {
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.getPosition());
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getName());
        }
        statement.bindLong(4, entity.getDuration());
        final int _tmp = entity.isFree() ? 1 : 0;
        statement.bindLong(5, _tmp);
        final int _tmp_1 = entity.isNewFlag() ? 1 : 0;
        statement.bindLong(6, _tmp_1);
        final int _tmp_2 = entity.isUnlock() ? 1 : 0;
        statement.bindLong(7, _tmp_2);
        statement.bindLong(8, entity.getLuId());
        if (entity.getCateName() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getCateName());
        }
        final int _tmp_3 = entity.isFav() ? 1 : 0;
        statement.bindLong(10, _tmp_3);
        if (entity.getUrl() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.getUrl());
        }
        if (entity.getCover() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.getCover());
        }
        statement.bindLong(13, entity.getType());
        if (entity.getAlbumId() == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.getAlbumId());
        }
        if (entity.getAuthor() == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, entity.getAuthor());
        }
        if (entity.getDesc() == null) {
          statement.bindNull(16);
        } else {
          statement.bindText(16, entity.getDesc());
        }
        if (entity.getAvatar() == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, entity.getAvatar());
        }
        if (entity.getFavTime() == null) {
          statement.bindNull(18);
        } else {
          statement.bindLong(18, entity.getFavTime());
        }
        if (entity.getCateId() == null) {
          statement.bindNull(19);
        } else {
          statement.bindText(19, entity.getCateId());
        }
        // This second binding of id selects the row. Because SET id repeats the same value, the
        // row's key is left unchanged.
        statement.bindLong(20, entity.id);
      }

      @NonNull
      @Override
      protected String createQuery() {
        return "UPDATE OR ABORT `music_category_list` SET `id` = ?,`position` = ?,`name` = ?,`duration` = ?,`free` = ?,`newflag` = ?,`unlock` = ?,`lu_id` = ?,`cateName` = ?,`fav` = ?,`url` = ?,`cover` = ?,`type` = ?,`album_id` = ?,`author` = ?,`desc` = ?,`avatar` = ?,`fav_time` = ?,`cate_id` = ? WHERE `id` = ?";
      }
    };
  }

  // Returns an empty list because every column binds directly as a long or as text, so none of
  // these entities needs a TypeConverter.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Runs one insert inside a write transaction on a connection that Room supplies. The lambda
  // returns null only because performBlocking expects a result value.
  @Override
  public void insertMusicSong(final @NonNull MusicSong entity) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfMusicSong.insert(_connection, entity);
      return null;
    });
  }

  // The whole list is inserted inside one transaction. If any element trips the OR ABORT check,
  // the exception propagates and rows inserted earlier in this call are rolled back. An empty list
  // writes nothing.
  @Override
  public void insertMusicCategories(final @NonNull List<MusicFragmentListEntity> entity) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfMusicFragmentListEntity.insert(_connection, entity);
      return null;
    });
  }

  // Appends to music_category_list without clearing it. Existing rows stay, and a non-zero id that
  // already exists aborts the batch. deleteAllCategoryLists is the method here that empties the
  // table.
  @Override
  public void insertMusicCategoryLists(
      final @NonNull List<MusicFragmentListEntity.MusicFragmentList> entity) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfMusicFragmentList.insert(_connection, entity);
      return null;
    });
  }

  // Same all-or-nothing batch behaviour as the other list inserts, applied to music_entity.
  @Override
  public void insertMusics(final @NonNull List<MusicEntity> entity) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfMusicEntity.insert(_connection, entity);
      return null;
    });
  }

  // Returns the id SQLite assigned to the new mix_table row. For a bean with id 0 this is the
  // generated value; otherwise it is the id that was passed in. The adapter's long is boxed into
  // the Long return type.
  @Override
  public Long insertMixSingle(final @NonNull MixSingleEntity entity) {
    return DBUtil.performBlocking(__db, false, true, (_connection) -> __insertAdapterOfMixSingleEntity.insertAndReturnId(_connection, entity));
  }

  // Adds parts without removing older ones. deleteAllMixParts is the only method here that clears
  // this table.
  @Override
  public void insertMixParts(final @NonNull List<MixPartEntity> entity) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfMixPartEntity.insert(_connection, entity);
      return null;
    });
  }

  // Each call adds one row. Two calls with the same time and lu_id create two rows, and
  // countRewardedBetween counts both, as long as the id is 0 or distinct.
  @Override
  public void insertRewarded(final @NonNull RewardedEntity reward) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfRewardedEntity.insert(_connection, reward);
      return null;
    });
  }

  // Batch form of insertMusicSong using the same adapter. The list goes in as a single
  // transaction, so one failing song rolls back the songs before it.
  @Override
  public void insertMusicSongs(final @NonNull List<MusicSong> entity) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfMusicSong.insert(_connection, entity);
      return null;
    });
  }

  // Single-row form, sharing its adapter with insertMusicFrees.
  @Override
  public void insertMusicFree(final @NonNull MusicFreeEntity free) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfMusicFreeEntity.insert(_connection, free);
      return null;
    });
  }

  // Duplicate musicId values are not filtered out here. Each one becomes its own row and shows up
  // again in getFreeMusicIds.
  @Override
  public void insertMusicFrees(final @NonNull List<MusicFreeEntity> free) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfMusicFreeEntity.insert(_connection, free);
      return null;
    });
  }

  // Appends tab titles. No method here deletes music_title rows, so repeated calls accumulate
  // entries unless the ids collide and abort the batch.
  @Override
  public void insertTabTops(final @NonNull List<TabTopEntity> entity) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfTabTopEntity.insert(_connection, entity);
      return null;
    });
  }

  // Matches on the bean's id field. If that id is 0 or not present in the table, no row changes.
  // The row count that handle reports is discarded.
  @Override
  public void updateMixPart(final @NonNull MixPartEntity update) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __updateAdapterOfMixPartEntity.handle(_connection, update);
      return null;
    });
  }

  // Rewrites the music_category_list row whose id equals music.id with all nineteen fields of the
  // given bean. Fields left null in the bean overwrite stored values with NULL.
  @Override
  public void updateMusicCategory(final @NonNull MusicFragmentListEntity.MusicFragmentList music) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __updateAdapterOfMusicFragmentList.handle(_connection, music);
      return null;
    });
  }

  // Matches by the text id column, not _id. A null id binds NULL, and since id = NULL is never
  // true in SQL, no row is updated. A null favTime stores NULL, which the song readers then return
  // as 0 because they call getLong without an isNull check.
  @Override
  public void updateSongFavorite(final boolean isFav, final Long favTime, final String id) {
    final String _sql = "UPDATE music_song SET favorite = ?, favoriteTime = ? WHERE id= ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Placeholders are numbered from 1 in the order they appear in _sql: favorite, then
      // favoriteTime, then id.
      int _argIndex = 1;
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _tmp = isFav ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        if (favTime == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, favTime);
        }
        _argIndex = 3;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, id);
        }
        // An UPDATE returns no rows, so one step runs it to completion. The close in finally
        // releases the statement even if binding or stepping throws.
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  // Writes only removeFav and fav_time; the fav column of mix_table keeps its value. An id with no
  // matching row changes nothing.
  @Override
  public void updateMixFav(final long id, final boolean isRemoveFav, final long favTime) {
    final String _sql = "UPDATE mix_table SET removeFav = ?, fav_time = ? WHERE id= ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      int _argIndex = 1;
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _tmp = isRemoveFav ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, favTime);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, id);
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  // Updates every music_category_list row that shares this lu_id, not just one. Several entries
  // linked to the same lu_id change together.
  @Override
  public void updateCategoryListFavByLuId(final int luId, final boolean isFav, final long favTime) {
    final String _sql = "UPDATE music_category_list SET fav = ?, fav_time = ? WHERE lu_id= ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      int _argIndex = 1;
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _tmp = isFav ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, favTime);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, luId);
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  // Matches album_id in music_category_list, not the albumId column of music_entity. A null
  // albumId matches no row.
  @Override
  public void updateCategoryListFavByAlbumId(final String albumId, final boolean isFav,
      final long favTime) {
    final String _sql = "UPDATE music_category_list SET fav = ?, fav_time = ? WHERE album_id= ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      int _argIndex = 1;
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _tmp = isFav ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, favTime);
        _argIndex = 3;
        if (albumId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, albumId);
        }
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  // Sets unlock to 1 on every music_entity row with this lu_id. Repeating the call for the same
  // lu_id changes nothing further.
  @Override
  public void unlockMusicByLuId(final int luId) {
    final String _sql = "UPDATE music_entity SET unlock = 1 WHERE lu_id= ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      int _argIndex = 1;
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindLong(_argIndex, luId);
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  // Removes the mix_table row with this id. An id with no row deletes nothing and raises no error.
  @Override
  public void deleteMixById(final long id) {
    final String _sql = "DELETE FROM mix_table WHERE id= ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      int _argIndex = 1;
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindLong(_argIndex, id);
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  // Unconditional: every row of mix_part_table is removed, whatever its mix_id.
  @Override
  public void deleteAllMixParts() {
    final String _sql = "DELETE FROM mix_part_table";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  // Empties music_category. This statement does not touch music_category_list, which
  // deleteAllCategoryLists clears separately.
  @Override
  public void deleteAllMusicCategories() {
    final String _sql = "DELETE FROM music_category";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  // Removes every music_category_list row, including entries whose fav or unlock flags were set by
  // the update methods.
  @Override
  public void deleteAllCategoryLists() {
    final String _sql = "DELETE FROM music_category_list";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  // Removes every music_entity row, so unlock states set through unlockMusicByLuId are lost with
  // them.
  @Override
  public void deleteAllMusic() {
    final String _sql = "DELETE FROM music_entity";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  // Prepares whatever SQL text the constant holds, binds no arguments and steps it once inside a
  // write transaction. Any rows the statement might produce are not read.
  @Override
  public void executeConstantStatement() {
    final String _sql = nSdqFdFglB.WEUjZI;
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  // Removes every song of one fid, favourites included, because the WHERE clause does not look at
  // favorite.
  @Override
  public void deleteSongsByFid(final int fid) {
    final String _sql = "DELETE FROM music_song WHERE fid = ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      int _argIndex = 1;
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindLong(_argIndex, fid);
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  // Same as unlockMusicByLuId, but applied to music_category_list, so the two tables' unlock flags
  // are set independently.
  @Override
  public void unlockCategoryListByLuId(final int luId) {
    final String _sql = "UPDATE music_category_list SET unlock = 1 WHERE lu_id= ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      int _argIndex = 1;
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindLong(_argIndex, luId);
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  // The SELECT names each column with an alias in a fixed order, so values are read by position 0
  // to 6 instead of by name. Changing the column list means renumbering the reads below. There is
  // no ORDER BY, so row order is whatever SQLite returns.
  @Override
  public List<MixPartEntity> getAllMixParts() {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT `mix_part_table`.`id` AS `id`, `mix_part_table`.`mix_id` AS `mix_id`, `mix_part_table`.`icon` AS `icon`, `mix_part_table`.`name` AS `name`, `mix_part_table`.`url` AS `url`, `mix_part_table`.`pro` AS `pro`, `mix_part_table`.`download` AS `download` FROM mix_part_table";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final List<MixPartEntity> _result = new ArrayList<MixPartEntity>();
        while (_stmt.step()) {
          final MixPartEntity _item;
          _item = new MixPartEntity();
          _item.id = _stmt.getLong(0);
          // mix_id is read as a long and narrowed to int. A stored value above Integer.MAX_VALUE
          // wraps; for example, 2147483648 becomes -2147483648.
          _item.setMixId((int) (_stmt.getLong(1)));
          if (_stmt.isNull(2)) {
            _item.setIcon(null);
          } else {
            _item.setIcon(_stmt.getText(2));
          }
          if (_stmt.isNull(3)) {
            _item.setName(null);
          } else {
            _item.setName(_stmt.getText(3));
          }
          if (_stmt.isNull(4)) {
            _item.setUrl(null);
          } else {
            _item.setUrl(_stmt.getText(4));
          }
          final boolean _tmpPro;
          final int _tmp;
          // pro and download are read back as true for any non-zero stored value, not only for 1.
          _tmp = (int) (_stmt.getLong(5));
          _tmpPro = _tmp != 0;
          _item.setPro(_tmpPro);
          final boolean _tmpDownload;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(6));
          _tmpDownload = _tmp_1 != 0;
          _item.setDownload(_tmpDownload);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Sorted by position ascending. Rows that share a position come back in no defined relative
  // order.
  @Override
  public List<MusicFragmentListEntity> getAllMusicCategories() {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT `music_category`.`id` AS `id`, `music_category`.`cate_id` AS `cate_id`, `music_category`.`name` AS `name`, `music_category`.`position` AS `position` FROM music_category ORDER BY position";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final List<MusicFragmentListEntity> _result = new ArrayList<MusicFragmentListEntity>();
        while (_stmt.step()) {
          final MusicFragmentListEntity _item;
          _item = new MusicFragmentListEntity();
          // id is assigned directly to the public field, matching how the insert adapter reads it.
          _item.id = _stmt.getLong(0);
          if (_stmt.isNull(1)) {
            _item.setCateId(null);
          } else {
            _item.setCateId(_stmt.getText(1));
          }
          if (_stmt.isNull(2)) {
            _item.setName(null);
          } else {
            _item.setName(_stmt.getText(2));
          }
          _item.setPosition((int) (_stmt.getLong(3)));
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns only rows whose type equals 6, read by fixed positions 0 to 18 in the order of the
  // aliased column list. There is no ORDER BY, so the order is not defined.
  @Override
  public List<MusicFragmentListEntity.MusicFragmentList> getCategoryListsOfType6() {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT `music_category_list`.`id` AS `id`, `music_category_list`.`position` AS `position`, `music_category_list`.`name` AS `name`, `music_category_list`.`duration` AS `duration`, `music_category_list`.`free` AS `free`, `music_category_list`.`newflag` AS `newflag`, `music_category_list`.`unlock` AS `unlock`, `music_category_list`.`lu_id` AS `lu_id`, `music_category_list`.`cateName` AS `cateName`, `music_category_list`.`fav` AS `fav`, `music_category_list`.`url` AS `url`, `music_category_list`.`cover` AS `cover`, `music_category_list`.`type` AS `type`, `music_category_list`.`album_id` AS `album_id`, `music_category_list`.`author` AS `author`, `music_category_list`.`desc` AS `desc`, `music_category_list`.`avatar` AS `avatar`, `music_category_list`.`fav_time` AS `fav_time`, `music_category_list`.`cate_id` AS `cate_id` FROM music_category_list WHERE type= 6";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final List<MusicFragmentListEntity.MusicFragmentList> _result = new ArrayList<MusicFragmentListEntity.MusicFragmentList>();
        while (_stmt.step()) {
          final MusicFragmentListEntity.MusicFragmentList _item;
          _item = new MusicFragmentListEntity.MusicFragmentList();
          _item.id = _stmt.getLong(0);
          _item.setPosition((int) (_stmt.getLong(1)));
          if (_stmt.isNull(2)) {
            _item.setName(null);
          } else {
            _item.setName(_stmt.getText(2));
          }
          _item.setDuration((int) (_stmt.getLong(3)));
          final boolean _tmpFree;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(4));
          _tmpFree = _tmp != 0;
          _item.setFree(_tmpFree);
          final boolean _tmpNewFlag;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(5));
          _tmpNewFlag = _tmp_1 != 0;
          _item.setNewFlag(_tmpNewFlag);
          final boolean _tmpUnlock;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(6));
          _tmpUnlock = _tmp_2 != 0;
          _item.setUnlock(_tmpUnlock);
          _item.setLuId((int) (_stmt.getLong(7)));
          if (_stmt.isNull(8)) {
            _item.setCateName(null);
          } else {
            _item.setCateName(_stmt.getText(8));
          }
          final boolean _tmpFav;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(9));
          _tmpFav = _tmp_3 != 0;
          _item.setFav(_tmpFav);
          if (_stmt.isNull(10)) {
            _item.setUrl(null);
          } else {
            _item.setUrl(_stmt.getText(10));
          }
          if (_stmt.isNull(11)) {
            _item.setCover(null);
          } else {
            _item.setCover(_stmt.getText(11));
          }
          // type is narrowed to int. For every row this query returns, the value is 6 because of
          // the WHERE clause.
          _item.setType((int) (_stmt.getLong(12)));
          if (_stmt.isNull(13)) {
            _item.setAlbumId(null);
          } else {
            _item.setAlbumId(_stmt.getText(13));
          }
          if (_stmt.isNull(14)) {
            _item.setAuthor(null);
          } else {
            _item.setAuthor(_stmt.getText(14));
          }
          if (_stmt.isNull(15)) {
            _item.setDesc(null);
          } else {
            _item.setDesc(_stmt.getText(15));
          }
          if (_stmt.isNull(16)) {
            _item.setAvatar(null);
          } else {
            _item.setAvatar(_stmt.getText(16));
          }
          // fav_time is nullable, so isNull is checked first and a NULL comes back as a null Long
          // rather than 0.
          final Long _tmpFavTime;
          if (_stmt.isNull(17)) {
            _tmpFavTime = null;
          } else {
            _tmpFavTime = _stmt.getLong(17);
          }
          _item.setFavTime(_tmpFavTime);
          if (_stmt.isNull(18)) {
            _item.setCateId(null);
          } else {
            _item.setCateId(_stmt.getText(18));
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // SELECT * returns columns in table order, so each index is looked up by name once, before the
  // loop. getColumnIndexOrThrow throws if the table lacks an expected column. A null cateId binds
  // NULL and yields an empty list.
  @Override
  public List<MusicFragmentListEntity.MusicFragmentList> getCategoryListsByCateId(
      final String cateId) {
    final String _sql = "SELECT * FROM music_category_list WHERE cate_id= ? ORDER BY position";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      int _argIndex = 1;
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        if (cateId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, cateId);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfPosition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "position");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
        final int _columnIndexOfFree = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "free");
        final int _columnIndexOfNewFlag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "newflag");
        final int _columnIndexOfUnlock = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unlock");
        final int _columnIndexOfLuId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lu_id");
        final int _columnIndexOfCateName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cateName");
        final int _columnIndexOfFav = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fav");
        final int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
        final int _columnIndexOfCover = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfAlbumId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "album_id");
        final int _columnIndexOfAuthor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "author");
        final int _columnIndexOfDesc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "desc");
        final int _columnIndexOfAvatar = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "avatar");
        final int _columnIndexOfFavTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fav_time");
        final int _columnIndexOfCateId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cate_id");
        final List<MusicFragmentListEntity.MusicFragmentList> _result = new ArrayList<MusicFragmentListEntity.MusicFragmentList>();
        while (_stmt.step()) {
          final MusicFragmentListEntity.MusicFragmentList _item;
          _item = new MusicFragmentListEntity.MusicFragmentList();
          _item.id = _stmt.getLong(_columnIndexOfId);
          // Rows arrive sorted by position, and the loop keeps that order in _result.
          _item.setPosition((int) (_stmt.getLong(_columnIndexOfPosition)));
          if (_stmt.isNull(_columnIndexOfName)) {
            _item.setName(null);
          } else {
            _item.setName(_stmt.getText(_columnIndexOfName));
          }
          _item.setDuration((int) (_stmt.getLong(_columnIndexOfDuration)));
          final boolean _tmpFree;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfFree));
          _tmpFree = _tmp != 0;
          _item.setFree(_tmpFree);
          final boolean _tmpNewFlag;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfNewFlag));
          _tmpNewFlag = _tmp_1 != 0;
          _item.setNewFlag(_tmpNewFlag);
          final boolean _tmpUnlock;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfUnlock));
          _tmpUnlock = _tmp_2 != 0;
          _item.setUnlock(_tmpUnlock);
          _item.setLuId((int) (_stmt.getLong(_columnIndexOfLuId)));
          if (_stmt.isNull(_columnIndexOfCateName)) {
            _item.setCateName(null);
          } else {
            _item.setCateName(_stmt.getText(_columnIndexOfCateName));
          }
          final boolean _tmpFav;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfFav));
          _tmpFav = _tmp_3 != 0;
          _item.setFav(_tmpFav);
          if (_stmt.isNull(_columnIndexOfUrl)) {
            _item.setUrl(null);
          } else {
            _item.setUrl(_stmt.getText(_columnIndexOfUrl));
          }
          if (_stmt.isNull(_columnIndexOfCover)) {
            _item.setCover(null);
          } else {
            _item.setCover(_stmt.getText(_columnIndexOfCover));
          }
          _item.setType((int) (_stmt.getLong(_columnIndexOfType)));
          if (_stmt.isNull(_columnIndexOfAlbumId)) {
            _item.setAlbumId(null);
          } else {
            _item.setAlbumId(_stmt.getText(_columnIndexOfAlbumId));
          }
          if (_stmt.isNull(_columnIndexOfAuthor)) {
            _item.setAuthor(null);
          } else {
            _item.setAuthor(_stmt.getText(_columnIndexOfAuthor));
          }
          if (_stmt.isNull(_columnIndexOfDesc)) {
            _item.setDesc(null);
          } else {
            _item.setDesc(_stmt.getText(_columnIndexOfDesc));
          }
          if (_stmt.isNull(_columnIndexOfAvatar)) {
            _item.setAvatar(null);
          } else {
            _item.setAvatar(_stmt.getText(_columnIndexOfAvatar));
          }
          final Long _tmpFavTime;
          if (_stmt.isNull(_columnIndexOfFavTime)) {
            _tmpFavTime = null;
          } else {
            _tmpFavTime = _stmt.getLong(_columnIndexOfFavTime);
          }
          _item.setFavTime(_tmpFavTime);
          if (_stmt.isNull(_columnIndexOfCateId)) {
            _item.setCateId(null);
          } else {
            _item.setCateId(_stmt.getText(_columnIndexOfCateId));
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns musicId for every row, keeping duplicates and adding a null element for each NULL
  // musicId. An empty table gives an empty list. There is no ORDER BY.
  @Override
  public List<String> getFreeMusicIds() {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT musicId FROM music_free";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final List<String> _result = new ArrayList<String>();
        while (_stmt.step()) {
          final String _item;
          if (_stmt.isNull(0)) {
            _item = null;
          } else {
            _item = _stmt.getText(0);
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Reads all five columns into locals first and then builds each TabTopEntity through its
  // constructor, because the values are passed together rather than set one by one.
  @Override
  public List<TabTopEntity> getAllTabTops() {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT `music_title`.`id` AS `id`, `music_title`.`fid` AS `fid`, `music_title`.`name` AS `name`, `music_title`.`mixed` AS `mixed`, `music_title`.`secondStr` AS `secondStr` FROM music_title";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final List<TabTopEntity> _result = new ArrayList<TabTopEntity>();
        while (_stmt.step()) {
          final TabTopEntity _item;
          final long _tmpId;
          _tmpId = _stmt.getLong(0);
          final int _tmpFid;
          _tmpFid = (int) (_stmt.getLong(1));
          final String _tmpName;
          if (_stmt.isNull(2)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(2);
          }
          final boolean _tmpMixed;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(3));
          _tmpMixed = _tmp != 0;
          final String _tmpSecondStr;
          if (_stmt.isNull(4)) {
            _tmpSecondStr = null;
          } else {
            _tmpSecondStr = _stmt.getText(4);
          }
          // Argument order must match the TabTopEntity constructor: id, fid, name, mixed,
          // secondStr.
          _item = new TabTopEntity(_tmpId,_tmpFid,_tmpName,_tmpMixed,_tmpSecondStr);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Reads only the first matching row. If several songs share this text id, the rest are ignored.
  // If none matches, or id is null, the result is null.
  @Override
  public MusicSong getSongById(final String id) {
    final String _sql = "SELECT * FROM music_song WHERE id =?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      int _argIndex = 1;
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, id);
        }
        // _id and id are distinct columns, hence two index variables: _columnIndexOfId holds the
        // numeric _id and _columnIndexOfId_1 the text id.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
        final int _columnIndexOfId_1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfCoverUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover_url");
        final int _columnIndexOfFileUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "file_url");
        final int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
        final int _columnIndexOfFid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fid");
        final int _columnIndexOfSid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sid");
        final int _columnIndexOfNew = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "new");
        final int _columnIndexOfFree = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "free");
        final int _columnIndexOfFavorite = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "favorite");
        final int _columnIndexOfFavoriteTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "favoriteTime");
        final MusicSong _result;
        if (_stmt.step()) {
          _result = new MusicSong();
          _result.set_id(_stmt.getLong(_columnIndexOfId));
          if (_stmt.isNull(_columnIndexOfId_1)) {
            _result.setId(null);
          } else {
            _result.setId(_stmt.getText(_columnIndexOfId_1));
          }
          if (_stmt.isNull(_columnIndexOfName)) {
            _result.setName(null);
          } else {
            _result.setName(_stmt.getText(_columnIndexOfName));
          }
          if (_stmt.isNull(_columnIndexOfCoverUrl)) {
            _result.setCover_url(null);
          } else {
            _result.setCover_url(_stmt.getText(_columnIndexOfCoverUrl));
          }
          if (_stmt.isNull(_columnIndexOfFileUrl)) {
            _result.setFile_url(null);
          } else {
            _result.setFile_url(_stmt.getText(_columnIndexOfFileUrl));
          }
          // duration and favoriteTime stay long, while fid and sid are narrowed to int.
          final long _tmpDuration;
          _tmpDuration = _stmt.getLong(_columnIndexOfDuration);
          _result.setDuration(_tmpDuration);
          _result.setFid((int) (_stmt.getLong(_columnIndexOfFid)));
          _result.setSid((int) (_stmt.getLong(_columnIndexOfSid)));
          final boolean _tmpNew;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfNew));
          _tmpNew = _tmp != 0;
          _result.setNew(_tmpNew);
          final boolean _tmpFree;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfFree));
          _tmpFree = _tmp_1 != 0;
          _result.setFree(_tmpFree);
          final boolean _tmpFavorite;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfFavorite));
          _tmpFavorite = _tmp_2 != 0;
          _result.setFavorite(_tmpFavorite);
          final long _tmpFavoriteTime;
          // getLong on a NULL favoriteTime yields 0. A NULL gets there when updateSongFavorite is
          // called with a null favTime.
          _tmpFavoriteTime = _stmt.getLong(_columnIndexOfFavoriteTime);
          _result.setFavoriteTime(_tmpFavoriteTime);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Filters on both the favourite flag and fid. The flag binds as 1 or 0, so only rows storing
  // exactly that value match. A row with favorite 2 reads as true but is not returned for
  // isFavorite true.
  @Override
  public List<MusicSong> getFavoriteSongsByFid(final boolean isFavorite, final int fid) {
    final String _sql = "SELECT * FROM music_song WHERE favorite = ? AND fid= ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      int _argIndex = 1;
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _tmp = isFavorite ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, fid);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
        final int _columnIndexOfId_1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfCoverUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover_url");
        final int _columnIndexOfFileUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "file_url");
        final int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
        final int _columnIndexOfFid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fid");
        final int _columnIndexOfSid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sid");
        final int _columnIndexOfNew = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "new");
        final int _columnIndexOfFree = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "free");
        final int _columnIndexOfFavorite = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "favorite");
        final int _columnIndexOfFavoriteTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "favoriteTime");
        final List<MusicSong> _result = new ArrayList<MusicSong>();
        while (_stmt.step()) {
          final MusicSong _item;
          _item = new MusicSong();
          _item.set_id(_stmt.getLong(_columnIndexOfId));
          if (_stmt.isNull(_columnIndexOfId_1)) {
            _item.setId(null);
          } else {
            _item.setId(_stmt.getText(_columnIndexOfId_1));
          }
          if (_stmt.isNull(_columnIndexOfName)) {
            _item.setName(null);
          } else {
            _item.setName(_stmt.getText(_columnIndexOfName));
          }
          if (_stmt.isNull(_columnIndexOfCoverUrl)) {
            _item.setCover_url(null);
          } else {
            _item.setCover_url(_stmt.getText(_columnIndexOfCoverUrl));
          }
          if (_stmt.isNull(_columnIndexOfFileUrl)) {
            _item.setFile_url(null);
          } else {
            _item.setFile_url(_stmt.getText(_columnIndexOfFileUrl));
          }
          final long _tmpDuration;
          _tmpDuration = _stmt.getLong(_columnIndexOfDuration);
          _item.setDuration(_tmpDuration);
          _item.setFid((int) (_stmt.getLong(_columnIndexOfFid)));
          _item.setSid((int) (_stmt.getLong(_columnIndexOfSid)));
          final boolean _tmpNew;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfNew));
          _tmpNew = _tmp_1 != 0;
          _item.setNew(_tmpNew);
          final boolean _tmpFree;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfFree));
          _tmpFree = _tmp_2 != 0;
          _item.setFree(_tmpFree);
          final boolean _tmpFavorite;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfFavorite));
          _tmpFavorite = _tmp_3 != 0;
          _item.setFavorite(_tmpFavorite);
          final long _tmpFavoriteTime;
          _tmpFavoriteTime = _stmt.getLong(_columnIndexOfFavoriteTime);
          _item.setFavoriteTime(_tmpFavoriteTime);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns every song of one fid regardless of favourite state, in no defined order. An unknown
  // fid gives an empty list.
  @Override
  public List<MusicSong> getSongsByFid(final int fid) {
    final String _sql = "SELECT * FROM music_song WHERE fid = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      int _argIndex = 1;
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindLong(_argIndex, fid);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
        final int _columnIndexOfId_1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfCoverUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover_url");
        final int _columnIndexOfFileUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "file_url");
        final int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
        final int _columnIndexOfFid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fid");
        final int _columnIndexOfSid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sid");
        final int _columnIndexOfNew = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "new");
        final int _columnIndexOfFree = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "free");
        final int _columnIndexOfFavorite = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "favorite");
        final int _columnIndexOfFavoriteTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "favoriteTime");
        final List<MusicSong> _result = new ArrayList<MusicSong>();
        while (_stmt.step()) {
          final MusicSong _item;
          _item = new MusicSong();
          _item.set_id(_stmt.getLong(_columnIndexOfId));
          if (_stmt.isNull(_columnIndexOfId_1)) {
            _item.setId(null);
          } else {
            _item.setId(_stmt.getText(_columnIndexOfId_1));
          }
          if (_stmt.isNull(_columnIndexOfName)) {
            _item.setName(null);
          } else {
            _item.setName(_stmt.getText(_columnIndexOfName));
          }
          if (_stmt.isNull(_columnIndexOfCoverUrl)) {
            _item.setCover_url(null);
          } else {
            _item.setCover_url(_stmt.getText(_columnIndexOfCoverUrl));
          }
          if (_stmt.isNull(_columnIndexOfFileUrl)) {
            _item.setFile_url(null);
          } else {
            _item.setFile_url(_stmt.getText(_columnIndexOfFileUrl));
          }
          final long _tmpDuration;
          _tmpDuration = _stmt.getLong(_columnIndexOfDuration);
          _item.setDuration(_tmpDuration);
          _item.setFid((int) (_stmt.getLong(_columnIndexOfFid)));
          _item.setSid((int) (_stmt.getLong(_columnIndexOfSid)));
          final boolean _tmpNew;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfNew));
          _tmpNew = _tmp != 0;
          _item.setNew(_tmpNew);
          final boolean _tmpFree;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfFree));
          _tmpFree = _tmp_1 != 0;
          _item.setFree(_tmpFree);
          final boolean _tmpFavorite;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfFavorite));
          _tmpFavorite = _tmp_2 != 0;
          _item.setFavorite(_tmpFavorite);
          final long _tmpFavoriteTime;
          _tmpFavoriteTime = _stmt.getLong(_columnIndexOfFavoriteTime);
          _item.setFavoriteTime(_tmpFavoriteTime);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Same flag filter as getFavoriteSongsByFid, but across all fids.
  @Override
  public List<MusicSong> getFavoriteSongs(final boolean isFavorite) {
    final String _sql = "SELECT * FROM music_song WHERE favorite = ? ";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      int _argIndex = 1;
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _tmp = isFavorite ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
        final int _columnIndexOfId_1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfCoverUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover_url");
        final int _columnIndexOfFileUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "file_url");
        final int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
        final int _columnIndexOfFid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fid");
        final int _columnIndexOfSid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sid");
        final int _columnIndexOfNew = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "new");
        final int _columnIndexOfFree = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "free");
        final int _columnIndexOfFavorite = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "favorite");
        final int _columnIndexOfFavoriteTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "favoriteTime");
        final List<MusicSong> _result = new ArrayList<MusicSong>();
        while (_stmt.step()) {
          final MusicSong _item;
          _item = new MusicSong();
          _item.set_id(_stmt.getLong(_columnIndexOfId));
          if (_stmt.isNull(_columnIndexOfId_1)) {
            _item.setId(null);
          } else {
            _item.setId(_stmt.getText(_columnIndexOfId_1));
          }
          if (_stmt.isNull(_columnIndexOfName)) {
            _item.setName(null);
          } else {
            _item.setName(_stmt.getText(_columnIndexOfName));
          }
          if (_stmt.isNull(_columnIndexOfCoverUrl)) {
            _item.setCover_url(null);
          } else {
            _item.setCover_url(_stmt.getText(_columnIndexOfCoverUrl));
          }
          if (_stmt.isNull(_columnIndexOfFileUrl)) {
            _item.setFile_url(null);
          } else {
            _item.setFile_url(_stmt.getText(_columnIndexOfFileUrl));
          }
          final long _tmpDuration;
          _tmpDuration = _stmt.getLong(_columnIndexOfDuration);
          _item.setDuration(_tmpDuration);
          _item.setFid((int) (_stmt.getLong(_columnIndexOfFid)));
          _item.setSid((int) (_stmt.getLong(_columnIndexOfSid)));
          final boolean _tmpNew;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfNew));
          _tmpNew = _tmp_1 != 0;
          _item.setNew(_tmpNew);
          final boolean _tmpFree;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfFree));
          _tmpFree = _tmp_2 != 0;
          _item.setFree(_tmpFree);
          final boolean _tmpFavorite;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfFavorite));
          _tmpFavorite = _tmp_3 != 0;
          _item.setFavorite(_tmpFavorite);
          final long _tmpFavoriteTime;
          _tmpFavoriteTime = _stmt.getLong(_columnIndexOfFavoriteTime);
          _item.setFavoriteTime(_tmpFavoriteTime);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns null when no mix_table row has this id; otherwise it returns the first row found.
  @Override
  public MixSingleEntity getMixSingleById(final long id) {
    final String _sql = "SELECT * FROM mix_table WHERE id =?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      int _argIndex = 1;
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindLong(_argIndex, id);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfIcon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "icon");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfFav = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fav");
        final int _columnIndexOfIsRemoveFav = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "removeFav");
        final int _columnIndexOfFavTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fav_time");
        final int _columnIndexOfMixJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mix_json");
        final int _columnIndexOfNotEdit = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "not_edit");
        final int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
        final int _columnIndexOfMixType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mix_type");
        final int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
        final MixSingleEntity _result;
        if (_stmt.step()) {
          _result = new MixSingleEntity();
          _result.id = _stmt.getLong(_columnIndexOfId);
          if (_stmt.isNull(_columnIndexOfIcon)) {
            _result.setIcon(null);
          } else {
            _result.setIcon(_stmt.getText(_columnIndexOfIcon));
          }
          if (_stmt.isNull(_columnIndexOfName)) {
            _result.setName(null);
          } else {
            _result.setName(_stmt.getText(_columnIndexOfName));
          }
          final boolean _tmpFav;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfFav));
          _tmpFav = _tmp != 0;
          _result.setFav(_tmpFav);
          final boolean _tmpIsRemoveFav;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsRemoveFav));
          _tmpIsRemoveFav = _tmp_1 != 0;
          // removeFav is read into its own setter, separate from fav. Callers must not treat one
          // as a copy of the other.
          _result.setRemoveFav(_tmpIsRemoveFav);
          _result.setFavTime(_stmt.getLong(_columnIndexOfFavTime));
          if (_stmt.isNull(_columnIndexOfMixJson)) {
            _result.setMixJson(null);
          } else {
            _result.setMixJson(_stmt.getText(_columnIndexOfMixJson));
          }
          final boolean _tmpIsNotEdit;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfNotEdit));
          _tmpIsNotEdit = _tmp_2 != 0;
          _result.setNotEdit(_tmpIsNotEdit);
          if (_stmt.isNull(_columnIndexOfUrl)) {
            _result.setUrl(null);
          } else {
            _result.setUrl(_stmt.getText(_columnIndexOfUrl));
          }
          _result.setMixType((int) (_stmt.getLong(_columnIndexOfMixType)));
          // duration is narrowed to int here, although the insert adapter bound it as a long.
          _result.setDuration((int) (_stmt.getLong(_columnIndexOfDuration)));
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Sorted by id descending, so rows with larger ids come first. Reads use fixed positions 0 to 10
  // from the aliased column list.
  @Override
  public List<MixSingleEntity> getAllMixSingles() {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT `mix_table`.`id` AS `id`, `mix_table`.`icon` AS `icon`, `mix_table`.`name` AS `name`, `mix_table`.`fav` AS `fav`, `mix_table`.`removeFav` AS `removeFav`, `mix_table`.`fav_time` AS `fav_time`, `mix_table`.`mix_json` AS `mix_json`, `mix_table`.`not_edit` AS `not_edit`, `mix_table`.`url` AS `url`, `mix_table`.`mix_type` AS `mix_type`, `mix_table`.`duration` AS `duration` FROM mix_table ORDER BY id DESC";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final List<MixSingleEntity> _result = new ArrayList<MixSingleEntity>();
        while (_stmt.step()) {
          final MixSingleEntity _item;
          _item = new MixSingleEntity();
          _item.id = _stmt.getLong(0);
          if (_stmt.isNull(1)) {
            _item.setIcon(null);
          } else {
            _item.setIcon(_stmt.getText(1));
          }
          if (_stmt.isNull(2)) {
            _item.setName(null);
          } else {
            _item.setName(_stmt.getText(2));
          }
          final boolean _tmpFav;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(3));
          _tmpFav = _tmp != 0;
          _item.setFav(_tmpFav);
          final boolean _tmpIsRemoveFav;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(4));
          _tmpIsRemoveFav = _tmp_1 != 0;
          _item.setRemoveFav(_tmpIsRemoveFav);
          _item.setFavTime(_stmt.getLong(5));
          if (_stmt.isNull(6)) {
            _item.setMixJson(null);
          } else {
            _item.setMixJson(_stmt.getText(6));
          }
          final boolean _tmpIsNotEdit;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(7));
          _tmpIsNotEdit = _tmp_2 != 0;
          _item.setNotEdit(_tmpIsNotEdit);
          if (_stmt.isNull(8)) {
            _item.setUrl(null);
          } else {
            _item.setUrl(_stmt.getText(8));
          }
          _item.setMixType((int) (_stmt.getLong(9)));
          _item.setDuration((int) (_stmt.getLong(10)));
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Filters on removeFav, not fav, and sorts by id descending. For example, rows with ids 3, 5 and
  // 9 and removeFav values 0, 1 and 0, queried with false, return ids 9 then 3.
  @Override
  public List<MixSingleEntity> getMixSinglesByFav(final boolean isRemoveFav) {
    final String _sql = "SELECT * FROM mix_table WHERE removeFav = ?  ORDER BY id DESC";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      int _argIndex = 1;
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _tmp = isRemoveFav ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfIcon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "icon");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfFav = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fav");
        final int _columnIndexOfIsRemoveFav = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "removeFav");
        final int _columnIndexOfFavTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fav_time");
        final int _columnIndexOfMixJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mix_json");
        final int _columnIndexOfNotEdit = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "not_edit");
        final int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
        final int _columnIndexOfMixType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mix_type");
        final int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
        final List<MixSingleEntity> _result = new ArrayList<MixSingleEntity>();
        while (_stmt.step()) {
          final MixSingleEntity _item;
          _item = new MixSingleEntity();
          _item.id = _stmt.getLong(_columnIndexOfId);
          if (_stmt.isNull(_columnIndexOfIcon)) {
            _item.setIcon(null);
          } else {
            _item.setIcon(_stmt.getText(_columnIndexOfIcon));
          }
          if (_stmt.isNull(_columnIndexOfName)) {
            _item.setName(null);
          } else {
            _item.setName(_stmt.getText(_columnIndexOfName));
          }
          final boolean _tmpFav;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfFav));
          _tmpFav = _tmp_1 != 0;
          _item.setFav(_tmpFav);
          final boolean _tmpIsRemoveFav;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsRemoveFav));
          _tmpIsRemoveFav = _tmp_2 != 0;
          _item.setRemoveFav(_tmpIsRemoveFav);
          _item.setFavTime(_stmt.getLong(_columnIndexOfFavTime));
          if (_stmt.isNull(_columnIndexOfMixJson)) {
            _item.setMixJson(null);
          } else {
            _item.setMixJson(_stmt.getText(_columnIndexOfMixJson));
          }
          final boolean _tmpIsNotEdit;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfNotEdit));
          _tmpIsNotEdit = _tmp_3 != 0;
          _item.setNotEdit(_tmpIsNotEdit);
          if (_stmt.isNull(_columnIndexOfUrl)) {
            _item.setUrl(null);
          } else {
            _item.setUrl(_stmt.getText(_columnIndexOfUrl));
          }
          _item.setMixType((int) (_stmt.getLong(_columnIndexOfMixType)));
          _item.setDuration((int) (_stmt.getLong(_columnIndexOfDuration)));
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Matches the albumId column of music_entity and orders by position. A null albumId returns an
  // empty list.
  @Override
  public List<MusicEntity> getMusicByAlbumId(final String albumId) {
    final String _sql = "SELECT * FROM music_entity WHERE albumId= ? ORDER BY position";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      int _argIndex = 1;
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        if (albumId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, albumId);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfPosition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "position");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
        final int _columnIndexOfFree = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "free");
        final int _columnIndexOfNewFlag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "newflag");
        final int _columnIndexOfCateName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cateName");
        final int _columnIndexOfFav = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fav");
        final int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
        final int _columnIndexOfCover = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cover");
        final int _columnIndexOfAlbumId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "albumId");
        final int _columnIndexOfAlbumName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "albumName");
        final int _columnIndexOfAuthor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "author");
        final int _columnIndexOfDesc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "desc");
        final int _columnIndexOfLuId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lu_id");
        final int _columnIndexOfUnlock = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unlock");
        final List<MusicEntity> _result = new ArrayList<MusicEntity>();
        while (_stmt.step()) {
          final MusicEntity _item;
          _item = new MusicEntity();
          _item.id = _stmt.getLong(_columnIndexOfId);
          _item.setPosition((int) (_stmt.getLong(_columnIndexOfPosition)));
          if (_stmt.isNull(_columnIndexOfName)) {
            _item.setName(null);
          } else {
            _item.setName(_stmt.getText(_columnIndexOfName));
          }
          _item.setDuration((int) (_stmt.getLong(_columnIndexOfDuration)));
          final boolean _tmpFree;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfFree));
          _tmpFree = _tmp != 0;
          _item.setFree(_tmpFree);
          final boolean _tmpNewFlag;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfNewFlag));
          _tmpNewFlag = _tmp_1 != 0;
          _item.setNewFlag(_tmpNewFlag);
          if (_stmt.isNull(_columnIndexOfCateName)) {
            _item.setCateName(null);
          } else {
            _item.setCateName(_stmt.getText(_columnIndexOfCateName));
          }
          final boolean _tmpFav;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfFav));
          _tmpFav = _tmp_2 != 0;
          _item.setFav(_tmpFav);
          if (_stmt.isNull(_columnIndexOfUrl)) {
            _item.setUrl(null);
          } else {
            _item.setUrl(_stmt.getText(_columnIndexOfUrl));
          }
          if (_stmt.isNull(_columnIndexOfCover)) {
            _item.setCover(null);
          } else {
            _item.setCover(_stmt.getText(_columnIndexOfCover));
          }
          if (_stmt.isNull(_columnIndexOfAlbumId)) {
            _item.setAlbumId(null);
          } else {
            _item.setAlbumId(_stmt.getText(_columnIndexOfAlbumId));
          }
          if (_stmt.isNull(_columnIndexOfAlbumName)) {
            _item.setAlbumName(null);
          } else {
            _item.setAlbumName(_stmt.getText(_columnIndexOfAlbumName));
          }
          if (_stmt.isNull(_columnIndexOfAuthor)) {
            _item.setAuthor(null);
          } else {
            _item.setAuthor(_stmt.getText(_columnIndexOfAuthor));
          }
          if (_stmt.isNull(_columnIndexOfDesc)) {
            _item.setDesc(null);
          } else {
            _item.setDesc(_stmt.getText(_columnIndexOfDesc));
          }
          // lu_id is narrowed to int, matching the int parameter that unlockMusicByLuId takes.
          _item.setLuId((int) (_stmt.getLong(_columnIndexOfLuId)));
          final boolean _tmpUnlock;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfUnlock));
          _tmpUnlock = _tmp_3 != 0;
          _item.setUnlock(_tmpUnlock);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Both bounds are inclusive. For example, rows with time 100, 200 and 300 and bounds 100 and 200
  // give 2. If the start is greater than the end, the result is 0.
  @Override
  public long countRewardedBetween(final long startTimeInclude, final long endTimeInclude) {
    final String _sql = "SELECT count(*) FROM rewarded WHERE time >= ? AND  time <= ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      int _argIndex = 1;
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindLong(_argIndex, startTimeInclude);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, endTimeInclude);
        final long _result;
        // count(*) without GROUP BY produces exactly one row, so the 0L branch only runs if step
        // reports no row.
        if (_stmt.step()) {
          final long _tmp;
          _tmp = _stmt.getLong(0);
          _result = _tmp;
        } else {
          _result = 0L;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }
}
