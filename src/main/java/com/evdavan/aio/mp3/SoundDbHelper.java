/*
 * Keeps the app's sound.db, which holds two tables. tb_event holds daily per-file counters that
 * updateSoundEvent increases and querySoundEvent groups by day. tb_sound is the sound catalogue:
 * the query methods turn its rows into SoundBean objects, and the update methods change rows
 * picked by name. Every operation opens the shared connection with openDatabase() and releases it
 * with closeDatabase() in a finally block, and a counter keeps the connection open while any
 * operation holds it. Reads lock mReadLock and writes lock mWriteLock, so a read may overlap a
 * write while two writes cannot.
 */
package com.evdavan.aio.mp3;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.evdavan.aio.R;
import com.evdavan.aio.bean.Album;
import com.evdavan.aio.bean.SoundBean;
import com.evdavan.aio.bean.SoundBean2;
import com.evdavan.aio.bean.SoundEventBean;
import com.evdavan.aio.network.ApiClient;
import com.evdavan.aio.vip.VipStatusStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import util.CloseUtils;
import util.EventTracker;

public class SoundDbHelper extends SQLiteOpenHelper {
    private static final String TAG = "SoundDbHelper";
    private static SoundDbHelper sInstance;
    private SQLiteDatabase mDatabase;
    /**
     * Number of callers currently between openDatabase() and closeDatabase(); the connection opens
     * when the count goes from 0 to 1 and closes when it returns to 0.
     */
    private final AtomicInteger mOpenCounter = new AtomicInteger();

    /**
     * Makes get() log its event only on the first call in the process.
     */
    private static boolean getRun;
    public static SoundDbHelper get(Context context) {
        if (!getRun) {
            getRun = true;
            EventTracker.log(TAG, "get");
        }
        // Double-checked creation; the helper keeps only the application context, so passing an
        // Activity does not tie the instance to it.
        if (sInstance == null) {
            synchronized (SoundDbHelper.class) {
                if (sInstance == null) {
                    sInstance = new SoundDbHelper(context);
                }
            }
        }
        return sInstance;
    }
    /* 在存储数据到SQLiteDatabase过程中需加锁 */
    private static final byte[] mWriteLock = new byte[0];
    /* 在读取数据库过程中需加锁 */
    private static final byte[] mReadLock = new byte[0];

    /**
     * A fresh install builds both tables at once instead of replaying the upgrade steps.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_TB_EVENT);
        createSoundCatalogue(db);
    }

    /**
     * Runs one step for each version crossed, where version is the one being left. Going from 3 to
     * 10 visits 3 through 9, so tb_event is created at step 4 and the catalogue at step 9; going
     * from 9 to 10 creates only the catalogue. Both steps use CREATE TABLE IF NOT EXISTS, so an
     * existing table is kept.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < newVersion) {
            for (int version = oldVersion; version < newVersion; version++) {
                switch (version) {
                    case 4:
                        upgradeToVersion04(db);
                        break;
                    case 9:
                        createSoundCatalogue(db);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void upgradeToVersion04(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_TB_EVENT);
    }

    /**
     * Raising this makes onUpgrade run with the old version; a new step needs a case for the
     * version it leaves.
     */
    public static final int DB_VERSION = 10;
    public static final String DB_NAME = "sound.db";

    /**
     * Counter column names of tb_event; updateSoundEvent writes the chosen one straight into its
     * SQL text.
     */
    public static final String FCFDOWN = "fcfdown";
    public static final String FCPS = "fcps";
    public static final String PCPLAY = "pcplay";
    public static final String PCDOWN = "pcdown";
    public static final String PT = "pt";
    public static final String FCP = "fcp";
    public static final String FCFPLAY = "fcfplay";

    public static final String KEY_FILE_NAME = "file_name";
    public static final String TIMESTAMP = "timestamp";

    public static final String TB_EVENT = "tb_event";

    private final Context appContext;

    private SoundDbHelper(Context context) {
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
        appContext = context.getApplicationContext();
    }

