/*
 * Shows one recorded sleep section: it reads a section id from the intent, loads the section from
 * SleepDbHelper and fills the score, rating, bar chart, stage durations, goal ring, factors, VIP
 * notes and a list of noise recordings. A main-thread handler drives loading: message 1 loads and
 * binds the section, message -1 sends show events, and a SectionEndEvent repeats message 1 until
 * the views are bound. Recording rows share Mp3Player through status and progress listeners, with
 * playingIndex and selectedMp3 marking the active row. Background tasks share, save and download
 * audio, and onDestroy detaches listeners and reports the section to the server.
 */
package com.evdavan.aio.record;

import android.Manifest;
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
import android.provider.DocumentsContract;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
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
import com.evdavan.aio.R;
import com.evdavan.aio.bean.FactorModel;
import com.evdavan.aio.bean.ManageAudioEntity;
import com.evdavan.aio.bean.UpdateEvent;
import com.evdavan.aio.fragment.SleepFragment;
import com.evdavan.aio.network.ApiClient;
import com.evdavan.model.Mp3DbHelper;
import com.evdavan.aio.mp3.Mp3Player;
import com.evdavan.aio.sync.ServerSyncManager;
import com.evdavan.model.NoteRepository;
import com.evdavan.model.SectionDatabase;
import com.evdavan.aio.result.GoalCircularProgressView;
import com.evdavan.aio.result.Mp3Item;
import com.evdavan.aio.sleep.FactorDialogActivity;
import com.evdavan.aio.sleeping.NoteActivity;
import com.evdavan.aio.sleeping.SleepingActivity;
import com.evdavan.aio.vip.ApiHelper;
import com.evdavan.aio.vip.MainMenuVip1Activity;
import com.evdavan.aio.vip.RecordDialogVipActivity2;
import com.evdavan.aio.vip.VipStatusStore;
import com.evdavan.control.ad.admob.AdListener;
import com.evdavan.control.ad.admob.AdManager;
import com.evdavan.control.ad.admob.NativeAdModel;
import com.evdavan.control.play.SoundPlayerService;
import com.evdavan.model.AlarmRecordStore;
import com.evdavan.model.SleepDbHelper;
import util.DateUtils;
import com.evdavan.model.VolumeHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;

import app.common.LocaleUtil;
import app.fileutil.FileUtil;
import okhttp3.Request;
import util.DialogHelper;
import util.FirebaseEvent;
import util.PackageUtil;
import util.TimeUtil;
import util.android.widget.BarChartView;
import util.android.widget.ToastUtils;
import util.common.ui.base.activity.BaseListActivity;
import util.okhttp3.FileDownloader;
import util.okhttp3.HttpHelper;

public class RecordDetailsActivity extends BaseListActivity {

    /**
     * Parallel by index to NoteActivity.ACTION_CODES, ACTION_NAMES and ACTION_ORDERS;
     * buildNoteViews stops at the shortest of these arrays, so an extra icon here is simply
     * ignored.
     */
    public static final int[] ACTION_NOTE_ICONS = {
            R.drawable.record_detail_activity_action_note_bath,
            R.drawable.record_detail_activity_action_note_water,
            R.drawable.record_detail_activity_action_note_love,
            R.drawable.record_detail_activity_action_note_dream,
            R.drawable.record_detail_activity_action_note_baby,
    };

    // <editor-fold defaultstate="collapsed" desc="Android Permission">

    protected boolean hasBackButton() {
        return true;
    }

