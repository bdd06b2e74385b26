/*
 * Shows the result of one sleep section after it ends: the stage chart and durations, a sleep
 * score with a mood rating, the duration goal, the chosen factors, recorded noise clips and, for
 * VIP users, notes. onCreate reads the section id from the intent. onPostCreate then queues
 * MSG_INIT_VIEWS on uiHandler, which reloads the section from SleepDbHelper and fills the panels
 * through buildBarViews and buildNoteView. Clip rows share mp3ClickListener, which plays, deletes,
 * saves or shares the tapped clip, while two Mp3Player listeners keep the playing row's progress
 * and state current. A mood tap stores the rating and recomputes the score. On destroy the note is
 * saved and a sleep report request is sent, and a successful answer leads to a section backup and
 * a stored pushed state.
 */
package com.evdavan.aio.result;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.math.MathUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evdavan.aio.AboutActivity;
import com.evdavan.aio.App;
import com.evdavan.aio.activity.MainActivity;
import com.evdavan.aio.bean.FactorModel;
import com.evdavan.aio.bean.ManageAudioEntity;
import com.evdavan.aio.R;
import com.evdavan.aio.fragment.SleepFragment;
import com.evdavan.model.Mp3DbHelper;
import com.evdavan.aio.mp3.Mp3Player;
import com.evdavan.aio.network.ApiClient;
import com.evdavan.model.NoteRepository;
import com.evdavan.model.SectionDatabase;
import com.evdavan.aio.record.RecordDetailsActivity;
import com.evdavan.aio.record.RecordFragment;
import com.evdavan.aio.record.RecordFragment.SectionRecord;
import com.evdavan.aio.record.VipResultActivity;
import com.evdavan.aio.sleep.FactorDialogActivity;
import com.evdavan.aio.sleeping.NoteActivity;
import com.evdavan.aio.sleeping.NoteActivity.ActionModel;
import com.evdavan.aio.sleeping.SleepingActivity;
import com.evdavan.aio.vip.ApiHelper;
import com.evdavan.aio.vip.MainMenuVip1Activity;
import com.evdavan.aio.vip.RecordDialogVipActivity2;
import com.evdavan.aio.vip.VipStatusStore;
import com.evdavan.control.ad.admob.AdListener;
import com.evdavan.control.ad.admob.AdManager;
import com.evdavan.control.ad.admob.NativeAdModel;
import com.evdavan.control.play.SoundPlayerService;
import com.evdavan.model.SleepDbHelper;
import com.evdavan.model.VolumeHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import okhttp3.Request;
import org.json.JSONArray;

import app.common.LocaleUtil;
import app.fileutil.FileUtil;
import util.DialogHelper;
import util.DurationFormatter;
import util.FirebaseEvent;
import util.FirebaseUtil;
import util.SPUtils;
import util.android.support.ActivityCounter;
import util.android.widget.BarChartView;
import util.common.ui.base.activity.BaseListActivity;
import util.okhttp3.HttpHelper;

public class ResultActivity extends BaseListActivity {

    /**
     * Requested together under request code 527 when a VIP user saves a clip without read access;
     * hasStoragePermission itself checks only the read permission.
     */
    public static String[] STORAGE_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Rebuilt in initMp3View from the section's clips. An mp3Count above one is one of the
     * conditions checked by showVipDialogIfNeeded.
     */
    public long mp3Count;
    public long mp3TotalSize;
    /**
     * Section key read from the intent extra, where -1 means none. Score, rating and the more
     * screen use this id, while the pushed flag, state, note and clip lookups use
     * currentSection.sectionId.
     */
    private long sectionEndId = -1;
    /**
     * Loaded in initIntent and loaded again on every buildBarViews call, so a field set here, such
     * as ratings, is replaced by what the database holds after that call.
     */
    private SectionRecord currentSection;
    /**
     * The clip last tapped in the list. The save result, the storage permission result and the
     * delete dialog read this field when they run, not a value captured at tap time.
     */
    private Mp3Item selectedMp3Model;
    private final List<FactorModel> factors = new ArrayList<>();
    private final List<Mp3Item> mp3Models = new ArrayList<>();
    private final List<ActionModel> notes = new ArrayList<>();
    private ImageView[] moodViews;
    private View exploreButton;
    private BarChartView barChartView;
    private TextView dateText;
    private TextView startText;
    private TextView endText;
    private TextView firstText;
    private TextView secondText;
    private TextView thirdText;
    private TextView forthText;
    private TextView fifthText;
    private TextView sixthText;
    private TextView seventhText;
    private TextView eighthText;
    private TextView ninthText;
    private View moodContainer;
    private View scoreContainer;
    private TextView scoreText;
    private RatingBar ratingBar;
    private ViewGroup statusContainer;
    private TextView statusText;
    private ViewGroup adContainer;
    private RecyclerView factorRecycler;
    private FactorAdapter factorAdapter;
    private View factorEmptyContainer;
    private View mp3EmptyContainer;
    private View mp3PermContainer;
    private View permButtonContainer;
    private TextView debugText;
    private ViewGroup progressContainer;
    private View noteContainer;
    private EditText noteEditText;
    private TextView noteCountText;
    /**
     * The last text seen by noteWatcher, and whether the watcher has fired. onDestroy saves the
     * text again and logs the write event only when noteChanged is set.
     */
    private String noteText = "";
    private boolean noteChanged;
    private RecyclerView noteRecycler;
    private NoteAdapter noteAdapter;
    private GoalCircularProgressView goalProgressView;
    private TextView goalProgressText;
    private TextView goalTitleText;
    private TextView goalText;
    private View moreContainer;

    /**
     * Builds a score out of 9.8. The base is 3.5, raised to 4.0 for a duration of 6.5 to 8.5
     * hours. Deep minutes above 30% of the first argument add 2, and 20% to 30% adds 1. A goal
     * percent in [95, 130) adds 1, and one in [70, 95) or [130, 150] adds 0.5. Rating 5 adds 3, 4
     * adds 2, 3 or 0 adds 1.5, 2 adds 1, and any other rating adds nothing. For example, 300 and
     * 100 minutes, 7 hours, goal 100 and rating 4 give 4.0 + 2 + 1 + 2 = 9.0.
     */
    public static float calculateSectionScore(int lightSleepMinute, int wakeCount, int deepSleepMinute, long sleepDuration, long rating, long durGoal) {
        Log.d("ResultActivity", "NEW::calculateSectionScore, total = " + lightSleepMinute + ", awake=" + wakeCount + ", deep=" + deepSleepMinute +
            ", duration=" + sleepDuration + ", ratings=" + rating);

        // A zero first argument returns 3 before any division, so the deep ratio below never
        // divides by zero.
        if (lightSleepMinute == 0) {
            return 3f;
        }

        float score = 3.5f;

        // The duration is in milliseconds and is compared with 23,400,000 and 30,600,000. This
        // step replaces the base rather than adding to it.
        if ((float) sleepDuration >= 6.5f * 3600 * 1000 && (float) sleepDuration <= 8.5f * 3600 * 1000) {
            score = 4.0f;
        }
        Log.i("ResultActivity", "NEW::calculateSectionScore, score / duration = " + score + " / " + sleepDuration);

        // A ratio of exactly 0.3 falls into the second branch and adds 1, not 2.
        float deepRatio = (float)deepSleepMinute / lightSleepMinute;
        if (deepRatio > 0.3f) {
            score += 2.0f;
        }
        else if (deepRatio >= 0.2f && deepRatio <= 0.3f) {
            score += 1.0f;
        }
        Log.i("ResultActivity", "NEW::calculateSectionScore, score / deep = " + score + " / " + deepSleepMinute);

        // Goal percents below 70 or above 150 add nothing.
        if (durGoal >= 95 && durGoal < 130) {
            score += 1.0f;
        }
        else if (durGoal >= 70 && durGoal < 95 || durGoal >= 130 && durGoal <= 150) {
            score += 0.5f;
        }
        Log.i("ResultActivity", "NEW::calculateSectionScore, score / durGoalPercent = " + score + " / " + durGoal);

        if (rating == 5) {
            score += 3.0f;
        }
        else if (rating == 4) {
            score += 2.0f;
        }
        else if (rating == 3 || rating == 0) {
            score += 1.5f;
        }
        else if (rating == 2) {
            score += 1.0f;
        }
        Log.i("ResultActivity", "NEW::calculateSectionScore, score / ratings = " + score + " / " + rating);

        // The largest possible sum is 4 + 2 + 1 + 3 = 10, which this clamp lowers to 9.8.
        score = RecordFragment.clamp(0.0f, score, 9.8f);
        return score;
    }

    /**
     * The section's totalCount is passed as the first argument and its deepCount as the deep
     * minutes. The duration is end time minus start time, and the goal percent comes from
     * getDurGoalPercent.
     */
    public static float calculateSectionScore(SectionRecord sectionRecord) {
        long sleepDuration = sectionRecord.endTime - sectionRecord.startTime;
        return calculateSectionScore(sectionRecord.totalCount, sectionRecord.awakeCount, sectionRecord.deepCount, sleepDuration, sectionRecord.ratings, sectionRecord.getDurGoalPercent());
    }

