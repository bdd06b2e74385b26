/*
 * Splash screen that holds the user for a short timed wait, optionally after migrating old
 * sleep-section data, and then opens the guide, holiday VIP offer or main screen. onCreate fires a
 * trade verification request. It then either runs DataUpdateTask, when the "update" preference is
 * set, or does throttled sound-event upkeep; both paths end in startSplash. startSplash begins the
 * delayHandler loop, which polls the shared delayFinished flag every 500 ms. The countdown,
 * syncVipState and a successful migration can each set that flag, and once it is set the next tick
 * calls routeToNextScreen. onDestroy clears pending messages and cancels the task, so no routing
 * or migration continues after the screen is gone.
 */
package com.evdavan.aio;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evdavan.aio.bean.SoundEventBean;
import com.evdavan.aio.mp3.Mp3DbHelper;
import com.evdavan.aio.mp3.SoundDbHelper;
import com.evdavan.aio.note.NoteDbHelper;
import com.evdavan.aio.record.RecordFragment;
import com.evdavan.aio.section.NoiseDeleter;
import com.evdavan.aio.section.SectionExtraDbHelper;
import com.evdavan.aio.vip.MainHolidayVipActivity;
import com.evdavan.aio.vip.PurchaseChecker;
import com.evdavan.aio.vip.VipActivity;
import com.evdavan.control.ad.manager.AdManager;
import com.evdavan.model.SleepDbHelper;

import java.util.ArrayList;
import java.util.List;

import util.IdGenerator;
import util.IoUtils;
import util.core.app.ActivityUtils;
import util.core.app.AppUtils;
import util.core.ui.base.activity.ActivityCounter;
import util.core.ui.base.activity.BaseActivity;
import util.net.HttpHelper;
import util.stats.event.tracker.EventTracker;

/**
 * The activity appear at the setup boot.
 */
public class SplashActivity extends BaseActivity {
    private static final String TAG = "SplashActivity";
    /**
     * Only found in the migration path; stays null otherwise, which is why the progress callbacks
     * check it.
     */
    private TextView loadingText;
    private String activityFrom;

    /**
     * Set to true once the splash may move on to the next screen.
     */
    private boolean delayFinished;
    /**
     * Counts handled ticks; the countdown ends when it reaches 10.
     */
    private int tickCount = 0;
    /**
     * Set only when a migration runs, so onDestroy cancels it only in that case.
     */
    private DataUpdateTask loadTask;
    /**
     * Read from preferences in syncVipState and left at 0 until then; routeToNextScreen uses -3
     * and -4 to exclude the holiday offer.
     */
    private int vipType = 0;

    /**
     * Handles showing the content while loading.
     */
    @SuppressLint("HandlerLeak")
    private final Handler delayHandler = new Handler() {

        // Each message either advances the countdown and reschedules itself, or routes once
        // delayFinished is set. As long as the flag is false there is always exactly one pending
        // message, and routing ends that chain.
        @Override
        public void handleMessage(Message msg) {
            if (!delayFinished) {
                tickCount++;
                // The first message is sent without delay, so the tenth tick lands at about 4.5 s
                // and sets the flag, and the follow-up at about 5 s routes.
                if (tickCount >= 10) { // 10 * 500 = 5000
                    delayFinished = true;
                }

                // Still rescheduled after the flag is set here, so the routing happens on the next
                // tick rather than immediately.
                delayHandler.sendEmptyMessageDelayed(0, 500);
            } else {
                routeToNextScreen();
            }
        }
    };

    /**
     * The response is handled by VerifyTradeCallback, which receives this activity.
     */
    private void verifyTrade() {
        String url = "https://content-cdn.example/trade/verify";

        HttpHelper.fetch(url, new VerifyTradeCallback(this));
    }

    /**
     * Reads the stored sound events and passes them on only when at least one exists. Used as the
     * callback for the meditation request in onCreate.
     */
    private void updateSoundEvents() {
        List<SoundEventBean> seb = SoundDbHelper.get(getContext()).querySoundEvent();
        if (seb.size() > 0) {
            PurchaseChecker.applySoundEvents(getContext(), seb);
        }
    }

    /**
     * Entry point of the timed wait for both launch paths. It also logs a show event carrying the
     * app signature, then checks whether the launch came from a scheme link.
     */
    private void startSplash() {
        if (null != delayHandler) {
            Log.e("dev", "start");
            // Queued rather than handled now, so a caller that sets delayFinished in the same
            // main-thread call still has it seen by the first tick.
            delayHandler.sendEmptyMessage(0);
        }

        Bundle bundle = new Bundle();
        bundle.putString("sign", AppUtils.getSignature(getContext()));
        EventTracker.logEventWithParams(getContext(), "Splash_Show", bundle);

        handleSchemeIntent();
    }

