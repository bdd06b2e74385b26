/*
 * Runs the sleep-monitoring screen: a clock that ticks every second, a live noise meter, the
 * next-alarm line, a music play bar and, while an alarm rings, an alarm view with snooze and a
 * pull-to-stop door. AlarmEventTracker's mode chooses which half is live: mode 0 shows the sleep
 * door and sleep clock, and any other mode pauses music and shows the alarm door and alarm clock.
 * Mode changes come in through the registered status listener and reach showModeViews through the
 * static dispatch methods. Views are looked up in init during createView, so they exist before
 * onViewCreated starts the clock loop and before any listener fires. The fragment shares static
 * state with other classes: sIsAlive, Constant.isSleeping, SleepingActivity.mSource and
 * AlarmController.currentAlarm. onDestroyView unregisters listeners and resets the mode to 0, and
 * onDestroy stops the clock loop.
 */
package com.evdavan.aio.sleeping;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;


import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evdavan.aio.R;
import com.evdavan.aio.activity.AlarmManageActivity;
import com.evdavan.aio.activity.MusicActivity;
import com.evdavan.aio.activity.MusicPlayingActivity;
import com.evdavan.aio.bean.AlarmEntity;
import com.evdavan.aio.bean.MusicSong;
import com.evdavan.aio.fragment.CommonFragment;
import com.evdavan.aio.music.MusicPlayerUtils;
import com.evdavan.aio.music.entity.SongInfo;
import com.evdavan.aio.music.listenter.OnDefaultProgressListener;
import com.evdavan.control.SleepSamplingService;
import com.evdavan.control.alarm.AlarmController;
import com.evdavan.control.alarm.AlarmForegroundService;
import com.evdavan.control.play.AlarmPlayer;
import com.evdavan.view.dialog.GeneralTipsDialog;
import com.evdavan.view.widget.PullDoorView;

import app.common.ContextUtil;

import event.AlarmEventTracker;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import util.Constant;
import util.DateUtils;
import util.FirebaseEvent;
import util.FirebaseUtil;
import util.GsonUtils;
import util.SPUtils;
import util.SensorsEventUtils;
import util.StatusBarUtils;
import util.StringUtil;
import app.common.DensityUtils;
import util.android.view.ViewClicks;
import util.android.widget.NoiseView;
import util.glide.RoundedCornersTransform;

public class SleepingFragment extends CommonFragment {

    private static final int REQUEST_VIP_ACTIVITY = 0x3F4;

    /**
     * Message id for the clock loop, which re-posts itself with a one-second delay.
     */
    private static final int MSG_CLOCK_UPDATE = 1;
    public static final String TAG = "SleepingFragment";
    public static boolean sDebugMp3Recording = false;
    /**
     * True from createView until onDestroyView, so code outside the fragment can tell whether this
     * screen's views exist.
     */
    public static boolean sIsAlive;

    /**
     * Read from the "home" argument; when true, the first onResume plays the intro fade and then
     * clears the flag so it runs only once.
     */
    private boolean home = false;

    private PullDoorView alarmPull;
    View rootView;
    private TextView mSleepingText;
    private TextView noiseText;
    private NoiseView noiseView;

    private View mSleepAlarmContainer;
    private TextView mAlarmText;
    private AlarmViews mAlarmViews;
    private PlayContainer mPlayContainer;
    private PullDoorView sleepPull;
    /**
     * Read once in init from SleepingActivity, with -1 as the default when nothing is stored.
     */
    private long mLastSectionStartId;

    /**
     * Intro overlay, its two tip lines and the battery banner; init hides or shows them according
     * to the home flag.
     */
    public RelativeLayout shadowSleep;
    public TextView sleepTips1;
    public TextView sleepTips2;
    public TextView batteryTips;

