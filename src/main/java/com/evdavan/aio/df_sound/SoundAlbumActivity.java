/*
 * Shows one album's sounds as a list with a header row, drives the bottom play bar, and starts,
 * pauses and stops playback through SoundPlayerService. onCreate registers for EventBus and
 * preference changes, loads the album and the selected sound from the intent, checks reward
 * unlocks off the main thread, binds views, and then syncs with the current player state. Service
 * events arrive on EventBus and are forwarded as Handler messages that update currentSound, the
 * play bar and the list. Tapping a locked item counts rewards from the last 24 hours, then offers
 * either a rewarded ad or the VIP purchase page; tempSound carries that item into the reward
 * callback and the purchase result.
 */
package com.evdavan.aio.df_sound;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.evdavan.aio.R;
import com.evdavan.aio.activity.MainActivity;
import com.evdavan.aio.bean.Album;
import com.evdavan.aio.bean.SoundBean;
import com.evdavan.aio.lullaby.model.RewardedLullabyDb;
import com.evdavan.aio.lullaby.model.LullabyRewardCache;
import com.evdavan.aio.lullaby.model.RewardedLullabyRecord;
import com.evdavan.aio.lullaby.model.RewardedLullabyDao;
import com.evdavan.aio.mp3.SoundDbHelper;
import com.evdavan.aio.vip.VipStatusStore;
import com.evdavan.aio.vip.VipPurchaseLauncher;
import com.evdavan.control.ad.admob.AdMobRewardManager;
import com.evdavan.control.play.PlayerManager;
import com.evdavan.control.play.SoundPlayerService;
import com.evdavan.view.dialog.GeneralTipsDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import android.util.Log;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import app.common.DensityUtils;
import util.Arith;
import util.DurationFormatter;
import util.FirebaseEvent;
import util.NameFormatter;
import util.PromiscuousTools;
import util.RxSchedulers;
import util.ScreenUtils;
import util.android.support.v7.app.CommonRecyclerActivity;
import util.android.support.v7.app.viewtype.ViewTypeHelper;
import util.android.widget.ActionItem;
import util.android.widget.QuickAction;
import util.com.squareup.picasso.wrapper.PicassoWrapper;

/**
 * Screen for one album; the adapter adds a header row at position 0, so sound rows sit one
 * position after their list index.
 */
public class SoundAlbumActivity extends CommonRecyclerActivity implements View.OnClickListener {

    private static final String TAG = "SoundAlbumActivity";
    private static final int MSG_PLAY_FINISHED = 1;
    /**
     * Intent extra holding the album id; a missing value reads as -1, and then no album is loaded.
     */
    public static final String EXTRA_ALBUM_ID = "extra_album_id";
    private static final int MSG_PLAY_PAUSED = 2;
    private static final int MSG_SELECTED_CHANGED = 6;
    private static final int MSG_ALBUM_ADDED = 7;
    private static final int MSG_PROGRESS_CHANGED = 8;
    private static final int MSG_PROGRESS_TICK = 9;
    private View playContainer;
    private ImageView playButton;
    private View loadingView;
    private TextView nameText;
    private ImageView timerButton;
    private ImageView albumCover;
    private TextView typeText;
    private ProgressWheel progressWheel;

    /**
     * Album bean whose getSounds() feeds the adapter and albums; stays null unless initIntent
     * finds a non-negative id.
     */
    private SoundBean album;
    /**
     * Sound shown in the play bar; it can belong to a different album, which is why several paths
     * compare its album id with albumId before redrawing the list.
     */
    private SoundBean currentSound;
    /**
     * True when extra_activity_from equals "SleepFragment", ignoring case; it switches analytics
     * event names, makes taps open SoundPlayActivity, and stops startPlayback from touching
     * playback that is already running.
     */
    private boolean fromSleep;
    /**
     * Last play state reported by StatusEvent; MSG_SELECTED_CHANGED copies it to the play button
     * and currentSound.
     */
    private boolean playing;
    private int albumId;
    /**
     * Set in onResume and cleared in onPause; ProgressEvent ticks are dropped while it is false.
     */
    private boolean resumed;
    private View titleBarContainer;
    private View playBarLayout;
    /**
     * VIP type from preference key_int_vip_type, defaulting to 0; chooseSound shows a tips dialog
     * instead of the purchase page for -3 and -4.
     */
    private int vipType;