    /**
     * Works on the text form of the launching intent rather than its data. Any failure is printed
     * and ignored, so it cannot stop the splash.
     */
    private void handleSchemeIntent() {
        try {
            String string = getIntent().toString();
            Log.i(TAG, "initSchemeIntent, string = " + string);
            if (string.contains("examplestudio")) {
                EventTracker.logEvent(getContext(), "Splash_Show_noiseweb");
                // When two or more activities are counted as running, the app is already open
                // underneath. The splash closes and drops its queued ticks, so routeToNextScreen
                // never runs.
                if (ActivityCounter.runningCount >= 2) {
                    finish();
                    if (null != delayHandler) {
                        delayHandler.removeCallbacksAndMessages(null);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * A state of 1 or 0 overwrites the stored VIP flag; any other value leaves the last stored
     * flag in place.
     */
    private void syncVipState() {
        int vipState = PurchaseChecker.getVipState(getContext());
        if (vipState == 1) {
            PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putInt("key_int_is_vip", 1).apply();
        } else if (vipState == 0) {
            PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putInt("key_int_is_vip", 0).apply();
        }
        vipType = PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("key_int_vip_type", 0);
        // Ends the wait early, so the next handler tick routes without finishing the 5 s
        // countdown.
        delayFinished = true;
        if (vipType == 4) { // grace period
            getPrefs();
            getPrefs();

            // The toast is posted through runOnUiThread, so it shows on the main thread whichever
            // thread calls this method.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Toast.makeText(getContext(), getString(R.string.google_grace_period_toast), Toast.LENGTH_LONG).show();
                    } catch (Throwable ignored) {
                        ignored.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.splash_activity;
    }

    @Override
    protected String getScreenName() {
        return "SplashActivity";
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        super.onInitialize(savedInstanceState);

        // Tapping the launcher icon while the app's task already exists would otherwise stack a
        // second splash on top. Only a launcher MAIN intent is dropped, so other entries into a
        // non-root splash still proceed.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (null != intent) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && null != action && action.equals(Intent.ACTION_MAIN)) {
                    finish();
                }
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sent before either branch, so verification runs on every launch, including the migration
        // one.
        verifyTrade();

        // The flag stays true until a migration succeeds, so a failed or cancelled migration is
        // tried again on the next launch.
        if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("update", false)) {
            // Load the database data, if need
            findViewById(R.id.container).setVisibility(View.VISIBLE);
            loadingText = (TextView) findViewById(R.id.loading_text);

            loadTask = new DataUpdateTask();
            loadTask.execute();
        } else {
            // Throttles the meditation sound request to once per 6 hours (21,600,000 ms). A
            // missing timestamp reads as 0, which makes the first launch always qualify.
            long requestTime = PreferenceManager.getDefaultSharedPreferences(getContext()).getLong("key_sound_event_update_time", 0);
            // 6小时 = 6 * 3600 * 1000 = 21600000
            if (System.currentTimeMillis() - requestTime >= 21600000L) {
                // Stored before the request is sent, so a failed request still waits the full 6
                // hours before the next try.
                PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putLong("key_sound_event_update_time", System.currentTimeMillis()).apply();

                String url = "https://content-cdn.example/sound/meditation_day";
                HttpHelper.fetch(url, this::updateSoundEvents);
            }

            // 删除过期音乐
            SoundDbHelper.get(getContext()).deleteOverTimeSounds();

            // The migration path reaches startSplash only from onPostExecute, so the wait never
            // starts before data is ready.
            startSplash();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Without this, the pending tick would still fire after destruction and start the next
        // screen.
        delayHandler.removeCallbacksAndMessages(null);

        if (null != loadTask) {
            loadTask.cancel(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed so the user cannot leave the splash before routing.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Ads are set up only for non-VIP users, early enough for a request to be under way during
        // the splash.
        if (!VipActivity.isVip(getContext())) {
            AdManager.getInstance().init();
            AdManager.getInstance().request(getContext());
            EventTracker.logEvent(getContext(), "Ad_Result_Request");
        }

        SharedPreferences sp2 = getContext().getSharedPreferences("SharedPreferences2", MODE_PRIVATE);
        long appFirstOpenTime = sp2.getLong("AppFirstOpenTime", -1);
        // -1 marks "never recorded", so the first launch time is written once and never
        // overwritten. routeToNextScreen measures the holiday window from it.
        if (appFirstOpenTime == -1) {
            sp2.edit().putLong("AppFirstOpenTime", System.currentTimeMillis()).apply();
        }
    }

    private void routeToNextScreen() {
        Log.e("dev", "end");
        if (null != getIntent()) {
            activityFrom = getIntent().getStringExtra("extra_activity_from");
            Log.e("dev", "mActivityFrom = " + activityFrom);
        }

        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Incremented and saved on every route, e.g. a stored 3 becomes 4.
        int openCount = defaultSharedPreferences.getInt("open_count", 0);
        defaultSharedPreferences.edit().putInt("open_count", ++openCount).apply();

        Log.i(TAG, "startActivityRouter, open_count = " + openCount);

        // 5 * 86400 * 1000 = 432,000,000 ms, which still fits in an int before widening to long;
        // doubling it gives the 10-day bound.
        long dValue = 5 * 86400 * 1000; // 5 days
        SharedPreferences sp2 = getContext().getSharedPreferences("SharedPreferences2", MODE_PRIVATE);
        long firstOpenTime = sp2.getLong("AppFirstOpenTime", -1);
        // True only between day 5 and day 10 after the first open. For example, first open at time
        // T and now T plus 6 days is inside the window. It also needs a vipType other than -3 or
        // -4 and an active holiday.
        boolean startHoliday = System.currentTimeMillis() > firstOpenTime + dValue && System.currentTimeMillis() < firstOpenTime + dValue * 2 && vipType != -3 && vipType != -4 && MainHolidayVipActivity.isHolidayActive(getContext());
        boolean bFirst = defaultSharedPreferences.getBoolean("is_first_open", true);
        Bundle bundle = null;
        // Precedence is: first open goes to the guide; otherwise a non-VIP user in the holiday
        // window goes to the VIP guide; otherwise the main screen. Each branch forwards the
        // caller's tag only when it is non-empty, and closes the splash.
        if (bFirst) {
            if (!TextUtils.isEmpty(activityFrom)) {
                bundle = new Bundle();
                bundle.putString("extra_activity_from", activityFrom);
            }
            ActivityUtils.startActivity(getContext(), GuideActivity.class, bundle);
            finish();
        } else if (!VipActivity.isVip(getContext()) && startHoliday) {
            if (!TextUtils.isEmpty(activityFrom)) {
                bundle = new Bundle();
                bundle.putString("extra_activity_from", activityFrom);
            }
            ActivityUtils.startActivity(getContext(), GuideVipActivity.class, bundle);

            finish();
        } else {
            if (!TextUtils.isEmpty(activityFrom)) {
                bundle = new Bundle();
                bundle.putString("extra_activity_from", activityFrom);
            }
            ActivityUtils.startActivity(getContext(), MainActivity.class, bundle);

            finish();
        }
    }


    public void refreshVipState() {
        syncVipState();
    }

    /**
     * 负责对应的更新数据库的逻辑
     */
    class DataUpdateTask extends AsyncTask<Void, Integer, Boolean> {
        /**
         * Number of end-marker rows found. Used as the denominator for progress; 0 makes progress
         * show 100.
         */
        private int totalCount;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... voi) {
            // Runs the whole migration off the main thread; the result decides whether the splash
            // continues or closes.
            return migrateSections();
        }

        @Override
        protected void onPostExecute(Boolean succ) {
            // When cancelled, AsyncTask calls onCancelled instead, so this runs only for a
            // completed migration.
            if (succ) {
                if (null != loadingText) {
                    loadingText.setText(getContext().getResources().getString(R.string.data_loading, "100"));
                }
                // Clearing the flag makes later launches take the plain splash path.
                PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("update", false).apply();
                startSplash();
                // Set after startSplash has queued its first tick. That tick is handled after this
                // method returns, sees the flag and routes at once, with no 5 s wait.
                delayFinished = true;
            } else {
                // On failure the "update" flag is left set, so the next launch retries.
                finish();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            if (null != loadingText) {
                // Percentage from rows processed, e.g. 3 of 12 gives 3 * 100 / 12 = 25; integer
                // division rounds down.
                if (totalCount > 0) {
                    loadingText.setText(getContext().getResources().getString(R.string.data_loading, String.valueOf(values[0] * 100 / totalCount)));
                } else {
                    loadingText.setText(getContext().getResources().getString(R.string.data_loading, "100"));
                }
            }
        }

        /**
         * Tags every sample row whose _id lies in the inclusive range with the new section id.
         * Errors are logged and swallowed, so one failed update does not stop the migration.
         */
        public void updateSampleSection(SQLiteDatabase db, long newSectionId, long newSectionStartId, long newSectionEndId) {
            try {
                ContentValues cValues = new ContentValues();
                cValues.put("_section_id", newSectionId);
                db.update("sample_table", cValues, "_id >=? AND _id <=?", new String[]{newSectionStartId + "", newSectionEndId + ""});
            } catch (Throwable e) {
                Log.e("dev", "queryOldSamplesAndUpdate, Throwable = " + e);
                e.printStackTrace();
            }
        }

        /**
         * Each row marked -1 or -4 ends one old section and becomes one SectionRecord with an id
         * from a fresh IdGenerator. Any failure stops the loop and is thrown on to the caller.
         */
        public List<RecordFragment.SectionRecord> queryOldSections(SQLiteDatabase db) {
            Cursor c = null;
            Cursor c2 = null;
            List<RecordFragment.SectionRecord> sectionRecords = new ArrayList<>();
            IdGenerator idGenerator = new IdGenerator(0, 0);
            SectionExtraDbHelper sectionExtraDbHelper = SectionExtraDbHelper.get(getContext());
            Mp3DbHelper mp3DbHelper = Mp3DbHelper.get(getContext());
            NoteDbHelper noteDbHelper = NoteDbHelper.get(getContext());
            try {
                c = db.query("section_table", new String[]{
                        "_sample_id",
                        "section_factors",
                        "_id",
                        "section_date",
                        "section_mark", "section_ratings",
                        "section_score",
                        "new_score",
                        "app_vcode",
                        "dur_fall_sleep"
                }, "section_mark = ? OR section_mark = ?", new String[]{"-1", "-4"}, null, null, null);
                // Progress is published once per row as it is processed, so the percentage climbs
                // from 1/totalCount to 100.
                totalCount = c.getCount();
                int index = 0;
                while (c.moveToNext()) {
                    publishProgress(++index);
                    RecordFragment.SectionRecord sr = new RecordFragment.SectionRecord();
                    long newSectionId = idGenerator.next();
                    sr.sectionId = newSectionId;
                    long sampleEndId = c.getLong(0);
                    String factors = c.getString(1);
                    long sectionEndId = c.getLong(2);
                    long sectionDate = c.getLong(3);
                    long sectionEndMark = c.getLong(4);
                    long ratings = c.getLong(5);
                    long score = c.getLong(6);
                    float sScore = c.getFloat(c.getColumnIndex("new_score"));
                    Log.i(TAG, "queryOldSections, section_end_id = " + sectionEndId);
                    long appVCode = c.getLong(c.getColumnIndex("app_vcode"));
                    Log.i(TAG, "queryOldSections, end_factors = " + factors);
                    Log.i(TAG, "queryOldSections, section_score = " + score);
                    long durFallSleep = NoiseDeleter.getLong(c, "dur_fall_sleep", -1);
                    // The row just before the end marker may hold the start marker (mark 1)
                    c2 = db.query("section_table", new String[]{
                            "_sample_id",
                            "section_factors",
                            "_id",
                            "section_date",
                            "section_mark",
                            "dur_goal"
                    }, "_id = ?", new String[]{(sectionEndId - 1) + ""}, null, null, null);
                    // If the preceding row is not a start marker (mark 1), the record's date,
                    // start sample and goal keep the SectionRecord defaults. Its samples, mp3
                    // links and notes are then not reassigned.
                    if (c2.moveToNext()) {
                        if (c2.getLong(4) == 1) {
                            long extraSectionStartId = c2.getLong(0);
                            long extraSectionEndId = c2.getLong(2);
                            Log.i(TAG, "querySections, section_start_id = " + extraSectionEndId);
                            long extraSectionDate = c2.getLong(3);
                            // A missing goal column defaults to 8 * 60 * 60 * 1000 = 28,800,000
                            // ms, that is 8 hours.
                            long extraGoal = NoiseDeleter.getLong(c2, "dur_goal", 8 * 60 * 60 * 1000);
                            // Covers samples from the start marker's sample up to the end marker's
                            // sample. These writes happen while reading, before the insert
                            // transaction begins.
                            updateSampleSection(db, newSectionId, extraSectionStartId, sampleEndId);
                            mp3DbHelper.updateMp3SecMap(newSectionId, extraSectionEndId);
                            noteDbHelper.updateSectionId(newSectionId, extraSectionEndId);
                            sr.sectionDate = extraSectionDate;
                            sr.sampleId = extraSectionStartId;
                            sr.durGoal = extraGoal;
                        }
                    }
                    sr.sectionMark = sectionEndMark;
                    sr.sectionFactors = factors;
                    sr.sectionRatings = ratings;
                    sr.sampleEndId = sampleEndId;
                    sr.sectionEndDate = sectionDate;
                    sr.newScore = sScore;
                    sr.appVcode = appVCode;
                    sr.durFallSleep = durFallSleep;
                    // Pushed and deleted are copied only when the extras hold them; otherwise the
                    // record keeps its defaults.
                    ContentValues cv = sectionExtraDbHelper.queryExtras(sectionEndId);
                    if (cv.containsKey("pushed")) {
                        sr.pushed = cv.getAsLong("pushed");
                        Log.i(TAG, "queryOldSections, pushed = " + sr.pushed);
                    }
                    if (cv.containsKey("deleted")) {
                        sr.deleted = cv.getAsLong("deleted");
                        Log.i(TAG, "queryOldSections, deleted = " + sr.deleted);
                    }
                    sectionRecords.add(sr);
                }
            } catch (Throwable e) {
                Log.e("dev", "queryOldSections, Throwable = " + e);
                // Wrapped so migrateSections sees the failure, reports it and returns false.
                throw new RuntimeException(e);
            } finally {
                IoUtils.closeQuietly(c);
                IoUtils.closeQuietly(c2);
            }
            return sectionRecords;
        }

        public boolean migrateSections() {
            // Holds the sleep database lock for the whole read, insert and cleanup, and closes
            // that database at the end.
            synchronized (SleepDbHelper.LOCK) {
                SQLiteDatabase oldDb = null;
                SQLiteDatabase newDb = null;
                try {
                    try {
                        oldDb = SleepDbHelper.get(getContext()).getDatabase();
                        // All old sections are read and remapped before any insert, so the loop
                        // below works from a fixed list.
                        List<RecordFragment.SectionRecord> oldSectionRecords = queryOldSections(oldDb);
                        SQLiteStatement statement = oldDb.compileStatement("insert into tb_section(section_id,section_date,section_mark,_sample_id,section_factors,section_ratings,_sample_end_id,section_end_date,section_score,new_score,app_vcode,dur_goal,dur_fall_sleep,pushed,deleted) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
                        // One transaction for all inserts, so either every record lands in
                        // tb_section or none does.
                        oldDb.beginTransaction();
                        for (int i = 0; i < oldSectionRecords.size(); i++) {
                            // Returning here skips setTransactionSuccessful. The finally block's
                            // endTransaction then rolls back every insert made so far.
                            if (isCancelled()) {
                                // Ends the transaction without committing it
                                return false;
                            }
                            RecordFragment.SectionRecord sectionRecord = oldSectionRecords.get(i);
                            statement.bindLong(1, sectionRecord.sectionId);
                            statement.bindLong(2, sectionRecord.sectionDate);
                            statement.bindLong(3, sectionRecord.sectionMark);
                            statement.bindLong(4, sectionRecord.sampleId);
                            statement.bindString(5, sectionRecord.sectionFactors);
                            statement.bindLong(6, sectionRecord.sectionRatings);
                            statement.bindLong(7, sectionRecord.sampleEndId);
                            statement.bindLong(8, sectionRecord.sectionEndDate);
                            // The section_score column is always written as -1; only new_score
                            // carries the stored score.
                            statement.bindLong(9, -1);
                            statement.bindDouble(10, sectionRecord.newScore);
                            statement.bindLong(11, sectionRecord.appVcode);
                            statement.bindLong(12, sectionRecord.durGoal);
                            statement.bindLong(13, sectionRecord.durFallSleep);
                            statement.bindLong(14, sectionRecord.pushed);
                            statement.bindLong(15, sectionRecord.deleted);
                            statement.executeInsert();
                        }
                        // Commits only after every record is inserted; endTransaction in the
                        // finally block then applies it.
                        oldDb.setTransactionSuccessful();
                    } catch (SQLException e) {
                        e.printStackTrace();
                        throw e;
                    } finally {
                        if (null != oldDb) {
                            oldDb.endTransaction();
                        }
                    }
                    // Runs only after the insert transaction ended without an exception; a thrown
                    // SQLException skips this cleanup and the extras upgrade.
                    oldDb.execSQL(SleepDbHelper.CLEANUP_SQL);
                    newDb = SectionExtraDbHelper.get(getContext()).getWritableDatabase();
                    newDb.execSQL(SectionExtraDbHelper.UPGRADE_SQL);
                    return true;
                } catch (Throwable ignored) {
                    FirebaseCrashlytics.getInstance().recordException(ignored);
                    Log.e("dev", "update, Throwable = " + ignored);
                    return false;
                } finally {
                    // Runs on success and failure alike, so neither database stays open after the
                    // task.
                    IoUtils.closeQuietly(newDb);
                    SleepDbHelper.get(getContext()).closeDatabase();
                }
            }
        }
    }

}
