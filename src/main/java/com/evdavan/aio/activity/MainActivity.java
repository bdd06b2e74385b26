/*
 * Runs the app's main screen. A RadioGroup drives a ViewPager2 of four pages that the user cannot
 * swipe. A mini player bar is fed by a MusicPlayerUtils listener, and a floating VIP banner stays
 * up for a five-minute window. On launch it runs a chain of prompts: VIP countdown page, daily
 * banner, praise screen, in-app message and rating dialogs. onCreate calls init() and then picks
 * the startup prompts, onPostCreate adds the preference listener and the upgrade observer,
 * onResume handles tab returns and deep links, and onDestroy removes these registrations. State is
 * shared through static flags, Constant fields and SharedPreferences keys, and the package-private
 * static accessors let separate listener classes reach private members.
 */
package com.evdavan.aio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.applinks.AppLinkData;
import com.google.android.gms.common.util.concurrent.fF.CHMVCpzevo;
import com.google.firebase.messaging.FirebaseMessaging;
import com.orhanobut.logger.Logger;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evdavan.aio.R;
import com.evdavan.aio.bean.MusicSong;
import com.evdavan.aio.bean.Pay2CloseEvent;
import com.evdavan.aio.bean.RecordChangShow;
import com.evdavan.aio.bean.UpgradeEntity;
import com.evdavan.aio.bean.VipEvent;
import com.evdavan.aio.firebase.MyFirebaseMessagingService;
import com.evdavan.aio.fragment.DiscoverFragment;
import com.evdavan.aio.fragment.MoreFragment;
import com.evdavan.aio.fragment.RecordFragment;
import com.evdavan.aio.fragment.SleepFragment;
import com.evdavan.aio.music.MusicPlayerUtils;
import com.evdavan.aio.music.entity.MusicType;
import com.evdavan.aio.music.listenter.OnDefaultProgressListener;
import com.evdavan.aio.sleeping.SleepingActivity;
import com.evdavan.aio.viewmodel.MainViewModel;
import com.evdavan.aio.viewmodel.SleepViewModel;
import com.evdavan.aio.vip.HomeCountDownAuditVipActivity;
import com.evdavan.aio.vip.HomeCountDownVipActivity;
import com.evdavan.aio.vip.SecondVipPrefs;
import com.evdavan.aio.vip.VipManager;
import com.evdavan.aio.vip.VipNavigator;
import com.evdavan.aio.vip.VipStatusStore;
import com.evdavan.control.SleepSamplingService;
import com.evdavan.control.admob.AdMobManager;
import com.evdavan.control.alarm.AlarmForegroundService;
import com.evdavan.control.play.AlarmPlayer;
import com.evdavan.model.FactorDatabase;
import com.evdavan.view.dialog.RatingDialog2;
import com.evdavan.view.dialog.RatingStartRecordDialog;
import com.evdavan.view.dialog.RecordTipsDialog;
import com.evdavan.view.dialog.UpdateAppDialog;
import com.evdavan.view.widget.PageDragView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.common.ContextUtil;
import util.ActivityMangerUtils;
import util.AppWidgetProviderUtils;
import util.Arith;
import util.ChannelUtils;
import util.Constant;
import util.DeepLinkUtils;
import util.DialogUtils;
import util.FirebaseEvent;
import util.FirebaseUtil;
import util.GoogleMobileAdsConsentManager;
import util.GsonUtils;
import util.RecommendUtils;
import util.SPUtils;
import util.SensorsEventUtils;
import util.TimeUtil;
import util.android.support.CommonActivity;

/**
 * Extends CommonActivity, which takes the layout from getContentViewLayoutRes and the log tag from
 * getTag.
 */
public class MainActivity extends CommonActivity {

    /** Posted by the older history tabs (fragment/HistoryFragment) when their page changes. */
    public static class PageChangedEvent {
    }

    /**
     * Returned by getTag.
     */
    public static final String TAG = "MainActivity";
    public static boolean appVisible;
    /**
     * Read and cleared by onResume, so each time it is set to true the sleep tab is selected once.
     */
    public static boolean backToSleepTab;
    /** Set when a deep link opens a challenge the user has already joined (DeepLinkUtils). */
    public static boolean main_activityToAppInner;
    /** Whether the user has joined a challenge; HomeFragment sets it when a challenge row is tapped. */
    public static boolean hasChallenge;

    /** The in-app VIP page, for the older sound pages' "buy" buttons. */
    public static void startVipPage(Activity activity, int vipType) {
        // Always passes the "sound" source, whatever vipType holds.
        VipNavigator.INSTANCE.startVipByConfig(activity, "sound", false);
    }

    /**
     * Forwards to startVipPage unchanged.
     */
    public static void openVip(Activity activity, int vipType) {
        startVipPage(activity, vipType);
    }
    MainViewModel mainViewModel;