    /**
     * Reacts only to key_int_is_vip, re-locking or unlocking paid items and, when VIP is lost
     * while a paid sound is current, moving the selection to a free sound.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener
            preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                              String key) {
            // Changes that arrive while the activity is finishing are ignored.
            if (isFinishing()) {
                return;
            }
            if ("key_int_is_vip".equals(key)) {
                boolean isVip = VipStatusStore.isVip();
                // Only non-free items change; each gets locked = !isVip, and free items keep their
                // lock flag as it is.
                for (Album s : albums) {
                    if (!s.isFree())
                        s.setLocked(!isVip);
                }
                // 如果不是Vip 且一些正在播放的是收费的 Sound
                if (!isVip && currentSound != null && !currentSound.isFree()) {

                    // 播放停止
                    if (SoundPlayerService.status != SoundPlayerService.PlayStatus.Stopped)
                        SoundPlayerService.stopPlayback(getContext());

                    currentSound.setSelected(false);
                    currentSound.setLoading(false);
                    if (currentSound.isPlaying())
                        currentSound.setPlaying(false);

                    // 切换到第一个 demo sound
                    SoundBean s = albums.get(0);
                    if (s.isLocked())
                        s = SoundDbHelper.get(getContext()).queryLocalSound();
                    currentSound = s;
                    s.setSelected(true);

                    // 绑定头部信息
                    bindHeader(s);
                    setLoadingVisible(s.isLoading());

                    // 更新选择状态
                    SoundDbHelper.get(getContext()).updateSoundSelected(s.getName(), s.isAlbum());
                }
                // The list is redrawn on every VIP change, even when the current sound stays the
                // same.
                getRecyclerAdapter().notifyDataSetChanged();
            }
        }
    };
    /**
     * Item most recently tapped while locked; set in handleLockedAlbum and read by the reward
     * callbacks and by the 1002 result in onActivityResult.
     */
    private SoundBean tempSound;
    /**
     * Assigned from album.getSounds() in refreshPlaybackState; item clicks and the VIP listener
     * index into it.
     */
    private List<Album> albums;
    /**
     * Height of the album header in pixels, from 112 dp; the title bar stays transparent until the
     * scroll offset passes it.
     */
    private int headerHeight;
    /**
     * Screen width minus headerHeight; the offset at which the title bar reaches full opacity.
     */
    private int scrollRange;
    private int scrollOffset = 0;
    /**
     * Created lazily by addDisposable, then disposed and set to null by clearDisposables in
     * onDestroy.
     */
    private CompositeDisposable disposables;
    /**
     * Registered with AdMobRewardManager in onCreate and unregistered in onDestroy.
     */
    private RewardedAdCallback rewardedAdListener =
            new RewardedAdCallback() {
                @Override
                public void onRewardedAdOpened() {
                    FirebaseEvent.INSTANCE.sendDefault(getContext(), "ad_rv_show");
                    // As soon as an ad opens, the next one is preloaded for non-VIP users, so
                    // isLoaded can be true on the next locked tap.
                    if (!VipStatusStore.isVip()) {
                        AdMobRewardManager.get(getContext()).loadAd(getContext());
                    }
                }

                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    FirebaseEvent.INSTANCE.sendDefault(getContext(), "ad_rv_complete");

                    // The database write runs on the IO scheduler, and the unlock runs back on the
                    // main thread.
                    addDisposable(Observable.<Long>create(
                            emitter -> recordReward(emitter))
                            .compose(RxSchedulers.ioToMain())
                            .subscribe(
                                    aLong -> onRewardRecorded(aLong)
                            ));
                }

                // Emits nothing when tempSound is null, so onRewardRecorded does not run; any
                // error is printed and swallowed rather than passed to the emitter.
                private void recordReward(ObservableEmitter<Long> emitter) {
                    try {
                        if (tempSound != null) {
                            // 设置该 sound 已经被解锁
                            RewardedLullabyRecord bean = new RewardedLullabyRecord();
                            bean.soundId = tempSound.getId();
                            bean.url = tempSound.getUrl();
                            // This timestamp is what countBetween in queryRecentRewards later
                            // matches against the 24-hour window.
                            bean.rewardedAt = System.currentTimeMillis();

                            // 保存来自这个广告的奖励记录
                            RewardedLullabyDao dao =
                                    RewardedLullabyDb.get(getContext()).dao();
                            long res = dao.insert(bean);

                            // 更新缓存
                            LullabyRewardCache.records = dao.queryAll();

                            // Emits the row id returned by insert; the subscriber only uses the
                            // emission as a signal.
                            emitter.onNext(res);
                        }
                    } catch (Throwable error) {
                        error.printStackTrace();
                    }
                }