    /**
     * Returns one SoundEventBean for each distinct timestamp (a day start written by
     * updateSoundEvent), oldest first, each holding that day's per-file counters. For example,
     * rows at T1, T1 and T2 give two groups, the first with two events. On an exception, the
     * groups read so far are returned.
     */
    public List<SoundEventBean> querySoundEvent() {
        List<SoundEventBean> list = new ArrayList<>();
        SoundEventBean listBean = null;
        List<SoundEventBean.SoundEvent> beanList = new ArrayList<>();
        SoundEventBean.SoundEvent bean;
        synchronized (mReadLock) {
            Cursor cursor = null;
            try {
                openDatabase();
                String orderBy = String.format("%s %s", TIMESTAMP, "ASC");
                long mTimeStamp1 = 0, mTimeStamp2 = 0;
                cursor = mDatabase.query(TB_EVENT, null, null, null, null, null, orderBy);
                while (cursor.moveToNext()) {
                    bean = new SoundEventBean.SoundEvent();
                    // Columns are looked up by name, so this read does not depend on the table's
                    // column order.
                    String fileName = cursor.getString(cursor.getColumnIndex(KEY_FILE_NAME));
                    mTimeStamp2 = cursor.getLong(cursor.getColumnIndex(TIMESTAMP));
                    long fcfdown = cursor.getLong(cursor.getColumnIndex(FCFDOWN));
                    long fcps = cursor.getLong(cursor.getColumnIndex(FCPS));
                    long pcplay = cursor.getLong(cursor.getColumnIndex(PCPLAY));
                    long pcdown = cursor.getLong(cursor.getColumnIndex(PCDOWN));
                    long pt = cursor.getLong(cursor.getColumnIndex(PT));
                    long fcp = cursor.getLong(cursor.getColumnIndex(FCP));
                    long fcfPlay = cursor.getLong(cursor.getColumnIndex(FCFPLAY));

                    // rows are ordered by timestamp; start a new group whenever it changes
                    if (mTimeStamp2 != mTimeStamp1) {
                        listBean = new SoundEventBean();
                        beanList = new ArrayList<>();
                        listBean.setEvents(beanList);
                        listBean.setTimestamp(mTimeStamp2);

                        list.add(listBean);
                    }
                    mTimeStamp1 = mTimeStamp2;
                    bean.setFileName(fileName);
                    bean.setFcfdown(fcfdown);
                    bean.setFcps(fcps);
                    bean.setPcdown(pcdown);
                    bean.setPcplay(pcplay);
                    bean.setPt(pt);
                    bean.setFcp(fcp);
                    bean.setFcfplay(fcfPlay);
                    beanList.add(bean);
                }
            } catch (Exception e) {
                e.printStackTrace();
                String message = "SOUND::querySoundEvent, Exception = " + e;
            } finally {
                CloseUtils.closeQuietly(cursor);

                if (mDatabase != null) {
                    closeDatabase();
                }
            }
        }
        return list;
    }

    /**
     * tb_event has an auto-increment _id, a non-null file_name, and seven counters plus the
     * timestamp, all integers defaulting to 0. Nothing makes the pair of file_name and timestamp
     * unique, so updateSoundEvent checks for an existing row itself.
     */
    private static final String SQL_CREATE_TB_EVENT =
            String.format("CREATE TABLE IF NOT EXISTS %1$s (%2$s INTEGER PRIMARY KEY AUTOINCREMENT " +
                            ", %3$s TEXT NOT NULL, %4$s INTEGER DEFAULT 0, %5$s INTEGER DEFAULT 0," +
                            " %6$s INTEGER DEFAULT 0, %7$s INTEGER DEFAULT 0, %8$s INTEGER DEFAULT 0," +
                            " %9$s INTEGER DEFAULT 0, %10$s INTEGER DEFAULT 0, %11$s INTEGER DEFAULT 0);"
                    , TB_EVENT
                    , BaseColumns._ID
                    , KEY_FILE_NAME
                    , FCFDOWN
                    , FCPS
                    , PCPLAY
                    , PCDOWN
                    , PT
                    , FCP
                    , FCFPLAY
                    , TIMESTAMP
            );