    /**
     * Integer score out of 10 built from efficiency, deep share, duration, rating and one fixed
     * point. Example: 400 minutes with 10 awake gives efficiency 0.975 and 2 points. 100 deep
     * minutes is a 0.25 share, and 2 + 1.5 stored back into the int becomes 3. A 7 hour duration
     * adds 2 for 5, rating 5 adds 2 for 7, and the fixed point makes 8.
     */
    public static int calculateSectionScoreV22(int sleepMinute, int wakeCount, int deepSleepMinute, long sleepDuration, long rating) {
        Log.i("ResultActivity", "NEW::calculateSectionScoreV22, total = " + sleepMinute + ", awake=" + wakeCount + ", deep=" + deepSleepMinute +
            ", duration=" + sleepDuration + ", ratings=" + rating);
        // Zero sleep minutes returns 0, which also keeps both ratios below from dividing by zero.
        if (sleepMinute == 0) {
            return 0;
        }

        int result = 0;

        // Efficiency is the fraction of sleep minutes not counted as awake. An efficiency of 0.85
        // or less adds nothing.
        double sleepEfficiency = 1.0f - (float)wakeCount / sleepMinute;
        if (sleepEfficiency > 0.95) {
            result += 2;
        }
        else if (sleepEfficiency > 0.85 && sleepEfficiency <= 0.95) {
            result += 1;
        }
        Log.i("ResultActivity", "NEW::calculateSectionScoreV22, awake score=" + result);

        float deepSleepRatio = (float)deepSleepMinute / sleepMinute;
        if (deepSleepRatio > 0.2f && deepSleepRatio <= 0.3f) {
            // Compound assignment narrows back to int, so the 1.5 is truncated together with the
            // running total: 0 becomes 1, 1 becomes 2 and 2 becomes 3.
            result += 1.5f;
        }
        else if (deepSleepRatio > 0.3f) {
            result += 3f;
        }
        Log.i("ResultActivity", "NEW::calculateSectionScoreV22, deep score=" + result);

        // A duration outside 6.5 to 8.5 hours still earns 1 point.
        if (sleepDuration >= 6.5 * 3600 * 1000 && sleepDuration <= 8.5 * 3600 * 1000) {
            result += 2;
        }
        else {
            result += 1;
        }
        Log.i("ResultActivity", "NEW::calculateSectionScoreV22, duration score=" + result);

        // Ratings 2 and 3 match no branch and add nothing, so they score below an unset rating of
        // 0.
        if (rating == 4 || rating == 5) {
            result += 2;
        }
        else if (rating == 1) {
            result += 0;
        }
        else if (rating == 0) {
            result += 1;
        }
        Log.i("ResultActivity", "NEW::calculateSectionScoreV22, ratings score=" + result);

        // This point is added for every section that has sleep minutes.
        result += 1;
        Log.i("ResultActivity", "NEW::calculateSectionScoreV22, snooze score=" + result);

        // The sum can reach at most 2 + 3 + 2 + 2 + 1 = 10, so the clamp to 0..10 only guards the
        // bounds.
        result = MathUtils.clamp(0, result, 10);
        return result;
    }

    public static int calculateSectionScoreV22(SectionRecord sectionRecord) {
        long sleepDuration = sectionRecord.endTime - sectionRecord.startTime;
        return calculateSectionScoreV22(sectionRecord.totalCount, sectionRecord.awakeCount, sectionRecord.deepCount, sleepDuration, sectionRecord.ratings);
    }