                // Unlocks only the in-memory bean; the stored row is what lets checkLockedAlbums
                // restore the unlock when the screen opens again.
                private void onRewardRecorded(Long res) throws Exception {
                    // 取消广告限制
                    if (tempSound != null) {
                        tempSound.setLocked(false);
                        getRecyclerAdapter().notifyDataSetChanged();
                    }
                }
            };

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the activity, and every update below runs there; each case swallows its
     * exceptions.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case MSG_PLAY_FINISHED:
                        currentSound.setPlaying(false);
                        getRecyclerAdapter().notifyDataSetChanged();
                        break;
                    case MSG_SELECTED_CHANGED:
                        if (currentSound == null)
                            return;
                        playButton.setSelected(playing);
                        currentSound.setPlaying(playing);
                        // The list is redrawn only when the current sound belongs to this album;
                        // otherwise only the play button changes.
                        if (currentSound.getAlbumId() == albumId) {
                            getRecyclerAdapter().notifyDataSetChanged();
                        }
                        break;
                    case MSG_PROGRESS_CHANGED:
                        int arg1 = msg.arg1;
                        int arg2 = msg.arg2;
                        // arg2 is an index into albums, and the adapter position is arg2 + 1
                        // because of the header row; the payload 1 requests a partial rebind.
                        Album s = albums.get(arg2);
                        Object obj = msg.obj;
                        if (obj != null) {
                            s.setProgress((Float) obj);
                            getRecyclerAdapter().notifyItemChanged(arg2 + 1, 1);
                        }
                        break;
                    case MSG_PROGRESS_TICK:
                        if (currentSound == null ||
                                progressWheel == null ||
                                playButton == null)
                            return;

                        // 进度条
                        int duration = currentSound.getDuration();
                        // Wraps the played seconds around the track length. Example: playedLength
                        // 95000 ms with a 60-second duration gives 95 % 60 = 35, and 35/60 is
                        // about 0.58. A zero duration makes the modulo throw ArithmeticException,
                        // which the catch below absorbs.
                        float progress = (float)
                                Arith.div
                                        (((SoundPlayerService.playedLength / 1000) % duration),
                                        duration, 2);
                        progressWheel.setProgress(progress);
                        // Loading and UNKNOWN both show the spinner, but only on the first tick,
                        // so the list is not redrawn on every tick.
                        if (SoundPlayerService.status
                                == SoundPlayerService.PlayStatus.Loading
                                || SoundPlayerService.status
                                == SoundPlayerService.PlayStatus.UNKNOWN) {
                            if (!currentSound.isLoading()) {
                                currentSound.setLoading(true);
                                setLoadingVisible(true);
                                getRecyclerAdapter().notifyDataSetChanged();
                            }
                        } else if (SoundPlayerService.status
                                == SoundPlayerService.PlayStatus.Playing) {
                            if (currentSound.isLoading()) {
                                currentSound.setLoading(false);
                                setLoadingVisible(false);
                                playButton.setSelected(true);
                                getRecyclerAdapter().notifyDataSetChanged();
                            }
                        } else {
                            currentSound.setPlaying(false);
                            currentSound.setLoading(false);
                            setLoadingVisible(false);
                            playButton.setSelected(false);
                            getRecyclerAdapter().notifyDataSetChanged();
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected boolean enableImmersiveMode() {
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        try {
            EventBus.getDefault().unregister(this);
            PreferenceManager.getDefaultSharedPreferences(getContext())
                    .unregisterOnSharedPreferenceChangeListener(preferenceListener);
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.activity_sound_album;
    }

    @Override
    protected int getItemViewLayoutRes() {
        return R.layout.album_list_item;
    }

    @Override
    @NonNull
    protected LinearLayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected int getRecyclerViewIdRes() {
        return R.id.recycler;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    @NonNull
    protected RecyclerAdapter newRecyclerAdapter() {
        // With no album loaded the adapter starts with an empty list.
        return new AlbumAdapter(album == null ? new ArrayList<>() : album.getSounds());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1002:
                // The tapped locked item becomes current only if the user came back as VIP.
                if (VipStatusStore.isVip())
                    try {
                        // Playback is stopped only when the old current sound shares an album with
                        // tempSound and the service is Playing or Paused.
                        if (currentSound != null
                                && currentSound.getAlbumId() == tempSound.getAlbumId()) {
                            currentSound.setPlaying(false);
                            currentSound.setSelected(false);
                            if (SoundPlayerService.status ==
                                    SoundPlayerService.PlayStatus.Playing
                                    || SoundPlayerService.status ==
                                    SoundPlayerService.PlayStatus.Paused) {
                                SoundPlayerService.stopPlayback(getContext());
                            }
                        }
                        currentSound = tempSound;
                        currentSound.setSelected(true);

                        SoundDbHelper.get(getContext())
                                .updateSoundSelected(currentSound.getName(), currentSound.isAlbum());
                        getRecyclerAdapter().notifyDataSetChanged();

                        bindHeader(currentSound);
                        // The loading indicator follows PlayerManager rather than the bean's own
                        // flag.
                        setLoadingVisible(PlayerManager.getInstance().isLoading());

                        SoundDbHelper.get(getContext())
                                .updateSoundEvent("fcps", 1L, currentSound.getName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                break;
            case 1011:
                // An OK result from the player closes this screen too and passes RESULT_OK back to
                // the caller.
                if (resultCode == Activity.RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The play button and its loading spinner act as a single toggle.
        if (v.getId() == R.id.sound_play2 || v.getId() == R.id.sound_loading2) {
            if (currentSound == null)
                return;
            FirebaseEvent.INSTANCE.sendDefault(getContext(), "Sleep_Sounds_Playbar_Play");
            // Anything playing or loading counts as active and is paused; otherwise playback
            // starts with the chosen timer length.
            if (PlayerManager.getInstance().isPlaying()
                    || SoundPlayerService.status ==
                    SoundPlayerService.PlayStatus.Playing
                    || SoundPlayerService.status ==
                    SoundPlayerService.PlayStatus.Loading) {
                SoundPlayerService.pausePlayback(getContext());
                currentSound.setPlaying(false);
            } else {
                int playTimeIndex =
                        SleepTimerPresets.getSelectedLengthIndex(getContext());
                // A preset of -1 means the sound's own length. Example: a 180-second sound plays
                // for 180 * 1000 = 180000 ms.
                long playTime = SleepTimerPresets.DURATIONS[playTimeIndex];
                // Soothing_Sea.mp3 is started with a null path, so the service only gets its name;
                // every other sound uses its local file when that file exists, else its URL.
                if ("Soothing_Sea.mp3".equalsIgnoreCase(currentSound.getName())) {
                    SoundPlayerService.startPlayback(getContext(),
                            playTime == -1
                                    ? currentSound.getDuration() * 1000L
                                    : playTime,
                            null,
                            currentSound.getName());
                } else {
                    SoundPlayerService.startPlayback(getContext(),
                            playTime == -1
                                    ? currentSound.getDuration() * 1000L
                                    : playTime,
                            new File(currentSound.getLocalPath(getContext())).exists()
                                    ? currentSound.getLocalPath(getContext())
                                    : currentSound.getUrl(),
                            currentSound.getName());
                }
                // VIP plays are counted as "pcplay" and non-VIP plays of free sounds as "fcfplay";
                // other plays are not counted.
                if (VipStatusStore.isVip())
                    SoundDbHelper.get(getContext())
                            .updateSoundEvent("pcplay", 1L, currentSound.getName());
                else if (currentSound.isFree())
                    SoundDbHelper.get(getContext())
                            .updateSoundEvent("fcfplay", 1L, currentSound.getName());
                currentSound.setPlaying(true);
                // Album play time is recorded for every sound except Soothing_Sea.mp3.
                if (!"Soothing_Sea.mp3".equalsIgnoreCase(currentSound.getName()))
                    SoundDbHelper.get(getContext()).updateAlbumPlayTime(currentSound.getName());
            }
            if (currentSound.getAlbumId() == albumId) {
                getRecyclerAdapter().notifyDataSetChanged();
            }
        } else if (v.getId() == R.id.set_time_iv2) {
            // Constructing the menu shows the popup straight away.
            new LengthQuickMenu(timerButton);

            if (fromSleep)
                FirebaseEvent.INSTANCE.sendDefault(getContext(), "Sleep_Sounds_List_Length");
            else
                FirebaseEvent.INSTANCE.sendDefault(getContext(), "SoundScape_Length");
        } else if (v.getId() == R.id.sound_play_container2) {
            // Tapping the bar opens the full player only when the screen was opened from
            // SleepFragment.
            if (fromSleep)
                openPlayer(currentSound);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration comes first, and initIntent runs before super.onCreate so album and
        // currentSound are loaded early; setupViews must come before refreshPlaybackState, which
        // uses playButton and progressWheel.
        EventBus.getDefault().register(this);
        PreferenceManager.getDefaultSharedPreferences(getContext())
                .registerOnSharedPreferenceChangeListener(preferenceListener);

        initIntent();
        super.onCreate(savedInstanceState);

        setupViews();

        refreshPlaybackState();

        // Sets this screen's reward callback, replacing whichever callback the shared manager held
        // before.
        AdMobRewardManager.get(getContext()).setCallback(rewardedAdListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdMobRewardManager.get(getContext()).setCallback(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        clearDisposables();
    }

    @Subscribe
    public void onEventMainThread(SoundPlayerService.PlaybackEndedEvent e) {
        if (handler != null) {
            handler.obtainMessage(MSG_PLAY_FINISHED).sendToTarget();
        }
    }

    @Subscribe
    public void onEventMainThread(SoundPlayerService.ProgressEvent e) {
        // Ticks are dropped while the activity is not resumed; refreshPlaybackState and the next
        // tick bring the bar back in line.
        if (handler != null && resumed) {
            handler.obtainMessage(MSG_PROGRESS_TICK).sendToTarget();
        }
    }

    @Subscribe
    public void onEventMainThread(SoundPlayerService.StatusEvent e) {
        if (handler != null) {
            if (e.status == SoundPlayerService.PlayStatus.Stopped) {
                playing = false;
                handler.obtainMessage(MSG_PROGRESS_TICK).sendToTarget();
            } else if (e.status == SoundPlayerService.PlayStatus.Paused) {
                playing = false;
                handler.obtainMessage(MSG_PROGRESS_TICK).sendToTarget();
            } else if (e.status == SoundPlayerService.PlayStatus.Playing) {
                playing = true;
            }
            handler.obtainMessage(MSG_SELECTED_CHANGED).sendToTarget();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initIntent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onRecyclerViewItemClick(View view, int position) {
        Album bean = albums.get(position);
        if (bean.isLocked()) {
            addDisposable(Observable.<Long>create(
                emitter -> queryRecentRewards(emitter))
                .compose(RxSchedulers.ioToMain())
                .subscribe(
                    aLong -> handleLockedAlbum(bean, aLong)
                ));
        } else {
            selectAndPlay(bean);
            if (fromSleep) {
                openPlayer(bean);
            }
            getRecyclerAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    protected void addDisposable(Disposable disposable) {
        // Creates the container on first use and again after clearDisposables has set it to null.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    protected void clearDisposables() {
        // After disposing, the field is set to null so that a later add starts a fresh container.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
            disposables = null;
        }
    }

    private void handleLockedAlbum(Album bean, Long aLong) throws Exception {
        // showAd needs n >= 1, no VIP, a loaded ad, and fewer than 3 rewards in the last 24 hours.
        // Example: getCountDay() 3 gives n = 2, and with aLong 2 the ad dialog opens; with aLong 3
        // it goes to the purchase page.
        long n = PromiscuousTools.INSTANCE.getCountDay() - 1;
        boolean isVip = VipStatusStore.isVip();
        boolean isLoaded =
                AdMobRewardManager.get(getContext()).isLoaded();
        boolean showAd = (n >= 1 && !isVip && isLoaded && aLong < 3);
        Log.e(TAG,
                "8812::mOnItemClickListener, gapDays, isVip, isLoaded, rewardedCount = "
                + n + ", " + isVip + ", " + isLoaded + ", " + aLong);
        // Stored before either branch, so the reward callback and the 1002 result both act on this
        // item.
        tempSound = bean;
        if (showAd) {
            showRewardedAdDialog(getActivity());
        } else {
            chooseSound(bean.getName());
            SoundDbHelper.get(getContext())
                .updateSoundEvent("fcp", 1L, bean.getName());
        }
    }

    private void initIntent() {
        // A missing or negative id leaves album, albums and currentSound unset; the lock check and
        // the selected-sound query run only for a valid id.
        if (getIntent() != null) {
            albumId = getIntent().getIntExtra(EXTRA_ALBUM_ID, -1);
            if (albumId >= 0) {
                album = SoundDbHelper.get(getContext()).queryAlbum(albumId);
                checkAlbumLocks(album);
                currentSound = SoundDbHelper.get(getContext()).querySoundSelected();
            }
            fromSleep = "SleepFragment"
                    .equalsIgnoreCase(getIntent()
                            .getStringExtra("extra_activity_from"));
        }
    }

    private void onLockStateUpdated(Boolean success) throws Exception {
        getRecyclerAdapter().notifyDataSetChanged();
    }

    /**
     * 找到已经被广告解锁的sound，设置锁标记
     */
    private void checkLockedAlbums(SoundBean album, ObservableEmitter<Boolean> emitter) throws Exception {
        RewardedLullabyDao dao = RewardedLullabyDb.get(getContext()).dao();
        List<String> rewardedFiles = dao.queryRewardedFiles();

        List<Album> albums = album.getSounds();
        for (int i = 0; albums != null && i < albums.size(); i++) {
            Album sound = albums.get(i);
            if (sound.isLocked()) {
                boolean inRewarded = rewardedFiles.contains(sound.getUrl());

                sound.setLocked(!inRewarded);
            }
        }
        emitter.onNext(true);
    }

    private void queryRecentRewards(ObservableEmitter<Long> emitter) throws Exception {
        long present = System.currentTimeMillis();
        // The window is the last 86,400,000 ms, 24 hours back from now.
        long dateStart = present - 24 * 60 * 60 * 1000;
        Log.e(TAG, "8812::mOnItemClickListener, dateStart,"
                + " present = " + new Date(dateStart) + ", " + new Date(present));
        long rewardedCount = RewardedLullabyDb.get(getContext())
                .dao().countBetween(dateStart, present);
        emitter.onNext(rewardedCount);
    }

    /**
     * Tapping the selected item toggles it through startPlayback; tapping another clears every
     * item's selected, playing and loading flags, persists the new choice, stops any active or
     * paused playback, then starts the new one.
     */
    private void selectAndPlay(Album bean) {
        if (bean.isSelected()) {
            if ("Soothing_Sea.mp3".equalsIgnoreCase(bean.getName())) {
                startPlayback(bean, null);
            } else {
                // Downloaded sounds play from their local path, others from their URL.
                startPlayback(bean, bean.isDownloaded() ? bean.getLocalPath(getContext()) : bean.getUrl());
            }
        } else {
            for (int i = 0; i < albums.size(); i++) {
                SoundBean s = albums.get(i);
                if (s.isSelected())
                    s.setSelected(false);
                if (s.isPlaying())
                    s.setPlaying(false);
                if (s.isLoading())
                    s.setLoading(false);
            }
            bean.setSelected(true);

            // update selected
            SoundDbHelper.get(getContext())
                    .updateSoundSelected(bean.getName(), bean.isAlbum());
            if (PlayerManager.getInstance().isPlaying()
                    || SoundPlayerService.status ==
                    SoundPlayerService.PlayStatus.Playing
                    || SoundPlayerService.status ==
                    SoundPlayerService.PlayStatus.Loading
                    || SoundPlayerService.status ==
                    SoundPlayerService.PlayStatus.Paused) {
                SoundPlayerService.stopPlayback(getContext());
            }
            if ("Soothing_Sea.mp3".equalsIgnoreCase(bean.getName())) {
                startPlayback(bean, null);
            } else {
                startPlayback(bean, bean.isDownloaded() ? bean.getLocalPath(getContext()) : bean.getUrl());
            }
        }

        // Both branches end with this item as the current sound shown in the play bar.
        currentSound = bean;
        bindHeader(currentSound);
        setLoadingVisible(bean.isLoading());
    }

    /**
     * Syncs the bar and the list with the player after views exist; every exception is printed and
     * swallowed, and a null album ends the method here.
     */
    private void refreshPlaybackState() {
        try {
            albums = album.getSounds();
            if (currentSound == null)
                return;

            // update selected
            if (currentSound.getAlbumId() == album.getAlbumId()) {
                for (Album s : albums) {
                    if (s.isSelected()) {
                        currentSound = s;
                        bindHeader(s);
                    }
                }
            } else {
                bindHeader(currentSound);
                setLoadingVisible(PlayerManager.getInstance().isLoading());
            }
            // The playing and loading flags come from PlayerManager, not from the service status
            // field.
            currentSound.setPlaying(PlayerManager.getInstance().isPlaying());
            currentSound.setLoading(PlayerManager.getInstance().isLoading());
            playButton.setSelected(PlayerManager.getInstance().isPlaying());

            // 进度
            int duration = currentSound.getDuration();
            float progress = (float)
                    Arith.div
                            (((SoundPlayerService.playedLength / 1000) % duration),
                                    duration, 2);
            progressWheel.setProgress(progress);
            getRecyclerAdapter().notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the label at the stored preset index from the length names.
     */
    private String currentLengthLabel() {
        String[] durations =
                SleepTimerPresets.getLengthNames(getContext());
        return durations[SleepTimerPresets.getSelectedLengthIndex(getContext())];
    }

    /**
     * Positions 0 to 5 log the SoundScape length events; position 6 logs only when opened from
     * sleep, and other positions log nothing.
     */
    private void logLengthSelected(int position) {
        switch (position) {
            case 0:
                FirebaseEvent.INSTANCE.sendDefault(getContext(), "SoundScape_Length10");
                break;
            case 1:
                FirebaseEvent.INSTANCE.sendDefault(getContext(), "SoundScape_Length20");
                break;
            case 2:
                FirebaseEvent.INSTANCE.sendDefault(getContext(), "SoundScape_Length30");
                break;
            case 3:
                FirebaseEvent.INSTANCE.sendDefault(getContext(), "SoundScape_Length40");
                break;
            case 4:
                FirebaseEvent.INSTANCE.sendDefault(getContext(), "SoundScape_Length50");
                break;
            case 5:
                FirebaseEvent.INSTANCE.sendDefault(getContext(), "SoundScape_Length60");
                break;
            case 6:
                if (fromSleep)
                    FirebaseEvent.INSTANCE.sendDefault(getContext(), "Sleep_Sounds_List_Auto");
                break;
        }
    }

    private void openPlayer(SoundBean bean) {
        Intent intent = new Intent(getContext(), SoundPlayActivity.class);
        intent.putExtra("extra_is_album", bean.isAlbum());
        // Request code 1011 is handled in onActivityResult, which closes this screen on RESULT_OK.
        startActivityForResult(intent, 1011);
    }

    private void setLoadingVisible(boolean visible) {
        if (loadingView == null || playButton == null) {
            return;
        }
        loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the play button's space, so the spinner swaps in
        // without shifting the layout.
        playButton.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Toggles one item: a playing bean is paused, otherwise playback starts with garbage as the
     * path, where null means only the name is passed to the service.
     */
    private void startPlayback(Album bean, String garbage) {
        // coming from the sleep page, a running playback is left alone
        if ((PlayerManager.getInstance().isPlaying()
                || SoundPlayerService.status ==
                SoundPlayerService.PlayStatus.Playing
                || SoundPlayerService.status ==
                SoundPlayerService.PlayStatus.Loading) && fromSleep) {
            return;
        }

        if (bean.isPlaying()) {
            SoundPlayerService.pausePlayback(getContext());
            bean.setPlaying(false);
        } else {
            int playTimeIndex = SleepTimerPresets
                    .getSelectedLengthIndex(getContext());
            // The same -1 rule as the play bar applies: the bean's duration in seconds times 1000.
            long playTime = SleepTimerPresets.DURATIONS[playTimeIndex];
            if (garbage != null) {
                SoundPlayerService.startPlayback(getContext(),
                    playTime == -1
                            ? bean.getDuration() * 1000L
                            : playTime,
                    garbage
                    , bean.getName());
            } else {
                SoundPlayerService.startPlayback(getContext(),
                    playTime == -1
                            ? bean.getDuration() * 1000L
                            : playTime,
                    null
                    , bean.getName());
            }
            bean.setPlaying(true);
            if (VipStatusStore.isVip())
                SoundDbHelper.get(getContext())
                        .updateSoundEvent("pcplay", 1L, bean.getName());
            else if (bean.isFree())
                SoundDbHelper.get(getContext())
                        .updateSoundEvent("fcfplay", 1L, bean.getName());
        }
    }

    /**
     * The dialog cannot be cancelled and its window background is transparent; the ad, buy and
     * close views each dismiss it before they act.
     */
    private void showRewardedAdDialog(Activity activity) {
        if (activity == null || activity.isFinishing())
            return;
        final View dialogView = LayoutInflater.from(getContext())
                .inflate(R.layout.rewarded_ad_dialog, null);
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.customView(dialogView, false);
        builder.cancelable(false);
        final MaterialDialog dialog = builder.build();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
        FirebaseEvent.INSTANCE.sendDefault(getContext(), "ad_rv_dialog");
        dialogView.findViewById(R.id.ad_container).setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) dialog.dismiss();
                    AdMobRewardManager.get(getContext())
                            .show(activity);
                    FirebaseEvent.INSTANCE.sendDefault(getContext(), "ad_rv_dialog_one");
                }
            }
        );
        dialogView.findViewById(R.id.buy_container).setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) dialog.dismiss();
                    SharedPreferences prefs =
                            PreferenceManager.getDefaultSharedPreferences(getContext());
                    // vipType is refreshed here, so chooseSound sees the current value on a later
                    // locked tap.
                    vipType = prefs.getInt("key_int_vip_type", 0);
                    MainActivity.startVipPage(activity, vipType);
                    FirebaseEvent.INSTANCE.sendDefault(getContext(), "ad_rv_dialog_all");
                }
            }
        );
        dialogView.findViewById(R.id.close_image).setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) dialog.dismiss();
                }
            }
        );
    }

    /**
     * vipType -3 and -4 show tips dialogs instead of the purchase page; any other value launches
     * the purchase page with request code 1002 and the sound's name, and every error is printed
     * and swallowed.
     */
    private void chooseSound(String name) {
        try {
            if (vipType == -3) {
                new GeneralTipsDialog(getActivity()).setContentRes(R.string.google_suspension_period_content).show();
            } else if (vipType == -4) {
                new GeneralTipsDialog(getActivity()).setContentRes(R.string.google_retention_period_content).show();
            } else {
                VipPurchaseLauncher.launch(getActivity(),
                    "SoundSettingChoose", -1, name, 1002);
                FirebaseEvent.INSTANCE.sendDefault(getContext(), "SoundScape_Choose_Pro");
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }

    /**
     * Runs checkLockedAlbums on the IO scheduler and redraws the list on the main thread when it
     * emits.
     */
    private void checkAlbumLocks(SoundBean album) {
        addDisposable(Observable.<Boolean>create(
                emitter -> checkLockedAlbums(album, emitter))
                .compose(RxSchedulers.ioToMain())
                .subscribe(
                        aBoolean -> onLockStateUpdated(aBoolean)
                ));
    }

    private void bindHeader(SoundBean bean) {
        nameText.setText(NameFormatter.format(bean.getName()));

        String type = null;
        // Types 0 to 6 map to label strings; any other value leaves the type text null.
        switch (bean.getType()) {
            case 0:
                type = getResources().getString(R.string.sound_favorite);
                break;
            case 1:
                type = getResources().getString(R.string.sound_quick_sleep);
                break;
            case 2:
                type = getResources().getString(R.string.sound_soundscape);
                break;
            case 3:
                type = getResources().getString(R.string.sound_meditation);
                break;
            case 4:
                type = getResources().getString(R.string.sound_music);
                break;
            case 5:
                type = getResources().getString(R.string.sound_reduce_stress);
                break;
            case 6:
                type = getResources().getString(R.string.sound_relieve_anxiety);
                break;
        }
        typeText.setText(type);
        PicassoWrapper.with(getContext())
                .loadTransformed(albumCover,
                bean.getAlbumId() == album.getAlbumId() ? album.getImageUrl() : bean.getImageUrl(),
                    getResources().getDrawable(com.evdavan.aio.R.mipmap.ic_logo),
                new CircleCrop());
    }

    protected void removeDisposable(Disposable disposable) {
        // Ignores a null argument and does nothing once the container has been cleared.
        if (disposables != null && disposable != null) {
            disposables.remove(disposable);
        }
    }

    private void setupViews() {
        vipType = PreferenceManager.getDefaultSharedPreferences
                (getContext()).getInt("key_int_vip_type", 0);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        headerHeight = DensityUtils.dpToPx(getContext(), 112);
        scrollRange = dm.widthPixels - headerHeight;
        int statusHeight = ScreenUtils.getStatusBarHeight(getContext());
        int navigationBarHeight = ScreenUtils.getNavigationBarHeight(this);
        playContainer = findViewById(R.id.sound_play_container2);
        playContainer.setOnClickListener(this);
        playButton = findViewById(R.id.sound_play2);
        loadingView = findViewById(R.id.sound_loading2);
        playButton.setOnClickListener(this);
        loadingView.setOnClickListener(this);
        nameText = findViewById(R.id.sound_name2);
        timerButton = findViewById(R.id.set_time_iv2);
        albumCover = findViewById(R.id.sound_iv);
        progressWheel = findViewById(R.id.sound_play_progress);
        typeText = findViewById(R.id.sound_type);
        timerButton.setOnClickListener(this);

        titleBarContainer = findViewById(R.id.title_bar_container);
        playBarLayout = findViewById(R.id.sound_play_container2);
        // Top padding grows by the status bar height, and the play bar's bottom margin by the
        // navigation bar height.
        titleBarContainer.setPadding(
            titleBarContainer.getPaddingLeft(),
            statusHeight + titleBarContainer.getPaddingTop(),
            titleBarContainer.getPaddingRight(),
            titleBarContainer.getPaddingBottom());
        ViewGroup.MarginLayoutParams lp =
                (ViewGroup.MarginLayoutParams) playBarLayout.getLayoutParams();
        lp.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin,
            lp.bottomMargin + navigationBarHeight);
        playBarLayout.setLayoutParams(lp);
        getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The child at adapter position 1, the first sound, is pulled up 52 dp so it
                // overlaps the header.
                if (parent.getChildPosition(view) == 1) {
                    outRect.top = -DensityUtils.dpToPx(getContext(), 52);
                }
            }
        });
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView,
                                             int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView,
                                   int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The offset accumulates dy and is never reset. Up to headerHeight the bar is
                // transparent; past it alpha is offset / scrollRange * 255. Example: width 1080
                // and headerHeight 336 give scrollRange 744, so an offset of 372 gives 0.5 and
                // alpha 127; beyond scrollRange alpha is 255. Only the alpha changes, never the
                // colour.
                scrollOffset += dy;
                if (scrollOffset <= headerHeight) {
                    titleBarContainer.setBackgroundColor(Color.argb(0,
                            8,  14,31));
                } else if (scrollOffset >= 0 && scrollOffset <= scrollRange) {
                    double percent = scrollOffset * 1.0 / scrollRange;
                    int alpha = (int) (percent * 255);
                    titleBarContainer.setBackgroundColor(Color.argb(alpha,
                            8,  14,31));
                } else {
                    titleBarContainer.setBackgroundColor(Color.argb(255,
                            8,  14,31));
                }
            }
        });
    }

    /**
     * Holder for the header row at position 0; it binds the album itself, not a list item.
     */
    private class HeaderViewHolder extends ViewHolder {

        private TextView albumNameText;
        private TextView albumAuthorText;
        private TextView introText;
        private ImageView albumBg;
        private ImageView favoriteIcon;

        private HeaderViewHolder(View itemView) {
            super(itemView);

            albumNameText = itemView.findViewById(R.id.album_name);
            albumAuthorText = itemView.findViewById(R.id.album_author);
            introText = itemView.findViewById(R.id.album_introduction);
            albumBg = itemView.findViewById(R.id.album_bg);
            favoriteIcon = itemView.findViewById(R.id.favorite_iv);
        }

        private void bindData() {
            PicassoWrapper.with(getContext())
                    .load(albumBg, album.getImageUrl());
            albumNameText.setText(NameFormatter.format(album.getName()));
            albumAuthorText.setText(album.getAuthor());
            introText.setText(album.getIntroduction());
            favoriteIcon.setSelected(album.isFavorite());

            // The listener is set again on every bind; each tap flips the album's favourite flag,
            // logs a cancel or add event, and saves it under the album's name.
            favoriteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (album.isFavorite()) {
                        FirebaseEvent.INSTANCE.sendDefault(getContext(),
                        fromSleep ? "Sleep_Sounds_favourite_cancel" :
                                "Sound_favourite_cancel");
                    } else {
                        FirebaseEvent.INSTANCE.sendDefault(getContext(),
                                fromSleep ? "Sleep_Sounds_favourite" :
                                        "Sound_favourite");
                    }
                    album.setFavorite(!album.isFavorite());
                    favoriteIcon.setSelected(album.isFavorite());
                    SoundDbHelper.get(getContext())
                            .updateSoundFavorite(album.getName(), album.isFavorite());
                }
            });
        }
    }

    /**
     * Adapter that puts one header row ahead of the sounds, so the count is the list size plus 1
     * and positions are shifted by one.
     */
    class AlbumAdapter extends RecyclerAdapter {

        protected AlbumAdapter(List<? extends ListItem> list) {
            super(list);
        }

        @Override
        protected void bindViewHolder(int position, ListItem item,
                                      ViewHolder holder) {
            ((AlbumViewHolder) holder).bind((Album) item, position);
        }

        @Override
        public int getItemCount() {
            return getList().size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 gets a view type encoded with -1001; every other position takes the base
            // type for position - 1.
            return position < 1
                    ? ViewTypeHelper.encode(position, -1001)
                    : super.getItemViewType(position - 1);
        }

        @NonNull
        @Override
        protected ViewHolder getViewHolder(View v) {
            return new AlbumViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                     int position) {
            try {
                if (holder instanceof HeaderViewHolder) {
                    HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                    headerViewHolder.bindData();

                } else {
                    // The header is skipped here, so position - 1 lines each row up with its list
                    // index; binding errors are printed and swallowed.
                    super.onBindViewHolder(holder, position - 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ViewHolder holder;
            // The decoded -1001 marks the header type set in getItemViewType.
            if (ViewTypeHelper.decode(viewType) == -1001) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_album_header, null);
                holder = new HeaderViewHolder(view);
            } else {
                holder = super.onCreateViewHolder(parent, viewType);
            }
            return holder;
        }
    }

    private class AlbumViewHolder extends ViewHolder {

        public View itemContainer;
        public TextView positionText;
        public TextView nameText;
        public TextView durationText;
        public ImageView playIcon;
        public ImageView lockIcon;
        public ProgressWheel progressWheel;

        public AlbumViewHolder(View itemView) {
            super(itemView);

            itemContainer = itemView.findViewById(R.id.item_container);
            positionText = itemView.findViewById(R.id.position_text);
            nameText = itemView.findViewById(R.id.name_text);
            durationText = itemView.findViewById(R.id.duration_text);
            playIcon = itemView.findViewById(R.id.play_iv);
            lockIcon = itemView.findViewById(R.id.lock_iv);
            progressWheel = itemView.findViewById(R.id.progress_wheel);
        }

        public void bind(Album bean, int position) {
            nameText.setText(NameFormatter.format(bean.getName()));
            // Shows a 1-based number, so the first sound, at list index 0, shows 1.
            positionText.setText(String.valueOf(position + 1));
            durationText.setText(DurationFormatter.format
                (getContext(), bean.getDuration()));
            lockIcon.setVisibility(bean.isLocked() ?
                View.VISIBLE : View.GONE);
            // The play icon is hidden while the item is locked or loading, and the progress wheel
            // shows only while it is loading.
            playIcon.setVisibility(bean.isLocked() ? View.GONE :
                bean.isLoading() ? View.GONE : View.VISIBLE);
            progressWheel.setVisibility(!bean.isLoading() ? View.GONE : View.VISIBLE);
            itemContainer.setSelected(bean.isSelected());
            // The play icon's selected state is only set on the selected row.
            if (bean.isSelected())
                playIcon.setSelected(bean.isPlaying());
        }
    }

    /**
     * Popup for picking the sleep-timer length; it shows itself as soon as it is built, anchored
     * to the timer button.
     */
    private class LengthQuickMenu implements QuickAction.ActionItemClickListener {
        private final QuickAction popup;
        private LengthQuickMenu(View anchorView) {
            popup = new QuickAction(getActivity(),
                    1, true);

            String[] durations =
                    SleepTimerPresets.getLengthNames(getContext());
            int currentIndex =
                    SleepTimerPresets.getSelectedLengthIndex(getContext());
            // Adds one item per length name and checks the item at the stored index.
            for (int i = 0; i < durations.length; i++) {
                popup.addActionItem(
                        new ActionItem(
                                0,
                                durations[i],
                                null,
                                i == currentIndex),
                            false);
                popup.setOnActionItemClickListener(this);
            }
            popup.show(anchorView);
        }

        @Override
        public void onItemClick(QuickAction source, int pos, int actionId) {
            // Picking the preset that is already stored does nothing.
            if (SleepTimerPresets.getSelectedLengthIndex(getContext()) != pos) {
                logLengthSelected(pos);
                SleepTimerPresets.setSelectedLengthIndex(getContext(), pos);
                // current time milliseconds going to be stopped.
                long playTime =
                        SleepTimerPresets.DURATIONS[pos];
                // A fixed preset counts from now: 600000 ms chosen after 120000 ms played sets
                // soundLength to 720000. A -1 preset uses the sound's duration in milliseconds.
                if (playTime != -1 || currentSound != null)
                    SoundPlayerService.soundLength = playTime == -1
                            ? currentSound.getDuration() * 1000L
                            : playTime + SoundPlayerService.playedLength;
            }
        }

        public void dismissPopup() {
            // Closes the popup; the field is assigned in the constructor.
            if (popup != null) {
                popup.dismiss();
            }
        }
    }
}