    /**
     * Logs the deferred app link data as JSON at error level.
     */
    public static void logAppLink(AppLinkData appLinkData) {
        Logger.e(GsonUtils.gson.toJson(appLinkData));
    }

    // ── Static pass-throughs to outer class (used by extracted classes) ──
    public static void dispatchPrefChanged(MainActivity activity, SharedPreferences sp, String key) { activity.onPrefChanged(sp, key); }
    public static void dispatchOpenRecommend(MainActivity activity) { activity.openRecommend(); }
    public static void dispatchOpenBanner(MainActivity activity, com.evdavan.aio.bean.SleepBanner banner) { activity.openBannerPage(banner); }
    public static void dispatchTabChecked(MainActivity activity, RadioGroup group, int checkedId) { activity.onTabChecked(group, checkedId); }
    public static void dispatchCloseBanner(MainActivity activity, View v) { activity.closeFloatingBanner(v); }
    public static void dispatchUpgrade(MainActivity activity, UpgradeEntity e) { activity.showUpgradeDialog(e); }
    public static void dispatchVipPage(MainActivity activity, View v) { activity.openVipPage(v); }
    // Package-private static access to outer instance fields (for the music listeners)
    static String getCurrentSource(MainActivity activity) { return activity.currentSource; }
    static ImageView getMusicCloseIcon(MainActivity activity) { return activity.musicCloseIcon; }
    static View getMusicLoading(MainActivity activity) { return activity.musicLoading; }
    static ImageView getMusicPlayButton(MainActivity activity) { return activity.musicPlayButton; }
    static View getMusicBar(MainActivity activity) { return activity.musicBar; }
    static ProgressWheel getMusicProgress(MainActivity activity) { return activity.musicProgress; }
    static int getProgressLevel(MainActivity activity) { return activity.progressLevel; }
    static void setCurrentSource(MainActivity activity, String source) { activity.currentSource = source; }
    static void setProgressLevel(MainActivity activity, int level) { activity.progressLevel = level; }
    static void dispatchMusicBar(MainActivity activity, com.evdavan.aio.music.entity.SongInfo song) { activity.updateMusicBar(song); }

    /**
     * The first call stamps Constant.floatingTime with the current time. After that it returns
     * true once more than 300000 ms (five minutes) have passed. Because the stamp is static, the
     * window is counted across the process, not per activity. For example, with a stamp at t it
     * returns false at t+299999 and true at t+300001.
     */
    private boolean isFloatingExpired() {
        if (Constant.floatingTime == 0) {
            Constant.floatingTime = System.currentTimeMillis();
        }
        return System.currentTimeMillis() - Constant.floatingTime > 300000;
    }

    /**
     * Once bannerClosed is set, the banner stays hidden for this instance. The VIP-bypass branch
     * hides the view without setting bannerClosed, so losing VIP status can bring the banner back
     * within the window. Expiry closes it for good.
     */
    private void refreshFloatingBanner() {
        if (bannerClosed) {
            return;
        }
        if (VipStatusStore.isVipBypassed()) {
            giveLiveView.setVisibility(View.GONE);
            return;
        }
        if (isFloatingExpired()) {
            bannerClosed = true;
            giveLiveView.setVisibility(View.GONE);
        } else {
            giveLiveView.setVisibility(View.VISIBLE);
            // The listeners are set on every visible refresh (each onResume), which replaces the
            // earlier ones.
            findViewById(R.id.close).setOnClickListener(v -> { closeFloatingBanner(v); });
            giveLiveView.setOnClickListener(v -> { openVipPage(v); });
        }
    }