    /**
     * Checks read access only; the save path requests both storage permissions when this check
     * fails.
     */
    private static boolean hasStoragePermission(Context context) {
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The event name is the prefix plus moodName of the code, with the count as the value. For
     * example, prefix "Result_Notes_" and code 2 send "Result_Notes_Water".
     */
    public static void logNoteEvent(Context context, String prefix, int code, long count) {
        String eventName = prefix + moodName(code);
        FirebaseUtil.sendEvent(context, eventName, count);
    }

    /**
     * Codes 1 to 4 have their own names. Every other code, including 0 and negative values, maps
     * to "Babycare".
     */
    public static String moodName(int which) {
        if (which == 1) {
            return "Bathroom";
        }
        else if (which == 2) {
            return "Water";
        }
        else if (which == 3) {
            return "Love";
        }
        else if (which == 4) {
            return "Dream";
        }
        return "Babycare";
    }

    /**
     * Any Throwable from the insert notification is reported to Crashlytics instead of ending the
     * list build in initMp3View.
     */
    private static void notifyAdapterItem(RecyclerView.Adapter adapter, int pos) {
        try {
            adapter.notifyItemInserted(pos);
        }
        catch (Throwable e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Called from onDestroy and returns at once when no section was loaded. The call is enqueued
     * on the shared OkHttp client, so SleepReportCallback runs later on an OkHttp worker thread.
     */
    private void uploadSleepReport() {
        if (currentSection == null) {
            return;
        }
        HttpHelper.getClient().newCall(new Request.Builder().url(ApiClient.getBaseUrl() + "basis/sleep_report").build()).enqueue(new SleepReportCallback(this));
    }

    /**
     * Backs up the current section through ApiHelper and stores 1 or 0 as its pushed flag,
     * following the returned boolean. An update result of -1 is reported to Crashlytics. It reads
     * currentSection without its own check; uploadSleepReport sends the request only when
     * currentSection is set.
     */
    private void updatePushedState() {
        long sectionId = currentSection.sectionId;
        boolean pushedBoolean = ApiHelper.backupSection(getContext(), SectionDatabase.getInstance(getContext()).getSectionById(currentSection.sectionId));
        int val = pushedBoolean ? 1 : 0;
        int result = SleepDbHelper.get(getContext()).updatePushed(sectionId, val);
        if (result == -1) {
            FirebaseCrashlytics.getInstance().recordException(new Exception("SyncDbHelper updatePushed result is " + result));
        }
    }

    /**
     * Entry point used by SleepReportCallback after a successful report.
     */
    public void syncPushState() {
        updatePushedState();
    }

    /**
     * Ignores a null context or clip. Otherwise the copy runs in a background SaveMp3Task.
     */
    private void saveMp3(final Context context, final Mp3Item mp3Model) {
        if (context == null || mp3Model == null) {
            return;
        }
        new SaveMp3Task(context, mp3Model).execute();
    }

    /**
     * Shows the VIP offer only to non-VIP users with more than one clip in this section, and only
     * while the SharedPreferences2 flag is unset. The flag is written before the screen opens, so
     * later calls return early. A RESULT_OK under request code 1001 leads to a list refresh in
     * onActivityResult.
     */
    private void showVipDialogIfNeeded() {
        if (VipStatusStore.isVip()) {
            return;
        }
        if (mp3Count <= 1) {
            return;
        }
        final SharedPreferences sp = getContext().getSharedPreferences("SharedPreferences2", Context.MODE_PRIVATE);
        if (sp.getBoolean("handleDialogVip", false)) {
            return;
        }
        sp.edit().putBoolean("handleDialogVip", true).apply();
        Intent intent = new Intent(getContext(), RecordDialogVipActivity2.class);
        startActivityForResult(intent, 1001);
    }

    /**
     * Sends the section length in whole seconds as the event value. The absolute difference keeps
     * the value non-negative even if the end precedes the start.
     */
    public void logShowResult() {
        if(currentSection != null) {
            long noteDur = Math.abs(currentSection.endTime - currentSection.startTime) / 1000;
            FirebaseUtil.sendEvent(getContext(), "Result_Show", noteDur);
        }
    }

    protected boolean showBackButton() {
        return true;
    }

    protected boolean showTitle() {
        return true;
    }

    protected boolean showActionBar() {
        return true;
    }

    /**
     * Grid for the clip list, with its span count taken from resources. Vertical scrolling is
     * turned off, so the clip list does not scroll on its own.
     */
    @Override
    protected LinearLayoutManager createLayoutManager() {
        int count = getContext().getResources().getInteger(R.integer.result_activity_mp3_recycler_span_count);
        return new GridLayoutManager(getContext(), count) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.result_activity;
    }

    @Override
    protected String getTag() {
        return "ResultActivity";
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.recycler_view;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.result_activity_mp3_list_item;
    }

    /**
     * The same non-scrolling grid for the factor list, with its own span count resource.
     */
    private GridLayoutManager createFactorLayoutManager() {
        int spanCount = getContext().getResources().getInteger(R.integer.result_activity_factor_recycler_span_count);
        return new GridLayoutManager(getContext(), spanCount) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
    }

    @Override
    protected BaseListActivity.ItemAdapter createAdapter() {
        return new Mp3ListAdapter(this, mp3Models);
    }

    /**
     * With clips, only the list is shown. Without clips, the permission prompt shows when
     * SleepingActivity.isPermissionGranted is false and the empty message shows otherwise, so
     * exactly one of the three views is visible.
     */
    private void setMp3Visible(boolean visible) {
        Log.i("ResultActivity", "showMp3RecyclerView, show = " + visible);
        if (visible) {
            getRecyclerView().setVisibility(View.VISIBLE);
            mp3PermContainer.setVisibility(View.GONE);
            mp3EmptyContainer.setVisibility(View.GONE);
        }
        else {
            getRecyclerView().setVisibility(View.GONE);
            boolean hasStoragePermission = SleepingActivity.isPermissionGranted(getContext());
            mp3PermContainer.setVisibility(hasStoragePermission ? View.GONE : View.VISIBLE);
            mp3EmptyContainer.setVisibility(mp3PermContainer.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onItemClick(View v, int position) {

    }

    /**
     * The score and mood panels exclude each other: showing the score hides the mood picker, and
     * hiding the score brings the picker back.
     */
    protected void setScoreVisible(boolean visible) {
        scoreContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        moodContainer.setVisibility(scoreContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    protected int getTitleResId() {
        return R.string.result_sleep_evaluation;
    }

    /**
     * Asks for RECORD_AUDIO only when the package does not already hold it. The answer arrives in
     * onRequestPermissionsResult under 1002, which reruns setMp3Visible.
     */
    private void requestRecordPermission() {
        try {
            PackageManager pm = getContext().getPackageManager();
            int hasPerm = pm.checkPermission(
                Manifest.permission.RECORD_AUDIO,
                getContext().getPackageName());
            final boolean hasRecordPermission = (hasPerm == PackageManager.PERMISSION_GRANTED);
            if (!hasRecordPermission) {
                ActivityCompat.requestPermissions(ResultActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 1002);
            }
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public boolean isAdEnabled() {
        return true;
    }

    /**
     * initIntent runs here, so currentSection is already loaded when onPostCreate fills the goal
     * panel. EventBus registration comes before the views are bound and is undone in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.setTitle(getTitleResId());
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        bindViews();
        initIntent();
    }

    /**
     * When ActivityCounter.count is 1, MainActivity is started on page 1 so closing this
     * screen does not leave the app. NEW_TASK is added because the start goes through a Context.
     */
    @Override
    public void finish() {
        super.finish();
        Log.d("ResultActivity", "finish, ActivityCounter.count = " + ActivityCounter.count);
        if (ActivityCounter.count == 1) {
            Intent intent = new Intent(getContext(), MainActivity.class);
            intent.putExtra("page_index", 1);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
            Log.i("ResultActivity", "finish, startActivity MainActivity");
        }
        // Listeners are told the screen finished after any restart of MainActivity.
        EventBus.getDefault().post(new ResultFinishedEvent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pending MSG_INIT_VIEWS and MSG_SHOW_AD messages are dropped, so they never touch views
        // after destruction.
        uiHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);

        // Clearing the shared AdManager listener and removing both player listeners stops
        // callbacks from reaching this destroyed screen. The player is destroyed only after its
        // listeners are removed.
        AdManager.get().listener = null;
        adContainer.removeAllViews();
        adContainer.setVisibility(View.GONE);

        Mp3Player.get().sStatusListener.remove(playStatusListener);
        Mp3Player.get().sProgressListener.remove(playProgressListener);
        Mp3Player.get().destroy();

        // Note text that was loaded or edited is saved once more on exit, in addition to the
        // per-keystroke save in noteWatcher.
        if (currentSection != null && noteChanged) {
            NoteRepository.getInstance(getContext()).saveNoteText(currentSection.sectionId, noteText);
        }

        // Sent after the note is saved. The section's pushed flag is set later, by
        // SleepReportCallback.
        uploadSleepReport();

        if (noteChanged) {
            FirebaseEvent.INSTANCE.sendDefault(getContext(), "Result_Notes_Write");
        }
        if (barChartView != null) {
            barChartView.recycleCache();
        }
    }

    /**
     * updateViews sets scoreShown only when a section was found. A section end event therefore
     * reruns MSG_INIT_VIEWS only while the screen still lacks its section.
     */
    @Subscribe
    public void onEventMainThread(SleepingActivity.SectionEndEvent event) {
        if (scoreShown) {
            return;
        }
        uiHandler.sendEmptyMessage(1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK. While the share progress is showing, back hides it and
        // cancels the share task instead of leaving the screen. AsyncTask.cancel(true) leads to
        // onCancelled, so ShareMp3Task.onPostExecute does not run.
        int codeBack = 4;
        if (codeBack == keyCode) {
            if (progressContainer != null && progressContainer.getVisibility() == View.VISIBLE) {
                progressContainer.setVisibility(View.GONE);
                if (shareTask != null) {
                    shareTask.cancel(true);
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads sectionEndId and currentSection from the new intent; this call does not redraw
        // the panels.
        initIntent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // initAdView sets the listener again in onResume, so ad callbacks reach this screen only
        // while it is in the foreground.
        AdManager.get().listener = null;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Both messages are handled on the main looper after onPostCreate returns. The goal panel
        // below is therefore filled from the section loaded by initIntent, before buildBarViews
        // reloads it.
        uiHandler.obtainMessage(1).sendToTarget();
        uiHandler.obtainMessage(-1).sendToTarget();

        // Added here and removed in onDestroy.
        Mp3Player.get().sStatusListener.add(playStatusListener);
        Mp3Player.get().sProgressListener.add(playProgressListener);

        try {
            // The text shows the goal percent clamped to 0..100, while the circle gets the raw
            // value, so 120 reads "100" with a sweep of 120. A null section throws here, and the
            // catch leaves the goal views as inflated.
            long durGoal = currentSection.getDurGoalPercent();
            String goalText = String.valueOf(MathUtils.clamp(durGoal, 0L, 100L));
            goalProgressText.setText(goalText);
            goalProgressView.setSweepPercent(durGoal);

            // The gap to the goal is shown without sign, so the same gap above or below the goal
            // produces the same text.
            long diff = Math.abs(currentSection.durGoal - currentSection.getRealDuration());
            SpannableStringBuilder builder = RecordFragment.formatDuration(
                this.getContext(), diff, ContextCompat.getColor(getContext(), R.color.status_light_50));
            this.goalText.setText(builder);

            // Below 100 the deficit title is used; from 100 upward both branches pick the surplus
            // title.
            if (durGoal < 100) {
                goalTitleText.setText(R.string.record_detail_activity_goal_debt);
            }
            else if (durGoal < 130) {
                goalTitleText.setText(R.string.record_detail_activity_goal_surplus);
            }
            else {
                goalTitleText.setText(R.string.record_detail_activity_goal_surplus);
            }

            Log.d("ResultActivity", "onCreate, section_start_id, durGoal, durReal = " + currentSection.sectionId
                + ", " + currentSection.durGoal + ", " + currentSection.getRealDuration());
        }
        catch (Throwable e) {
            e.printStackTrace();
            Log.d("ResultActivity", "onCreate, Throwable = " + e);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("ResultActivity", "onRequestPermissionsResult, grantResults=" + grantResults);
        try {
            // 1002 is the RECORD_AUDIO request, and any result other than denied counts as
            // granted. 527 is the storage request from the save button; when granted, the save is
            // retried for selectedMp3Model, otherwise a toast and a failure event follow.
            if (requestCode == 1002) {
                if (grantResults.length > 0) {
                    final boolean permissionResult = grantResults[0] != PackageManager.PERMISSION_DENIED;
                    if (permissionResult) {
                        setMp3Visible(mp3Models.size() > 0);
                    }
                }
            }
            else if (requestCode == 527) {
                if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveMp3(getContext(), selectedMp3Model);
                } else {
                    String message = getContext().getResources().getString(R.string.result_activity_toast_no_permit);
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    FirebaseEvent.INSTANCE.sendDefault(getContext(), "Result_Noise_btnSave_Fail");
                }
            }
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // Ads are attached and the clip area is recomputed each time the screen returns, so a
        // change in permission state is reflected.
        super.onResume();
        initAdView();
        setMp3Visible(mp3Models.size() > 0);
    }

    /**
     * Recomputes the score from the current section and stores it on currentSection and in the
     * database, under sectionEndId with -1 as the second argument. It then posts
     * ScoreChangedEvent. In MSG_INIT_VIEWS it runs after buildBarViews, so scoreText keeps the
     * value shown there until buildBarViews runs again.
     */
    protected void updateSectionScore() {
        if (currentSection != null) {
            float newScoreV21 = calculateSectionScore(currentSection);
            currentSection.score = newScoreV21;
            long dateTime = System.currentTimeMillis();
            Log.i("ResultActivity", "NEW::updateSectionScore, newScore = " + newScoreV21);
            SleepDbHelper.get(getContext()).updateScore(sectionEndId, -1, newScoreV21, dateTime);

            EventBus.getDefault().post(new ScoreChangedEvent());
        }
    }

    /**
     * Gets a shareable address for the clip file off the main thread: ApiHelper.getAudioUrl first,
     * then getAudioUrlFallback when that answer is empty. shareStatus stays 0 for a missing file,
     * an exception or two empty answers, and the failure toast is shown in that case.
     */
    private class ShareMp3Task extends AsyncTask<Void, Void, Void> {

        Mp3Item mp3Model;
        int shareStatus;
        private String shareText;

        ShareMp3Task(Mp3Item mp3Model) {
            shareStatus = 0;
            this.mp3Model = mp3Model;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                File f = new File(mp3Model.getFilePath(getContext()));
                boolean exists = (f != null && f.exists());
                if (exists) {
                    shareText = ApiHelper.getAudioUrl(getContext(), f);
                    if (!TextUtils.isEmpty(shareText)) {
                        shareStatus = 1;
                    }
                    else {
                        shareText = ApiHelper.getAudioUrlFallback(getContext(), f);
                        if (!TextUtils.isEmpty(shareText)) {
                            shareStatus = 1;
                        }
                        else {
                            shareStatus = 0;
                        }
                    }
                }
            }
            catch (Throwable e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                if (ResultActivity.this == null || ResultActivity.this.isFinishing()) {
                    return;
                }
                if (shareStatus == 1) {
                    // getTag returns "ResultActivity" here; any other tag logs the Re_Dtls event
                    // names.
                    String eventId = getTag().equals("ResultActivity") ? "Result_Noise_Share_Success" : "Re_Dtls_Noise_Share_Success";
                    FirebaseEvent.INSTANCE.sendDefault(getContext(), eventId);
                    shareMp3(mp3Model, shareText);
                }
                else {
                    String eventId = getTag().equals("ResultActivity") ? "Result_Noise_Share_Fail" : "Re_Dtls_Noise_Share_Fail";
                    FirebaseEvent.INSTANCE.sendDefault(getContext(), eventId);
                    String toastText = getString(R.string.result_activity_share_fail);
                    Toast.makeText(getContext(), toastText, Toast.LENGTH_LONG).show();
                }
                // The progress overlay is hidden on both outcomes. A back press can hide it
                // earlier, and that also cancels the task.
                if (progressContainer != null) {
                    progressContainer.setVisibility(View.GONE);
                }
            }
            catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            try {
                // onKeyDown checks this overlay to decide whether back cancels sharing. Playback
                // is stopped before the work starts.
                if (progressContainer != null) {
                    progressContainer.setVisibility(View.VISIBLE);
                }
                Mp3Player.get().stop();
            }
            catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the clip into /sdcard/evdavan/sleepnoises/. saveResult is 0 on failure or exception,
     * 1 after a copy, and 2 when a file with that name already exists; 1 and 2 both report
     * success.
     */
    private class SaveMp3Task extends AsyncTask<Void, Void, Void> {

        private final Context context;
        private final Mp3Item mp3Model;
        private int saveResult;

        public SaveMp3Task(Context context, Mp3Item mp3Model) {
            saveResult = 0;
            Log.i("ResultActivity", "SaveTask, mp3Model = " + mp3Model);
            this.context = context;
            this.mp3Model = mp3Model;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Log.i("ResultActivity", "SaveTask, ensureDir = " + FileUtil.createDirectory("/sdcard/evdavan/sleepnoises/"));

                final String src = mp3Model.getFilePath(context);
                // The destination keeps the clip's file name, so a clip whose name already exists
                // in the folder counts as saved without copying.
                final String dest = "/sdcard/evdavan/sleepnoises/" + mp3Model.fileName;
                if (!FileUtil.exists2(dest)) {
                    final boolean result = FileUtil.copyFile(src, dest);
                    if (result) {
                        saveResult = 1;
                    }
                }
                else {
                    saveResult = 2;
                }
            }
            catch (Throwable e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void toast) {
            try {
                String text = "";
                // The saved flag is written to selectedMp3Model, the clip selected when the task
                // finishes. The list is then redrawn, so for VIP users the save icon changes to
                // the folder icon.
                if (saveResult == 0) {
                    if (selectedMp3Model != null) {
                        selectedMp3Model.saved = false;
                        getAdapter().notifyDataSetChanged();
                    }
                    text = context.getResources().getString(R.string.result_activity_toast_save_fail);
                    FirebaseEvent.INSTANCE.sendDefault(context, "Result_Noise_btnSave_Fail");
                }
                else {
                    if (selectedMp3Model != null) {
                        selectedMp3Model.saved = true;
                        getAdapter().notifyDataSetChanged();
                    }
                    // The toast names the folder relative to /sdcard.
                    String filename = " /evdavan/sleepnoises/" + mp3Model.fileName;
                    text = context.getResources().getString(R.string.result_activity_toast_save_succ) + filename;
                    FirebaseEvent.INSTANCE.sendDefault(context, "Result_Noise_btnSave_Success");
                }
                Log.i("ResultActivity", "SaveTask, mResult = " + saveResult);
                Toast.makeText(context, text, Toast.LENGTH_LONG).show();
            }
            catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            try {
                // Logged when the task starts, before any copying.
                FirebaseEvent.INSTANCE.sendDefault(getContext(), "Result_Noise_btnSave");
            }
            catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lists the action counters with plus and minus buttons. buildNoteView points notes at the
     * sorted list, and noteClickListener changes items in place through this reference.
     */
    private class NoteAdapter extends RecyclerView.Adapter {
        List<? extends ActionModel> notes = new ArrayList<>();

        protected NoteAdapter(List<? extends ActionModel> notes) {
            Log.i(getTag(), "ActionNoteAdapter");
            this.notes = notes;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the layout parameters declared on the item's root are
            // not applied.
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.note_activity_recycler_item, null);
            return new NoteViewHolder(convertView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof NoteViewHolder) {
                ((NoteViewHolder) holder).bind(position, notes.get(position), noteClickListener);
            }
        }

        @Override
        public int getItemCount() {
            return notes.size();
        }
    }

    /**
     * Shows the factors stored on the section. It holds the activity's factors list object, which
     * initFactorView clears and refills.
     */
    protected class FactorAdapter extends RecyclerView.Adapter {
        List<FactorModel> items = new ArrayList<>();

        protected FactorAdapter(List<FactorModel> factorList) {
            Log.i(getTag(), "FactorAdapter");
            items = factorList;
        }

        @Override
        public FactorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Log.i(getTag(), "onCreateViewHolder");
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.result_activity_factor_item, null);
            return new FactorViewHolder(convertView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Log.i(getTag(), "onBindViewHolder");
            FactorModel item = items.get(position);
            // Binds while holding the item's monitor. The image is marked selected on every bind.
            synchronized (item) {
                FactorViewHolder itemHolder = (FactorViewHolder) holder;
                // The row position is kept as the item view's tag.
                itemHolder.itemView.setTag(position);
                SleepFragment.setImageResourceSafely(itemHolder.imageView, item.imageRes);
                itemHolder.imageView.setSelected(true);
                itemHolder.textView.setText(item.text);
                Log.i(getTag(), "onBindViewHolder, position=" + position + ", id = " + item.text);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    protected static class FactorViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final ImageView imageView;
        private final TextView textView;

        public FactorViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            imageView = this.itemView.findViewById(R.id.image);
            textView = this.itemView.findViewById(R.id.text);
        }
    }

    private static class NoteViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final View countContainer;
        private final TextView nameText;
        private final TextView countText;
        private final ImageView plusImage;
        private final ImageView minusImage;

        public NoteViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            countContainer = this.itemView.findViewById(R.id.count_container);
            nameText = this.itemView.findViewById(R.id.name_text);
            countText = this.itemView.findViewById(R.id.count_text);
            plusImage = this.itemView.findViewById(R.id.plus_image);
            minusImage = this.itemView.findViewById(R.id.minus_image);
        }

        /**
         * Both buttons carry the row position as their tag for noteClickListener. Plus is dimmed
         * at 9 and minus at 0, the limits noteClickListener clamps to.
         */
        public void bind(int position, ActionModel item, View.OnClickListener listener) {
            nameText.setText(item.mName);
            countText.setText(String.valueOf(item.mCount));
            plusImage.setTag(position);
            plusImage.setOnClickListener(listener);
            plusImage.setAlpha(item.mCount == 9 ? 0.5f : 1.0f);
            minusImage.setTag(position);
            minusImage.setOnClickListener(listener);
            minusImage.setAlpha(item.mCount != 0 ? 1.0f : 0.5f);
        }
    }

    /**
     * Fills the note panel for VIP users only, matching the note container's visibility set in
     * bindViews. The text and the counters load in separate try blocks, so a failure reading one
     * still lets the other fill.
     */
    private void buildNoteView() {
        Log.d("ResultActivity", "buildNoteView");
        if (!VipStatusStore.isVip()) {
            return;
        }
        try {
            String text = NoteRepository.getInstance(getContext()).getNoteText(currentSection.sectionId);
            // Setting the text fires noteWatcher, which marks the note changed and saves it again.
            noteEditText.setText(text);
            String textCount = text.length() + "/800";
            noteCountText.setText(textCount);
        }
        catch (Throwable e) {
            Log.d("ResultActivity", "buildNoteView, Throwable = " + e);
            e.printStackTrace();
        }

        try {
            Map<Long, Long> sectionNotes = NoteRepository.getInstance(getContext()).getActionCounts(currentSection.sectionId);
            // The loop stops at the shortest of the three arrays, so codes, orders and icons stay
            // paired by index. ACTION_NAMES is read at the same index.
            for (int i = 0; i < NoteActivity.ACTION_CODES.length && i < NoteActivity.ACTION_ORDERS.length && i < RecordDetailsActivity.ACTION_NOTE_ICONS.length; i++) {
                final int code = NoteActivity.ACTION_CODES[i];
                final String name = NoteActivity.ACTION_NAMES(getContext())[i];
                final int count = (int) NoteRepository.getActionCount(sectionNotes, code);
                final int order = NoteActivity.ACTION_ORDERS[i];
                final int icon = RecordDetailsActivity.ACTION_NOTE_ICONS[i];
                ActionModel noteItem = new ActionModel(code, name, order, icon);
                noteItem.mCount = count;
                notes.add(noteItem);
                noteAdapter.notifyItemInserted(i);
                Log.d("ResultActivity", "buildNoteView, code / count = " + code + " / " + count);
            }
            // After insertion the rows are reordered by mOrder, so ACTION_ORDERS decides the
            // display order rather than array position.
            Collections.sort(notes, new Comparator<ActionModel>() {
                @Override
                public int compare(ActionModel o1, ActionModel o2) {
                    return o1.mOrder - o2.mOrder;
                }
            });
            // The adapter already holds this list, so the assignment and the full notice redraw it
            // in sorted order.
            noteAdapter.notes = notes;
            noteAdapter.notifyDataSetChanged();
            noteRecycler.setAdapter(noteAdapter);
            Log.d("ResultActivity", "buildNoteView, mActionNoteRecycler.getAdapter().getItemCount = " + noteRecycler.getAdapter().getItemCount());
        }
        catch (Throwable e) {
            Log.d("ResultActivity", "buildNoteView, Throwable = " + e);
            e.printStackTrace();
        }
    }

    /**
     * Explains an empty clip list: the permission event when SleepingActivity.isPermissionGranted
     * is false, otherwise the none event. Nothing is sent when clips exist.
     */
    private void logNoiseState() {
        if (mp3Models != null && mp3Models.size() == 0) {
            boolean hasStoragePermission = SleepingActivity.isPermissionGranted(getContext());
            String event = hasStoragePermission ? "Result_Noise_None" : "Result_Noise_Permission";
            FirebaseEvent.INSTANCE.sendDefault(getContext(), event);
        }
    }

    private void postSectionEvent() {
        EventBus.getDefault().post(new ResultLoadedEvent());
    }

    /**
     * The share text joins the title, the content and a formatted line with the address, the clip
     * length in whole seconds and a two-letter language code; a 125,400 ms clip sends "125".
     * substring(0, 2) needs a language code at least two characters long.
     */
    private void shareMp3(Mp3Item mp3Model, String path) {
        long duration = mp3Model.totalDuration;
        long durationS = duration / 1000;
        String sdurationS = String.valueOf(durationS);
        String lang = LocaleUtil.getLanguage(getContext()).substring(0, 2).toLowerCase();
        AboutActivity.shareText(getContext(), "", getString(R.string.result_activity_mp3_share_title) + "\n"
            + getString(R.string.result_activity_mp3_share_content) + "\n"
            + String.format(getString(R.string.result_activity_mp3_share), path, sdurationS, lang));
    }

    /**
     * factors holds a JSON array of indexes into FactorDialogActivity.loadFactors. The indexes are
     * sorted ascending, so "[3,0]" shows entry 0, then entry 3. An index outside the list throws,
     * and the catch keeps the factors added before it.
     */
    private void initFactorView(SectionRecord sectionRecord) {

        try {
            Log.i(getTag(), "initFactorView, factors = " + sectionRecord.factors);

            // Clearing first means an empty, missing or unreadable factors string leaves the list
            // empty, and the empty view is then shown.
            factors.clear();
            factorAdapter.notifyDataSetChanged();

            if (!TextUtils.isEmpty(sectionRecord.factors)) {
                List<FactorModel> result = FactorDialogActivity.loadFactors(getContext());
                JSONArray array = new JSONArray(sectionRecord.factors);
                final List<Integer> tmp = new ArrayList<Integer>();
                for (int i = 0; i < array.length(); i++) {
                    int index = array.getInt(i);
                    tmp.add(index);
                }
                Collections.sort(tmp, new Comparator<Integer>() {
                    @Override
                    public int compare(Integer o1, Integer o2) {
                        return Integer.compare(o1, o2);
                    }
                });
                for (int n = 0; n < tmp.size(); n++) {
                    FactorModel item = result.get(tmp.get(n));
                    factors.add(item);
                    factorAdapter.notifyItemChanged(n);
                }
                factorAdapter.notifyDataSetChanged();
            }
        }
        catch (Throwable e) {
            Log.d(getTag(), "initFactorView, Throwable = " + e);
            e.printStackTrace();
        }

        // Visibility is decided in its own try block, so it is set even after a parse failure.
        try {
            Log.i(getTag(), "initFactorView, size = " + factors.size());
            if (factors.size() > 0) {
                factorRecycler.setVisibility(View.VISIBLE);
                factorEmptyContainer.setVisibility(View.GONE);
            }
            else {
                factorRecycler.setVisibility(View.GONE);
                factorEmptyContainer.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception e) {
            Log.d(getTag(), "initFactorView, Exception = " + e);
            e.printStackTrace();
        }
    }

    /**
     * Reads extra_section_end_id with a default of -1. Only a non-negative id queries
     * SleepDbHelper, so a missing extra keeps the previous currentSection.
     */
    private void initIntent() {
        if (getIntent() != null) {
            sectionEndId = getIntent().getLongExtra("extra_section_end_id", -1);
            Log.i(getTag(), "SCORE::initIntent, mSectionId = " + sectionEndId);
            if (sectionEndId >= 0) {
                currentSection = SleepDbHelper.get(getContext()).querySection(sectionEndId);
            }
        }
    }

    /**
     * Shows the score out of 10 and half of it on the rating bar. A halved score ending in .25 or
     * .75 moves 0.1 toward the nearest half: 8.5 becomes 4.25, then 4.35, and 7.5 becomes 3.75,
     * then 3.65. The result is clamped to 0..4.75, so 9.8 gives 4.9 and shows as 4.75.
     */
    private void updateScore(float score) {
        Log.i("ResultActivity", "NEW::updateScore, score = " + score);
        if (scoreText != null) {
            scoreText.setText(RecordFragment.formatScore(getContext(), "" + score, "/10"));
        }
        if (ratingBar != null) {
            float ratingBarScore = score / 2;
            Log.i("ResultActivity", "NEW::updateScore, rating = " + ratingBarScore);
            // t2 is the hundredths part of the halved score after truncation: 4.25 gives 425, and
            // 425 % 100 is 25.
            int t1 = (int)(ratingBarScore * 100);
            int t2 = t1 % 100;
            Log.i("ResultActivity", "NEW::updateScore, t1 / t2 = " + t1 + " / " + t2);
            if (t2 == 25) {
                ratingBarScore += 0.1f;
            }
            else if (t2 == 75) {
                ratingBarScore -= 0.1f;
            }
            Log.i("ResultActivity", "NEW::updateScore, rating = " + ratingBarScore);
            ratingBarScore = MathUtils.clamp(ratingBarScore, 0f, 4.75f);
            Log.i("ResultActivity", "NEW::updateScore, clamp = " + ratingBarScore);
            ratingBar.setRating(ratingBarScore);
        }
    }

    /**
     * Kept so a back press during sharing can cancel it.
     */
    private ShareMp3Task shareTask;

    /**
     * Holds one clip row. Each clickable view gets the row position as its tag and the shared
     * mp3ClickListener, which reads the tag to find the clip.
     */
    class Mp3ViewHolder extends BaseListActivity.ItemHolder {
        ImageView delImage;
        ViewGroup deleteContainer;
        ViewGroup saveContainer;
        ImageView saveImage;
        ViewGroup buttonContainer;
        TextView dateText;
        TextView debugText;
        TextView durText;
        ImageView playerImage;
        ViewGroup redDotContainer;
        ProgressBar progressView;
        ViewGroup shareContainer;
        ImageView vipImage;
        View mp3ProgressContainer;

        Mp3ViewHolder(View itemView) {
            super(itemView);
            debugText = itemView.findViewById(R.id.debug_text);
            dateText = itemView.findViewById(R.id.date_text);
            playerImage = itemView.findViewById(R.id.player_image);
            mp3ProgressContainer = itemView.findViewById(R.id.mp3_progress_container);
            progressView = itemView.findViewById(R.id.progress_view);
            durText = itemView.findViewById(R.id.dur_text);
            delImage = itemView.findViewById(R.id.del_image);
            deleteContainer = itemView.findViewById(R.id.delete_container);
            saveContainer = itemView.findViewById(R.id.save_container);
            saveImage = itemView.findViewById(R.id.save_image);
            shareContainer = itemView.findViewById(R.id.share_container);
            buttonContainer = itemView.findViewById(R.id.button_container);
            redDotContainer = itemView.findViewById(R.id.reddot_container);
            vipImage = itemView.findViewById(R.id.vip_image);
        }

        /**
         * Row state follows the clip's flags. The button row shows only for the selected clip, the
         * red dot shows until the clip has been clicked, the VIP badge shows for non-VIP users,
         * and the play button's selected state follows playing. progress and max drive the bar.
         */
        public void bindData(Mp3Item mp3Model, int position) {
            if (App.DEBUG) {
                // Filled only in DEBUG builds; it lists the id, start and end time, length,
                // average level, progress and size.
                String sizeText = Formatter.formatFileSize(getContext(), mp3Model.fileSize);
                String s = mp3Model.id + ", " + SleepFragment.DEBUG_DATE_FORMAT.format(mp3Model.createDate)
                    + ", " + SleepFragment.DEBUG_DATE_FORMAT.format(mp3Model.createDate + mp3Model.totalDuration)
                    + ", " + mp3Model.totalDuration
                    + ", " + mp3Model.avgDb
                    + ", " + mp3Model.progress + " / " + mp3Model.max
                    + ", " + mp3Model.playing
                    + ", " + sizeText;
                debugText.setText(s);
            }
            dateText.setText(RecordFragment.formatTime(mp3Model.createDate));

            playerImage.setTag(position);
            playerImage.setOnClickListener(mp3ClickListener);
            playerImage.setSelected(mp3Model.playing);
            // totalDuration is in milliseconds and is passed to the formatter in seconds.
            durText.setText(DurationFormatter.formatDuration(mp3Model.totalDuration / 1000));
            delImage.setTag(position);
            delImage.setOnClickListener(mp3ClickListener);
            deleteContainer.setTag(position);
            deleteContainer.setOnClickListener(mp3ClickListener);
            saveContainer.setTag(position);
            saveContainer.setOnClickListener(mp3ClickListener);
            // The folder icon appears only for a VIP user with a clip already saved, which is also
            // when tapping save opens the document picker.
            saveImage.setImageResource(
                (VipStatusStore.isVip() && mp3Model.saved)
                    ? R.drawable.result_activity_ic_folder
                    : R.drawable.result_activity_mp3_save);
            shareContainer.setTag(position);
            shareContainer.setOnClickListener(mp3ClickListener);
            buttonContainer.setVisibility(mp3Model.selected ? View.VISIBLE : View.GONE);
            mp3ProgressContainer.setTag(position);
            mp3ProgressContainer.setOnClickListener(mp3ClickListener);
            redDotContainer.setVisibility(mp3Model.clicked ? View.GONE : View.VISIBLE);
            boolean vip = VipStatusStore.isVip();
            vipImage.setVisibility(vip ? View.GONE : View.VISIBLE);

            progressView.setProgress(mp3Model.progress);
            progressView.setMax(mp3Model.max);
        }
    }

    /**
     * Message codes for uiHandler: 1 builds the panels and logs their state, and -1 logs the ad
     * and result display.
     */
    private static final int MSG_INIT_VIEWS = 1;
    private static final int MSG_SHOW_AD = -1;
    /**
     * Created without a looper argument while the activity is being built, so it handles messages
     * on the main thread. An exception in one step skips the remaining steps of that message.
     */
    private final Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == MSG_INIT_VIEWS) {
                    // Order matters: buildBarViews reloads currentSection, which
                    // updateSectionScore and buildNoteView then read.
                    buildBarViews();
                    updateSectionScore();

                    buildNoteView();

                    logNoiseState();
                    postSectionEvent();
                }
                else if (msg.what == MSG_SHOW_AD) {
                    // Ad_Result_Show_All is sent only if an ad view is already attached when this
                    // message runs.
                    if (adContainer != null && adContainer.getChildCount() > 0) {
                        FirebaseEvent.INSTANCE.sendDefault(getContext(), "Ad_Result_Show_All");
                    }
                    logShowResult();
                }
            }
            catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Reloads the section by sectionEndId. When one is found, its pushed flag is reset before
     * display, so the later SleepReportCallback write decides the flag. It then lets
     * RecordFragment.prepareSection fill derived data, shows the score, stores the state, and
     * fills the chart, clips and factors. A missing section leaves every panel untouched.
     */
    private void buildBarViews() {
        Log.i(getTag(), "SCORE::buildBarViews, sectionEndId / mCurrentSection  = " + sectionEndId + " / " + currentSection);
        currentSection = SleepDbHelper.get(getContext()).querySection(sectionEndId);
        if (currentSection != null) {
            long sectionId = currentSection.sectionId;
            SleepDbHelper.get(getContext()).updatePushed(sectionId, 0); // Set pushed flag of section to 0.
            RecordFragment.prepareSection(getContext(), currentSection);

            updateScore(currentSection.score);
            saveSectionState(currentSection);

            updateViews(currentSection);
            initMp3View(currentSection);
            initFactorView(currentSection);
        }
    }

    private void saveSectionState(SectionRecord sectionRecord) {
        SleepDbHelper.get(getContext()).updateState(sectionRecord.sectionId, sectionRecord.state);
    }

    /**
     * Sets scoreShown, which stops later SectionEndEvents from rebuilding the screen, then fills
     * the chart and the text rows.
     */
    private void updateViews(SectionRecord sectionRecord) {
        scoreShown = true;
        barChartView.setAppCode(sectionRecord.appCode);
        barChartView.setData(sectionRecord.chartData, VipStatusStore.isVip());
        barChartView.invalidate();
        dateText.setText(SleepFragment.DATE_FORMAT.format(sectionRecord.startTime));
        startText.setText(RecordFragment.formatTime(sectionRecord.startTime));
        endText.setText(RecordFragment.formatTime(sectionRecord.endTime));
        // Absolute length in milliseconds, used for the total and for the share split below.
        long duration = Math.abs(sectionRecord.endTime - sectionRecord.startTime);
        firstText.setText(
            RecordFragment.formatDuration(
                getContext(), duration, ContextCompat.getColor(getContext(), R.color.status_light_50)
            )
        );
        secondText.setText(RecordFragment.formatTime(sectionRecord.startTime));
        thirdText.setText(RecordFragment.formatTime(sectionRecord.endTime));
        forthText.setText(
            RecordFragment.formatValue(
                getContext(), (long) sectionRecord.forthValue, ContextCompat.getColor(getContext(), R.color.status_light_50)
            )
        );
        // For appCode 49 and above, the stage rows come straight from minute counts times 60,000
        // ms. One minute is taken off awakeCount, so 31 awake minutes shows as 30.
        if (sectionRecord.appCode >= 49) {
            fifthText.setText(
                RecordFragment.formatDuration(
                    getContext(), sectionRecord.deepCount * 60000L, ContextCompat.getColor(getContext(), R.color.status_light_50)
                )
            );
            sixthText.setText(
                RecordFragment.formatDuration(
                    getContext(), sectionRecord.lightCount * 60000L, ContextCompat.getColor(getContext(), R.color.status_light_50)
                )
            );
            seventhText.setText(
                RecordFragment.formatDuration(
                    getContext(), (sectionRecord.awakeCount - 1) * 60000L, ContextCompat.getColor(getContext(), R.color.status_light_50)
                )
            );
            eighthText.setText(
                RecordFragment.formatDuration(
                    getContext(), sectionRecord.fourthStageCount * 60000L, ContextCompat.getColor(getContext(), R.color.status_light_50)
                )
            );
            ninthText.setText(
                RecordFragment.formatDuration(
                    getContext(), sectionRecord.fifthStageCount * 60000L, ContextCompat.getColor(getContext(), R.color.status_light_50)
                )
            );
        }
        else {
            // Older sections split the total length by their share values. With an 8 hour length
            // of 28,800,000 ms and shares 2, 5, 1, 1, 1, the first row gets 28,800,000 × 2 / 10 =
            // 5,760,000 ms. Multiplying before dividing keeps integer precision, and a zero total
            // becomes 1, so every row shows zero instead of dividing by zero.
            long totalStages = sectionRecord.deepShare + sectionRecord.lightShare + sectionRecord.awakeShare + sectionRecord.fourthStageShare + sectionRecord.fifthStageShare;
            if (totalStages == 0)
                totalStages = 1;
            long deepDuration = (sectionRecord.deepShare * duration) / totalStages;
            long lightDuration = (sectionRecord.lightShare * duration) / totalStages;
            // The rows keep the count branch's order: awakeShare feeds the seventh row and
            // fourthStageShare the eighth.
            long remDuration = (sectionRecord.awakeShare * duration) / totalStages;
            long awakeDuration = (sectionRecord.fourthStageShare * duration) / totalStages;
            long sbDuration = (sectionRecord.fifthStageShare * duration) / totalStages;
            Log.i(getTag(), "updateViews, lightDuration = " + lightDuration + " = " + sectionRecord.lightCount + " / " + totalStages);

            fifthText.setText(
                RecordFragment.formatDuration(getContext(), deepDuration, ContextCompat.getColor(getContext(), R.color.status_light_50))
            );
            sixthText.setText(
                RecordFragment.formatDuration(getContext(), lightDuration, ContextCompat.getColor(getContext(), R.color.status_light_50))
            );
            seventhText.setText(
                RecordFragment.formatDuration(getContext(), remDuration, ContextCompat.getColor(getContext(), R.color.status_light_50))
            );
            eighthText.setText(
                RecordFragment.formatDuration(getContext(), awakeDuration, ContextCompat.getColor(getContext(), R.color.status_light_50))
            );
            ninthText.setText(
                RecordFragment.formatDuration(getContext(), sbDuration, ContextCompat.getColor(getContext(), R.color.status_light_50))
            );
        }
        showStatusTip(sectionRecord);
    }

    /**
     * RecordFragment.updateStatusView fills the tip and returns its kind. Statuses 1 and 2 are
     * logged, and only under this activity's tag.
     */
    private void showStatusTip(SectionRecord sectionRecord) {
        int status = RecordFragment.updateStatusView(sectionRecord, statusContainer, statusText);
        if (getTag().equals("ResultActivity")) {
            if (status == 1) {
                FirebaseEvent.INSTANCE.sendDefault(getContext(), "Result_Tip_Shortnap");
            }
            else if (status == 2) {
                FirebaseEvent.INSTANCE.sendDefault(getContext(), "Result_Tip_Abnormal");
            }
        }
    }

    /**
     * Rebuilds the section's clip list from Mp3DbHelper and recounts mp3Count and mp3TotalSize. A
     * clip counts as saved when its file exists in the folder SaveMp3Task copies to. Each insert
     * is notified as the clip is added, and a full refresh follows once visibility is set.
     */
    private void initMp3View(SectionRecord sectionRecord) {

        Mp3DbHelper helper = Mp3DbHelper.getInstance(getContext());
        List<ManageAudioEntity.AudioEntity> mp3Contents = helper.getSectionAudios(sectionRecord.sectionId, true, sectionRecord.appCode);
        Log.i("ResultActivity", "MP3::initMp3View, mp3Contents.size = " + mp3Contents.size());
        mp3Models.clear();
        mp3Count = 0;
        mp3TotalSize = 0;
        for (int i = 0; i < mp3Contents.size(); i++) {
            ManageAudioEntity.AudioEntity value = mp3Contents.get(i);
            Mp3Item mp3Model = new Mp3Item();
            mp3Model.id = value.mp3Id;
            mp3Model.fileName = value.fileName;
            mp3Model.fileSize = value.fileSize;
            mp3Model.createDate = value.createDate;
            mp3Model.totalDuration = value.totalDur;
            mp3Model.avgDb = value.avgDb;
            mp3Model.clicked = value.isClicked;
            mp3Model.saved = FileUtil.existsSafely("/sdcard/evdavan/sleepnoises/" + mp3Model.fileName);
            mp3Models.add(mp3Model);
            mp3Count++;
            mp3TotalSize += mp3Model.fileSize;

            notifyAdapterItem(getAdapter(), i);
        }
        setMp3Visible(mp3Models.size() > 0);
        getAdapter().notifyDataSetChanged();
        Log.i("ResultActivity", "MP3::initMp3View, mMp3Models.size = " + mp3Models.size());
    }

    /**
     * Deletes the database row first and touches the file only if that succeeded. The clip leaves
     * the list only when the file delete also succeeds and the position is still inside the list.
     */
    private void deleteMp33(final Mp3Item mp3Model, int position) {
        boolean success = Mp3DbHelper.getInstance(getContext()).deleteAudio(mp3Model.id);
        Log.i("ResultActivity", "MP3::handleMp3DlgDel, dbDeleted = " + success);
        if (success) {
            File file = new File(mp3Model.getFilePath(getContext()));
            boolean delete = file.delete();
            Log.i("ResultActivity", "MP3::handleMp3DlgDel, fileDeleted = " + delete);
            if (delete && position < getAdapter().getItems().size()) {
                getAdapter().getItems().remove(position);
                getAdapter().notifyDataSetChanged();
                setMp3Visible(mp3Models.size() > 0);
            }
        }
    }

    /**
     * Position of the clip last started or stopped from the list, or -1 before any. Both player
     * listeners update only this row, and only while it lies inside the list.
     */
    int playingMp3Index = -1;
    private final SoundPlayerService.StatusListener playStatusListener = new SoundPlayerService.StatusListener() {
        @Override
        public void onStatusChanged(SoundPlayerService.PlayStatus status) {
            Log.i("ResultActivity", "MP3::onStatusChange, status = " + status);
            onPlayStatusChanged(status);
        }
    };

    /**
     * Stores the player's progress and duration on the playing row and redraws only that row.
     */
    private void updatePlayProgress(int progress, int duration) {
        try {
            if (playingMp3Index >= 0 && playingMp3Index < getAdapter().getItems().size()) {
                Mp3Item mp3Model = (Mp3Item) getAdapter().getItems().get(playingMp3Index);
                mp3Model.progress = progress;
                mp3Model.max = duration;
                getAdapter().notifyItemChanged(playingMp3Index);
            }
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private final SoundPlayerService.PlaybackListener playProgressListener = new SoundPlayerService.PlaybackListener() {
        // Mp3Player calls onStarted when a clip has played to its end.
        @Override
        public void onStarted() {
            showVipDialogIfNeeded();
        }

        @Override
        public void stop() {
        }

        @Override
        public void onProgress(int progress, int duration) {
            Log.i("ResultActivity", "MP3::onProgressChange, progress / max = " + progress + " / " + duration);
            updatePlayProgress(progress, duration);
        }
    };

    /**
     * Clears every playing flag, then sets the flag again only on playingMp3Index when the status
     * is Playing, so at most one row shows as playing. The whole list is redrawn.
     */
    private void onPlayStatusChanged(SoundPlayerService.PlayStatus status) {
        try {
            for (int i = 0; i < getAdapter().getItems().size(); i++) {
                Mp3Item mp3Model = (Mp3Item) getAdapter().getItems().get(i);
                mp3Model.playing = false;
            }
            if (playingMp3Index >= 0 && playingMp3Index < getAdapter().getItems().size()) {
                Mp3Item mp3Model = (Mp3Item) getAdapter().getItems().get(playingMp3Index);
                mp3Model.playing = status == SoundPlayerService.PlayStatus.Playing ? true : false;
            }
            getAdapter().notifyDataSetChanged();
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the mood buttons, explore, the permission button and the more button. Explore
     * finishes with RESULT_OK. More opens VipResultActivity with sectionEndId under request code
     * 1030, and a RESULT_OK from it also finishes this screen.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == moodViews[0] || v == moodViews[1] || v == moodViews[2] || v == moodViews[3] || v == moodViews[4]) {
                onMoodClick(v);
            }
            else if (v == exploreButton) {
                FirebaseEvent.INSTANCE.sendDefault(getContext(), "Result_btn_Explore");
                setResult(Activity.RESULT_OK);
                finish();
            }
            else if (v == permButtonContainer) {
                requestRecordPermission();
            }
            else if (v == moreContainer) {
                FirebaseEvent.INSTANCE.sendDefault(getContext(), "Result_More");
                Intent intent = new Intent(getContext(), VipResultActivity.class);
                intent.putExtra(VipResultActivity.EXTRA_SECTION_END_ID, sectionEndId);
                startActivityForResult(intent, 1030);
            }
        }
    };

    private boolean scoreShown = false;

    /**
     * The tapped mood's index plus one becomes the rating, 1 to 5, and only that view stays
     * selected. The rating and the new score are written for sectionEndId. buildBarViews then
     * reloads the section, so the score shown comes from the database, and the score panel
     * replaces the mood picker. A null section throws at the ratings assignment and is logged.
     */
    private void onMoodClick(View v) {
        try {
            int rating = 0;
            for (int j = 0; j < moodViews.length; j++) {
                if (v == moodViews[j]) {
                    rating = j + 1;
                    moodViews[j].setSelected(true);
                }
                else {
                    moodViews[j].setSelected(false);
                }
            }
            Log.i("ResultActivity", "NEW::clickMood, ratings = " + rating);
            currentSection.ratings = rating;
            SleepDbHelper.get(getContext()).updateRatings(sectionEndId, rating);
            FirebaseEvent.INSTANCE.sendDefault(getContext(), "Result_Feeling_" + rating);
            float newScore = calculateSectionScore(currentSection);
            long dateTime = System.currentTimeMillis();
            SleepDbHelper.get(getContext()).updateScore(sectionEndId, -1, newScore, dateTime);

            EventBus.getDefault().post(new ScoreChangedEvent());
            buildBarViews();
            Log.i("ResultActivity", "NEW::clickMood, newScore = " + currentSection.score);
            setScoreVisible(true);
            FirebaseEvent.INSTANCE.sendDefault(getContext(), "Result_SleepScore_Show");
        }
        catch (Throwable e) {
            e.printStackTrace();
            Log.d("ResultActivity", "clickMood, Throwable = " + e);
        }
    }

    /**
     * Receives AdManager callbacks while this screen is the listener. failedToLoad limits
     * automatic retries after a load failure to one per listener lifetime.
     */
    private final AdListener adListener = new AdListener() {
        boolean failedToLoad = false;
        @Override
        public void onAdLoaded(NativeAdModel model) {
            Log.i("Admob", "mAdmobListener, onAdLoaded unifiedNativeAd=" + model.nativeAd.hashCode());
            // Inflation waits 3 seconds after the load, on a Handler bound to the looper of the
            // thread that calls onAdLoaded.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AdManager.get().inflate(getLayoutInflater());
                }
            }, 3000);
        }

        @Override
        public void onInflate(NativeAdModel model, View view) {
            if (!isAdEnabled()) {
                return;
            }
            if (VipStatusStore.isVip()) {
                return;
            }
            // The container's tag holds the model last shown, so the same ad is not added twice,
            // while a different one replaces the old view.
            final boolean sameNative = model.isSame((NativeAdModel) adContainer.getTag());
            Log.i("Admob", "onInflate, same=" + sameNative);
            if (!sameNative && view != null) {
                adContainer.removeAllViews();
                adContainer.addView(view);
                adContainer.setVisibility(View.VISIBLE);
                adContainer.setTag(model);

                Log.i("Admob", "onInflate, mShowed=" + model.showed + ", adModel=" + model.nativeAd.hashCode());
                // showed separates a first display from a repeat, and a repeat is logged as
                // Ad_Result_Show_Old.
                FirebaseEvent.INSTANCE.sendDefault(getContext(), model.showed ? "Ad_Result_Show_Old" : "Ad_Result_Show");
                model.showed = true;

                onAdInflated(model);
            }
        }

        @Override
        public void onAdClicked() {
            Log.i("Admob", "mAdmobListener, onAdClicked");
            FirebaseEvent.INSTANCE.sendDefault(getContext(), "Ad_Result_Click");
            // A click requests a fresh ad unless ads are off or the user is VIP.
            if (isAdEnabled() && !VipStatusStore.isVip()) {
                AdManager.get().loadAd(getContext());
                FirebaseEvent.INSTANCE.sendDefault(getContext(), "Ad_Result_Request");
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            Log.i(getTag(), "onAdFailedToLoad, err = " + errorCode);
            if (!failedToLoad) {
                failedToLoad = true;
                if (isAdEnabled() && !VipStatusStore.isVip()) {
                    AdManager.get().loadAd(getContext());
                    FirebaseEvent.INSTANCE.sendDefault(getContext(), "Ad_Result_Request");
                }
            }
        }
    };

    private void onAdInflated(NativeAdModel model) {
    }

    /**
     * Attaches the listener and inflates only when AdManager already holds ads; otherwise nothing
     * is requested here and the container stays hidden.
     */
    private void initAdView() {
        Log.i(getTag(), "initAdView");
        if (AdManager.get().ads.size() > 0) {
            AdManager.get().listener = adListener;
            AdManager.get().inflate(getLayoutInflater());
        }
    }

    /**
     * Changes the counter at the tagged row by one, clamped to 0..9, saves it for the section and
     * logs the mood name, with 1 for plus and 0 for minus. A tap at a limit still saves and logs
     * the unchanged count.
     */
    private final View.OnClickListener noteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof Integer) {
                Integer position = (Integer) v.getTag();
                if (position != null) {
                    ActionModel idMeanings = noteAdapter.notes.get(position);
                    if (v.getId() == R.id.plus_image) {
                        idMeanings.mCount = MathUtils.clamp(idMeanings.mCount + 1, 0, 9);
                        noteAdapter.notifyItemChanged(position);
                        NoteRepository.getInstance(getContext()).saveActionCount(currentSection.sectionId, idMeanings.mCode, idMeanings.mCount);
                        Log.d("ResultActivity", "mActionNoteItemOnClick, " + position + ", " + idMeanings.mCount);
                        logNoteEvent(getContext(), "Result_Notes_", idMeanings.mCode, 1);
                    }
                    else if (v.getId() == R.id.minus_image) {
                        idMeanings.mCount = MathUtils.clamp(idMeanings.mCount - 1, 0, 9);
                        noteAdapter.notifyItemChanged(position);
                        NoteRepository.getInstance(getContext()).saveActionCount(currentSection.sectionId, idMeanings.mCode, idMeanings.mCount);
                        Log.d("ResultActivity", "mActionNoteItemOnClick, " + position + ", " + idMeanings.mCount);
                        logNoteEvent(getContext(), "Result_Notes_", idMeanings.mCode, 0);
                    }
                }
            }
        }
    };

    /**
     * Each tap first makes the tagged clip the selected one, which shows its button row. On the
     * clip's first recorded tap it stores the mp3Id_ key in SPUtils and clears the red dot. The
     * view id then picks the action: play or stop, delete after confirmation, save, or share.
     */
    private final View.OnClickListener mp3ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof Integer) {
                final int position = (Integer) v.getTag();
                // Positions from stale tags beyond the current list are ignored.
                if (getAdapter().getItems() != null && position < getAdapter().getItems().size()) {
                    if (getContext() == null) {
                        return;
                    }
                    final Activity activity = ResultActivity.this;
                    if (activity == null) {
                        return;
                    }
                    selectedMp3Model = (Mp3Item) getAdapter().getItems().get(position);
                    Log.i("ResultActivity", "MP3::onClick, mp3Model = " + selectedMp3Model.fileName);
                    if (selectedMp3Model == null) {
                        return;
                    }
                    for (int j = 0; j < getAdapter().getItems().size(); j++) {
                        Mp3Item mp3Model = (Mp3Item) getAdapter().getItems().get(j);
                        mp3Model.selected = (j == position ? true : false);
                        getAdapter().notifyItemChanged(j);
                    }
                    String key = "mp3Id_" + selectedMp3Model.id;
                    if (!SPUtils.getBoolean(key, false)) {
                        SPUtils.putBoolean(key, true);
                        selectedMp3Model.clicked = true;
                        getAdapter().notifyItemChanged(position);
                    }

                    if (v.getId() == R.id.mp3_progress_container
                        || v.getId() == R.id.player_image) {
                        // The previously playing row's bar is reset to 0 of 100 before
                        // playingMp3Index moves to the tapped row.
                        if (playingMp3Index >= 0 && playingMp3Index < getAdapter().getItems().size()) {
                            Mp3Item playingMp3Model = (Mp3Item) getAdapter().getItems().get(playingMp3Index);
                            playingMp3Model.progress = 0;
                            playingMp3Model.max = 100;
                            getAdapter().notifyItemChanged(playingMp3Index);
                        }
                        playingMp3Index = position;
                        // The clip's playing flag decides the toggle: a playing clip is stopped,
                        // and any other clip is started from its file path.
                        if (selectedMp3Model.playing) {
                            Mp3Player.get().stop();
                        }
                        else {
                            Mp3Player.get().play(getContext(), selectedMp3Model.getFilePath(getContext()));
                            FirebaseEvent.INSTANCE.sendDefault(getContext(), "Result_Noise_btnplay");
                        }
                    }
                    else if (v.getId() == R.id.del_image) {
                        // Playback stops before the confirmation dialog. The delete runs only on
                        // the positive button and uses the position captured at tap time.
                        Mp3Player.get().stop();
                        {
                            FirebaseEvent.INSTANCE.sendDefault(getContext(), "Result_Noise_btndelete");
                            DialogHelper.showDialog(ResultActivity.this, -1, R.string.result_activity_mp3_delete_content, R.string.result_activity_mp3_delete_pos, R.string.sleeping_time_dlg_cancel,
                                new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onNegative(MaterialDialog dialog) {
                                        FirebaseEvent.INSTANCE.sendDefault(getContext(), "Result_Noise_Popup_btnCancel");
                                    }

                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        FirebaseEvent.INSTANCE.sendDefault(getContext(), "Result_Noise_Popup_btnDelete");
                                        if (selectedMp3Model != null) {
                                            deleteMp33(selectedMp3Model, position);
                                        }
                                    }
                                });
                        }
                    }
                    else if (v.getId() == R.id.save_container) {
                        // Non-VIP users are sent to the VIP screen under request code 1002; its
                        // result returns through onActivityResult, apart from the RECORD_AUDIO
                        // answer under the same code. A VIP user whose clip is already saved gets
                        // the document picker. Otherwise the copy starts, after storage access is
                        // requested under 527 if read access is missing.
                        if (!VipStatusStore.isVip()) {
                            Intent intent = new Intent(getContext(), MainMenuVip1Activity.class);
                            intent.putExtra("extra_activity_from", "ResultActivity");
                            intent.putExtra("extra_pager_index", 1);
                            startActivityForResult(intent, 1002);
                        }
                        else {
                            if (selectedMp3Model != null && selectedMp3Model.saved) {
                                openDocumentPicker();
                            }
                            else {
                                if (!hasStoragePermission(getContext())) {
                                    ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, 527);
                                } else {
                                    saveMp3(getContext(), selectedMp3Model);
                                }
                            }
                        }
                    }
                    else if (v.getId() == R.id.share_container) {
                        shareMp3Click(selectedMp3Model);
                    }
                }
            }
        }
    };

    /**
     * Logs the tap under a tag-dependent name and starts a new ShareMp3Task, kept in shareTask so
     * back can cancel it.
     */
    private void shareMp3Click(Mp3Item mp3Model) {
        String eventId = getTag().equals("ResultActivity") ? "Result_Noise_btnShare" : "Re_Dtls_Noise_btnShare";
        FirebaseEvent.INSTANCE.sendDefault(getContext(), eventId);
        shareTask = new ShareMp3Task(mp3Model);
        shareTask.execute();
    }

    /**
     * Request codes shared by onActivityResult and the permission flow; 527 for storage is used as
     * a literal.
     */
    private static final int REQUEST_CODE_PERM_MP3 = 1002;

    private static final int REQUEST_CODE_SIM_DLG = 1001;
    private static final int REQUEST_CODE_SELECT_MUSIC = 1003;
    private static final int REQUEST_CODE_DETAILS = 1030;

    /**
     * Results from the VIP screen (1002) and the VIP offer (1001) redraw the list so VIP-dependent
     * icons update. A picked document (1003) is opened through RecordDetailsActivity, and a
     * RESULT_OK from the more screen (1030) closes this one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("ResultActivity", "MP3::onActivityResult, request=" + requestCode + ", result=" + resultCode);
        if (requestCode == REQUEST_CODE_PERM_MP3) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    getAdapter().notifyDataSetChanged();
                }
                catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        else if (requestCode == REQUEST_CODE_SELECT_MUSIC) {
            Log.i("ResultActivity", "onActivityResult, data = " + data);
            if (data != null) {
                Uri uri = data.getData();
                RecordDetailsActivity.openAudio(getContext(), uri);
            }
        }
        else if (requestCode == REQUEST_CODE_DETAILS) {
            if (resultCode == Activity.RESULT_OK) {
                finish();
            }
        }
        else if (requestCode == REQUEST_CODE_SIM_DLG) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    getAdapter().notifyDataSetChanged();
                }
                catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Opens the system picker at the primary storage folder used for exports. From Android O the
     * start folder goes in the INITIAL_URI extra with any type; older versions set it as the data
     * with an audio type. The answer returns under 1003.
     */
    private void openDocumentPicker() {
        try {
            Uri uri = Uri.parse("content://com.android.externalstorage.documents/document/primary:evdavan");

            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setType("*/*");
            }
            else {
                intent.setDataAndType(uri, "audio/*");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.putExtra("android.provider.extra.INITIAL_URI", uri);
            }
            startActivityForResult(intent, REQUEST_CODE_SELECT_MUSIC);
            FirebaseEvent.INSTANCE.sendDefault(getContext(), "Result_Noise_btnOpen");
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up every view and wires the listeners; it runs in onCreate after super.onCreate has
     * set the layout. moodContainer and scoreContainer are found before setScoreVisible(false)
     * uses them.
     */
    private void bindViews() {
        moodViews = new ImageView[5];
        moodViews[0] = findViewById(R.id.mood_1_image);
        moodViews[1] = findViewById(R.id.mood_2_image);
        moodViews[2] = findViewById(R.id.mood_3_image);
        moodViews[3] = findViewById(R.id.mood_4_image);
        moodViews[4] = findViewById(R.id.mood_5_image);
        for (ImageView mMoodView : moodViews) {
            mMoodView.setOnClickListener(clickListener);
        }
        exploreButton = findViewById(R.id.button_container);
        exploreButton.setOnClickListener(clickListener);
        barChartView = findViewById(R.id.bar_view);
        dateText = findViewById(R.id.date_text);
        startText = findViewById(R.id.start_text);
        endText = findViewById(R.id.end_text);
        firstText = findViewById(R.id.first_text);
        secondText = findViewById(R.id.second_text);
        thirdText = findViewById(R.id.third_text);
        forthText = findViewById(R.id.forth_text);
        fifthText = findViewById(R.id.fifth_text);
        sixthText = findViewById(R.id.sixth_text);
        seventhText = findViewById(R.id.seventh_text);
        eighthText = findViewById(R.id.eighth_text);
        ninthText = findViewById(R.id.nine_text);

        moodContainer = findViewById(R.id.mood_container);
        moodContainer.setFocusableInTouchMode(true);
        moodContainer.requestFocus();
        scoreContainer = findViewById(R.id.score_container);
        scoreContainer.setVisibility(View.GONE);
        scoreText = findViewById(R.id.score_text_view);
        setScoreVisible(false);
        ratingBar = findViewById(R.id.rating_view);
        RecordFragment.sVolumeHelper = new VolumeHelper(getContext());
        statusContainer = findViewById(R.id.status_container);
        statusText = findViewById(R.id.status_text);
        adContainer = findViewById(R.id.result_activity_ad_container);
        adContainer.setVisibility(View.GONE);
        factorAdapter = new FactorAdapter(factors);
        factorRecycler = findViewById(R.id.factor_recycler);
        factorRecycler.setLayoutManager(createFactorLayoutManager());
        factorRecycler.setAdapter(factorAdapter);
        factorAdapter.notifyDataSetChanged();
        Log.i(getTag(), "onCreate, mFactorAdapter = " + factorAdapter.items.size());
        factorEmptyContainer = findViewById(R.id.empty_container);
        mp3EmptyContainer = findViewById(R.id.mp3_empty_container);
        mp3PermContainer = findViewById(R.id.mp3_perm_container);
        permButtonContainer = findViewById(R.id.perm_btn_container);
        permButtonContainer.setOnClickListener(clickListener);
        progressContainer = findViewById(R.id.progress_container);
        progressContainer.setVisibility(View.GONE);
        debugText = findViewById(R.id.debug_text);
        // Item animations are off, so the frequent notifyItemChanged calls from selection and
        // progress redraw rows without animating.
        if (getRecyclerView() != null) {
            getRecyclerView().setHasFixedSize(true);
            getRecyclerView().setNestedScrollingEnabled(false);
            getRecyclerView().setItemAnimator(null);
        }

        noteContainer = findViewById(R.id.note_container);
        // The note panel shows only for VIP users, matching the early return in buildNoteView.
        noteContainer.setVisibility(VipStatusStore.isVip() ? View.VISIBLE : View.GONE);
        noteEditText = findViewById(R.id.text_note_edit);
        noteEditText.addTextChangedListener(noteWatcher);
        // The 800-character filter matches the "/800" counter written by buildNoteView and
        // noteWatcher.
        noteEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(800)});
        noteCountText = findViewById(R.id.text_note_count);

        noteAdapter = new NoteAdapter(notes);
        noteRecycler = findViewById(R.id.action_note_recycler);
        noteRecycler.setLayoutManager(new GridLayoutManager(getContext(), 1) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        noteRecycler.setAdapter(noteAdapter);
        noteRecycler.setNestedScrollingEnabled(false);

        goalProgressView = findViewById(R.id.goal_progress);
        goalProgressView.setStartAngle(225);
        goalProgressText = findViewById(R.id.goal_progress_text);
        goalTitleText = findViewById(R.id.goal_text_title);
        goalText = findViewById(R.id.goal_text);
        moreContainer = findViewById(R.id.more_container);
        moreContainer.setVisibility(View.VISIBLE);
        moreContainer.setOnClickListener(clickListener);
    }

    /**
     * Saves the note on every change once a section is loaded. noteChanged is set before the
     * checks, so any change, including the text set by buildNoteView, later triggers the save and
     * the event in onDestroy.
     */
    private final TextWatcher noteWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Log.d("ResultActivity", "beforeTextChanged");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.d("ResultActivity", "onTextChanged");
        }

        @Override
        public void afterTextChanged(Editable s) {
            Log.d("ResultActivity", "afterTextChanged, s = " + s);
            noteChanged = true;
            if (getContext() == null) {
                return;
            }
            if (s == null) {
                return;
            }
            if (currentSection == null) {
                return;
            }
            noteText = s.toString();
            NoteRepository.getInstance(getContext()).saveNoteText(currentSection.sectionId, noteText);

            if (noteCountText != null) {
                String text = noteText.length() + "/800";
                noteCountText.setText(text);
            }
        }
    };

    /**
     * The answer to the sleep report request sent when the screen closes: once the server has
     * taken the report, the section is pushed and its pushed state stored (syncPushState); a failed
     * request leaves the section as not pushed.
     */
    static class SleepReportCallback implements okhttp3.Callback {

        /**
         * Keeps the activity so onResponse can call syncPushState after the screen has closed.
         */
        private final ResultActivity activity;

        SleepReportCallback(ResultActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onFailure(okhttp3.Call call, java.io.IOException e) {
            Log.i("ResultActivity", "sleep report failed: " + e);
        }

        @Override
        public void onResponse(okhttp3.Call call, okhttp3.Response response) {
            try {
                // The response is closed in the finally block whether or not the backup ran, which
                // releases its connection.
                if (response.isSuccessful()) {
                    activity.syncPushState();
                }
            } finally {
                response.close();
            }
        }
    }
}