    /**
     * Used both for the microphone request and, as the literal 1002, for the VIP menu launched
     * from a recording's save button, so both results reach the same branches in onActivityResult.
     */
    private static final int REQUEST_RECORD_PERMISSION = 1002;
    private static final int REQUEST_EXTERNAL_STORAGE = 527;
    /**
     * Requested together when saving a recording to shared storage, though hasStoragePermission
     * checks only the read permission.
     */
    public static String[] STORAGE_PERMISSIONS = {
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Only READ_EXTERNAL_STORAGE decides whether the save button copies at once or first asks for
     * STORAGE_PERMISSIONS.
     */
    private static boolean hasStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Request codes for the VIP dialog, the document picker and the more-reports screen; each maps
     * to its own branch in onActivityResult.
     */
    private static final int REQUEST_VIP = 1001;
    private static final int REQUEST_CHOOSE_AUDIO = 1003;
    private static final int REQUEST_CHECK_DETAILS = 1030;
    // </editor-fold>

    @Override
    protected int getLayoutId() {
        return R.layout.record_detail_activity;
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.recycler_view;
    }

    protected boolean hasToolbar() {
        return true;
    }

    protected int getTitleResId() {
        return R.string.record_details_activity_title;
    }

    @Override
    protected String getLogTag() {
        return "RecordDetailsActivity";
    }

    /**
     * onCreate calls this before initViews has assigned buttonContainer, so that first call does
     * nothing because of the null check; initViews hides the container itself.
     */
    protected void setButtonContainerVisible(boolean show) {
        if (buttonContainer != null) {
            buttonContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    protected boolean hasTitle() {
        return true;
    }

    // <editor-fold defaultstate="collapsed" desc="EventBus">

    @Subscribe
    public void onEventMainThread(SleepingActivity.SectionEndEvent event) {
        // bindSectionViews sets viewsUpdated, so a section-end broadcast triggers a reload only
        // while the page has not yet been bound, for example when the section was not in the
        // database at first.
        if (!viewsUpdated) {
            handler.sendEmptyMessage(1);
        }
    }
    // </editor-fold>

    private final Handler handler = new Handler() {

        // The no-argument Handler attaches to the looper of the thread that builds the activity,
        // so these messages run on the main thread and may touch views.
        @Override
        public void handleMessage(Message msg) {
            try {
                // Message 1 must run loadSection first, because buildNoteViews and the later steps
                // read the section it assigns.
                if (msg.what == 1) {
                    loadSection();
                    updateSectionScore();
                    buildNoteViews();
                    showMp3EmptyStatus();
                } else if (msg.what == -1) {
                    // An ad is reported as shown only if the container already holds an inflated
                    // ad view when this message runs.
                    if (adContainer != null && adContainer.getChildCount() > 0) {
                        FirebaseEvent.INSTANCE.sendDefault(getContext(), "Ad_Result_Show_All");
                    }
                    trackDetailsShown();
                }
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
        }
    };

    /**
     * Only logs a freshly computed score in debug builds; the score shown on screen comes from
     * section.score in loadSection.
     */
    protected void updateSectionScore() {
        if (App.DEBUG && section != null) {
            float newScore = calcSectionScore(section);
            long appVcode = PackageUtil.getVersionCode(getContext());
            Log.i("RecordDetailsActivity", "NEW::updateSectionScore, newScore / appVcode = " + newScore + " / " + appVcode);
        }
    }

    public void trackDetailsShown() {
        FirebaseEvent.INSTANCE.sendDefault(getContext(), "Records_Details_Show");
    }

    /**
     * Runs updatePushedState on the caller's thread, which includes the blocking
     * ApiHelper.backupSection call.
     */
    public void pushSectionStateNow() {
        updatePushedState();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the share progress overlay is visible, the back key hides it and cancels the share
        // task instead of leaving the page; returning true consumes the key.
        if (KeyEvent.KEYCODE_BACK == keyCode && progressContainer != null && progressContainer.getVisibility() == View.VISIBLE) {
            progressContainer.setVisibility(View.GONE);
            if (shareTask != null) {
                shareTask.cancel(true);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Re-reads sectionEndId and section through readIntentSection; the views are rebound only when
     * message 1 runs again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readIntentSection();
    }

    /**
     * Called from onCreate before any views are bound. The section it assigns is the one
     * onPostCreate uses for the goal ring, before loadSection re-queries and prepares it.
     */
    private void readIntentSection() {
        Intent intent = getIntent();
        if (intent != null) {
            sectionEndId = intent.getLongExtra("extra_section_end_id", -1);
            Log.i(getLogTag(), "SCORE::initIntent, mSectionId = " + sectionEndId);
            // A missing extra leaves sectionEndId at -1 and section null; later steps then either
            // return early or fail inside their try blocks.
            if (sectionEndId >= 0) {
                section = SleepDbHelper.get(getContext()).querySection(sectionEndId);
            }
        }
    }

    /**
     * The -1 default means no section; VipResultActivity also receives this value through the
     * view-more button.
     */
    private long sectionEndId = -1;

    /**
     * Uploads one recording to get a share key, then opens the share sheet on the main thread. The
     * task reference is kept in shareTask so the back key can cancel it.
     */
    private class ShareTask extends AsyncTask<Void, Void, Void> {

        /**
         * 1 means a non-empty share key was obtained; 0 covers a missing file, empty keys and
         * exceptions.
         */
        int result = 0;
        Mp3Item mp3Item;
        private String shareKey;

        ShareTask(Mp3Item mp3Item) {
            this.mp3Item = mp3Item;
        }

        @Override
        protected void onPreExecute() {
            try {
                if (progressContainer != null) {
                    progressContainer.setVisibility(View.VISIBLE);
                }
                // Stops any playback before the upload begins.
                Mp3Player.get().stop();
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                File file = new File(mp3Item.getFilePath(getContext()));
                if (file.exists()) {
                    // Tries ApiHelper.getAudioUrl first and calls getAudioUrlFallback only if that
                    // returns an empty key; either non-empty key sets result to 1.
                    shareKey = ApiHelper.getAudioUrl(getContext(), file);
                    if (TextUtils.isEmpty(shareKey)) {
                        shareKey = ApiHelper.getAudioUrlFallback(getContext(), file);
                        if (!TextUtils.isEmpty(shareKey)) {
                            result = 1;
                        }
                    } else {
                        result = 1;
                    }
                }
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                // Skips all UI work if the activity is gone or finishing by the time the upload
                // returns.
                if (getActivity() == null || isFinishing()) {
                    return;
                }

                // With the log tag this class returns, the Result_Noise_Share event names are
                // sent; another tag would select the Re_Dtls names.
                if (result == 1) {
                    FirebaseEvent.INSTANCE.sendDefault(getContext(), getLogTag().equals("RecordDetailsActivity") ? "Result_Noise_Share_Success" : "Re_Dtls_Noise_Share_Success");
                    shareMp3(mp3Item, shareKey);
                } else {
                    FirebaseEvent.INSTANCE.sendDefault(getContext(), getLogTag().equals("RecordDetailsActivity") ? "Result_Noise_Share_Fail" : "Re_Dtls_Noise_Share_Fail");
                    android.widget.Toast.makeText(getContext(), R.string.result_activity_share_fail, Toast.LENGTH_LONG).show();
                }

                // The overlay is hidden on both success and failure, after the share sheet or the
                // failure toast.
                if (progressContainer != null) {
                    progressContainer.setVisibility(View.GONE);
                }
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
        }
    }

    private void showMp3EmptyStatus() {
        // Sends one analytics event only when the list is empty: a missing-recordings event if the
        // microphone permission is granted, otherwise a permission event.
        if (mp3Items != null && mp3Items.size() == 0) {
            boolean hasMic = SleepingActivity.isPermissionGranted(getContext());
            String action = hasMic ? "Re_Dtls_Noise_None" : "Re_Dtls_Noise_Permission";
            FirebaseEvent.INSTANCE.sendDefault(getContext(), action);
        }
    }

    /**
     * Reattaches the ad listener cleared in onPause and recomputes list visibility, since the
     * microphone permission may have changed while the page was away.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initAdView();
        setMp3ListVisible(mp3Items.size() > 0);
    }

    /**
     * An empty list shows either the permission prompt or the empty message, chosen by the current
     * microphone permission, and never both.
     */
    private void setMp3ListVisible(boolean show) {
        Log.i("RecordDetailsActivity", "showMp3RecyclerView, show = " + show);
        if (show) {
            getRecyclerView().setVisibility(View.VISIBLE);
            mp3PermContainer.setVisibility(View.GONE);
            mp3EmptyContainer.setVisibility(View.GONE);
        } else {
            getRecyclerView().setVisibility(View.GONE);
            boolean hasMic = SleepingActivity.isPermissionGranted(getContext());
            mp3PermContainer.setVisibility(hasMic ? View.GONE : View.VISIBLE);
            mp3EmptyContainer.setVisibility(hasMic ? View.VISIBLE : View.GONE);
        }
    }

    private View viewMoreView;

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the shared AdManager listener so ad callbacks don't reach this page while it is
        // paused.
        AdManager.get().listener = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages 1 and -1 so they can't bind views after destruction.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        AdManager.get().listener = null;
        adContainer.removeAllViews();
        adContainer.setVisibility(View.GONE);

        // Both listeners are removed before Mp3Player.destroy so the player holds no references
        // back to this activity.
        Mp3Player.get().sStatusListener.remove(statusListener);
        Mp3Player.get().sProgressListener.remove(progressListener);
        Mp3Player.get().destroy();

        // The report request is queued after the screen is torn down, so leaving the page still
        // reports an unpushed section.
        pushSectionToServer();

        if (barChartView != null) {
            barChartView.recycleCache();
        }
        if (downloadTask != null) {
            downloadTask.cancel(true);
        }
    }

    /**
     * Queues a request to basis/sleep_report with SectionReportCallback. It returns early for a
     * null section, and for a section already marked pushed in SleepDbHelper except in debug
     * builds.
     */
    private void pushSectionToServer() {
        Log.i("RecordDetailsActivity", "pushSectionForDetail");
        if (section == null) {
            return;
        }
        boolean result = SleepDbHelper.get(getContext()).isPushed(section.sectionId);
        if (result && !App.DEBUG) {
            return;
        }

        String url = ApiClient.getBaseUrl() + "basis/sleep_report";
        HttpHelper.getClient().newCall(new Request.Builder().url(url).build()).enqueue(new SectionReportCallback(this));
    }

    /**
     * Posts messages 1 and -1, which run after this method returns, and registers the player
     * listeners. It then fills the goal ring from the section read in onCreate.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        handler.obtainMessage(1).sendToTarget();
        handler.obtainMessage(-1).sendToTarget();

        Mp3Player.get().sStatusListener.add(statusListener);
        Mp3Player.get().sProgressListener.add(progressListener);

        try {
            // Any exception, including a null section, is caught below, leaving the goal views
            // empty.
            long goalProgress = section.getDurGoalPercent();
            // The label is clamped to 0..100 while the ring gets the raw percent, so a 130%
            // section reads 100 but the ring's sweep still gets 130.
            goalProgressText.setText(String.valueOf(MathUtils.clamp(goalProgress, 0L, 100L)));
            goalProgressView.setSweepPercent(goalProgress);
            // Text
            long durGoal = Math.abs(section.durGoal - section.getRealDuration());
            // The gap is taken as an absolute value, so a goal of 8 h gives the same 2 h text for
            // a real 6 h sleep and for a real 10 h sleep; only the title tells them apart.
            SpannableStringBuilder infoString = RecordFragment.formatDuration(getContext(), durGoal, ContextCompat.getColor(getContext(), R.color.status_light_50));
            goalText.setText(infoString);
            // Title
            if (goalProgress < 100) {
                // Below 100 percent shows the debt title; 100 and above show the surplus title in
                // both remaining branches.
                goalTitleText.setText(R.string.record_detail_activity_goal_debt);
            } else if (goalProgress < 130) {
                goalTitleText.setText(R.string.record_detail_activity_goal_surplus);
            } else {
                goalTitleText.setText(R.string.record_detail_activity_goal_surplus);
            }
            Log.d("RecordDetailsActivity", "GOAL::onCreate, section_start_id, durGoal, durReal = " + section.sectionId + ", " + section.durGoal + ", " + section.getRealDuration());
        } catch (Throwable e1) {
            e1.printStackTrace();
            Log.d("RecordDetailsActivity", "onCreate, Throwable = " + e1);
        }

    }

    /**
     * For the microphone request any result other than denied refreshes list visibility. For the
     * storage request a grant saves the recording picked before the dialog appeared, and a denial
     * shows a toast and logs the save failure.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("RecordDetailsActivity", "onRequestPermissionsResult, grantResults=" + grantResults);
        try {
            if (requestCode == REQUEST_RECORD_PERMISSION) {
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_DENIED) {
                    setMp3ListVisible(mp3Items.size() > 0);
                }
            } else if (requestCode == REQUEST_EXTERNAL_STORAGE) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveMp3(getContext(), selectedMp3);
                } else {
                    String text = getContext().getResources().getString(R.string.result_activity_toast_no_permit);
                    Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
                    FirebaseEvent.INSTANCE.sendDefault(getContext(), "Re_Dtls_Noise_btnSave_Fail");
                }
            }
        } catch (Throwable e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Set by bindSectionViews and read by the SectionEndEvent subscriber to avoid reloading an
     * already bound page.
     */
    private boolean viewsUpdated;

    /**
     * Empty hook called after a new ad view is placed in the container.
     */
    protected void onAdInflated(NativeAdModel adModel) {

    }

    /**
     * Returns false in this class, so the reload, inflate and click reload branches of adListener
     * take no action here.
     */
    public boolean shouldShowAd() {
        return false;
    }

    /**
     * Handles AdManager callbacks while the page is resumed. It reloads once after the first load
     * failure, inflates loaded ads after a delay, and avoids re-adding the ad already shown.
     */
    private final AdListener adListener = new AdListener() {
        // Belongs to this listener instance, so at most one reload is requested on load failure
        // per activity instance.
        boolean loadFailedReported = false;

        @Override
        public void onAdFailedToLoad(int err) {
            Log.i(getLogTag(), "onAdFailedToLoad, err = " + err);

            if (!loadFailedReported) {
                loadFailedReported = true;
                if (shouldShowAd() && !VipStatusStore.isVip()) {
                    AdManager mgr = AdManager.get();
                    mgr.loadAd(getContext());
                    // Track
                    FirebaseEvent.INSTANCE.sendDefault(getContext(), "Ad_Result_Request");
                }
            }

        }

        @Override
        public void onAdLoaded(NativeAdModel adModel) {
            Log.i("Admob", "mAdmobListener, onAdLoaded unifiedNativeAd=" + adModel.nativeAd.hashCode());
            // Inflation is posted 3000 ms later on a new Handler, which is not among the messages
            // cleared in onDestroy.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AdManager.get().inflate(getLayoutInflater());
                }
            }, 3000);
        }

        @Override
        public void onInflate(final NativeAdModel adModel, final View adView) {
            if (!shouldShowAd()) {
                return;
            }

            if (VipStatusStore.isVip()) {
                return;
            }

            // The container's tag holds the ad model currently shown; an ad for which isSame
            // reports a match is not added again.
            NativeAdModel currAdModel = (NativeAdModel) adContainer.getTag();
            boolean same = adModel.isSame(currAdModel);
            Log.i("Admob", "onInflate, same=" + same);
            if (!same && adView != null) {
                adContainer.removeAllViews();
                adContainer.addView(adView);
                adContainer.setVisibility(View.VISIBLE);
                adContainer.setTag(adModel);
                Log.i("Admob", "onInflate, mShowed=" + adModel.showed + ", adModel=" + adModel.nativeAd.hashCode());
                // The showed flag separates an ad's first display from a later redisplay of the
                // same model, so each gets its own event name.
                FirebaseEvent.INSTANCE.sendDefault(getContext(), adModel.showed ? "Ad_Result_Show_Old" : "Ad_Result_Show");
                adModel.showed = true;

                onAdInflated(adModel);
            }
        }

        @Override
        public void onAdClicked() {
            Log.i("Admob", "mAdmobListener, onAdClicked");
            FirebaseEvent.INSTANCE.sendDefault(getContext(), "Ad_Result_Click");

            // A click triggers loading the next ad for non-VIP users when ads are enabled.
            if (shouldShowAd() && !VipStatusStore.isVip()) {
                AdManager mgr = AdManager.get();
                mgr.loadAd(getContext());
                // Track
                FirebaseEvent.INSTANCE.sendDefault(getContext(), "Ad_Result_Request");
            }
        }
    };

    /**
     * Empty hook; onCreate calls it with true and initViews with false.
     */
    protected void setFeatureEnabled(boolean enabled) {
    }

    private void initAdView() {
        Log.i(getLogTag(), "initAdView");
        AdManager mgr = AdManager.get();
        // Attaches the listener and inflates only when AdManager already holds ads; otherwise no
        // ad is requested here.
        if (mgr.ads.size() > 0) {
            mgr.listener = adListener;
            mgr.inflate(getLayoutInflater());
        }
    }

    /**
     * Number of recordings loaded by initMp3View; above 1 it allows showVipDialogIfNeeded to open
     * the VIP dialog. mp3TotalSize sums their fileSize values.
     */
    private long mp3Count;
    private long mp3TotalSize;

    /**
     * Backs up the section through ApiHelper and records the outcome as 1 or 0 in SleepDbHelper.
     * Already pushed sections are skipped except in debug builds, and an updatePushed result of -1
     * is sent to Crashlytics as a non-fatal exception.
     */
    private void updatePushedState() {
        boolean result = SleepDbHelper.get(getContext()).isPushed(section.sectionId);
        if (!result || App.DEBUG) {
            boolean pushed = ApiHelper.backupSection(getContext(), SectionDatabase.getInstance(getContext()).getSectionById(section.sectionId));
            long sectionId = section.sectionId;
            int updateResult = SleepDbHelper.get(getContext()).updatePushed(sectionId, pushed ? 1 : 0);
            if (updateResult == -1) {
                Exception e = new Exception("SyncDbHelper updatePushed result is " + updateResult);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * Kept so onDestroy can cancel it and so the click handler can tell if a missing file may
     * still be downloading.
     */
    private AsyncTask<Void, Void, Void> downloadTask;
    // <editor-fold defaultstate="collapsed" desc="Data">
    private RecordFragment.SectionRecord section;

    private GoalCircularProgressView goalProgressView;
    private TextView goalProgressText;
    private TextView goalTitleText;
    private TextView goalText;

    private ImageView[] moodImages;

    private View buttonContainer;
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
    private RatingBar ratingView;

    private ViewGroup statusContainer;
    private TextView statusText;

    private ViewGroup adContainer;

    private RecyclerView factorRecycler;
    private FactorAdapter factorAdapter;
    private final List<FactorModel> factorItems = new ArrayList<>();

    private View emptyContainer;
    private View mp3EmptyContainer;
    private View mp3PermContainer;
    private View permButtonContainer;

    private ViewGroup progressContainer;
    /**
     * The recording last clicked; the delete dialog, storage permission result and SaveTask result
     * all act on whatever this holds when they run.
     */
    private Mp3Item selectedMp3;

    /**
     * Shared with Mp3ListAdapter as its item list; initMp3View refills it and setMp3ListVisible
     * checks its size.
     */
    private final List<Mp3Item> mp3Items = new ArrayList<>();
    // </editor-fold>

    public static float calcSectionScore(RecordFragment.SectionRecord sectionRecord) {
        // Passes totalCount into calculateSectionScore's first parameter and awakeCount into its
        // second. For example totalCount 400, deepCount 100, a 7 h span and 4 stars score 4 + 1 +
        // 4 = 9.
        long ts = sectionRecord.startTime;
        long te = sectionRecord.endTime;
        int totalCount = sectionRecord.totalCount;
        int deepCount = sectionRecord.deepCount;
        int awakeCount = sectionRecord.awakeCount;
        long ratings = sectionRecord.ratings;
        float newScore = calculateSectionScore(totalCount, awakeCount, deepCount, te - ts, ratings);
        return newScore;
    }

    /**
     * Builds a score out of 10 from three parts: a duration base of 4 or 3.5, a deep share bonus
     * of 0, 1 or 2, and a star bonus of 0, 2 or 4. The first parameter is the divisor of the deep
     * share; the second is only logged.
     */
    public static float calculateSectionScore(int awakeCount, int wakeCount, int deepCount, long duration, long ratingStars) {
        Log.d("RecordDetailsActivity", "NEW::calculateSectionScore, total = " + awakeCount + ", awake=" + wakeCount + ", deep=" + deepCount + ", duration=" + duration + ", ratings=" + ratingStars);
        // Zero total counts return a fixed 3 and skip the division below.
        if (awakeCount == 0) {
            return 3f;
        }

        float score;
        float durationF = duration;
        // 6.5h to 8.5h
        if (durationF >= 2.34E7f && durationF <= 3.06E7f) {
            // Durations are milliseconds, so 25,200,000 (7 h) earns the higher base and 18,000,000
            // (5 h) the lower one.
            score = 4f;
        } else {
            score = 3.5f;
        }
        Log.i("RecordDetailsActivity", "NEW::calculateSectionScore, score / duration = " + score + " / " + duration);

        // Deep Ratio
        float deepRatio = ((float) deepCount) / awakeCount;
        // deepCount divided by the first parameter: 100 of 400 gives 0.25 and adds 1, 150 of 400
        // gives 0.375 and adds 2, and anything under 0.20 adds nothing.
        if (deepRatio > 0.30f) {
            score += 2f;
        } else if (deepRatio >= 0.20f && deepRatio <= 0.30f) {
            score += 1f;
        }
        Log.i("RecordDetailsActivity", "NEW::calculateSectionScore, score / deep = " + score + " / " + deepCount);

        // Four or five stars add 4. Three stars and an unrated 0 both add 2, while 1, 2 or any
        // other value add nothing.
        if (ratingStars == 5 || ratingStars == 4) {
            score += 4f;
        } else if (ratingStars == 3) {
            score += 2f;
        } else if (ratingStars == 0) {
            score += 2f;
        }
        Log.i("RecordDetailsActivity", "NEW::calculateSectionScore, score / ratings = " + score + " / " + ratingStars);

        // The raw sum lies between 3.5 and 10 before RecordFragment.clamp is applied with 0 and
        // 9.8 as bounds, so a perfect 10 shows as 9.8.
        return RecordFragment.clamp(0.0f, score, 9.8f);
    }

    /**
     * section.factors is a JSON array of indexes into the list from
     * FactorDialogActivity.loadFactors. They are shown in ascending index order, and the factor
     * grid or the empty view is then chosen by how many were added.
     */
    private void initFactorView(RecordFragment.SectionRecord section) {
        try {
            Log.i(getLogTag(), "initFactorView, factors = " + section.factors);
            // Clears first so factors from an earlier bind disappear even if parsing below fails.
            factorItems.clear();
            factorAdapter.notifyDataSetChanged();
            if (!TextUtils.isEmpty(section.factors)) {
                List<FactorModel> factors = FactorDialogActivity.loadFactors(getContext());
                JSONArray array = new JSONArray(section.factors);
                List<Integer> indexes = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    indexes.add(array.getInt(i));
                }
                // Sorting the indexes fixes the display order regardless of the order they were
                // stored in; duplicate indexes stay and add the same factor twice.
                Collections.sort(indexes, (first, second) -> Integer.compare(first, second));
                for (int i = 0; i < indexes.size(); i++) {
                    // An index outside the loaded list throws and is caught below, keeping the
                    // factors added before it.
                    FactorModel factor = factors.get(indexes.get(i));
                    factorItems.add(factor);
                    factorAdapter.notifyItemChanged(i);
                }
                factorAdapter.notifyDataSetChanged();
            }
        } catch (Throwable e1) {
            Log.d(getLogTag(), "initFactorView, Throwable = " + e1);
            e1.printStackTrace();
        }

        try {
            Log.i(getLogTag(), "initFactorView, size = " + factorItems.size());
            // Visibility is decided in a separate try, so it still runs after a parse failure.
            if (factorItems.size() > 0) {
                factorRecycler.setVisibility(View.VISIBLE);
                emptyContainer.setVisibility(View.GONE);
            } else {
                factorRecycler.setVisibility(View.GONE);
                emptyContainer.setVisibility(View.VISIBLE);
            }
        } catch (Exception e1) {
            Log.d(getLogTag(), "initFactorView, Exception = " + e1);
            e1.printStackTrace();
        }
    }

    /**
     * The column count comes from an integer resource, and vertical scrolling is disabled so the
     * grid does not scroll on its own.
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
    protected int getItemLayoutId() {
        return R.layout.result_activity_mp3_list_item;
    }

    /**
     * Returns a GridLayoutManager, which extends LinearLayoutManager, with a span count from
     * resources and vertical scrolling off, for the recording list.
     */
    @Override
    protected LinearLayoutManager createLayoutManager() {
        int spanCount = getContext().getResources().getInteger(R.integer.result_activity_mp3_recycler_span_count);
        return new GridLayoutManager(getContext(), spanCount) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
    }

    @Override
    protected BaseListActivity.ItemAdapter createAdapter() {
        return new Mp3ListAdapter(this, mp3Items);
    }

    @Override
    protected void onItemClick(View view, int position) {
    }

    /**
     * Handles four request codes; only the picker result ignores resultCode. Code 1002 also
     * arrives from the VIP menu opened by the save button, so an OK from that screen refreshes the
     * recording list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("RecordDetailsActivity", "MP3::onActivityResult, request=" + requestCode + ", result=" + resultCode);

        if (requestCode == REQUEST_RECORD_PERMISSION) {
            if (resultCode == RESULT_OK) {
                try {
                    getAdapter().notifyDataSetChanged();
                } catch (Throwable e1) {
                    e1.printStackTrace();
                }
            }
        } else if (requestCode == REQUEST_CHOOSE_AUDIO) {
            Log.i("RecordDetailsActivity", "onActivityResult, data = " + data);
            if (data != null) {
                openAudio(getContext(), data.getData());
            }
        } else if (requestCode == REQUEST_CHECK_DETAILS) {
            // An OK from the more-reports screen closes this page too, which also posts
            // UpdateEvent through finish.
            if (resultCode == RESULT_OK) {
                finish();
            }
        } else if (requestCode == REQUEST_VIP && resultCode == RESULT_OK) {
            try {
                getAdapter().notifyDataSetChanged(); // Update
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Grants read access on the picked URI to the app's own package, then asks the system to play
     * it as audio in a new task; failures are only logged.
     */
    public static void openAudio(Context context, android.net.Uri uri) {
        try {
            context.grantUriPermission(context.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent intent = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(uri, "audio/*")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (Throwable e1) {
            e1.printStackTrace();
            Log.e("RecordDetailsActivity", "onActivityResult, Throwable = " + e1);
        }
    }

    /**
     * Opens the system document picker at the app's storage folder, so a saved recording can be
     * chosen and then played through openAudio.
     */
    private void openStorageFolder() {
        try {
            Uri uri = Uri.parse("content://com.android.externalstorage.documents/document/primary:evdavan");

            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);

            // From Android O the initial folder is passed as EXTRA_INITIAL_URI with any MIME type;
            // older versions receive it as the intent data with an audio type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setType("*/*");
                intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
            } else {
                intent.setDataAndType(uri, "audio/*");
            }

            startActivityForResult(intent, REQUEST_CHOOSE_AUDIO);

            FirebaseEvent.INSTANCE.sendDefault(getContext(), "Re_Dtls_Noise_btnOpen");
        } catch (Throwable e1) {
            e1.printStackTrace();
        }
    }

    private void loadSection() {
        Log.i(getLogTag(), "SCORE::buildBarViews, sectionEndId / mCurrentSection  = " + sectionEndId + " / " + section);
        // Always re-queries by sectionEndId, replacing the section read in onCreate, so the bound
        // data reflects the database at message time.
        section = SleepDbHelper.get(getContext()).querySection(sectionEndId);

        // A missing section leaves every view unbound and viewsUpdated false, so a later
        // SectionEndEvent will try again.
        if (section == null) {
            return;
        }

        // prepareSection runs before any field is read, since the score and binding steps below
        // use the prepared section.
        RecordFragment.prepareSection(getContext(), section);

        updateScore(section.score);
        bindSectionViews(section);

        initMp3View(section);
        initFactorView(section);
    }

    /**
     * Shows the score as text out of 10 and as stars at half the score, nudging quarter values
     * away from the quarter marks. A 4.5 score becomes 2.25 stars and then 2.35, and a 5.5 score
     * becomes 2.75 and then 2.65.
     */
    private void updateScore(float score) {
        Log.i("RecordDetailsActivity", "NEW::updateScore, score = " + score);

        if (scoreText != null) {
            scoreText.setText(RecordFragment.formatScore(getContext(), score + "", "/10"));
        }

        if (ratingView != null) {
            float rating = score / 2;
            Log.i("RecordDetailsActivity", "NEW::updateScore, rating = " + rating);
            // t2 is the fractional part in hundredths of a star; only exact quarters (25 or 75)
            // are adjusted.
            int t1 = (int) (100 * rating);
            int t2 = t1 % 100;
            Log.i("RecordDetailsActivity", "NEW::updateScore, t1 / t2 = " + t1 + " / " + t2);
            if (t2 == 25) {
                rating += 0.1f;
            } else if (t2 == 75) {
                rating -= 0.1f;
            }
            Log.i("RecordDetailsActivity", "NEW::updateScore, rating = " + rating);
            // Stars are held to 0..4.75, so a 9.8 score, worth 4.9 stars, shows 4.75.
            float clampRating = MathUtils.clamp(rating, 0f, 4.75f);
            Log.i("RecordDetailsActivity", "NEW::updateScore, clamp = " + clampRating);
            ratingView.setRating(clampRating);
        }
    }

    private void bindSectionViews(RecordFragment.SectionRecord sectionRecord) {
        // Set before any view is touched, so even a partly failed bind stops further
        // SectionEndEvent reloads.
        viewsUpdated = true;

        // The chart receives the section's app code along with its data and the VIP flag, then is
        // redrawn.
        barChartView.setAppCode(sectionRecord.appCode);
        barChartView.setData(sectionRecord.chartData, VipStatusStore.isVip());
        barChartView.invalidate();

        // Date
        dateText.setText(DateUtils.DATE_FORMAT_YMD.format(sectionRecord.startTime));
        startText.setText(RecordFragment.formatTime(sectionRecord.startTime));
        endText.setText(RecordFragment.formatTime(sectionRecord.endTime));

        // Duration
        long duration = Math.abs(sectionRecord.endTime - sectionRecord.startTime);
        // The span uses the absolute difference of end and start, so reversed times still give a
        // positive length; it also feeds the share-based stage durations below.
        firstText.setText(RecordFragment.formatDuration(getContext(), duration, ContextCompat.getColor(getContext(), R.color.status_light_50)));
        secondText.setText(RecordFragment.formatTime(sectionRecord.startTime));
        thirdText.setText(RecordFragment.formatTime(sectionRecord.endTime));

        long smartDuration = (long) sectionRecord.forthValue;
        forthText.setText(RecordFragment.formatValue(getContext(), smartDuration, ContextCompat.getColor(getContext(), R.color.status_light_50)));
        // Stage durations: stored in minutes from app code 49, else shares of the whole duration
        if (sectionRecord.appCode >= 49) {
            // From app code 49 the counts are minutes, multiplied by 60,000 into milliseconds: a
            // deepCount of 90 shows 1 h 30 min.
            fifthText.setText(RecordFragment.formatDuration(getContext(), sectionRecord.deepCount * 60000L, ContextCompat.getColor(getContext(), R.color.status_light_50)));
            sixthText.setText(RecordFragment.formatDuration(getContext(), sectionRecord.lightCount * 60000L, ContextCompat.getColor(getContext(), R.color.status_light_50)));
            // awakeCount is reduced by one before conversion, so 11 awake minutes display as 10
            // and a count of 1 displays as zero.
            seventhText.setText(RecordFragment.formatDuration(getContext(), (sectionRecord.awakeCount - 1) * 60000L, ContextCompat.getColor(getContext(), R.color.status_light_50)));
            eighthText.setText(RecordFragment.formatDuration(getContext(), sectionRecord.fourthStageCount * 60000L, ContextCompat.getColor(getContext(), R.color.status_light_50)));
            ninthText.setText(RecordFragment.formatDuration(getContext(), sectionRecord.fifthStageCount * 60000L, ContextCompat.getColor(getContext(), R.color.status_light_50)));
        } else {
            // Older sections store relative shares, so each stage gets its proportion of the span.
            // Shares 2, 5, 1, 0, 0 over 8 h total 8, giving 2 h deep, 5 h light and 1 h awake.
            long a = sectionRecord.deepShare;
            long b = sectionRecord.lightShare;
            long c = sectionRecord.awakeShare;
            long d = sectionRecord.fourthStageShare;
            long e = sectionRecord.fifthStageShare;

            long total = a + b + c + d + e;
            // Replacing a zero total with 1 avoids dividing by zero; when every share is zero,
            // every stage then shows zero.
            if (total == 0) {
                total = 1;
            }
            // Multiplying before dividing keeps the result in milliseconds without losing the
            // fraction early; integer division then truncates each stage.
            long deepDuration = a * duration / total;
            long lightDuration = b * duration / total;
            long awakeDuration = c * duration / total;
            long fourthDuration = d * duration / total;
            long fifthDuration = e * duration / total;

            Log.i(getLogTag(), "updateViews, lightDuration = " + lightDuration + " = " + sectionRecord.lightCount + " / " + total);

            fifthText.setText(RecordFragment.formatDuration(getContext(), deepDuration, ContextCompat.getColor(getContext(), R.color.status_light_50)));
            sixthText.setText(RecordFragment.formatDuration(getContext(), lightDuration, ContextCompat.getColor(getContext(), R.color.status_light_50)));
            seventhText.setText(RecordFragment.formatDuration(getContext(), awakeDuration, ContextCompat.getColor(getContext(), R.color.status_light_50)));
            eighthText.setText(RecordFragment.formatDuration(getContext(), fourthDuration, ContextCompat.getColor(getContext(), R.color.status_light_50)));
            ninthText.setText(RecordFragment.formatDuration(getContext(), fifthDuration, ContextCompat.getColor(getContext(), R.color.status_light_50)));
        }

        showResultTip(sectionRecord);
    }

    /**
     * RecordFragment.updateStatusView fills the status views and returns a tag; with this class's
     * log tag, tag 1 sends the short-nap tip event and tag 2 the abnormal tip event.
     */
    private void showResultTip(RecordFragment.SectionRecord sectionRecord) {
        int recordTag = RecordFragment.updateStatusView(sectionRecord, statusContainer, statusText);
        if (getLogTag().equals("RecordDetailsActivity")) {
            if (recordTag == 1) {
                FirebaseEvent.INSTANCE.sendDefault(getContext(), "Result_Tip_Shortnap");
            } else if (recordTag == 2) {
                FirebaseEvent.INSTANCE.sendDefault(getContext(), "Result_Tip_Abnormal");
            }
        }
    }

    /**
     * Rebuilds the recording list from Mp3DbHelper's audio rows for this section. It also resets
     * the count and size totals, starts downloads for missing files and updates list visibility.
     */
    private void initMp3View(RecordFragment.SectionRecord sectionRecord) {
        Mp3DbHelper helper = Mp3DbHelper.getInstance(getContext());
        long sectionId = sectionRecord.sectionId;
        List<ManageAudioEntity.AudioEntity> list = helper.getSectionAudios(sectionId, true, sectionRecord.appCode);
        Log.i("RecordDetailsActivity", "MP3::initMp3View, mp3Contents.size = " + list.size());
        mp3Items.clear();
        mp3Count = 0;
        mp3TotalSize = 0;
        // The list is cleared and notified before refilling, so the adapter never indexes rows
        // that no longer exist.
        getAdapter().notifyDataSetChanged();
        for (int i = 0; i < list.size(); i++) {
            ManageAudioEntity.AudioEntity values = list.get(i);
            Mp3Item mp3Item = new Mp3Item();
            mp3Item.id = values.mp3Id;
            String fileName = mp3Item.fileName = values.fileName;
            mp3Item.fileSize = values.fileSize;
            mp3Item.createDate = values.createDate;
            mp3Item.totalDuration = values.totalDur;
            mp3Item.avgDb = (long) values.avgDb;
            mp3Item.fileUrl = values.fileUrl;
            // The saved flag is true when a file of the same name already exists in the public
            // sleepnoises folder that SaveTask copies into; it picks the save or open-folder icon.
            mp3Item.saved = FileUtil.existsSafely("/sdcard/evdavan/sleepnoises/" + fileName);
            mp3Item.clicked = values.isClicked;
            mp3Items.add(mp3Item);
            mp3Count += 1;
            mp3TotalSize += mp3Item.fileSize;
            // Each insertion is reported separately through a wrapper that logs adapter errors to
            // Crashlytics instead of throwing; a full refresh follows after the loop.
            safeNotifyItemInserted(getAdapter(), i);
        }
        // Downloads run only for VIP users, after the list is filled, so the task sees every item.
        downloadMp3s(mp3Items);
        setMp3ListVisible(mp3Items.size() > 0);
        getAdapter().notifyDataSetChanged();
        Log.i("RecordDetailsActivity", "" + mp3Items.size());
    }

    /**
     * Reports an exception from notifyItemInserted to Crashlytics as non-fatal and carries on.
     */
    private static void safeNotifyItemInserted(RecyclerView.Adapter adapter, int position) {
        try {
            adapter.notifyItemInserted(position);
        } catch (Throwable e1) {
            FirebaseCrashlytics.getInstance().recordException(e1);
        }
    }

    /**
     * Every way of closing the page, including the explore button and the more-reports result,
     * posts an UpdateEvent to EventBus subscribers.
     */
    @Override
    public void finish() {
        super.finish();
        EventBus.getDefault().post(new UpdateEvent());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The title is set before super.onCreate, whose setup may read it.
        super.setTitle(getTitleResId());
        super.onCreate(savedInstanceState);
        setFeatureEnabled(true);
        setButtonContainerVisible(false);

        // Registering before the views exist is harmless because the subscriber only posts message
        // 1, which runs after onCreate returns.
        EventBus.getDefault().register(this);
        // Runs after super.onCreate, which must have set the content layout for these findViewById
        // calls to return views.
        initViews();

        readIntentSection();
    }

    // <editor-fold defaultstate="collapsed" desc="UI View Data">
    private View noteContainer;
    private EditText noteEdit;
    private TextView noteCountText;

    private RecyclerView actionNoteRecycler;
    private ActionNoteAdapter actionNoteAdapter;
    /**
     * Filled by buildNoteViews and sorted by order; the adapter holds this same list.
     */
    private final List<NoteActivity.ActionModel> actionNotes = new ArrayList<>();

    /**
     * Shows the action note counters in a three-column grid; items is replaced by the sorted
     * actionNotes list in buildNoteViews.
     */
    private class ActionNoteAdapter extends RecyclerView.Adapter {

        List<? extends NoteActivity.ActionModel> items = new ArrayList<>();

        protected ActionNoteAdapter(List<? extends NoteActivity.ActionModel> items) {
            Log.i(getLogTag(), "ActionNoteAdapter");
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only ActionNoteViewHolder rows are bound; any other holder is left untouched.
            if (holder instanceof RecordDetailsActivity.ActionNoteViewHolder) {
                RecordDetailsActivity.ActionNoteViewHolder h = (RecordDetailsActivity.ActionNoteViewHolder) holder;
                NoteActivity.ActionModel item = items.get(position);
                h.bindNote(getLogTag(), position, item, actionNoteClickListener);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.record_detail_activity_recycler_item, null);
            RecyclerView.ViewHolder holder = new RecordDetailsActivity.ActionNoteViewHolder(v);
            return holder;
        }
    }

    /**
     * Holds the icon, name and count views of one action note cell.
     */
    private static class ActionNoteViewHolder extends RecyclerView.ViewHolder {

        private final View rootView;
        private final ImageView iconImage;
        private final TextView nameText;
        private final TextView countText;

        public ActionNoteViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            iconImage = itemView.findViewById(R.id.icon_image);
            nameText = itemView.findViewById(R.id.name_text);
            countText = itemView.findViewById(R.id.count_text);
        }

        /**
         * Shows the model's icon, name and current count.
         */
        public void bindNote(String tag, int position, NoteActivity.ActionModel item, View.OnClickListener listener) {
            iconImage.setImageResource(item.mImageRes);
            nameText.setText(item.mName);
            countText.setText(String.valueOf(item.mCount));
        }
    }

    /**
     * Adjusts an action counter when a view tagged with its Integer position is clicked. Plus and
     * minus clamp the count to 0..9, so a plus at 9 stays 9 and a minus at 0 stays 0, and each
     * change is saved through NoteRepository.
     */
    private final View.OnClickListener actionNoteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof Integer) {
                Integer integer = (Integer) v.getTag();
                if (integer != null) {
                    NoteActivity.ActionModel actionNote = actionNoteAdapter.items.get(integer);
                    if (v.getId() == R.id.plus_image) {
                        int min = 0, max = 9;
                        actionNote.mCount = MathUtils.clamp(actionNote.mCount + 1, min, max);

                        actionNoteAdapter.notifyItemChanged(integer);

                        // The count is stored per section and action code, so it persists beyond
                        // this screen.
                        NoteRepository.getInstance(getContext()).saveActionCount(section.sectionId, actionNote.mCode, actionNote.mCount);
                        Log.d("RecordDetailsActivity", "mActionNoteItemOnClick, " + integer + ", " + actionNote.mCount);
                    } else if (v.getId() == R.id.minus_image) {
                        int min = 0, max = 9;
                        actionNote.mCount = MathUtils.clamp(actionNote.mCount - 1, min, max);

                        actionNoteAdapter.notifyItemChanged(integer);

                        NoteRepository.getInstance(getContext()).saveActionCount(section.sectionId, actionNote.mCode, actionNote.mCount);
                        Log.d("RecordDetailsActivity", "mActionNoteItemOnClick, " + integer + ", " + actionNote.mCount);
                    }
                }
            }
        }
    };

    /**
     * Fills the free-text note and the action counters from NoteRepository for VIP users only;
     * non-VIP users also have the note container hidden in initViews.
     */
    private void buildNoteViews() {
        Log.d("RecordDetailsActivity", "buildNoteView");
        if (!VipStatusStore.isVip()) {
            return;
        }

        // Text Note
        try {
            String note = NoteRepository.getInstance(getContext()).getNoteText(section.sectionId);
            noteEdit.setText(note);
            // The counter reads as current length over the 800-character limit that initViews puts
            // on the field.
            noteCountText.setText(note.length() + "/" + 800);
        } catch (Throwable e1) {
            Log.d("RecordDetailsActivity", "buildNoteView, Throwable = " + e1);
            e1.printStackTrace();
        }

        // Actions
        try {
            Map<Long, Long> valueHashMap = NoteRepository.getInstance(getContext()).getActionCounts(section.sectionId);
            // The loop is bounded by the shortest of the code, order and icon arrays, keeping the
            // parallel lookups in range.
            for (int i = 0; i < NoteActivity.ACTION_CODES.length && i < NoteActivity.ACTION_ORDERS.length && i < ACTION_NOTE_ICONS.length; i++) {
                int code = NoteActivity.ACTION_CODES[i];
                String name = NoteActivity.ACTION_NAMES(getContext())[i];
                // Counts come from the section's stored map; codes with no stored count take
                // whatever NoteRepository.getActionCount returns for a missing key.
                int count = (int) NoteRepository.getActionCount(valueHashMap, code);
                int order = NoteActivity.ACTION_ORDERS[i];
                int icon = ACTION_NOTE_ICONS[i];
                NoteActivity.ActionModel actionNote = new NoteActivity.ActionModel(code, name, order, icon);
                actionNote.mCount = count;
                actionNotes.add(actionNote);
                actionNoteAdapter.notifyItemInserted(i);
                Log.d("RecordDetailsActivity", "buildNoteView, code / count = " + code + " / " + count);
            }

            // Subtraction orders by ascending mOrder; order values are small table constants, so
            // the difference cannot overflow.
            Comparator<NoteActivity.ActionModel> comparator = new Comparator<NoteActivity.ActionModel>() {
                @Override
                public int compare(NoteActivity.ActionModel o1, NoteActivity.ActionModel o2) {
                    return o1.mOrder - o2.mOrder;
                }
            };
            Collections.sort(actionNotes, comparator);
            actionNoteAdapter.items = actionNotes;
            actionNoteAdapter.notifyDataSetChanged();
            // Setting the adapter again after replacing items makes the grid rebuild from the
            // sorted list.
            actionNoteRecycler.setAdapter(actionNoteAdapter);
            Log.d("RecordDetailsActivity", "buildNoteView, mActionNoteRecycler.getAdapter().getItemCount = " + actionNoteRecycler.getAdapter().getItemCount());
        } catch (Throwable e1) {
            Log.d("RecordDetailsActivity", "buildNoteView, Throwable = " + e1);
            e1.printStackTrace();
        }

    }

    /**
     * Looks up every view, wires the click listeners and sets initial visibility. It must run
     * before any binding method, since they use these fields without null checks except for
     * scoreText and ratingView.
     */
    private void initViews() {
        moodImages = new ImageView[5];
        moodImages[0] = findViewById(R.id.mood_1_image);
        moodImages[1] = findViewById(R.id.mood_2_image);
        moodImages[2] = findViewById(R.id.mood_3_image);
        moodImages[3] = findViewById(R.id.mood_4_image);
        moodImages[4] = findViewById(R.id.mood_5_image);

        // Widget Event Handler
        for (ImageView iv : moodImages) {
            // All five mood images share buttonClickListener, which returns without action for
            // them.
            iv.setOnClickListener(buttonClickListener);
        }

        buttonContainer = findViewById(R.id.button_container);
        viewMoreView = findViewById(R.id.view_more_container);
        viewMoreView.setOnClickListener(buttonClickListener);

        // The explore button container starts hidden; clicking it, if shown, finishes with
        // RESULT_OK.
        buttonContainer.setVisibility(View.GONE);
        buttonContainer.setOnClickListener(buttonClickListener);

        barChartView = findViewById(R.id.bar_view);

        // Date text
        dateText = findViewById(R.id.date_text);
        startText = findViewById(R.id.start_text);
        endText = findViewById(R.id.end_text);
        firstText = findViewById(R.id.first_text);
        secondText = findViewById(R.id.second_text);
        thirdText = findViewById(R.id.third_text);
        forthText = findViewById(R.id.forth_text);
        // Duration text
        fifthText = findViewById(R.id.fifth_text);
        sixthText = findViewById(R.id.sixth_text);
        seventhText = findViewById(R.id.seventh_text);
        eighthText = findViewById(R.id.eighth_text);
        ninthText = findViewById(R.id.nine_text);

        // Mood
        moodContainer = findViewById(R.id.mood_container);
        moodContainer.setVisibility(View.GONE);
        scoreContainer = findViewById(R.id.score_container);
        scoreContainer.setVisibility(View.VISIBLE);
        // Making the score container focusable and requesting focus gives it initial focus ahead
        // of other focusable views such as the note field.
        scoreContainer.setFocusableInTouchMode(true);
        scoreContainer.requestFocus();

        scoreText = findViewById(R.id.score_text_view);
        setFeatureEnabled(false);

        ratingView = findViewById(R.id.rating_view);

        // Assigns a static field on RecordFragment, so the helper is shared beyond this activity.
        RecordFragment.sVolumeHelper = new VolumeHelper(getContext());

        statusContainer = findViewById(R.id.status_container);
        statusText = findViewById(R.id.status_text);
        adContainer = findViewById(R.id.result_activity_ad_container);
        // The ad container stays hidden until adListener adds an ad view.
        adContainer.setVisibility(View.GONE);

        // Factor Recycler
        factorAdapter = new FactorAdapter(factorItems);
        // The factor adapter is attached before any factors exist; initFactorView fills
        // factorItems later and toggles the empty view.
        factorRecycler = findViewById(R.id.factor_recycler);
        factorRecycler.setLayoutManager(createFactorLayoutManager());
        factorRecycler.setAdapter(factorAdapter);
        factorAdapter.notifyDataSetChanged();
        Log.i(getLogTag(), "onCreate, mFactorAdapter = " + factorAdapter.items.size());
        emptyContainer = findViewById(R.id.empty_container);
        mp3EmptyContainer = findViewById(R.id.mp3_empty_container);
        mp3PermContainer = findViewById(R.id.mp3_perm_container);
        permButtonContainer = findViewById(R.id.perm_btn_container);
        // The permission button requests the microphone; its result refreshes list visibility.
        permButtonContainer.setOnClickListener(buttonClickListener);

        progressContainer = findViewById(R.id.progress_container);
        progressContainer.setVisibility(View.GONE);
        TextView debugText = findViewById(R.id.debug_text);
        // The recording list is sized by its parent and has no item animator, since its rows are
        // refreshed on every progress tick.
        if (getRecyclerView() != null) {
            getRecyclerView().setHasFixedSize(true);
            getRecyclerView().setNestedScrollingEnabled(false);
            getRecyclerView().setItemAnimator(null);
        }

        noteContainer = findViewById(R.id.note_container);
        boolean hasNote = VipStatusStore.isVip();
        // The note section appears only for VIP users, matching the early return in
        // buildNoteViews.
        noteContainer.setVisibility(hasNote ? View.VISIBLE : View.GONE);

        // Note
        noteEdit = findViewById(R.id.text_note_edit);
        noteEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(800)});
        noteCountText = findViewById(R.id.text_note_count);