    // Refreshes the clock text once a second
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Posts the next tick before updating the text, so the loop keeps running until
            // onDestroy removes every pending message.
            if (msg.what == MSG_CLOCK_UPDATE) {
                mHandler.sendEmptyMessageDelayed(MSG_CLOCK_UPDATE, 1000);
                if (AlarmEventTracker.getMode() == 0) {
                    if (mSleepingText != null)
                        mSleepingText.setText(buildTimeText(getContext()));
                } else {
                    // Alarm mode refreshes the alarm clock and, on every tick, re-checks whether
                    // snooze should be offered for the current alarm.
                    if (mAlarmViews.mAlarmText != null)
                        mAlarmViews.mAlarmText.setText(buildTimeText(getContext()));
                    setViewAlarmSnooze();
                }
            }
        }
    };

    /**
     * Long press on the alarm line opens the battery-permission flow; returning false reports the
     * press as not consumed.
     */
    private final View.OnLongClickListener mOnLongClick = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (v == mSleepAlarmContainer || v == mAlarmText) {
                SleepingActivity.initBatteryPermission(getContext());
            }
            return false;
        }
    };

    /**
     * Single handler for every subscribed view, dispatched by identity checks; request code 2
     * matches the case in onActivityResult, which refreshes the alarm text on return.
     */
    private final ViewClicks.Consumer<View> mRxOnClick = new ViewClicks.Consumer<View>() {
        @Override
        public void accept(View view) {
            if (view == mSleepAlarmContainer || view == mAlarmText) {
                ContextUtil.startFragmentActivityForResult(getFragment(), AlarmManageActivity.class, 2);
                FirebaseEvent.INSTANCE.sendClickPageInfo(requireContext(), "Sleep_AccelGuide_btnOK", "sleep_monitor_item", "reminder_off_c");
            } else if (view == mPlayContainer.viewLayout) {
                // The player screen opens only when the playlist has songs.
                if (!MusicPlayerUtils.INSTANCE.getData().isEmpty()) {
                    requireActivity().startActivity(new Intent(requireActivity(), MusicPlayingActivity.class));
                }
            } else if (view == mPlayContainer.mBtnImage || view == mPlayContainer.mLoading) {
                // The event label is chosen before toggling, so it names the action taken: when
                // nothing is playing it logs "sounds_start", otherwise "sounds_pause".
                FirebaseEvent.INSTANCE.sendClickPageInfo(requireContext(), "Sleep_AccelGuide_btnOK", "sleep_monitor_item", !MusicPlayerUtils.INSTANCE.isPlaying() ? "sounds_start" : "sounds_pause");
                MusicPlayerUtils.INSTANCE.togglePlayback();
            } else if (view == mPlayContainer.musicList) {
                FirebaseEvent.INSTANCE.sendShowSource(requireContext(), "SoundScape_playbar_play", "monitoring_icon_c");
                SensorsEventUtils.INSTANCE.showNormal(androidx.drawerlayout.widget.strings.DrawerWidgetStrings.code25002, "Featured", "40001");
                Intent intent = new Intent(getContext(), MusicActivity.class);
                // When the current song is a MusicSong, its fid and sid go to the music screen as
                // the specifyLevel1 and specifyLevel2 extras.
                if (MusicPlayerUtils.INSTANCE.getCurrentSong() != null
                        && MusicPlayerUtils.INSTANCE.getCurrentSong() instanceof MusicSong) {
                    MusicSong music = (MusicSong) MusicPlayerUtils.INSTANCE.getCurrentSong();
                    intent.putExtra("specifyLevel1", music.getFid());
                    intent.putExtra("specifyLevel2", music.getSid());
                }
                startActivity(intent);
            } else if (view == mAlarmViews.mSnoozeText) {
                mAlarmViews.onClick(view);
            }
        }
    };

    private final SharedPreferences.OnSharedPreferenceChangeListener mPrefChange = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Refreshes the next-alarm line whenever the alarm-activated preference changes.
            if ("key_alarm_activated".equals(key)) {
                updateAlarm3();
            }
        }
    };

    private final AlarmEventTracker.StatusListener mStatusListener = new SleepingFragmentValueListener(this);

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.sleeping_fragment;
    }

    @Override
    protected void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init runs before the tracker and preference listeners are registered, so their callbacks
        // always find the views in place.
        sIsAlive = true;
        if (getArguments() != null) {
            home = getArguments().getBoolean("home", false);
        }

        init();
        AlarmEventTracker.addListener(mStatusListener);
        SPUtils.registerSpListener(mPrefChange);

        // Fills the play bar with the song already loaded instead of waiting for the next
        // onCurrentSong callback.
        initCurrent(MusicPlayerUtils.INSTANCE.getCurrentSong());

        Constant.isSleeping = true;

        // The listener is keyed by this class, and onDestroyView unregisters it with the same key.
        MusicPlayerUtils.INSTANCE.registerListener(getClass(), new OnDefaultProgressListener() {
            @Override
            public void onClose() {
                // Closing the player resets the elapsed time to 00:00.
                mPlayContainer.musicTime.setText("00:00");
            }

            @Override
            public void onCurrentSong(SongInfo currentSong) {
                initCurrent(currentSong);
                mPlayContainer.musicTime.setText("00:00");
            }

            @Override
            public void onStringProgress(String duration, String current) {
                mPlayContainer.musicTime.setText(current);
            }

            @Override
            public void onStart() {
                // Start and error both swap the loading wheel for the play button and sync its
                // selected state with isPlaying.
                mPlayContainer.mLoading.setVisibility(View.GONE);
                mPlayContainer.mBtnImage.setVisibility(View.VISIBLE);
                mPlayContainer.mBtnImage.setSelected(MusicPlayerUtils.INSTANCE.isPlaying());
            }

            @Override
            public void onError() {
                mPlayContainer.mLoading.setVisibility(View.GONE);
                mPlayContainer.mBtnImage.setVisibility(View.VISIBLE);
                mPlayContainer.mBtnImage.setSelected(MusicPlayerUtils.INSTANCE.isPlaying());
            }
        });
    }

    private void init() {
        // With no current song, seeds the playlist from the JSON stored under "music_new", or from
        // the default string resource if nothing is stored, and starts at index 0.
        if (MusicPlayerUtils.INSTANCE.getCurrentSong() == null) {
            String jsonStr = SPUtils.getString("music_new", requireActivity().getResources().getString(R.string.defaultMusic));
            List<MusicSong> list = GsonUtils.gson.fromJson(jsonStr, new com.google.gson.reflect.TypeToken<List<MusicSong>>() {
            }.getType());
            MusicPlayerUtils.INSTANCE.setPlaylist(list, 0);
        }

        mLastSectionStartId = SleepingActivity.readSectionStartId(getContext(), -1);

        mSleepingText = findViewById(R.id.sleeping_text);
        ViewClicks.clicks(mSleepingText).subscribe(mRxOnClick);

        mSleepingText.setText(buildTimeText(getContext()));

        mSleepAlarmContainer = findViewById(R.id.alarm_container);
        ViewClicks.clicks(mSleepAlarmContainer).subscribe(mRxOnClick);
        mSleepAlarmContainer.setOnLongClickListener(mOnLongClick);

        mAlarmText = findViewById(R.id.alarm_text);
        // Underlines the alarm text; setFlags replaces the paint's whole flag set with this one
        // flag.
        mAlarmText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        ViewClicks.clicks(mAlarmText).subscribe(mRxOnClick);
        mAlarmText.setOnLongClickListener(mOnLongClick);

        noiseText = findViewById(R.id.noise_text);
        noiseView = findViewById(R.id.noise);

        // The AlarmViews helper is created and attached before its view fields are filled in; the
        // clock handler and click consumer read those fields later.
        mAlarmViews = new AlarmViews();
        mAlarmViews.onAttach(getContext(), this);

        mAlarmViews.mAlarmRootView = findViewById(R.id.alarm_view);
        mAlarmViews.mAlarmText = findViewById(R.id.sleeping_alarm_text);
        mAlarmViews.mAlarmText.setText(buildTimeText(getContext()));
        mAlarmViews.sleepingAlarmDate = findViewById(R.id.sleeping_alarm_date);
        mAlarmViews.sleepingAlarmDate.setText(DateUtils.DATE_FORMAT_YMDE.format(System.currentTimeMillis()));
        mAlarmViews.mSnoozeText = findViewById(R.id.snooze_text);
        ViewClicks.clicks(mAlarmViews.mSnoozeText).subscribe(mRxOnClick);

        mPlayContainer = new PlayContainer();
        mPlayContainer.mMusicImage = findViewById(R.id.sleeping_music);
        mPlayContainer.mTitleText = findViewById(R.id.player_title_text);
        mPlayContainer.musicTime = findViewById(R.id.music_time);
        mPlayContainer.musicList = findViewById(R.id.music_list);
        mPlayContainer.viewLayout = findViewById(R.id.play_layout);
        ViewClicks.clicks(mPlayContainer.viewLayout).subscribe(mRxOnClick);
        ViewClicks.clicks(mPlayContainer.musicList).subscribe(mRxOnClick);
        mPlayContainer.mBtnImage = findViewById(R.id.player_btn_image);
        mPlayContainer.mLoading = findViewById(R.id.progress_wheel);
        // The play button and loading wheel use a 200 ms throttle, unlike the other views, so
        // rapid taps on the toggle are thinned out.
        ViewClicks.clicks(mPlayContainer.mBtnImage).subscribeThrottled(mRxOnClick, 200, TimeUnit.MILLISECONDS);
        ViewClicks.clicks(mPlayContainer.mLoading).subscribeThrottled(mRxOnClick, 200, TimeUnit.MILLISECONDS);

        rootView = findViewById(R.id.top_view);
        StatusBarUtils.INSTANCE.setStatusPadding(rootView);

        alarmPull = findViewById(R.id.alarm_pull);
        sleepPull = findViewById(R.id.sleep_pull);
        alarmPull.setListener(new SleepingFragmentDoorListener(this));
        // Pulling the sleep door posts StopSleepEvent with isAutoStop false, marking a stop made
        // by the user.
        sleepPull.setListener(() -> org.greenrobot.eventbus.EventBus.getDefault().post(new StopSleepEvent(false)));

        startAnimator();

        findViewById(R.id.noise_help).setOnClickListener(new SleepingFragmentClickListener(this));
        // Noise readings are observed with the fragment as lifecycle owner and arrive through
        // updateNoiseLevel.
        SleepSamplingService.volumeLiveData.observe(this, new SleepingFragmentFloatObserver(this));
        // A result other than 0 (PERMISSION_GRANTED) means the app cannot record, so the meter is
        // hidden and the placeholder view is shown.
        if (getContext().getPackageManager().checkPermission(Manifest.permission.RECORD_AUDIO, getContext().getPackageName()) != 0) {
            noiseView.setVisibility(View.GONE);
            findViewById(R.id.noise_layout).setVisibility(View.GONE);
            findViewById(R.id.occupy).setVisibility(View.VISIBLE);
        }

        shadowSleep = findViewById(R.id.shadow_sleep);
        sleepTips1 = findViewById(R.id.sleep_tips1);
        sleepTips2 = findViewById(R.id.sleep_tips2);
        batteryTips = findViewById(R.id.battery_tips);
        // The banner starts 250 px above its place; batteryNotify slides it down to the status-bar
        // height and back.
        batteryTips.setTranslationY(-250);
        // On a home launch the door and tips start transparent so the intro can fade them in.
        // Otherwise the banner is GONE, which makes batteryNotify skip it.
        if (home) {
            shadowSleep.setVisibility(View.VISIBLE);
            sleepPull.setAlpha(0f);
            sleepTips1.setAlpha(0f);
            sleepTips2.setAlpha(0f);
            sleepPull.setHidden(true);
        } else {
            batteryTips.setVisibility(View.GONE);
        }
    }

    /**
     * Static entry point that lets code outside the class reach the private noise update.
     */
    public static void dispatchNoiseLevel(SleepingFragment fragment, Float f) {
        fragment.updateNoiseLevel(f);
    }

    public static kotlin.Unit lowBatteryButtonResult() {
        return null;
    }

    /**
     * Static entry point to the private closeAlarm.
     */
    public static void dispatchCloseAlarm(SleepingFragment fragment) {
        fragment.closeAlarm();
    }

    /**
     * A null song leaves the play bar unchanged. The cover is center-cropped, then given 6 dp
     * rounded corners. The loading wheel replaces the button only while the service is both
     * loading and bound.
     */
    private void initCurrent(SongInfo currentSong) {
        if (null == currentSong) {
            return;
        }
        Glide.with(requireContext())
                .asBitmap()
                .load(currentSong.coverUrl())
                .apply(RequestOptions.bitmapTransform(new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCornersTransform(DensityUtils.dpToPx(requireActivity(), 6))))).into(mPlayContainer.mMusicImage);
        if (MusicPlayerUtils.INSTANCE.isServiceLoading() && MusicPlayerUtils.INSTANCE.isServiceBound()) {
            mPlayContainer.mLoading.setVisibility(View.VISIBLE);
            mPlayContainer.mBtnImage.setVisibility(View.GONE);
        } else {
            mPlayContainer.mLoading.setVisibility(View.GONE);
            mPlayContainer.mBtnImage.setVisibility(View.VISIBLE);
            mPlayContainer.mBtnImage.setSelected(MusicPlayerUtils.INSTANCE.isPlaying());
        }
        mPlayContainer.mTitleText.setText(currentSong.songName());
    }

    /**
     * Static entry point to the private showModeViews.
     */
    public static void dispatchModeChange(SleepingFragment fragment, int mode) {
        fragment.showModeViews(mode);
    }

    public static kotlin.Unit noiseHelpButtonResult() {
        return null;
    }

    /**
     * Non-cancelable tips dialog with a single OK button; the click is also reported to the
     * auto-track helper.
     */
    private void showNoiseHelp(View view) {
        new GeneralTipsDialog(requireActivity())
                .setTitleRes(R.string.noise_level_title)
                .setCancelableOption(false)
                .setContentRes(R.string.noise_hlep_content)
                .setOkButton(R.string.sleeping_activity_low_battery_button, new SleepingFragmentKInvoker())
                .show();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public static void dispatchNoiseHelpClick(SleepingFragment fragment, View view) {
        fragment.showNoiseHelp(view);
    }

    /**
     * Request code 2 comes from tapping the alarm line. The alarm text is refreshed whatever the
     * result code, and any exception is only printed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                try {
                    updateAlarm3();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Stops the ringing sound and snooze loop, replaces currentAlarm with an empty AlarmEntity,
     * clears the ringing flag, stops the foreground service and refreshes the alarm line. With
     * mSource 0 the screen returns to sleep mode. With any other source it also clears the running
     * flag and finishes the activity.
     */
    private void closeAlarm() {
        AlarmPlayer.getInstance(getContext()).stop();
        mAlarmViews.stopSnoozeLoop();
        AlarmController.currentAlarm = new AlarmEntity();
        AlarmForegroundService.isRinging = false;
        FirebaseUtil.sendEvent(getContext(), "Alarm_Ring_btnStop");
        AlarmForegroundService.stop(getContext());
        updateAlarm3();
        FirebaseUtil.sendEvent(getContext(), "alarm_wakeup_end");
        if (SleepingActivity.mSource == 0) {
            AlarmEventTracker.setMode(0);
        } else {
            AlarmPlayer.getInstance(getContext()).stop();
            AlarmForegroundService.isRunning = false;
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * Logs the show event before building the dialog.
     */
    private void showLowBatteryDialog() {
        FirebaseUtil.sendEvent(getContext(), "Sleeping_LowBat_Show");
        new GeneralTipsDialog(requireActivity())
                .setTitleRes(R.string.sleeping_activity_low_battery_title)
                .setContentRes(R.string.sleeping_activity_low_battery_content)
                .setOkButton(R.string.sleeping_activity_low_battery_button, new SleepingFragmentHInvoker())
                .show();
    }

    /**
     * A reading of -3.0 hides the meter and shows the placeholder, the same as when permission is
     * missing. Otherwise the text shows the truncated integer: 42.7 gives "42dB", and the bar
     * height gets the full value.
     */
    private void updateNoiseLevel(Float power) {
        if (power == -3.0f) {
            noiseText.setText("NA");
            noiseView.setPerHeight(0);
            noiseView.setVisibility(View.GONE);
            findViewById(R.id.noise_layout).setVisibility(View.GONE);
            findViewById(R.id.occupy).setVisibility(View.VISIBLE);
            return;
        }

        noiseText.setText(power.intValue() + "dB");
        noiseView.setPerHeight(power);
        noiseView.setVisibility(View.VISIBLE);
        findViewById(R.id.noise_layout).setVisibility(View.VISIBLE);
        if (findViewById(R.id.occupy).getVisibility() == View.VISIBLE) {
            findViewById(R.id.occupy).setVisibility(View.GONE);
        }
    }

    /**
     * Mode 0 shows the sleep door and refreshes the sleep clock. Any other mode pauses music,
     * shows the alarm door after resetting it, refreshes the alarm clock and logs the page view.
     */
    private void showModeViews(int mode) {
        if (mode == 0) {
            sleepPull.setVisibility(View.VISIBLE);
            alarmPull.setVisibility(View.GONE);
            mSleepingText.setText(buildTimeText(getContext()));
        } else {
            MusicPlayerUtils.INSTANCE.pausePlayback();
            sleepPull.setVisibility(View.GONE);
            alarmPull.setVisibility(View.VISIBLE);
            alarmPull.reset();
            mAlarmViews.mAlarmText.setText(buildTimeText(getContext()));
            FirebaseUtil.sendEvent(getContext(), "alarm_wakeup_pgshow");
        }
    }

    /**
     * Snooze is hidden first and shown only for alarms that are not one-time, so if the check
     * throws the text stays hidden.
     */
    private void setViewAlarmSnooze() {
        try {
            mAlarmViews.mSnoozeText.setVisibility(View.GONE);
            if (!AlarmController.currentAlarm.isOneTime()) {
                mAlarmViews.mSnoozeText.setVisibility(View.VISIBLE);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Animator sets are kept in fields so that restarts, onPause and onDestroyView can cancel
     * them.
     */
    AnimatorSet batteryNotifySleep;
    AnimatorSet setShadowSleep;
    AnimatorSet set;
    AnimatorSet setAlarm;

    /**
     * Cancels any running sets first so repeated onResume calls do not stack animations.
     * setDuration gives each child 3000 ms, and repeatCount 3 makes four passes, about 12 s. The
     * sleep stop image bobs 30 px and the alarm stop image 80 px while pulsing to half alpha.
     */
    private void startAnimator() {
        if (set != null) set.cancel();
        if (setAlarm != null) setAlarm.cancel();


        ValueAnimator alpha = ObjectAnimator.ofFloat(findViewById(R.id.stop_image), "alpha", 1.0F, 0.5F, 1.0F);
        alpha.setRepeatCount(3);
        ValueAnimator y = ObjectAnimator.ofFloat(findViewById(R.id.stop_image), "translationY", 0F, 30F, 0F);
        y.setRepeatCount(3);
        set = new AnimatorSet();
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.playTogether(alpha, y);
        set.setDuration(3000);
        set.start();

        ValueAnimator alphaAlarm = ObjectAnimator.ofFloat(findViewById(R.id.alarm_stop_image), "alpha", 1.0F, 0.5F, 1.0F);
        alphaAlarm.setRepeatCount(3);
        ValueAnimator yAlarm = ObjectAnimator.ofFloat(findViewById(R.id.alarm_stop_image), "translationY", 0F, 80F, 0F);
        yAlarm.setRepeatCount(3);
        setAlarm = new AnimatorSet();
        setAlarm.setInterpolator(new AccelerateDecelerateInterpolator());
        setAlarm.playTogether(alphaAlarm, yAlarm);
        setAlarm.setDuration(3000);
        setAlarm.start();
    }

    private void stopAnimator() {
        if (set != null) set.cancel();
        if (setAlarm != null) setAlarm.cancel();
    }

    /**
     * Runs in sequence: hold the overlay 500 ms, fade in each tip over 1000 ms, hold 1000 ms, fade
     * the overlay out over 1000 ms, then fade the sleep door in over 500 ms, 5000 ms in all.
     */
    private void startSleepAnimator() {
        if (null != setShadowSleep) setShadowSleep.cancel();
        setShadowSleep = new AnimatorSet();
        ObjectAnimator shadow_sleep1 = ObjectAnimator.ofFloat(shadowSleep, "alpha", 1f, 1f);
        shadow_sleep1.setDuration(500);
        ObjectAnimator sleep_tips1 = ObjectAnimator.ofFloat(sleepTips1, "alpha", 0f, 1f);
        sleep_tips1.setDuration(1000);
        ObjectAnimator sleep_tips2 = ObjectAnimator.ofFloat(sleepTips2, "alpha", 0f, 1f);
        sleep_tips2.setDuration(1000);
        ObjectAnimator shadow_sleep2 = ObjectAnimator.ofFloat(shadowSleep, "alpha", 1f, 1f);
        shadow_sleep2.setDuration(1000);
        ObjectAnimator shadow_sleep3 = ObjectAnimator.ofFloat(shadowSleep, "alpha", 1f, 0f);
        shadow_sleep3.setDuration(1000);
        ObjectAnimator sleep_pull = ObjectAnimator.ofFloat(sleepPull, "alpha", 0f, 1f);
        sleep_pull.setDuration(500);
        setShadowSleep.playSequentially(shadow_sleep1, sleep_tips1, sleep_tips2, shadow_sleep2, shadow_sleep3, sleep_pull);
        setShadowSleep.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Android also calls onAnimationEnd after a cancel, so this also runs when
                // onDestroyView cancels the set; the null checks cover the fields. The door is
                // unhidden and the battery check runs only here.
                if (null != shadowSleep) shadowSleep.setVisibility(View.GONE);
                if (null != sleepPull) {
                    sleepPull.setHidden(false);
                    batteryNotify();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        setShadowSleep.start();
    }

    private void batteryNotify() {
        // Runs only while the banner is still visible, which is only after a home launch, and only
        // when checkPower returns false.
        if (null != batteryTips && batteryTips.getVisibility() != View.GONE && !checkPower()) {
            if (null != batteryNotifySleep) batteryNotifySleep.cancel();
            int h = StatusBarUtils.INSTANCE.getStatusBarHeight(batteryTips);
            batteryNotifySleep = new AnimatorSet();
            ObjectAnimator battery1 = ObjectAnimator.ofFloat(batteryTips, "alpha", 1f, 1f);
            battery1.setDuration(500);
            // The banner holds 500 ms, slides from -250 px to the status-bar height over 500 ms,
            // waits 3000 ms and slides back over 500 ms, then goes GONE so later calls skip it.
            ObjectAnimator battery2 = ObjectAnimator.ofFloat(batteryTips, "translationY", -250f, h);
            battery2.setDuration(500);
            ObjectAnimator battery3 = ObjectAnimator.ofFloat(batteryTips, "alpha", 1f, 1f);
            battery3.setDuration(3000);
            ObjectAnimator battery4 = ObjectAnimator.ofFloat(batteryTips, "translationY", h, -250f);
            battery4.setDuration(500);
            batteryNotifySleep.playSequentially(battery1, battery2, battery3, battery4);
            batteryNotifySleep.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (null != batteryTips) batteryTips.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            batteryNotifySleep.start();
        }
    }

    // Returns true while charging or full; otherwise warns at 30% or less and returns false
    private boolean checkPower() {
        try {
            BatteryManager batteryManager = (BatteryManager) requireContext().getSystemService(Context.BATTERY_SERVICE);
            boolean isCharging;
            // From API 26 the charging status comes from BatteryManager. Earlier versions read it
            // from the sticky ACTION_BATTERY_CHANGED intent, which registerReceiver with a null
            // receiver returns without registering anything.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int status = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS);
                isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
                if (!isCharging) {
                    // Example: discharging at 30% shows the dialog and returns false; at 31% it
                    // returns false with no dialog.
                    if (batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) <= 30) {
                        showLowBatteryDialog();
                    }
                    return false;
                }
            } else {
                IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                Intent batteryStatus = requireActivity().registerReceiver(null, ifilter);
                int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
                if (!isCharging) {
                    if (batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) <= 30) {
                        showLowBatteryDialog();
                    }
                    return false;
                }
            }
            return isCharging;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Shows the formatted next alarm, or the off text when there is none, and logs "1" or "0" to
     * match.
     */
    private void updateAlarm3() {
        final String offText = getContext().getResources().getString(R.string.sleep_alarm_off);
        final AlarmEntity nextAlarm = AlarmController.getCurrentAlarm();
        mAlarmText.setText(nextAlarm != null ? AlarmController.formatAlarm(nextAlarm) : offText);
        FirebaseEvent.INSTANCE.sendClickInfo(getContext(), "Alarm_btnSwitch", nextAlarm != null ? "1" : "0");
    }

    /**
     * A non-null text is passed to the host's setBackground, and null sets the default alarm
     * background drawable. Any exception is only printed, including a cast failure if the host is
     * not a SleepingActivity.
     */
    private void updateBackground(String text) {
        try {
            if (text != null) {
                ((SleepingActivity) getActivity()).setBackground(text);
            } else {
                ((SleepingActivity) getActivity()).mContainer.setImageDrawable(getContext().getResources().getDrawable(R.drawable.sleeping_alarm_bg));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the mode to 0 and mSource to 0 so the next instance starts in sleep mode, then
     * cancels every animator set.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        sIsAlive = false;
        AlarmEventTracker.removeListener(mStatusListener);
        SPUtils.unregisterSpListener(mPrefChange);
        AlarmEventTracker.setMode(0);
        SleepingActivity.mSource = 0;

        MusicPlayerUtils.INSTANCE.unregisterListener(getClass());
        stopAnimator();
        if (null != setShadowSleep) setShadowSleep.cancel();
        if (null != batteryNotifySleep) batteryNotifySleep.cancel();
    }

    /**
     * Clears the sleeping flag and removes all pending handler messages, which ends the clock
     * loop.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Constant.isSleeping = false;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Restarts the meter and bobbing animations each time the fragment resumes; the intro plays
     * only on the first resume after a home launch.
     */
    @Override
    public void onResume() {
        super.onResume();
        noiseView.startAnimations();
        startAnimator();
        if (home) {
            startSleepAnimator();
            home = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the meter animations and cancels the bobbing sets while the fragment is paused.
        noiseView.stopAnimations();
        stopAnimator();
    }

    /**
     * Shows the views for the current mode, sends the first clock tick at once, resets the stored
     * accelerometer timestamp to 0 and adds one to the create counter (4 becomes 5). Failures are
     * only printed.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            showModeViews(AlarmEventTracker.getMode());
            mHandler.obtainMessage(MSG_CLOCK_UPDATE).sendToTarget();
            SPUtils.putLong("AccelerometerHelper_onSensorChanged", 0L);
            SPUtils.putInt("SleepingActivity_create_count", SPUtils.getInt("SleepingActivity_create_count", 0) + 1);

            updateAlarm3();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * In 24-hour mode the text is just the HH_MM format. Otherwise two spaces and the am/pm marker
     * are appended, and that marker is centered vertically and sized to 16 dp. On any error the
     * builder built so far is returned, which may be empty.
     */
    public static SpannableStringBuilder buildTimeText(Context context) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        try {
            if (DateUtils.is24HourFormat()) {
                builder = SpannableStringBuilder.valueOf(DateUtils.DATE_FORMAT_HH_MM.format(System.currentTimeMillis()));
            } else {
                String time = DateUtils.DATE_FORMAT_hh_mm.format(System.currentTimeMillis());
                String amPm = "  " + DateUtils.DATE_FORMAT_aa.format(System.currentTimeMillis());
                String str = time + amPm;
                String[] st = new String[1];
                String[] st1 = new String[1];
                st1[0] = amPm;
                st[0] = amPm;
                builder = StringUtil.buildSizeSpan(StringUtil.buildCenterVerticalSpan(str, st1), DensityUtils.dpToPx(context, 16), false, st);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return builder;
    }

    /**
     * Resets the sleep pull door.
     */
    public void show() {
        sleepPull.reset();
    }

    /**
     * Event posted on the default EventBus when the sleep door is pulled; isAutoStop carries
     * whether the stop was automatic.
     */
    public static class StopSleepEvent {
        public boolean isAutoStop;

        public StopSleepEvent(boolean isAutoStop) {
            this.isAutoStop = isAutoStop;
        }
    }
}