    /**
     * Adds count to column indexName of the file's row for today, keyed by local midnight. The
     * first call of a day inserts the row with indexName set to count and the other counters at 0,
     * and later calls add to it. For example, two calls with (PCPLAY, 1, "a.mp3") on one day leave
     * one row with pcplay = 2, and a call the next day starts a new row.
     */
    public void updateSoundEvent(String indexName, long count, String fileName) {
        String log = "db::updateSoundEvent" + " fileName -- " +
                "key = " + fileName + " -- " + indexName;

        synchronized (mWriteLock) {
            try {
                Calendar start = Calendar.getInstance();
                start.set(Calendar.HOUR_OF_DAY, 0);
                start.set(Calendar.MINUTE, 0);
                start.set(Calendar.SECOND, 0);
                start.set(Calendar.MILLISECOND, 0);
                // indexName and count become part of the SQL text; only the file name and the
                // timestamp are bound as arguments.
                String id = String.format("update %s set %s = %s + %s",
                        TB_EVENT,
                        indexName, indexName, count);
                String condition = String.format(" where %s = ? and %s = ?",
                        KEY_FILE_NAME,
                        TIMESTAMP);
                openDatabase();
                // Counts matching rows to choose between insert and update; the check and the
                // write both happen under mWriteLock, so two writers through this class cannot
                // both insert the same day's row.
                long sum = DatabaseUtils.queryNumEntries(mDatabase, TB_EVENT,
                        "file_name = ? and timestamp = ?", new String[]{fileName, String.valueOf(start.getTimeInMillis())});

                if (sum == 0) {
                    ContentValues values = new ContentValues();
                    values.put(KEY_FILE_NAME, fileName);
                    values.put(TIMESTAMP, start.getTimeInMillis());
                    values.put(indexName, count);
                    mDatabase.insert(TB_EVENT, null, values);
                } else {
                    String sql = id + condition;
                    String logSql = "updateSoundEvent: sql = " + sql;
                    mDatabase.execSQL(sql, new Object[]{fileName, start.getTimeInMillis()});
                }
            } catch (Throwable th) {
                String message = "db::updateSoundEvent, Throwable = " + th;
                th.printStackTrace();
            } finally {
                if (mDatabase != null) {
                    closeDatabase();
                }
            }
        }
    }

    /**
     * Deletes every tb_event row; the table itself stays.
     */
    public void clearSoundEvent() {
        synchronized (mWriteLock) {
            try {
                openDatabase();
                mDatabase.delete(TB_EVENT, null, null);
            } catch (Throwable th) {
                String mesSoundEvent = "db::clearSoundEvent, " + "Throwable = " + th;
                th.printStackTrace();
            } finally {
                if (mDatabase != null) {
                    closeDatabase();
                }
            }
        }
    }

    /*
     * The sound-scape catalogue of the df_sound screens: one row per sound (or album), keyed by
     * its file name, with its group (type 1..6; favourites form group 0), lock, favourite and
     * selection state. It starts with the sounds the app ships (SleepTimerPresets' files and
     * the picker's names, the first three free), the first one selected, each with its link on the
     * API server (its media/ files, as the music catalogues' url_prefix; tones under .wav names).
     */
    public static final String TB_SOUND = "tb_sound";
    /**
     * readSound reads by position, so this order must match the indices used there, from 0 for id
     * to 14 for selected.
     */
    private static final String[] SOUND_COLUMNS = {"id", "name", "url", "image_url", "author",
            "introduction", "duration", "type", "album_id", "free", "album", "favorite",
            "favorite_time", "update_time", "selected"};

