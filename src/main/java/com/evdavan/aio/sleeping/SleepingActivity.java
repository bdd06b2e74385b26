/*
 * Hosts the sleep-monitoring screen: it always adds SleepingFragment, and on a plain start (event
 * extra 0, no alarm service running) it also starts SleepSamplingService; otherwise it records
 * alarm analytics. A stop arrives as a StopSleepEvent over EventBus, is moved to the UI thread and
 * reaches setDurationResult. That method measures the session from the start time stored through
 * SPUtils, then asks ShortCutsUtils.addSectionDbEndMark for an end mark (-1 keep, -2 over 24
 * hours, -3 too short, -5 discard). Each end-mark callback ends in stopSleeping, which clears the
 * service flags, stops the service and finishes.
 */
package com.evdavan.aio.sleeping;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.evdavan.aio.R;
import com.evdavan.aio.activity.MainActivity;
import com.evdavan.aio.bean.ManageAudioEntity;
import com.evdavan.aio.music.MusicPlayerUtils;
import com.evdavan.aio.record.VipResultActivity;
import com.evdavan.aio.vip.VipStatusStore;
import com.evdavan.control.SleepSamplingService;
import com.evdavan.control.alarm.AlarmForegroundService;
import com.evdavan.control.play.AlarmPlayer;
import com.evdavan.control.play.AudioFileHelper;
import com.evdavan.model.Mp3DbHelper;
import com.evdavan.model.SectionDatabase;
import com.evdavan.view.dialog.GeneralTipsDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.Calendar;

import app.common.ContextUtil;
import event.AlarmEventTracker;
import util.ActivityMangerUtils;
import util.AppWidgetProviderUtils;
import util.BroadcastManager;
import util.Constant;
import util.FirebaseEvent;
import util.FirebaseUtil;
import util.PackageUtil;
import util.SPUtils;
import util.ServiceTimeUtils;
import util.ShortCutsUtils;
import util.android.support.CommonActivity;
import util.android.widget.ToastUtils;

public class SleepingActivity extends CommonActivity {

    /**
     * Keys for values kept through SPUtils; the start time and section start id written by the
     * static helpers below are read back when sleep stops.
     */
    public final static String KEY_SLEEPING_START_TIME = "key_sleeping_start_time";
    public final static String KEY_SECTION_START_ID = "key_section_start_id";
    private static final String KEY_SLEEPING_SHOW_TIP = "key_sleeping_show_tip";
    public final static String KEY_SLEEPING_NEED_TIP = "key_sleeping_need_tip";
    public final static String KEY_SLEEPING_ACTIVITY_CREATE_COUNT = "SleepingActivity_create_count";
    /**
     * 24 hours, 86,400,000 ms; a session this long or longer takes the over-24-hour path in
     * setDurationResult.
     */
    private static final long MAX_SLEEPING_DURATION = 24 * 60 * 60 * 1000;
    /**
     * 30 minutes, 1,800,000 ms; a shorter session, including a negative one, brings up the
     * not-enough-time dialog.
     */
    private static final long MIN_SLEEPING_DURATION = 30 * 60 * 1000;
    public static final long MIN_SHORT_SNAP_DURATION = 60 * 60 * 1000;

    /**
     * Percent threshold compared with SectionDatabase.calcSectionRate; below it the user is asked
     * whether to keep the record.
     */
    public static final int SAMPLE_PERCENT_30 = 30;

    private static final int MSG_PERMISSION_TOKEN = 1;