    /**
     * A null song leaves the bar unchanged. The cover is center-cropped and then circle-cropped,
     * with the app logo shown while it loads.
     */
    private void updateMusicBar(com.evdavan.aio.music.entity.SongInfo song) {
        if (song == null) {
            return;
        }
        Glide.with(getContext()).asDrawable()
                .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                        new com.bumptech.glide.load.resource.bitmap.CircleCrop())))
                .placeholder(R.mipmap.ic_logo)
                .load(song.coverUrl()).into(musicCover);
        MusicPlayerUtils musicPlayerUtils = MusicPlayerUtils.INSTANCE;
        // While the service is loading and bound, the spinner replaces the play button. onStart and
        // onError in init swap them back.
        if (musicPlayerUtils.isServiceLoading() && musicPlayerUtils.isServiceBound()) {
            musicLoading.setVisibility(View.VISIBLE);
            musicPlayButton.setVisibility(View.GONE);
        } else {
            musicLoading.setVisibility(View.GONE);
            musicPlayButton.setVisibility(View.VISIBLE);
            // The selected state mirrors isPlaying, so the same view can show either play state.
            musicPlayButton.setSelected(musicPlayerUtils.isPlaying());
        }
        musicName.setText(song.songName());
    }

    /**
     * Called from onPostCreate. onDestroy unregisters the same prefListener instance.
     */
    private void registerPrefListener() {
        SPUtils.registerSpListener(prefListener);
    }

    private void observeUpgradeTime() {
        // The stored timestamp, or 0 when none was ever stored, is passed to fetchUpgrade. The
        // result is observed for this activity's lifecycle by MainUpgradeObserver.
        final long openDialogTime = SPUtils.getLong("UpgradeHelperupgrade_time", 0);
        SleepViewModel viewModel = new ViewModelProvider(this).get(SleepViewModel.class);
        viewModel.fetchUpgrade(openDialogTime).observe(this, new MainUpgradeObserver(this));
    }

    /**
     * Setting bannerClosed stops refreshFloatingBanner from showing the banner again on later
     * resumes.
     */
    private void closeFloatingBanner(View v) {
        bannerClosed = true;
        giveLiveView.setVisibility(View.GONE);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void openVipPage(View v) {
        // A remote value of 1 for app_Review opens the audit countdown page. Any other value opens
        // the regular countdown page.
        if (FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.app_Review) == 1) {
            startActivity(new Intent(this, HomeCountDownAuditVipActivity.class));
        } else {
            startActivity(new Intent(this, HomeCountDownVipActivity.class));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Maps the checked button to page index 0–3, and any id other than sleep, record or discover
     * falls to 3. For sleep, discover and more, analytics fire only when checkedTabId shows the
     * tab actually changed. The record tab logs on every check, posts RecordChangShow and may show
     * its rating or tips dialogs.
     */
    private void onTabChecked(RadioGroup group, int checkedId) {
        if (checkedId == R.id.sleep) {
            // The rating prompt is tried only when returning to sleep from another tab, not when
            // sleep is already current, as at startup.
            if (currentTab != 0) {
                showRatingDialog();
            }
            currentTab = 0;
            if (checkedTabId != R.id.sleep) {
                FirebaseEvent.INSTANCE.sendClickPageInfo(this, "Sleep_Show", "tab_show", "tab_sleep");
                SensorsEventUtils.INSTANCE.showNormal("25001");
            }
            checkedTabId = R.id.sleep;
        } else if (checkedId == R.id.record) {
            currentTab = 1;
            checkedTabId = R.id.record;
            FirebaseEvent.INSTANCE.sendClickPageInfo(this, "Sleep_Show", "tab_show", "tab_records");
            SensorsEventUtils.INSTANCE.showNormal("25008");
            // While sectionEnded is true, the record-rating check is skipped. The flag stays set
            // until showRecordRating runs, which happens from a SectionEndEvent with endShow.
            if (!sectionEnded) {
                showRecordRating();
            }
            // The "record" preference makes the tips dialog appear only on the first record-tab
            // visit.
            if (!SPUtils.getBoolean("record", false)) {
                RecordTipsDialog dialog = new RecordTipsDialog(this);
                dialog.show();
                SPUtils.putBoolean("record", true);
            }
            EventBus.getDefault().post(new RecordChangShow());
        } else if (checkedId == R.id.discover) {
            currentTab = 2;
            if (checkedTabId != R.id.discover) {
                FirebaseEvent.INSTANCE.sendClickPageInfo(this, "Sleep_Show", "tab_show", "tab_discover");
                SensorsEventUtils.INSTANCE.showNormal("25012");
            }
            checkedTabId = R.id.discover;
        } else {
            currentTab = 3;
            if (checkedTabId != R.id.more) {
                FirebaseEvent.INSTANCE.sendClickPageInfo(this, "Sleep_Show", "tab_show", CHMVCpzevo.wXkaftRlV);
                SensorsEventUtils.INSTANCE.showNormal("25011");
            }
            checkedTabId = R.id.more;
        }
        // Passing false jumps straight to the page instead of animating through the pages between.
        viewPager.setCurrentItem(currentTab, false);
        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
    }

    /**
     * The "now" callback opens the entity's URL, or the store URL string resource when that URL is
     * empty, and logs. The "late" callback only logs. Both return null for the Kotlin Unit result.
     */
    private void showUpgradeDialog(UpgradeEntity data) {
        FirebaseEvent.INSTANCE.sendClickInfo(MainActivity.this, "Review_Dialog_Show", "update");
        new UpdateAppDialog(MainActivity.this, data, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (TextUtils.isEmpty(data.getUrl())) {
                    ContextUtil.openUrl(MainActivity.this, getString(R.string.play_google_url));
                } else {
                    ContextUtil.openUrl(MainActivity.this, data.getUrl());
                }
                FirebaseEvent.INSTANCE.sendClickInfo(MainActivity.this, "Review_Dialog_Show", "now");
                return null;
            }
        }, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                FirebaseEvent.INSTANCE.sendClickInfo(MainActivity.this, "Review_Dialog_Show", "late");
                return null;
            }
        }).show();
    }

    /**
     * Only the "key_int_is_vip" key is acted on. The banner is re-checked only while it is
     * visible, so a change can hide it but never reveal a hidden one.
     */
    private void onPrefChanged(SharedPreferences sharedPreferences, String key) {
        if ("key_int_is_vip".equals(key)) {
            if (discoverFragment != null) {
                discoverFragment.refreshData();
            }
            if (giveLiveView.getVisibility() == View.VISIBLE) {
                refreshFloatingBanner();
            }
        }
    }

    /**
     * The target activity comes from the banner, and its source is forwarded as the "source"
     * extra.
     */
    private void openBannerPage(com.evdavan.aio.bean.SleepBanner sleepBanner) {
        Intent intent = new Intent(this, sleepBanner.getTargetClass());
        intent.putExtra("source", sleepBanner.getSource());
        startActivity(intent);
    }

    private void openRecommend() {
        RecommendUtils.INSTANCE.openRecommend(this);
    }

    /**
     * A banner is scheduled only if it is enabled, app_Review is not 1 and its id is non-empty. It
     * then shows at most once per calendar day, keyed by that id. The timestamp is written at
     * once, before the 1000 ms delayed show, so a second call on the same day returns false. For
     * example, a stamp from yesterday fails isCurrentDay, so the banner is posted and the method
     * returns true.
     */
    private boolean showStartupBanner() {
        long appReview = FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.app_Review);
        final com.evdavan.aio.bean.SleepBanner sleepBanner = DialogUtils.INSTANCE.verificationDialog();
        if (sleepBanner.isEnabled() && appReview != 1 && !TextUtils.isEmpty(sleepBanner.getId())) {
            if (!TimeUtil.isCurrentDay(SPUtils.getLong(sleepBanner.getId(), 0))) {
                new Handler().postDelayed(new MainBannerRunnable(this, sleepBanner), 1000);
                SPUtils.putLong(sleepBanner.getId(), System.currentTimeMillis());
                return true;
            }
        }
        return false;
    }

    /**
     * Binds the views and builds the pager. The list order fixes the page indices used by
     * onTabChecked and selectTab: sleep 0, record 1, discover 2, more 3.
     */
    private void init() {
        musicBar = findViewById(R.id.sound_play_container2);
        musicCloseIcon = musicBar.findViewById(R.id.set_time_iv2);
        musicCloseIcon.setOnClickListener(musicClickListener);
        musicPlayButton = findViewById(R.id.sound_play2);
        musicLoading = findViewById(R.id.sound_loading2);
        musicCover = findViewById(R.id.sound_iv);
        musicProgress = findViewById(R.id.sound_play_progress);
        musicName = findViewById(R.id.sound_name2);
        musicBar.setOnClickListener(musicClickListener);
        musicPlayButton.setOnClickListener(musicClickListener);
        musicLoading.setOnClickListener(musicClickListener);

        giveLiveView = findViewById(R.id.give_live);
        giveLiveImage = findViewById(R.id.give_live_image);
        // The bar stays hidden until the listener reports a song, or until the bound-service check
        // at the end of this method finds one.
        musicBar.setVisibility(View.GONE);
        tabGroup = findViewById(R.id.main_rg);

        viewPager = findViewById(R.id.view_pager);
        fragments = new ArrayList<>();

        sleepFragment = new SleepFragment();
        fragments.add(sleepFragment);
        fragments.add(recordFragment);
        fragments.add(discoverFragment);
        fragments.add(new MoreFragment());
        // createFragment returns the instances held in the list, so the recordFragment and
        // discoverFragment fields refer to the pages shown, which onPrefChanged relies on.
        pagerAdapter = new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps all four pages alive off screen.
        viewPager.setOffscreenPageLimit(fragments.size());
        // Swiping is off, so pages change only through the tab group or selectTab.
        viewPager.setUserInputEnabled(false);
        AppWidgetProviderUtils.INSTANCE.appWidgetUpdate(this);
        tabGroup.setOnCheckedChangeListener(new MainRadioCheckListener(this));
        MusicPlayerUtils musicPlayerUtils = MusicPlayerUtils.INSTANCE;
        // The listener is keyed by this class, and onDestroy unregisters it with the same key.
        musicPlayerUtils.registerListener(getClass(), new OnDefaultProgressListener() {
            public void onCurrentSong(@Nullable com.evdavan.aio.music.entity.SongInfo songInfo) {
                if (songInfo == null) {
                    return;
                }
                dispatchMusicBar(MainActivity.this, songInfo);
                getMusicBar(MainActivity.this).setVisibility(View.VISIBLE);
                if (songInfo instanceof MusicSong) {
                    // The analytics source is extendInfo when it is non-empty, otherwise songId.
                    String source = !TextUtils.isEmpty(songInfo.extendInfo()) ? songInfo.extendInfo() : songInfo.songId();
                    BaseBundle bundle = new Bundle();
                    bundle.putString("show_source", source);

                    // A non-empty currentSource means an earlier song was tracked, so a stop event
                    // is logged first. Its progress string is progressLevel times 10 followed by
                    // the new source; for example, level 7 and source "abc" give "70%_abc".
                    if (!TextUtils.isEmpty(currentSource)) {
                        Bundle b = new Bundle();
                        b.putString("progress", getProgressLevel(MainActivity.this) * 10 + "%_" + source);
                        b.putString("show_source", source);
                        FirebaseEvent.INSTANCE.send(MainActivity.this, "Sounds_Playbar_stop", b);
                    }
                    currentSource = source;
                    // MIX songs clear currentSource, so the next song change logs no stop event.
                    // Other songs log a play event with extendInfo, or songId when that is empty.
                    if (songInfo.musicType() == MusicType.MIX) {
                        currentSource = "";
                    } else if (!TextUtils.isEmpty(songInfo.extendInfo())) {
                        FirebaseEvent.INSTANCE.sendShowSource(MainActivity.this, "Sleeping_Player_btnPlay", songInfo.extendInfo());
                    } else if (!TextUtils.isEmpty(songInfo.songId())) {
                        FirebaseEvent.INSTANCE.sendShowSource(MainActivity.this, "Sleeping_Player_btnPlay", songInfo.songId());
                    }
                }
            }

            @Override
            public void onStart() {
                getMusicLoading(MainActivity.this).setVisibility(View.GONE);
                getMusicPlayButton(MainActivity.this).setVisibility(View.VISIBLE);
                getMusicPlayButton(MainActivity.this).setSelected(MusicPlayerUtils.INSTANCE.isPlaying());
            }

            @Override
            public void onError() {
                getMusicLoading(MainActivity.this).setVisibility(View.GONE);
                getMusicPlayButton(MainActivity.this).setVisibility(View.VISIBLE);
                getMusicPlayButton(MainActivity.this).setSelected(MusicPlayerUtils.INSTANCE.isPlaying());
            }

            // Clearing the source means a later song logs no stop event for the closed one.
            public void onClose() {
                getMusicBar(MainActivity.this).setVisibility(View.GONE);
                setCurrentSource(MainActivity.this, "");
            }

            // progressLevel counts tenths of the track: 45000 of 100000 ms gives 0.45 × 10 = 4.5,
            // truncated to 4. A zero total gives 0. The wheel gets the ratio rounded by Arith.div
            // to 2 places, and any exception there resets the wheel to 0.
            public void onLongProgress(long totalDuration, long currentDuration) {
                try {
                    if (totalDuration != 0) {
                        setProgressLevel(MainActivity.this, (int) (currentDuration / ((float) totalDuration) * 10));
                    } else {
                        setProgressLevel(MainActivity.this, 0);
                    }
                    getMusicProgress(MainActivity.this).setProgress((float) Arith.div(currentDuration, totalDuration, 2));
                } catch (Exception e) {
                    e.printStackTrace();
                    getMusicProgress(MainActivity.this).setProgress(0);
                }
            }

        });
        // When the service is already bound, the bar is shown at once with the current song rather
        // than waiting for a callback.
        if (musicPlayerUtils.isServiceBound()) {
            musicBar.setVisibility(View.VISIBLE);
            updateMusicBar(musicPlayerUtils.getCurrentSong());
        }
        // The deferred app link result is handled by MainAppLinkListener.
        AppLinkData.fetchDeferredAppLinkData(this, new MainAppLinkListener());
    }

    /**
     * Moves the pager and checks the matching button. The check also reaches onTabChecked through
     * the group listener when the checked button changes. Before init has set viewPager, nothing
     * happens. Any tab other than 0, 1 or 2 selects more.
     */
    public void selectTab(int tab) {
        if (viewPager != null) {
            viewPager.setCurrentItem(tab, false);
            if (tab == 0) {
                ((RadioButton) findViewById(R.id.sleep)).setChecked(true);
            } else if (tab == 1) {
                tabGroup.check(R.id.record);
            } else if (tab == 2) {
                tabGroup.check(R.id.discover);
            } else {
                tabGroup.check(R.id.more);
            }
        }
    }

    /**
     * When "extra_activity_from" equals "SleepingActivity", ignoring case, sampling is marked as
     * running and SleepingActivity is opened. onCreate calls this before its startup branch, so
     * that branch then sees the flag and skips the VIP and startup prompts.
     */
    private void initIntent() {
        if (getIntent() != null) {
            String secondAc = getIntent().getStringExtra("extra_activity_from");
            if ("SleepingActivity".equalsIgnoreCase(secondAc)) {
                SleepSamplingService.isServiceRunning = true;
                ContextUtil.startActivity(getContext(), SleepingActivity.class);
            }
        }
    }

    /**
     * Mirrors the "tanpinglun" preference. True means the sleep-tab rating prompt has been shown
     * or suppressed, and the re-arm logic in onCreate sets it back to false.
     */
    boolean ratingChecked;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1 == requestCode) {
            FactorDatabase.getInstance(getContext()).refresh();
            if (Activity.RESULT_OK == resultCode) {
                selectTab(1);
            }
        }
    }

    @Override
    public void onBack() {
        super.onBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            EventBus.getDefault().register(this);
            AdMobManager.INSTANCE.initMobileAds(this);
            initIntent();
            init();
            // The link SplashActivity read is opened once this screen is up (onResume).
            DeepLinkUtils.INSTANCE.show();
            ActivityMangerUtils.getInstance().cleanInit();
            ActivityMangerUtils.getInstance().add(this);
            MusicPlayerUtils musicPlayerUtils = MusicPlayerUtils.INSTANCE;
            // Hands the player the class name of MusicPlayingActivity.
            musicPlayerUtils.withNoticeActivity(MusicPlayingActivity.class.getName());
            ChannelUtils.INSTANCE.mainChannel(this);
            ChannelUtils.INSTANCE.channel(this);
            mainViewModel = new ViewModelProvider(this).get(MainViewModel.class);
            // While the alarm service runs, SleepingActivity is reopened with the alarm extras.
            // NEW_TASK is needed because it is started from the application context.
            if (AlarmForegroundService.isRunning) {
                Intent alarmIntent = new Intent(this, SleepingActivity.class);
                alarmIntent.putExtra("extra_int_event", 1);
                alarmIntent.putExtra("extra_alarm_notifier", 1);
                alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ContextUtil.startActivitySafely(getApplicationContext(), alarmIntent);
            }
            SecondVipPrefs.setActivityShowed(getContext(), true);
            // A successful token is stored under "FCM". A failure is only logged.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
                Logger.e("token>>" + task.isSuccessful());
                if (!task.isSuccessful()) {
                    return;
                }
                // Get new FCM registration token
                String token = task.getResult();
                SPUtils.putString("FCM", token);
                Logger.e("token>> received");
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("VipUtils>>" + VipStatusStore.isVipBypassed());
        // Startup prompts are shown only for users without VIP bypass, while no sleep sampling
        // runs, and when Constant.oldOpen is false.
        if (!VipStatusStore.isVipBypassed() && !SleepSamplingService.isServiceRunning && !Constant.oldOpen) {
            try {
                // Long.MAX_VALUE serves as "not pending". A stored first-open time below it, with
                // no countdown started (0), starts the countdown and opens the "home" VIP page.
                // Writing MAX_VALUE afterwards stops this branch from running again; otherwise the
                // normal startup prompts run.
                if (SPUtils.getLong("AppFirstOpenTime_v161", Long.MAX_VALUE) < Long.MAX_VALUE && SecondVipPrefs.getCountdownStartTime(getContext(), 0) == 0) {
                    long startTime = System.currentTimeMillis();
                    SecondVipPrefs.setCountdownStartTime(getContext(), startTime);
                    VipNavigator.INSTANCE.startVipByConfig(this, "home", false);
                    SPUtils.putLong("AppFirstOpenTime_v161", Long.MAX_VALUE);
                } else {
                    showStartupDialogs();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // From Android 13 on, notification posting needs a runtime grant, so it is requested with
        // code 1001 when missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PackageManager pm = getContext().getPackageManager();
            boolean permission = (PackageManager.PERMISSION_GRANTED ==
                    pm.checkPermission(util.glide.constants.StringConstants.postNotificationsPermission, getContext().getPackageName()));
            if (!permission) {
                ActivityCompat.requestPermissions(this, new String[]{util.glide.constants.StringConstants.postNotificationsPermission}, 1001);
            }
        }
        mainViewModel.deleteOldRecords(this);
        mainViewModel.synDeleteRecord(this);

        boolean tanpinglun = SPUtils.getBoolean("tanpinglun", false);
        ratingChecked = tanpinglun;
        // Re-arm the rating prompt once, 7 days and 3 days after it was first shown
        long open_dialog = SPUtils.getLong("open_dialog", 0);
        // Both thresholds count from the first time the dialog was shown. At 4 days only the 3-day
        // branch fires and sets Rating3. At 8 days with Rating3 already set, the 7-day branch
        // fires. If both are unset at 8 days, only the 7-day branch runs, leaving Rating3 for a
        // later launch.
        if (open_dialog != 0
                && !Constant.forcedClosure
                && System.currentTimeMillis() - open_dialog > (1000 * 60 * 60 * 24) * 7
                && !SPUtils.getBoolean("Rating7", false)) {
            SPUtils.putBoolean("tanpinglun", false);
            SPUtils.putBoolean("Rating7", true);
            ratingChecked = false;
        } else if (open_dialog != 0
                && !Constant.forcedClosure
                && System.currentTimeMillis() - open_dialog > (1000 * 60 * 60 * 24) * 3
                && !SPUtils.getBoolean("Rating3", false)) {
            SPUtils.putBoolean("tanpinglun", false);
            SPUtils.putBoolean("Rating3", true);
            ratingChecked = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        SPUtils.unregisterSpListener(prefListener);
        VipManager.INSTANCE.endConnection();
        MusicPlayerUtils musicPlayerUtils = MusicPlayerUtils.INSTANCE;
        musicPlayerUtils.unregisterListener(getClass());
        AlarmPlayer.getInstance(getContext()).release();
        DeepLinkUtils.INSTANCE.destroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Pay2CloseEvent pay2event) {
        if (VipStatusStore.isVipBypassed()) {
            return;
        }
        GoogleMobileAdsConsentManager.Companion.getInstance(this).gatherConsent(this, error -> { });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VipEvent vipEvent) {
        if (VipStatusStore.isVipBypassed()) {
            refreshVipState();
        }
    }

    /**
     * Set by a SectionEndEvent without endShow and cleared in showRecordRating.
     */
    private boolean sectionEnded = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SleepingActivity.SectionEndEvent endEvent) {
        if (endEvent.endShow) {
            showRecordRating();
        } else {
            sectionEnded = true;
            Constant.haveRecord = true;
            FactorDatabase.getInstance(getContext()).refresh();
            selectTab(1);
        }
    }

    @Override
    protected boolean enableImmersiveMode() {
        return false;
    }

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.main_activity;
    }

    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance receives its intent here instead of in onCreate; it replaces the
        // first one, so the sleeping redirect follows what the new intent asks.
        setIntent(intent);
        initIntent();
        Logger.e("onNewIntent");
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        FactorDatabase.getInstance(getContext()).refresh();
        refreshVipState();
        registerPrefListener();
        observeUpgradeTime();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (backToSleepTab) {
            selectTab(0);
            backToSleepTab = false;
        }
        DeepLinkUtils deepLinkUtils = DeepLinkUtils.INSTANCE;
        // A pending deep link is opened here only when it is marked for display on the main
        // screen.
        if (deepLinkUtils.isDeepLink() && deepLinkUtils.getMainDisplay()) {
            deepLinkUtils.startActivity(this);
        }
        refreshFloatingBanner();
    }

    /**
     * Changed only by increaseLaunchCount.
     */
    int launchCount = 0;

    /**
     * Each call adds one until the count reaches 3 (0→1→2→3). After that the count stays at 3.
     */
    private void increaseLaunchCount() {
        if (launchCount == 0) {
            launchCount++;
        } else if (launchCount > 2) {
            return;
        } else {
            launchCount++;
        }
    }

    /**
     * Prompts are tried in priority order, and at most one runs per call. First comes the daily
     * banner. Next is the praise screen, up to three times, when review_popup is 1 and no forced
     * closure is stored. Then a pending in-app message URL, which is cleared before opening so it
     * is used once. Last is a 500 ms MainRefreshRunnable, scheduled only once per instance because
     * of the launchHandler null check.
     */
    private void showStartupDialogs() {
        if (!showStartupBanner()) {
            int reviewCount = SPUtils.getInt("Praise", 0);
            // Loads the stored flag into Constant, where showRatingDialog and the re-arm in
            // onCreate read it.
            Constant.forcedClosure = SPUtils.getBoolean("forcedClosure", false);
            long reviewPopup = FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.review_popup);
            if (reviewCount < 3 && reviewPopup == 1 && !Constant.forcedClosure) {
                ContextUtil.startActivity(this, PraiseActivity.class);
                SPUtils.putInt("Praise", reviewCount + 1);
            } else if (!TextUtils.isEmpty(MyFirebaseMessagingService.inAppMessageUrl) && !VipStatusStore.isVipBypassed()) {
                String message = MyFirebaseMessagingService.inAppMessageUrl;
                MyFirebaseMessagingService.inAppMessageUrl = "";
                VipNavigator.INSTANCE.openPayWebPage(this, message, "home_in_app_message");
            } else if (launchHandler == null) {
                launchHandler = new Handler();
                launchHandler.postDelayed(new MainRefreshRunnable(this), 500);
            }
        }
    }

    private Handler launchHandler;

    private void checkSleepingFlag() {
        boolean sleeping = SleepSamplingService.isServiceRunning;
    }

    /**
     * Acts only while ratingChecked is false. A forced closure marks the prompt as handled without
     * showing it. With remote tanpinglun equal to 1, the dialog is shown and the first-shown time
     * is stored only once, which is what the re-arm counts from. Any other remote value leaves
     * ratingChecked false, so the next return to the sleep tab tries again.
     */
    private void showRatingDialog() {
        if (!ratingChecked) {
            if (Constant.forcedClosure) {
                SPUtils.putBoolean("tanpinglun", true);
                ratingChecked = true;
                return;
            }
            long tanpinglun = FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.tanpinglun);
            if (tanpinglun == 1) {
                long pingluntanchuang = FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.pingluntanchuang);
                RatingDialog2 ratingDialog = new RatingDialog2(this, false);
                if (pingluntanchuang == 1) {
                    ratingDialog.setTitleText(R.string.rating_default2);
                }
                ratingDialog.show();
                SPUtils.putBoolean("tanpinglun", true);
                long open_dialog = SPUtils.getLong("open_dialog", 0);
                if (open_dialog == 0) {
                    SPUtils.putLong("open_dialog", System.currentTimeMillis());
                }
                ratingChecked = true;
            }
        }
    }

    /**
     * Shows the dialog on every Nth record, where N is the remote tanpinglun_repices. For example,
     * with N=3 and a count of 6, 6 % 3 is 0, so it shows unless KEY_SHOW_RECORD_COUNT already
     * holds 6; each multiple therefore shows at most once. A remote N of 0 makes the long modulo
     * throw ArithmeticException.
     */
    private void showRecordRating() {
        sectionEnded = false;
        long tanpinglun = FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.tanpinglun);
        if (tanpinglun != 0) {
            long tanpinglun1 = FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.tanpinglun_repices);
            int record_count = SPUtils.getInt(Constant.KEY_RECORD_COUNT, 0);
            Logger.e("RECORD_COUNT>>" + record_count);
            if (record_count > 0 && record_count % tanpinglun1 == 0) {
                int kept_show_record_count = SPUtils.getInt(Constant.KEY_SHOW_RECORD_COUNT, 0);
                if (kept_show_record_count != record_count) {
                    RatingStartRecordDialog startRecordDialog = new RatingStartRecordDialog(this);
                    startRecordDialog.show();
                    SPUtils.putInt(Constant.KEY_SHOW_RECORD_COUNT, record_count);
                }
            }
        }
    }

    /**
     * Only a VIP-bypassed user triggers report syncing.
     */
    private void refreshVipState() {
        if (VipStatusStore.isVipBypassed()) {
            mainViewModel.syncReportsIfDue(this);
        }
    }

    public ViewPager2 viewPager;
    private RadioGroup tabGroup;
    List<Fragment> fragments;
    private FragmentStateAdapter pagerAdapter;
    /**
     * Created when the field is initialised, so both exist before init adds them and before any
     * preference callback.
     */
    RecordFragment recordFragment = new RecordFragment();
    DiscoverFragment discoverFragment = new DiscoverFragment();
    private SleepFragment sleepFragment;
    /**
     * The floating VIP banner view, shown and hidden by refreshFloatingBanner.
     */
    public PageDragView giveLiveView;
    public ImageView giveLiveImage;
    /**
     * Page index 0–3 of the last tab chosen in onTabChecked.
     */
    int currentTab = 0;
    private View musicBar;
    private ImageView musicCloseIcon, musicPlayButton;
    private View musicLoading;
    private ImageView musicCover;
    private ProgressWheel musicProgress;
    private TextView musicName;

    /**
     * An empty value means no song is tracked, so no stop event is due.
     */
    private String currentSource = "";
    /**
     * Tenths of the current track played, 0 to 10, set in onLongProgress.
     */
    private int progressLevel = 0;
    /**
     * Starts as sleep, so the first sleep check sends no tab-show event.
     */
    int checkedTabId = R.id.sleep;

    /**
     * Close releases the player service, hides the bar and logs. A tap on the bar logs the current
     * song id, ignoring any exception such as a missing song, and opens the player page. The play
     * button and the spinner both toggle playback.
     */
    private final View.OnClickListener musicClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == musicCloseIcon) {
                MusicPlayerUtils.INSTANCE.releaseService();
                musicBar.setVisibility(View.GONE);
                FirebaseUtil.sendEvent(MainActivity.this.getContext(), "Sounds_Playbar_stop");
            } else if (v == musicBar) {
                try {
                    SensorsEventUtils.INSTANCE.showNormal("25003", MusicPlayerUtils.INSTANCE.getCurrentSong().songId(), "40007");
                } catch (Exception ignored) {
                }
                startActivity(new Intent(MainActivity.this.getContext(), MusicPlayingActivity.class));
            } else if (v == musicPlayButton || v == musicLoading) {
                MusicPlayerUtils.INSTANCE.togglePlayback();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Kept in a final field so the same instance is registered in onPostCreate and unregistered in
     * onDestroy.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener prefListener =
            new MainPreferenceChangeListener(this);
    /**
     * Once true, refreshFloatingBanner leaves the banner hidden for the rest of this instance.
     */
    private boolean bannerClosed = false;
}