    /**
     * Creates tb_sound and seeds it from the bundled file-name array. The file at index i gets id
     * i + 2, type 1 and free when i < 3, type 2 otherwise, a duration of 600, and only index 0 is
     * selected. Its url is the API base url plus "media/" with .mp3 replaced by .wav, so
     * "Rain.mp3" becomes base + "media/Rain.wav". name is the primary key, so an insert for a name
     * already present fails and the existing row is kept.
     */
    private void createSoundCatalogue(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TB_SOUND + " (id INTEGER, name TEXT PRIMARY KEY,"
                + " url TEXT, image_url TEXT, author TEXT, introduction TEXT, duration INTEGER DEFAULT 0,"
                + " type INTEGER DEFAULT 0, album_id INTEGER DEFAULT -1, free INTEGER DEFAULT 0,"
                + " album INTEGER DEFAULT 0, favorite INTEGER DEFAULT 0, favorite_time INTEGER DEFAULT 0,"
                + " update_time INTEGER DEFAULT 0, selected INTEGER DEFAULT 0);");
        String[] files = appContext.getResources().getStringArray(R.array.df_sound_setting_choose_sound_files);
        for (int i = 0; i < files.length; i++) {
            ContentValues values = new ContentValues();
            values.put("id", i + 2);
            values.put("name", files[i]);
            values.put("url", ApiClient.getBaseUrl() + "media/" + files[i].replace(".mp3", ".wav"));
            values.put("duration", 600);
            values.put("type", i < 3 ? 1 : 2);
            values.put("free", i < 3 ? 1 : 0);
            values.put("selected", i == 0 ? 1 : 0);
            db.insert(TB_SOUND, null, values);
        }
    }

    /**
     * Fills bean from the current row by column position and adds derived fields: fileName copies
     * name, groupIndex copies type, and an album row's albumId is its own id. locked holds for a
     * row that is neither free nor an album while the user is not VIP, and rewardLocked starts
     * equal to it. downloaded checks whether the file at the bean's local path exists, so every
     * row read touches the file system.
     */
    private SoundBean readSound(Cursor c, SoundBean bean) {
        bean.id = c.getInt(0);
        bean.name = c.getString(1);
        bean.fileName = bean.name;
        bean.url = c.getString(2);
        bean.imageUrl = c.getString(3);
        bean.author = c.getString(4);
        bean.introduction = c.getString(5);
        bean.duration = c.getInt(6);
        bean.type = c.getInt(7);
        bean.album = c.getInt(10) == 1;
        // An album is its own album: its sounds carry its id.
        bean.albumId = bean.album ? bean.id : c.getInt(8);
        bean.groupIndex = bean.type;
        bean.free = c.getInt(9) == 1;
        bean.favorite = c.getInt(11) == 1;
        bean.favoriteTime = c.getLong(12);
        bean.updateTime = c.getLong(13);
        bean.selected = c.getInt(14) == 1;
        // A paid sound is locked unless the user is VIP; a watched ad may unlock it (the screens
        // check the rewarded ones).
        bean.locked = !bean.free && !bean.album && !VipStatusStore.isVip();
        bean.rewardLocked = bean.locked;
        bean.downloaded = new java.io.File(bean.getLocalPath(appContext)).exists();
        return bean;
    }

    /**
     * Runs one query on tb_sound and builds one instance of type per row, so type needs an
     * accessible no-argument constructor for newInstance. Any failure is printed and the rows read
     * before it are returned, so an empty list can mean either no match or an error.
     */
    private <T extends SoundBean> List<T> querySounds(String selection, String[] args, String order, Class<T> type) {
        List<T> list = new ArrayList<>();
        synchronized (mReadLock) {
            Cursor c = null;
            try {
                openDatabase();
                c = mDatabase.query(TB_SOUND, SOUND_COLUMNS, selection, args, null, null, order);
                while (c.moveToNext()) {
                    list.add(type.cast(readSound(c, type.newInstance())));
                }
            } catch (Throwable th) {
                th.printStackTrace();
            } finally {
                CloseUtils.closeQuietly(c);
                closeDatabase();
            }
        }
        return list;
    }

    /**
     * A null where updates every row of tb_sound; errors are printed and dropped.
     */
    private void updateSounds(ContentValues values, String where, String[] args) {
        synchronized (mWriteLock) {
            try {
                openDatabase();
                mDatabase.update(TB_SOUND, values, where, args);
            } catch (Throwable th) {
                th.printStackTrace();
            } finally {
                closeDatabase();
            }
        }
    }

    /** The sound or album the user chose last; null when there is none. */
    public SoundBean querySoundSelected() {
        List<SoundBean> list = querySounds("selected = 1", null, null, SoundBean.class);
        // If several rows are selected, the first one the query returns wins.
        return list.isEmpty() ? null : list.get(0);
    }

    /** The sound the app ships, the fallback when the first sound of a list is locked. */
    public SoundBean queryLocalSound() {
        // Looks the sound up by a fixed name, so the result is null when the seeded array lacks
        // that file.
        List<SoundBean> list = querySounds("name = ?", new String[]{"Soothing_Sea.mp3"}, null, SoundBean.class);
        return list.isEmpty() ? null : list.get(0);
    }

    /** An album with its sounds; null when there is no such album. */
    public SoundBean queryAlbum(int albumId) {
        List<SoundBean> list = querySounds("id = ? and album = 1", new String[]{String.valueOf(albumId)}, null, SoundBean.class);
        if (list.isEmpty()) {
            return null;
        }
        SoundBean album = list.get(0);
        // The album's sounds are the rows whose album_id equals its id, in id order, read as Album
        // objects.
        album.sounds.addAll(querySounds("album_id = ?", new String[]{String.valueOf(albumId)}, "id", Album.class));
        return album;
    }

    /** The sound or album of this id, with its favourite state. */
    public SoundBean querySoundFavorite(int id) {
        List<SoundBean> list = querySounds("id = ?", new String[]{String.valueOf(id)}, null, SoundBean.class);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Group 0 holds the favourites (latest first), groups 1 to 6 the sounds of each type. */
    public List<SoundBean2> querySoundsAsync() {
        // Runs seven queries one after another on the calling thread. album_id = -1 keeps sounds
        // that belong to an album out of every group, and a favourite sound appears both in group
        // 0 and in its type group.
        List<SoundBean2> groups = new ArrayList<>();
        for (int i = 0; i <= 6; i++) {
            SoundBean2 group = new SoundBean2();
            group.id = i;
            group.groupIndex = i;
            group.sounds.addAll(i == 0
                    ? querySounds("favorite = 1 and album_id = -1", null, "favorite_time desc", SoundBean.class)
                    : querySounds("type = ? and album_id = -1", new String[]{String.valueOf(i)}, "id", SoundBean.class));
            groups.add(group);
        }
        return groups;
    }

    /** Only this sound (or album) is selected afterwards. */
    public void updateSoundSelected(String name, boolean isAlbum) {
        // Two separate writes: between them no row is selected, and if no row matches both the
        // name and the album flag, nothing stays selected.
        ContentValues clear = new ContentValues();
        clear.put("selected", 0);
        updateSounds(clear, null, null);
        ContentValues values = new ContentValues();
        values.put("selected", 1);
        updateSounds(values, "name = ? and album = ?", new String[]{name, isAlbum ? "1" : "0"});
    }

    public void updateSoundFavorite(String name, boolean favorite) {
        ContentValues values = new ContentValues();
        values.put("favorite", favorite ? 1 : 0);
        // The time is refreshed on unfavouriting too; group 0 is ordered by it.
        values.put("favorite_time", System.currentTimeMillis());
        updateSounds(values, "name = ?", new String[]{name});
    }

    /** When the sound was played last. */
    public void updateSoundPlayTime(String name) {
        ContentValues values = new ContentValues();
        values.put("update_time", System.currentTimeMillis());
        updateSounds(values, "name = ?", new String[]{name});
    }

    /** When a sound of the album was played last, on the album's row. */
    public void updateAlbumPlayTime(String name) {
        ContentValues values = new ContentValues();
        values.put("update_time", System.currentTimeMillis());
        // The subquery finds the album_id of the named sound, and the album row with that id gets
        // the time.
        updateSounds(values, "id = (select album_id from " + TB_SOUND + " where name = ?) and album = 1", new String[]{name});
    }

    /**
     * Each call must be paired with closeDatabase(); only the first of overlapping openers opens
     * the connection, and the later ones share it.
     */
    public synchronized SQLiteDatabase openDatabase() {
        if (mOpenCounter.incrementAndGet() == 1) {
            mDatabase = getWritableDatabase();
        }
        return mDatabase;
    }

    /**
     * The connection closes only when the last holder releases it.
     */
    public synchronized void closeDatabase() {
        if (mOpenCounter.decrementAndGet() == 0) {
            mDatabase.close();
        }
    }
}