    public final static String TAG = "SleepingActivity";
    public static final String KEY_EXTRA_INT_EVENT = "extra_int_event";
    public static final String EXTRA_ALARM_NOTIFIER = "extra_alarm_notifier";
    /**
     * Static, so it outlives the instance: set from the event extra in initIntent. Only 0 lets
     * setDurationResult act and stopSleeping release the music service.
     */
    public static int mSource;
    /**
     * Incremented in onPreCreate and decremented in onPostDestroy, so it counts instances between
     * those two callbacks across the process.
     */
    public static int mCount;
    public ImageView mContainer;
    private View mFragmentContainer;
    /**
     * Notifier extra from the last alarm intent; 1 sends the notification-click event.
     */
    public static int notifier = -1;
    SleepingFragment sleepFragment;
    /**
     * The permission toast is sent as a message, so it runs on this handler's looper rather than
     * inside the listener's call; onDestroy drops any pending message.
     */
    private final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PERMISSION_TOKEN:
                    ToastUtils.showToastRes(getContext(), R.string.sleeping_record_perm_token, Toast.LENGTH_LONG);
                    break;
            }
        }
    };

    /**
     * Installed on SleepSamplingService just before the service is started. The first state other
     * than 3 unhooks it, so it reacts once, and it posts the toast when RECORD_AUDIO is granted.
     */
    private final SleepSamplingService.RecordingStateListener mRecordingListener = new SleepSamplingService.RecordingStateListener() {

        @Override
        public void onRecordingStateChange(int sRecordingState) {
            if (sRecordingState != 3) {
                SleepSamplingService.recordingStateListener = null;
                if (isPermissionGranted(getContext())) {
                    mHandler.obtainMessage(MSG_PERMISSION_TOKEN).sendToTarget();
                }
            }
        }
    };

    /**
     * Posted by keepRecord with endShow left at its default, false.
     */
    public static class SectionEndEvent {
        public boolean endShow;
    }

    @Override
    protected boolean enableImmersiveMode() {
        return false;
    }

    @Override
    protected boolean enableNavigationMode() {
        return false;
    }

    @Override
    public void onBack() {

    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Returns the application context, so toasts, Glide loads, services and the result screen
     * started from it are not bound to this activity's lifecycle.
     */
    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityMangerUtils.getInstance().clean();
        try {
            // If the base setup throws, the failure is logged to Crashlytics and the activity
            // finishes before registering with EventBus or starting sampling.
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseUtil.crashlyticsLog("Sleeping", e.getMessage());
            finish();
            return;
        }
        // ShortCutsUtils.startSleep is called only when sampling is not already flagged as
        // running.
        Boolean isSampling = SleepSamplingService.isSampling;
        if (!isSampling) {
            ShortCutsUtils.INSTANCE.startSleep(this);
        }
        // Registration comes before the "run" handling below, whose delayed callback posts a
        // StopSleepEvent that this instance must receive.
        EventBus.getDefault().register(this);

        init(savedInstanceState);

        initIntent(getIntent());
        ActivityMangerUtils.getInstance().clean();

        FirebaseEvent.INSTANCE.sendClickPageInfo(this, "Sleep_AccelGuide_btnOK", "sleep_monitor_item","start_sleep");
        // A "run" extra schedules an automatic stop through delayStopSleep; its callback posts a
        // StopSleepEvent with isAutoStop false.
        if (getIntent().getBooleanExtra("run", false)) {
            ShortCutsUtils.INSTANCE.delayStopSleep(this, () -> {
                SleepingActivity.postStopSleepEvent();
                return null;
            });
        }


    }

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.sleeping_activity;
    }

    @Override
    protected void onDestroy() {
        // Detaches the static listener, so the service no longer holds this activity, and drops
        // pending toast messages.
        SleepSamplingService.recordingStateListener = null;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // EventBus and AlarmPlayer failures are only logged, so super.onDestroy still runs.
        try {
            EventBus.getDefault().unregister(this);
            AlarmPlayer.getInstance(getActivity()).stop();
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }

        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(SleepingFragment.StopSleepEvent e) {

        // EventBus's default posting mode delivers on the poster's thread, so handling moves to
        // the UI thread, where dialogs can be shown.
        runOnUiThread(new StopSleepEventRunnable(this, e));

    }

    /**
     * The duration checks decide whether the record is kept, dropped or queried. Sampling goes on
     * until stopSleeping, after the end mark is written, so the loop's clean-up reads that mark.
     */
    void handleStopSleepEvent(SleepingFragment.StopSleepEvent event) {
        FirebaseEvent.INSTANCE.sendClickPageInfo(this, "Sleep_AccelGuide_btnOK", "sleep_monitor_item", "stop_sleep");
        setDurationResult(event.isAutoStop);
    }

    /**
     * Both helpers post a non-automatic StopSleepEvent; the onEventMainThread subscriber of a
     * registered instance handles it.
     */
    static void postStopSleepEvent() {
        EventBus.getDefault().post(new SleepingFragment.StopSleepEvent(false));
    }

    static void postStopSleepEventFromDialog() {
        EventBus.getDefault().post(new SleepingFragment.StopSleepEvent(false));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume key presses are forwarded as a broadcast to the alarm service's VolumeReceiver.
        // super still handles the key, so the default volume change happens.
        if (event.getAction() == KeyEvent.ACTION_DOWN &&
                (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
            Intent volumeIntent = new Intent("com.sleep.monitor.aio.volume.changed");
            volumeIntent.setClassName(getPackageName(), "com.evdavan.control.alarm.AlarmForegroundService.VolumeReceiver");
            volumeIntent.setComponent(new ComponentName(this, AlarmForegroundService.VolumeReceiver.class));
            BroadcastManager.INSTANCE.sendBroadcast(volumeIntent, this);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Replaces the stored intent, so later getIntent calls, including the "run" check below,
        // see the new one.
        setIntent(intent);
        if (getIntent() != null) {
            int event = getIntent().getIntExtra(KEY_EXTRA_INT_EVENT, 0);
            AlarmEventTracker.trackEvent(event);
            // Event 1 is counted as an alarm ring being shown.
            if (event == 1) {
                FirebaseUtil.sendEvent(getContext(), "Alarm_Ring_Show");

            }
        }

        // Same delayed automatic stop as in onCreate, here through StopSleepCallback.
        if (getIntent().getBooleanExtra("run", false)) {
            ShortCutsUtils.INSTANCE.delayStopSleep(this, new StopSleepCallback());
        }



    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }


    @Override
    protected void onPostDestroy() {
        super.onPostDestroy();

        mCount--;
    }

    @Override
    protected void onPreCreate(Bundle savedInstanceState) {
        super.onPreCreate(savedInstanceState);

        mCount++;
    }

    /**
     * Opens the battery optimization settings screen when the app is not exempt; any exception
     * from the lookup or the launch is printed and swallowed.
     */
    public static void initBatteryPermission(Context context) {
        try {
            String packageName = context.getPackageName();
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            boolean isIgnoring = pm.isIgnoringBatteryOptimizations(packageName);
            Intent intent = new Intent();

            if (!isIgnoring) {
                intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.toString();
            e.printStackTrace();
        }
    }


    /**
     * Finds the background view and adds SleepingFragment, with the launch extras as its
     * arguments.
     */
    private void init(Bundle savedInstanceState) {
        mContainer = findViewById(R.id.container);


        mFragmentContainer = findViewById(R.id.fragment_container);
        if (mFragmentContainer != null) {
            // After re-creation the FragmentManager has restored the fragment, so it is looked up
            // instead of a second one being added. The early return also skips the background load
            // below.
            if (savedInstanceState != null) {
                try {
                    sleepFragment = (SleepingFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            sleepFragment = new SleepingFragment();
            sleepFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, sleepFragment).commit();
        }

        // 加载背景
        com.bumptech.glide.Glide.with(getContext())
                .asBitmap()
                .centerCrop()
                .load(R.mipmap.sleep_monitor_bg)
                .into(mContainer);
    }

    private void initIntent(Intent intent) {

        if (intent != null) {
            try {
                // mSource and event come from the same extra; 0 is the plain start-sleep launch.
                mSource = intent.getIntExtra(KEY_EXTRA_INT_EVENT, 0);
                int event = intent.getIntExtra(KEY_EXTRA_INT_EVENT, 0);
                // A plain launch while no alarm service runs starts sampling. Any other case,
                // including event 0 while an alarm is running, is logged as an alarm ring.
                if (event == 0 && !AlarmForegroundService.isRunning) {
                    // The listener is set before startServiceCompat, so it is in place before the
                    // service can report a state.
                    SleepSamplingService.recordingStateListener = mRecordingListener;
                    ContextUtil.startServiceCompat(getActivity(), new Intent(getActivity(), SleepSamplingService.class), "initIntent");
                    AlarmEventTracker.trackEvent(event);
                    return;
                }
                FirebaseUtil.sendEvent(getContext(), "Alarm_Ring_Show");
                notifier = intent.getIntExtra(EXTRA_ALARM_NOTIFIER, -1);
                if (notifier == 1) {
                    // Clicks on Android 10 (API 29) are counted under a separate event name.
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                        FirebaseUtil.sendEvent(getContext(), "AlarmNotification_click_10");
                    } else {
                        FirebaseUtil.sendEvent(getContext(), "AlarmNotification_click");
                    }
                }
                AlarmEventTracker.trackEvent(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Loads an image given as a string into the background view; mContainer must already be set by
     * init.
     */
    public void setBackground(String name) {
        com.bumptech.glide.Glide.with(getContext())
                .asBitmap()
                .centerCrop()
                .load(name)
                .into(mContainer);
    }


    // 是否有麦克风录制权限
    public static boolean isPermissionGranted(Context context) {
        // Any failure while asking the PackageManager, such as a null context, is treated as not
        // granted.
        boolean isPermissionGranted;

        try {
            isPermissionGranted = PackageManager.PERMISSION_GRANTED == context.getPackageManager()
                    .checkPermission(Manifest.permission.RECORD_AUDIO, context.getPackageName());
        } catch (Throwable e) {
            isPermissionGranted = false;
        }
        return isPermissionGranted;
    }

    // 设置结束标志
    private void setDurationResult(boolean isAutoStop) {
        // Only a sampling launch (mSource 0) is evaluated; after an alarm launch the stop event
        // changes nothing here.
        if (mSource == 0) {
            // With no stored start time the default is now, so with the local clock as end time
            // the duration is at most zero and takes the too-short branch.
            long startTim = readStartTime(getContext(), System.currentTimeMillis());
            long endTime = getTime();
            // While the main screen is visible, the end time comes from ServiceTimeUtils' clock,
            // truncated to the minute as getTime does.
            if (MainActivity.appVisible) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(ServiceTimeUtils.getServiceNowTime());
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                endTime = calendar.getTimeInMillis();
            }
            // Example: start 23:00 and end 07:30 give 30,600,000 ms, within [1,800,000,
            // 86,400,000), so the record path runs. 23:00 to 23:20 gives 1,200,000 and the
            // too-short dialog.
            long duration = endTime - startTim;
            if (duration >= MIN_SLEEPING_DURATION && duration < MAX_SLEEPING_DURATION) {
                // RESULT_OK is set as soon as the duration qualifies, before any dialog or end
                // mark.
                setResult(RESULT_OK);
                long secStartId = readSectionStartId(getContext(), -1);
                // The sampling rate is measured from the stored section start id up to the current
                // minute; -1 is passed when no id was stored.
                float percent = SectionDatabase.getInstance(getContext()).calcSectionRate(secStartId, getTime());
                if (percent < SAMPLE_PERCENT_30) {
                    FirebaseUtil.sendEvent(getContext(), "Sleeping_30percent_DialogShow");
                    // An automatic stop keeps the record with mark -1 without showing a dialog.
                    if (isAutoStop) {
                        FirebaseUtil.sendEvent(getContext(), "Sleeping_30percent_BtnShow");
                        ShortCutsUtils.INSTANCE.addSectionDbEndMark(-1, this, (aLong) -> {
                            keepRecordOnEnd(aLong);
                            return null;
                        });
                    } else {
                        // A manual stop asks the user. Keeping marks -1 and opens the result; exit
                        // marks -5, deletes the section's audio and stops. The dialog is set not
                        // cancelable, so one of the two buttons decides.
                        new GeneralTipsDialog(getActivity()).setContentRes(R.string.sleeping_activity_keep_record_content).setOkButton(R.string.sleeping_activity_keep_record_pos, () -> {
                            FirebaseUtil.sendEvent(getContext(), "Sleeping_30percent_BtnShow");
                            ShortCutsUtils.INSTANCE.addSectionDbEndMark(-1, this, new KeepRecordCallback(this));
                            return null;
                        }).setCancelableOption(false).setCancelButton(R.string.menu_item_exit, () -> {
                            FirebaseUtil.sendEvent(getContext(), "Sleeping_30percent_BtnExit");
                            ShortCutsUtils.INSTANCE.addSectionDbEndMark(-5, this, (aLong) -> {
                                abandonRecord(aLong);
                                stopSleeping();
                                return null;
                            });
                            return null;
                        }).show();
                    }
                } else {
                    // At 30 percent or more, the record is kept directly with mark -1.
                    ShortCutsUtils.INSTANCE.addSectionDbEndMark(-1, this, new KeepRecordFallbackCallback(this));
                }
            } else {
                // "Restore" reshows the fragment, and sampling goes on. "Quit" marks the end with
                // -3.
                if (duration < MIN_SLEEPING_DURATION) {
                    new GeneralTipsDialog(getActivity()).setContentRes(R.string.sleeping_time_not_enough).setOkButton(R.string.sleeping_time_dlg_quit, new LeastThirtyMinQuitCallback(this)).setCancelableOption(false).setCancelButton(R.string.sleeping_time_dlg_cancel, () -> {
                        if (sleepFragment != null) {
                            sleepFragment.show();
                        }
                        FirebaseUtil.sendEvent(getContext(), "Sleeping_30min_btnRestore");
                        return null;
                    }).show();
                    FirebaseUtil.sendEvent(getContext(), "Sleeping_30min_DialogShow");
                } else if (duration >= MAX_SLEEPING_DURATION) {

                    // Over 24 hours, an automatic stop saves directly with mark -2. A manual stop
                    // shows a notice whose button reaches the same -2 mark through addDiscardMark.
                    if (isAutoStop) {
                        ShortCutsUtils.INSTANCE.addSectionDbEndMark(-2, this, (aLong) -> {
                            saveStopRecord(aLong);
                            return null;
                        });
                    }
                    else {
                        new GeneralTipsDialog(getActivity()).setContentRes(R.string.sleeping_dlg_max_content).setOkButton(R.string.sleeping_dlg_max_positive, new MaxDurationExitCallback(this)).show();
                        FirebaseUtil.sendEvent(getContext(), "Sleeping_over24hr_Popup");
                    }


                }

            }
        }
    }

    /**
     * Current local time truncated to the minute, e.g. 07:30:42.512 becomes 07:30:00.000.
     */
    private long getTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Common ending of the stop paths: clears SleepSamplingService's static flags and refreshes
     * the widget. It releases the music service only for sampling launches, then stops the
     * sampling service and finishes this activity.
     */
    private void stopSleeping() {
        SleepSamplingService.isSampling = false;
        SleepSamplingService.isServiceRunning = false;
        AppWidgetProviderUtils.INSTANCE.appWidgetUpdate(this);
        if (mSource == 0) {
            MusicPlayerUtils.INSTANCE.releaseService();
        }
        getContext().stopService(new Intent(getContext(), SleepSamplingService.class));
        finish();
    }

    /**
     * Stores the start time and reads it back, returning true only when the stored value matches;
     * any exception returns false.
     */
    public static boolean writeStartTime(Context context, long startTime) {
        try {
            SPUtils.putLong(KEY_SLEEPING_START_TIME, startTime);
            return SPUtils.getLong(KEY_SLEEPING_START_TIME, -1) == startTime;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns defStart when no value is stored or reading fails.
     */
    public static long readStartTime(Context context, long defStart) {
        try {
            return SPUtils.getLong(KEY_SLEEPING_START_TIME, defStart);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return defStart;
    }

    public static void writeSectionStartId(Context context, long secStartId) {
        try {
            SPUtils.putLong(KEY_SECTION_START_ID, secStartId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same fallback rule as readStartTime; setDurationResult passes -1, which clearSectionMp3
     * treats as no section.
     */
    public static long readSectionStartId(Context context, long defStartTime) {
        long sectionId = defStartTime;
        try {
            sectionId = SPUtils.getLong(KEY_SECTION_START_ID, defStartTime);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return sectionId;
    }

    /**
     * Deletes the section's audio rows and their files and returns how many were removed; -1
     * returns 0 at once. An exception stops the loop, and the count so far is returned.
     */
    public static int clearSectionMp3(Context context, long secStartId, long ver) {
        if (secStartId == -1) {
            return 0;
        }
        int delCount = 0;
        try {
            Mp3DbHelper db = Mp3DbHelper.getInstance(context);
            for (ManageAudioEntity.AudioEntity entity : db.getSectionAudios(secStartId, true, ver)) {
                if (db.deleteAudio(entity.mp3Id)) {
                    File mp3File = new File(AudioFileHelper.getFilePath(context, entity.fileName));
                    // A file already gone counts as deleted. A removed row whose file fails to
                    // delete is not counted.
                    if (!mp3File.exists() || mp3File.delete()) {
                        delCount++;
                    }
                }
            }
        } catch (Throwable e) {
            e.toString();
            e.printStackTrace();
        }
        return delCount;
    }

    /**
     * Takes the value from the end-mark callback and deletes that section's audio for the current
     * app version code; -1 means there is nothing to delete.
     */
    private void abandonRecord(long mStartId) {
        if (mStartId != -1) {
            clearSectionMp3(getContext(), mStartId, PackageUtil.getVersionCode(this));
        }
    }

    /**
     * Posts the section to subscribers with -2 as the end marker, using the stored start time or
     * now, then stops.
     */
    void saveStopRecord(Long aLong) {
        EventBus.getDefault().post(
                new SleepSamplingService.SectionInfo(SleepSamplingService.sectionId, readStartTime(getContext(), System.currentTimeMillis()), -2L));
        stopSleeping();
    }

    /**
     * Used after the too-short quit: sets the result to cancelled and posts the section with -1
     * before stopping.
     */
    private void cancelAndStop(Long aLong) {
        setResult(RESULT_CANCELED);
        EventBus.getDefault().post(
                new SleepSamplingService.SectionInfo(SleepSamplingService.sectionId, readStartTime(getContext(), System.currentTimeMillis()), -1L));
        stopSleeping();
    }

    /**
     * Runs from the too-short dialog's quit button: logs the click and asks for end mark -3; the
     * callback then cancels and stops.
     */
    void onLeastThirtyMinQuit() {
        FirebaseEvent.INSTANCE.sendClickPageInfo(this, "Sleep_AccelGuide_btnOK", "sleep_monitor_item", "least_30min_dialog_quit");
        ShortCutsUtils.INSTANCE.addSectionDbEndMark(-3, this, (aLong) -> {
            cancelAndStop(aLong);
            return null;
        });
    }

    /**
     * Flags that a record exists, notifies subscribers, opens the result screen with the end id,
     * then stops sampling and finishes.
     */
    private void keepRecord(long aLong) {
        Constant.haveRecord = true;
        EventBus.getDefault().post(new SectionEndEvent());

        Intent intent = new Intent(getContext(), VipResultActivity.class);
        intent.putExtra("extra_section_end_id", aLong);
        // NEW_TASK is needed because the result screen is started from the application context,
        // not from this activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);

        // The ad result page event is sent only when the VIP bypass is not active.
        if (!VipStatusStore.isVipBypassed()) {
            FirebaseUtil.sendEvent(getContext(), "ad_result_pgshow");
        }
        FirebaseUtil.sendEvent(getContext(), "Sleeping_btnStopSleep");
        stopSleeping();
    }

    /**
     * Two entry points to the same keep path, used by KeepRecordFallbackCallback and
     * KeepRecordCallback.
     */
    void keepRecordAndStop(Long aLong) {
        keepRecord(aLong);
    }

    void keepRecordOnEnd(Long aLong) {
        keepRecord(aLong);
    }

    /**
     * Called from the over-24-hour dialog; marks -2 and saves through SaveStopRecordCallback.
     */
    void addDiscardMark() {
        ShortCutsUtils.INSTANCE.addSectionDbEndMark(-2, this, new SaveStopRecordCallback(this));
    }
}
