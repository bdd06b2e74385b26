package com.evdavan.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evdavan.aio.App;
import com.evdavan.aio.R;
import com.evdavan.aio.bean.FactorModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The pre-sleep factors: twelve built-in ones (ids 0..11, the order FactorModelView reads them
 * in) and the user's own (ids from 100), each with whether it is picked for the coming night.
 */
public class FactorDatabase extends SQLiteOpenHelper {

    private static final String DB_NAME = "factor.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "tb_factor";
    private static final String COL_ID = "_id";
    private static final String COL_TEXT = "text";
    private static final String COL_CUSTOM = "custom";
    private static final String COL_CHECKED = "checked";
    private static final long FIRST_CUSTOM_ID = 100;

    private static final int[] BUILT_IN_IMAGES = {
            R.drawable.sleep_drink_selector, R.drawable.sleep_cafe_selector, R.drawable.sleep_smoking_selector,
            R.drawable.sleep_eat_selector, R.drawable.sleep_workout_selector, R.drawable.sleep_nose_selector,
            R.drawable.sleep_pain_selector, R.drawable.sleep_sick_selector, R.drawable.sleep_aids_selector,
            R.drawable.sleep_shower_selector, R.drawable.sleep_bed_selector, R.drawable.sleep_stress_selector};
    private static final int[] BUILT_IN_TEXTS = {
            R.string.sleep_factor_drink, R.string.sleep_factor_cafe, R.string.sleep_factor_smoking,
            R.string.sleep_factor_eat, R.string.sleep_factor_workout, R.string.sleep_factor_nose,
            R.string.sleep_factor_pain, R.string.sleep_factor_sick, R.string.sleep_factor_aids,
            R.string.sleep_factor_shower, R.string.sleep_factor_bed, R.string.sleep_factor_stress};

    private static FactorDatabase instance;
    private final Context context;
    private List<FactorModel> factors;

    private FactorDatabase(Context context) {
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
        this.context = context.getApplicationContext();
    }

    public static synchronized FactorDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new FactorDatabase(context);
        }
        return instance;
    }

    public static FactorDatabase getInstance() {
        return getInstance(App.context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (" + COL_ID + " INTEGER PRIMARY KEY, " + COL_TEXT
                + " TEXT, " + COL_CUSTOM + " INTEGER NOT NULL DEFAULT 0, " + COL_CHECKED + " INTEGER NOT NULL DEFAULT 0)");
        for (int id = 0; id < BUILT_IN_TEXTS.length; id++) {
            ContentValues values = new ContentValues();
            values.put(COL_ID, id);
            db.insert(TABLE, null, values);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Every factor, built-in first, then the user's own in the order they were added; each call reads factors of its own. */
    public synchronized List<FactorModel> queryAllFactors() {
        refresh();
        return factors;
    }

    /** Reads the factors again from the database. */
    public synchronized void refresh() {
        List<FactorModel> list = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{COL_ID, COL_TEXT, COL_CUSTOM, COL_CHECKED},
                null, null, null, null, COL_ID)) {
            while (cursor.moveToNext()) {
                FactorModel model = new FactorModel();
                model.id = cursor.getLong(0);
                model.isCustom = cursor.getInt(2) == 1;
                model.isChecked = cursor.getInt(3) == 1;
                if (model.isCustom) {
                    model.text = cursor.getString(1);
                    model.imageRes = R.drawable.sleep_factor_custom_light;
                } else if (model.id < BUILT_IN_TEXTS.length) {
                    model.text = context.getString(BUILT_IN_TEXTS[(int) model.id]);
                    model.imageRes = BUILT_IN_IMAGES[(int) model.id];
                    model.event = context.getResources().getResourceEntryName(BUILT_IN_TEXTS[(int) model.id]).substring("sleep_factor_".length());
                } else {
                    continue;
                }
                list.add(model);
            }
        }
        factors = list;
    }

    /** Stores whether the factor is picked. */
    public synchronized void updateFactor(FactorModel factor) {
        ContentValues values = new ContentValues();
        values.put(COL_CHECKED, factor.isChecked ? 1 : 0);
        getWritableDatabase().update(TABLE, values, COL_ID + " = ?", new String[]{String.valueOf(factor.id)});
        refresh();
    }

    /** Adds a factor of the user's own, picked, and returns its id. */
    public synchronized long insertFactor(String text) {
        SQLiteDatabase db = getWritableDatabase();
        long id = FIRST_CUSTOM_ID;
        try (Cursor cursor = db.rawQuery("SELECT MAX(" + COL_ID + ") FROM " + TABLE, null)) {
            if (cursor.moveToFirst()) {
                id = Math.max(FIRST_CUSTOM_ID, cursor.getLong(0) + 1);
            }
        }
        ContentValues values = new ContentValues();
        values.put(COL_ID, id);
        values.put(COL_TEXT, text);
        values.put(COL_CUSTOM, 1);
        values.put(COL_CHECKED, 1);
        db.insert(TABLE, null, values);
        refresh();
        return id;
    }

    public synchronized void deleteFactor(long id) {
        getWritableDatabase().delete(TABLE, COL_ID + " = ? AND " + COL_CUSTOM + " = 1", new String[]{String.valueOf(id)});
        refresh();
    }

    /**
     * The picked factors for the section row: [0] the ids of the built-in ones (a List of Integer,
     * whose text is the JSON array stored as the section's factors), [1] the texts of the user's own.
     */
    public synchronized List<Object> getSelectedFactors() {
        List<Integer> ids = new ArrayList<>();
        List<String> custom = new ArrayList<>();
        for (FactorModel model : queryAllFactors()) {
            if (!model.isChecked) {
                continue;
            }
            if (model.isCustom) {
                custom.add(model.text);
            } else {
                ids.add((int) model.id);
            }
        }
        List<Object> selected = new ArrayList<>();
        selected.add(ids);
        selected.add(custom);
        return selected;
    }

    /** The picks belong to the night just started; the next night starts with none. */
    public synchronized void onSleepStarted() {
        ContentValues values = new ContentValues();
        values.put(COL_CHECKED, 0);
        getWritableDatabase().update(TABLE, values, null, null);
        refresh();
    }
}