        // Action Recycler
        actionNoteAdapter = new ActionNoteAdapter(actionNotes);
        actionNoteRecycler = findViewById(R.id.action_note_recycler);
        // The action grid has three columns and does not scroll itself.
        actionNoteRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        actionNoteRecycler.setAdapter(actionNoteAdapter);
        actionNoteRecycler.setNestedScrollingEnabled(false);

        // Goal
        goalProgressView = findViewById(R.id.goal_progress);
        // The goal ring starts drawing at 225 degrees.
        goalProgressView.setStartAngle(225f);
        goalProgressText = findViewById(R.id.goal_progress_text);
        goalTitleText = findViewById(R.id.goal_text_title);
        goalText = findViewById(R.id.goal_text);
    }

    /**
     * Shows the section's factors as icon and label cells, using factorItems as its list.
     */
    private class FactorAdapter extends RecyclerView.Adapter {

        List<FactorModel> items = new ArrayList<>();

        protected FactorAdapter(List<FactorModel> items) {
            Log.i(getLogTag(), "FactorAdapter");
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {
            Log.i(getLogTag(), "onBindViewHolder");
            FactorModel item = items.get(position);
            // Binding locks on the factor object, so binding waits on any other code that holds
            // the same lock.
            synchronized (item) {
                FactorViewHolder holder = (FactorViewHolder) h;
                // The root view is tagged with its position and the icon is always drawn in its
                // selected state.
                holder.rootView.setTag(Integer.valueOf(position));
                SleepFragment.setImageResourceSafely(holder.image, item.imageRes);
                holder.image.setSelected(true);
                holder.text.setText(item.text);
                Log.i(getLogTag(), "onBindViewHolder, position=" + position + "" + item.text);
            }
        }

        @Override
        public FactorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Log.i(getLogTag(), "onCreateViewHolder");
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.result_activity_factor_item, null);
            return new FactorViewHolder(v);
        }
    }

    private static class FactorViewHolder extends RecyclerView.ViewHolder {

        private final View rootView;
        private final ImageView image;
        private final TextView text;

        public FactorViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            image = itemView.findViewById(R.id.image);
            text = itemView.findViewById(R.id.text);
        }
    }

    /**
     * One recording row; it is created through the activity instance because it reads VIP state
     * and shares mp3ClickListener with the page.
     */
    class Mp3ViewHolder extends BaseListActivity.ItemHolder {
        TextView debugText;
        TextView dateText;
        ImageView playerImage;
        View progressContainer;
        ProgressBar progressView;
        TextView durText;
        ImageView delImage;
        ViewGroup deleteContainer;
        ViewGroup saveContainer;
        ImageView saveImage;
        ViewGroup shareContainer;
        ViewGroup buttonContainer;
        ViewGroup redDotContainer;
        ImageView vipImage;

        Mp3ViewHolder(View itemView) {
            super(itemView);

            debugText = itemView.findViewById(R.id.debug_text);
            dateText = itemView.findViewById(R.id.date_text);

            playerImage = itemView.findViewById(R.id.player_image);
            progressContainer = itemView.findViewById(R.id.mp3_progress_container);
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
         * Binds all row state from the model: time, duration, play state, save or open icon,
         * selection buttons, new-item dot, VIP badge and playback progress.
         */
        public void bindMp3(Mp3Item mp3Model, int position) {
            // Debug
            if (App.DEBUG) {
                String fileSize = Formatter.formatFileSize(getContext(), mp3Model.fileSize);
                String debugString = mp3Model.id + ", " + SleepFragment.DEBUG_DATE_FORMAT.format(mp3Model.createDate) + ", " + SleepFragment.DEBUG_DATE_FORMAT.format(mp3Model.createDate + mp3Model.totalDuration) + ", " + mp3Model.totalDuration + ", " + mp3Model.avgDb + ", " + mp3Model.progress + " / " + mp3Model.max + ", " + mp3Model.playing + ", " + fileSize;
                debugText.setText(debugString);
            }

            dateText.setText(RecordFragment.formatTime(mp3Model.createDate));

            // Each clickable part carries its adapter position as an Integer tag, which
            // mp3ClickListener uses to find the item.
            playerImage.setTag(Integer.valueOf(position));
            playerImage.setOnClickListener(mp3ClickListener);
            playerImage.setSelected(mp3Model.playing);

            durText.setText(TimeUtil.formatDuration(mp3Model.totalDuration));

            delImage.setTag(Integer.valueOf(position));
            delImage.setOnClickListener(mp3ClickListener);

            // Delete
            deleteContainer.setTag(Integer.valueOf(position));
            deleteContainer.setOnClickListener(mp3ClickListener);

            // Save
            saveContainer.setTag(Integer.valueOf(position));
            saveContainer.setOnClickListener(mp3ClickListener);

            // VIP users whose recording is already saved see the folder icon, and the save click
            // then opens the folder instead of copying.
            boolean showOpen = VipStatusStore.isVip() && mp3Model.saved;
            saveImage.setImageResource(showOpen ? R.drawable.result_activity_ic_folder : R.drawable.result_activity_mp3_save);

            // Share
            shareContainer.setTag(Integer.valueOf(position));
            shareContainer.setOnClickListener(mp3ClickListener);

            // Only the selected row shows its action buttons; the click handler sets selected on
            // exactly one item.
            buttonContainer.setVisibility(mp3Model.selected ? View.VISIBLE : View.GONE);

            // Player
            progressContainer.setTag(Integer.valueOf(position));
            progressContainer.setOnClickListener(mp3ClickListener);

            boolean clicked = mp3Model.clicked;
            // The red dot marks recordings never clicked; the click handler stores the clicked
            // state in AlarmRecordStore.
            redDotContainer.setVisibility(clicked ? View.GONE : View.VISIBLE);

            boolean isVip = VipStatusStore.isVip();
            vipImage.setVisibility(isVip ? View.GONE : View.VISIBLE);

            // Progress and max come from updateMp3Progress, and are reset to 0 of 100 when another
            // row starts playing.
            progressView.setProgress(mp3Model.progress);
            progressView.setMax(mp3Model.max);
        }
    }


    // </editor-fold>

    public void requestNoiseDelete(Mp3Item mp3Model) {
        deleteServerNoise(mp3Model);
    }

    /**
     * Asks ServerSyncManager to delete the audio by file name on the calling thread, sending
     * request and success events; a null context skips everything.
     */
    private void deleteServerNoise(Mp3Item mp3Item) {
        if (getContext() == null) {
            return;
        }
        FirebaseEvent.INSTANCE.sendDefault(getContext(), "Server_Noise_Delete_Request");
        boolean success = ServerSyncManager.deleteAudio(getContext(), mp3Item.fileName);
        if (success) {
            FirebaseEvent.INSTANCE.sendDefault(getContext(), "Server_Noise_Delete_Success");
        }
    }

    /**
     * Downloads every listed recording that has no local file but has a fileUrl. Download progress
     * and results are only logged and tracked; the list is not refreshed when a download finishes.
     */
    private class DownloadTask extends AsyncTask<Void, Void, Void> {

        private final Context context;
        private final List<Mp3Item> items;

        public DownloadTask(Context context, List<Mp3Item> mp3Items) {
            this.context = context;
            items = mp3Items;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                for (Mp3Item mp3Item : items) {
                    // Cancellation is checked between items, so onDestroy's cancel stops the loop
                    // before the next download is started.
                    if (isCancelled()) {
                        return null;
                    }
                    File file = new File(mp3Item.getFilePath(getContext()));
                    Log.i("RecordDetailsActivity", "download doInBackground: file.exists -- " + file.exists());
                    if (!file.exists() && mp3Item.fileUrl != null) {
                        FirebaseEvent.INSTANCE.sendDefault(getContext(), "Server_Noise_Download_Request");
                        // Files are requested into the app's /data/data directory under their own
                        // file names.
                        FileDownloader.getInstance().download(mp3Item.fileUrl, "/data/data/" + context.getPackageName(), mp3Item.fileName, new FileDownloader.DownloadListener() {
                            @Override
                            public void onFailure() {
                                Log.i("RecordDetailsActivity", "onDownloadFailed: " + mp3Item.fileName);
                                FirebaseEvent.INSTANCE.sendDefault(getContext(), "Server_Noise_Download_Fail");
                            }

                            @Override
                            public void onProgress(int progress) {
                                Log.i("RecordDetailsActivity", "onDownloading: " + progress);
                            }

                            @Override
                            public void onDetail(int useStep, int totalStep, int speedStep, boolean isSuccess, String path, float progress) {

                            }

                            @Override
                            public void onComplete(String path) {
                                Log.i("RecordDetailsActivity", "onDownloadSuccess: " + path);
                                FirebaseEvent.INSTANCE.sendDefault(getContext(), "Server_Noise_Download_Success");
                            }
                        });
                    }
                }
            } catch (Throwable e1) {
                e1.printStackTrace();
                Log.e("RecordDetailsActivity", "DownloadTask: " + e1);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

        }
    }

    /**
     * Only VIP users download remote recordings; non-VIP users get the load-failed toast when a
     * row's file is missing.
     */
    private void downloadMp3s(List<Mp3Item> mp3Items) {
        if (VipStatusStore.isVip()) {
            downloadTask = new DownloadTask(getContext(), mp3Items).execute();
        }
    }

    /**
     * Deletes the database row first; on success it removes any local file, drops the row from the
     * list if the file is gone and the position is valid, and queues a server request.
     */
    private void deleteMp32(Mp3Item mp3Item, int position) {
        boolean deleteSuccess = Mp3DbHelper.getInstance(getContext()).deleteAudio(mp3Item.id);
        Log.i("RecordDetailsActivity", deleteSuccess + "");

        if (deleteSuccess) {
            boolean deleteFile = true;
            String filePath = mp3Item.getFilePath(getContext());
            // When no file exists deleteFile stays true, so a row without a local file is still
            // removed from the list.
            if (FileUtil.exists2(filePath)) {
                deleteFile = new File(filePath).delete();
            }
            Log.i("RecordDetailsActivity", deleteFile + "");

            if (deleteFile && position < getAdapter().getItems().size()) {
                getAdapter().getItems().remove(position);
                getAdapter().notifyDataSetChanged();

                setMp3ListVisible(mp3Items.size() > 0);
            }

            // The server request to basis/delete_sections is queued after a database delete, even
            // if the local file could not be removed.
            String url = ApiClient.getBaseUrl() + "basis/delete_sections";
            HttpHelper.getClient().newCall(new Request.Builder().url(url).build()).enqueue(new DeleteSectionsCallback(this, mp3Item));
        }
    }

    /**
     * Asks for RECORD_AUDIO only when the package manager reports it is not granted; the result
     * lands in onRequestPermissionsResult.
     */
    private void requestRecordPermission() {
        try {
            boolean hasMicrophone = getContext().getPackageManager().checkPermission(Manifest.permission.RECORD_AUDIO, getContext().getPackageName()) == PackageManager.PERMISSION_GRANTED;
            if (!hasMicrophone) {
                getActivity();
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_PERMISSION);
            }
        } catch (Throwable e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Returns at once for a null context or item; otherwise copies on a background task.
     */
    private void saveMp3(Context context, Mp3Item mp3Model) {
        if (context == null || mp3Model == null) {
            return;
        }
        new SaveTask(context, mp3Model).execute();
    }

    private void shareMp3Task(Mp3Item mp3Model) {
        FirebaseEvent.INSTANCE.sendDefault(getContext(), getLogTag().equals("RecordDetailsActivity") ? "Result_Noise_btnShare" : "Re_Dtls_Noise_btnShare");
        // The task is kept in shareTask so the back key handler can cancel it.
        shareTask = new ShareTask(mp3Model);
        shareTask.execute();
    }

    private void shareMp3(Mp3Item mp3Model, String shareKey) {
        // The share text carries whole seconds, so a 95,400 ms recording is sent as 95.
        final String duration = String.valueOf(mp3Model.totalDuration / 1000);
        // The language is the first two characters of the locale language, lower-cased.
        String lang = LocaleUtil.getLanguage(getContext()).substring(0, 2).toLowerCase();

        // Share
        String base = getString(R.string.result_activity_mp3_share_title)
                + "\n" + getString(R.string.result_activity_mp3_share_content)
                + "\n" + String.format(getString(R.string.result_activity_mp3_share), shareKey, duration, lang);

        // The text combines a title line, a content line and the formatted share line filled with
        // key, seconds and language, in that order.
        AboutActivity.shareText(getContext(), "", base);
    }

    /**
     * Copies one recording into the public sleepnoises folder, then updates the selected row's
     * saved flag and shows a toast.
     */
    private class SaveTask extends AsyncTask<Void, Void, Void> {

        private final Context context;
        private final Mp3Item mp3Item;
        /**
         * 0 is a failed copy or an exception, 1 a successful copy and 2 an existing destination
         * file, which counts as success.
         */
        private int result;

        public SaveTask(Context context, Mp3Item mp3Model) {
            Log.i("RecordDetailsActivity", "SaveTask, mp3Model = " + mp3Model);
            this.context = context;
            mp3Item = mp3Model;
        }

        @Override
        protected void onPreExecute() {
            try {
                FirebaseEvent.INSTANCE.sendDefault(getContext(), "Re_Dtls_Noise_btnSave");
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                boolean ensureDir = FileUtil.createDirectory("/sdcard/evdavan/sleepnoises/");
                Log.i("RecordDetailsActivity", "SaveTask, ensureDir = " + ensureDir);
                String srcName = mp3Item.getFilePath(context);
                String dstName = "/sdcard/evdavan/sleepnoises/" + mp3Item.fileName;
                // An existing destination file is not overwritten.
                boolean exists = FileUtil.exists2(dstName);
                if (!exists) {
                    result = FileUtil.copyFile(srcName, dstName) ? 1 : 0;
                } else {
                    result = 2;
                }
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                String toastString;
                // On failure selectedMp3 is marked unsaved; this is the current selection when the
                // task finishes, not necessarily mp3Item.
                if (result == 0) {
                    if (selectedMp3 != null) {
                        selectedMp3.saved = false;
                        getAdapter().notifyDataSetChanged();
                    }
                    toastString = context.getResources().getString(R.string.result_activity_toast_save_fail);
                    FirebaseEvent.INSTANCE.sendDefault(context, "Re_Dtls_Noise_btnSave_Fail");
                } else {
                    if (selectedMp3 != null) {
                        selectedMp3.saved = true;
                        getAdapter().notifyDataSetChanged();
                    }
                    // The success toast names the target folder and file, for example "
                    // /evdavan/sleepnoises/" followed by the file name.
                    toastString = " /evdavan/sleepnoises/" + mp3Item.fileName;
                    toastString = context.getResources().getString(R.string.result_activity_toast_save_succ) + toastString;
                    FirebaseEvent.INSTANCE.sendDefault(context, "Re_Dtls_Noise_btnSave_Success");
                }
                Log.i("RecordDetailsActivity", "SaveTask, mResult = " + result);
                android.widget.Toast.makeText(context, toastString, Toast.LENGTH_LONG).show();
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Click Handler">

    private final View.OnClickListener buttonClickListener = new View.OnClickListener() {
        // Handles the page buttons: mood images do nothing, the explore container closes with
        // RESULT_OK, the permission button requests the microphone, and view-more opens
        // VipResultActivity for this section.
        @Override
        public void onClick(View v) {
            // Mood images have no action here
            for (ImageView iv : moodImages) {
                if (v == iv) {
                    return;
                }
            }

            if (v == buttonContainer) {
                FirebaseEvent.INSTANCE.sendDefault(getContext(), "Result_btn_Explore");
                setResult(RESULT_OK);
                finish();
            } else if (v == permButtonContainer) {
                requestRecordPermission();
            } else if (v == viewMoreView) {
                FirebaseEvent.INSTANCE.sendDefault(getContext(), "Re_Dtls_View_MoreReports");
                Intent intent = new Intent(getContext(), VipResultActivity.class);
                intent.putExtra(VipResultActivity.EXTRA_SECTION_END_ID, sectionEndId);
                // The result code REQUEST_CHECK_DETAILS makes an OK from that screen close this
                // page as well.
                startActivityForResult(intent, REQUEST_CHECK_DETAILS);
            }
        }
    };
    // </editor-fold>

    int playingIndex = -1;

    /**
     * Forwards playback progress to the playing row and, when playback stops, may open the VIP
     * dialog.
     */
    private final SoundPlayerService.PlaybackListener progressListener = new SoundPlayerService.PlaybackListener() {
        @Override
        public void onStarted() {
        }

        @Override
        public void onProgress(int progress, int max) {
            Log.i("RecordDetailsActivity", "MP3::onProgressChange, progress / max = " + progress + " / " + max);
            updateMp3Progress(progress, max);
        }

        @Override
        public void stop() {
            showVipDialogIfNeeded();
        }
    };

    /**
     * Opens the VIP dialog once per install, and only for non-VIP users with more than one
     * recording in this section. The handleDialogVip preference is set before the dialog starts,
     * so it is not shown again.
     */
    private void showVipDialogIfNeeded() {
        if (!VipStatusStore.isVip() && mp3Count > 1) {
            SharedPreferences preferences = getContext().getSharedPreferences("SharedPreferences2", MODE_PRIVATE);
            boolean shown = preferences.getBoolean("handleDialogVip", false);
            if (!shown) {
                preferences.edit().putBoolean("handleDialogVip", true).apply();
                Intent intent = new Intent(getContext(), RecordDialogVipActivity2.class);
                startActivityForResult(intent, REQUEST_VIP);
            }
        }
    }

    private void updateMp3Progress(int progress, int max) {
        try {
            // Progress is written only when playingIndex points inside the list; -1 means nothing
            // is playing.
            if (playingIndex >= 0 && playingIndex < getAdapter().getItems().size()) {
                Mp3Item mp3Model = (Mp3Item) getAdapter().getItems().get(playingIndex);
                mp3Model.progress = progress;
                mp3Model.max = max;
                getAdapter().notifyItemChanged(playingIndex);
            }
        } catch (Throwable e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Player status changes are mapped onto the rows through updatePlayingState.
     */
    private final SoundPlayerService.StatusListener statusListener = new SoundPlayerService.StatusListener() {
        @Override
        public void onStatusChanged(SoundPlayerService.PlayStatus status) {
            Log.i("RecordDetailsActivity", "MP3::onStatusChange, status = " + status);
            updatePlayingState(status);
        }
    };

    /**
     * Clears playing on every row, then marks only the row at playingIndex, and only for the
     * Playing status. A stop or pause therefore shows every row as not playing.
     */
    private void updatePlayingState(SoundPlayerService.PlayStatus status) {
        try {
            for (int i = 0; i < getAdapter().getItems().size(); i++) {
                Mp3Item mp3Model = (Mp3Item) getAdapter().getItems().get(i);
                mp3Model.playing = false;
            }
            if (playingIndex >= 0 && playingIndex < getAdapter().getItems().size()) {
                Mp3Item mp3Model = (Mp3Item) getAdapter().getItems().get(playingIndex);
                mp3Model.playing = status == SoundPlayerService.PlayStatus.Playing;
            }
            getAdapter().notifyDataSetChanged();
        } catch (Throwable e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Handles every recording row control, using the Integer position tag to find the item. The
     * item becomes selectedMp3 and the selected row, clears its new-item dot, and the action is
     * chosen by view id: play/stop, delete, save or share.
     */
    private final View.OnClickListener mp3ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!(v.getTag() instanceof Integer)) {
                return;
            }

            int index = (int) v.getTag();

            // A stale tag beyond the current list size, possible after a deletion, is ignored.
            if (getAdapter().getItems() == null || index >= getAdapter().getItems().size()) {
                return;
            }

            Context context = getContext();

            if (context == null) {
                return;
            }

            if (getActivity() == null) {
                return;
            }

            selectedMp3 = (Mp3Item) getAdapter().getItems().get(index);
            Log.i("RecordDetailsActivity", "MP3::onClick, mp3Model = " + selectedMp3.fileName);
            if (selectedMp3 == null) {
                return;
            }

            String filePath = selectedMp3.getFilePath(getContext());
            boolean fileExist = FileUtil.exists2(filePath);
            // A missing file gives a loading toast while the download task runs, and a load-failed
            // toast otherwise; the click goes no further.
            if (!fileExist) {
                if (downloadTask == null || downloadTask.getStatus() != AsyncTask.Status.RUNNING) {
                    ToastUtils.show(context, R.string.mp3_loaded_fail, Toast.LENGTH_LONG);
                } else {
                    ToastUtils.show(getContext(), R.string.mp3_loading, Toast.LENGTH_LONG);
                    FirebaseEvent.INSTANCE.sendDefault(getContext(), "Server_Noise_Download_Wait");
                }
                return;
            }

            // Update List
            for (int i = 0; i < getAdapter().getItems().size(); i++) {
                // Selecting one row deselects all others, so exactly one row shows its action
                // buttons.
                Mp3Item mp3Model = (Mp3Item) getAdapter().getItems().get(i);
                mp3Model.selected = i == index;
                getAdapter().notifyItemChanged(i);
            }

            // Update New Flag
            String newKey = "" + selectedMp3.id;
            // The item id is the key for the clicked flag, so the dot stays cleared on later
            // visits.
            boolean clicked = AlarmRecordStore.getBoolean(getContext(), newKey);
            if (!clicked) {
                AlarmRecordStore.putBoolean(getContext(), newKey, true);
                selectedMp3.clicked = true;
                getAdapter().notifyItemChanged(index);
            }

            if (v.getId() == R.id.mp3_progress_container || v.getId() == R.id.player_image) {
                // The previously playing row's progress is reset to 0 of 100 before playingIndex
                // moves to the clicked row.
                if (playingIndex >= 0 && playingIndex < getAdapter().getItems().size()) {
                    Mp3Item mp3Model = (Mp3Item) getAdapter().getItems().get(playingIndex);
                    mp3Model.progress = 0;
                    mp3Model.max = 100;
                    getAdapter().notifyItemChanged(playingIndex);
                }
                playingIndex = index;
                // Clicking the row that is playing stops it; any other click starts playback of
                // this file.
                if (selectedMp3.playing) {
                    Mp3Player.get().stop();
                } else {
                    Mp3Player.get().play(getContext(), filePath);
                    FirebaseEvent.INSTANCE.sendDefault(getContext(), "Re_Dtls_Noise_btnplay");
                }
            } else if (v.getId() == R.id.del_image) {
                // Playback stops before the confirmation dialog, and the dialog deletes the item
                // at the index captured by this click.
                Mp3Player.get().stop();
                FirebaseEvent.INSTANCE.sendDefault(getContext(), "Re_Dtls_Noise_btndelete");
                getActivity();
                int title = R.string.result_activity_mp3_delete_content;

                DialogHelper.showDialog(RecordDetailsActivity.this, -1, title, R.string.result_activity_mp3_delete_pos, R.string.sleeping_time_dlg_cancel,
                        new MaterialDialog.ButtonCallback() {

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                FirebaseEvent.INSTANCE.sendDefault(getContext(), "Re_Dtls_Noise_Popup_btnCancel");
                            }

                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                FirebaseEvent.INSTANCE.sendDefault(getContext(), "Re_Dtls_Noise_Popup_btnDelete");
                                if (selectedMp3 != null) {
                                    deleteMp32(selectedMp3, index);
                                }
                            }
                        });
            } else if (v.getId() == R.id.save_container) {
                // Non-VIP users are sent to the VIP menu with request code 1002, whose OK result
                // refreshes the list in onActivityResult.
                if (!VipStatusStore.isVip()) {
                    Intent intent = new Intent(getContext(), MainMenuVip1Activity.class);
                    intent.putExtra("extra_activity_from", "RecordDetailsActivity");
                    intent.putExtra("extra_pager_index", 1);
                    startActivityForResult(intent, 1002);
                    return;
                }

                // An already saved recording opens the storage folder picker instead of copying
                // again.
                if (selectedMp3 != null && selectedMp3.saved) {
                    openStorageFolder();
                    return;
                }

                // Without read storage permission the request is made and the save continues in
                // onRequestPermissionsResult using selectedMp3.
                if (!hasStoragePermission(getContext())) {
                    getActivity();
                    ActivityCompat.requestPermissions(RecordDetailsActivity.this, STORAGE_PERMISSIONS, REQUEST_EXTERNAL_STORAGE);
                } else {
                    saveMp3(getContext(), selectedMp3);
                }
            } else if (v.getId() == R.id.share_container) {
                shareMp3Task(selectedMp3);
            }
        }
    };

    /**
     * The last share task started, cancelled by the back key while its progress overlay is
     * visible.
     */
    private ShareTask shareTask;
}
