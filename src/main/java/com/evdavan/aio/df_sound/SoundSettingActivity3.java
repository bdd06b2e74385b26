/*
 * Shows a sound picker built from seven horizontal lists (group 0 holds favourites, groups 1–6
 * hold categories), loaded from the sound database by a background task, with a header bar that
 * starts and stops playback through SoundPlayerService. Player events arrive over EventBus and are
 * turned into Handler messages, so list and header updates all run in one handleMessage switch on
 * the main thread. Shared state is currentSound, soundGroups and the adapters list indexed by
 * group number; the load task must fill adapters in group order before clicks, messages or
 * preference changes index into it. Locked sounds lead either to a rewarded-ad dialog or to the
 * paid flow, non-VIP users also get interstitial and native ads, and results from the album,
 * player and purchase screens are reconciled in onActivityResult.
 */
package com.evdavan.aio.df_sound;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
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
import com.evdavan.aio.bean.SoundBean;
import com.evdavan.aio.bean.SoundBean2;
import com.evdavan.aio.lullaby.model.LullabyRewardCache;
import com.evdavan.aio.lullaby.model.RewardedLullabyDao;
import com.evdavan.aio.lullaby.model.RewardedLullabyDb;
import com.evdavan.aio.lullaby.model.RewardedLullabyRecord;
import com.evdavan.aio.mp3.SoundDbHelper;
import com.evdavan.aio.vip.VipStatusStore;
import com.evdavan.aio.vip.VipPurchaseLauncher;
import com.evdavan.control.ad.admob.AdMobRewardManager;
import com.evdavan.control.ad.admob.AdListener;
import com.evdavan.control.ad.admob.AdManager;
import com.evdavan.control.ad.admob.MusicAdManager;
import com.evdavan.control.ad.admob.NativeAdModel;
import com.evdavan.control.ad.interstitial.InterstitialAdBean;
import com.evdavan.control.ad.interstitial.InterstitialAdDao;
import com.evdavan.control.ad.interstitial.InterstitialAdDb;
import com.evdavan.control.play.PlayerManager;
import com.evdavan.control.play.SoundPlayerService;
import com.evdavan.view.dialog.GeneralTipsDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import android.util.Log;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import util.Arith;
import util.FirebaseEvent;
import util.FirebaseUtil;
import util.NameFormatter;
import util.PromiscuousTools;
import util.RxSchedulers;
import util.android.support.v7.app.CommonActivity;
import util.android.widget.ActionItem;
import util.android.widget.QuickAction;
import util.com.squareup.picasso.wrapper.PicassoWrapper;

public class SoundSettingActivity3 extends CommonActivity implements View.OnClickListener {
    /**
     * Besides logging, TAG is the key under which interstitial shows are stored, counted and
     * pruned, so changing it starts the daily interstitial count from zero.
     */
    public static final String TAG = "SoundSettingActivity3";
    public static int launchCount = 0;

    /**
     * Writes the flag under PREF_ACTIVATED to the default shared preferences; apply() commits in
     * memory at once and writes to disk asynchronously.
     */
    public static void setActivated(Context context, boolean activated) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PREF_ACTIVATED, activated).apply();
    }

    /**
     * Message codes for the main-thread handler below; only their distinctness matters.
     */
    private static final int MSG_PLAY_FINISHED = 1;
    private static final int MSG_PLAYBACK_STATE = 8;
    private static final int MSG_PROGRESS = 9;
    private static final int MSG_AD_ADDED = 10;
    private static final int MSG_AD_REFRESH = 11;

    public static class EmptyEvent {
    }

    public static final String PREF_ACTIVATED = "SoundSettingActivity_key_activated";
    /**
     * Position in this list equals group index: 0 favourites, then 1 to 6, added in that order by
     * SoundLoadTask.onPostExecute. Every adapters.get(bean.getGroupIndex()) depends on that order.
     * Until the task finishes the list is empty, so get() throws and the surrounding catch blocks
     * swallow it.
     */
    private final List<SoundAdapter> adapters = new ArrayList<>();

    /**
     * Each RecyclerView and adapter pair shows one entry of soundGroups; favoriteList shows group
     * 0, and the following pairs show groups 1 to 6 in declaration order.
     */
    private RecyclerView favoriteList;
    private SoundAdapter favoriteAdapter;
    private RecyclerView qsList;
    private SoundAdapter qsAdapter;
    private RecyclerView ssList;
    private SoundAdapter ssAdapter;
    private RecyclerView mtList;
    private SoundAdapter mtAdapter;
    private RecyclerView musicList;
    private SoundAdapter musicAdapter;
    private RecyclerView rsList;
    private SoundAdapter rsAdapter;
    private RecyclerView raList;
    private SoundAdapter raAdapter;

    private NestedScrollView settingContainer;
    private LinearLayout favoriteContainer;
    private View playContainer;
    private View loadingView;
    private ImageView playButton;
    private TextView soundNameText;
    private TextView typeText;
    private ImageView soundIcon;
    private ImageView timeButton;
    private ProgressWheel progressWheel;

    /**
     * Sound shown in the header bar and driven by the play button. It is set by selectSound, by
     * the load task and by onActivityResult; in the album cases it can be a bean read straight
     * from the database rather than an item held in any list.
     */
    private SoundBean currentSound;
    /**
     * True between onResume and onPause; progress events are only turned into UI updates while it
     * is set.
     */
    private boolean resumed;
    /**
     * Last playing state reported by a StatusEvent; written in the event subscriber and read when
     * MSG_PLAYBACK_STATE is handled.
     */
    private boolean playing;
    /**
     * Created lazily by addDisposable and set back to null by clearDisposables, so subscriptions
     * made after a clear go into a fresh container.
     */
    private CompositeDisposable disposables;
    /**
     * Replaced by a new Handler each time a native ad reports loaded; only used to delay the ad
     * inflation.
     */
    private Handler adHandler;
    /**
     * Album most recently opened or restored as selected; on return from request 1011 its
     * favourite state is compared with the database.
     */
    private SoundBean pendingAlbum;
    /**
     * List item of the selected album. When the selected sound is an album, currentSound may hold
     * the database bean while this field holds the bean in the list, so its selection mark can be
     * cleared later.
     */
    private SoundBean previousAlbum;
    /**
     * True only when the launching intent names SleepFragment as its source; it switches analytics
     * event names, opens the player after a selection and stops playSound from acting while audio
     * is playing.
     */
    private boolean fromSleep;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, the main
     * thread, so every case below may touch views directly.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A favourite sound is also shown in list 0, so after changing its flag both its own
            // group adapter and the favourites adapter are refreshed; the same pair of refreshes
            // recurs throughout the class.
            if (msg.what == MSG_PLAY_FINISHED) {
                try {
                    currentSound.setPlaying(false);
                    adapters.get(currentSound.getGroupIndex()).notifyDataSetChanged();
                    if (currentSound.isFavorite()) {
                        adapters.get(0).notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == MSG_PLAYBACK_STATE) {
                // Copies the `playing` flag from the last StatusEvent onto the play button and the
                // current bean; nothing is done before a sound has been chosen or the views exist.
                if (null == playButton || null == currentSound) {
                    return;
                } else {
                    playButton.setSelected(playing);
                    currentSound.setPlaying(playing);
                    adapters.get(currentSound.getGroupIndex()).notifyDataSetChanged();
                    if (currentSound.isFavorite()) {
                        adapters.get(0).notifyDataSetChanged();
                    }
                }
            } else if (msg.what == MSG_PROGRESS) {
                // The adapters check skips ticks that arrive before the load task has built the
                // lists.
                if (null == currentSound || null == progressWheel || null == playButton || adapters.size() <= 0) {
                    return;
                }
                // Progress is the position inside one loop of the sound: playedLength in
                // milliseconds becomes seconds, wrapped by the duration in seconds, then divided
                // by the duration through Arith.div with 2 as its scale argument. Example: 95000
                // ms played of a 60 s sound gives 95 % 60 = 35, and 35 / 60 is about 0.58.
                int duration = currentSound.getDuration();
                float percent = (float) Arith.div(SoundPlayerService.playedLength / 1000L % duration, duration, 2);
                progressWheel.setProgress(percent);

                // Loading or unknown status shows the spinner, but only on the change into
                // loading, because the isLoading check stops repeated refreshes on every tick; the
                // Playing branch likewise acts once, when loading ends.
                if (SoundPlayerService.status == SoundPlayerService.PlayStatus.Loading || SoundPlayerService.status == SoundPlayerService.PlayStatus.UNKNOWN) {
                    if (!currentSound.isLoading()) {
                        currentSound.setLoading(true);
                        setLoadingVisible(true);
                        adapters.get(currentSound.getGroupIndex()).notifyDataSetChanged();
                        if (currentSound.isFavorite()) {
                            adapters.get(0).notifyDataSetChanged();
                        }
                    }
                } else if (SoundPlayerService.status == SoundPlayerService.PlayStatus.Playing) {
                    if (currentSound.isLoading()) {
                        currentSound.setLoading(false);
                        setLoadingVisible(false);
                        playButton.setSelected(true);
                        adapters.get(currentSound.getGroupIndex()).notifyDataSetChanged();
                        if (currentSound.isFavorite()) {
                            adapters.get(0).notifyDataSetChanged();
                        }
                    }
                } else {
                    currentSound.setLoading(false);
                    setLoadingVisible(false);
                    playButton.setSelected(false);
                    adapters.get(currentSound.getGroupIndex()).notifyDataSetChanged();
                    if (currentSound.isFavorite()) {
                        adapters.get(0).notifyDataSetChanged();
                    }
                }
            } else if (msg.what == MSG_AD_ADDED) {
                // Only non-VIP users get the ad row, and only once the quick list exists. An ad
                // already at that position is removed first, so a refresh swaps the ad rather than
                // stacking a second one; both senders use position 1.
                if (!VipStatusStore.isVip() && null != qsAdapter && qsAdapter.getItemCount() >= msg.arg1) {
                    if (qsAdapter.items.get(msg.arg1).isAd) {
                        qsAdapter.items.remove(msg.arg1);
                    }
                    qsAdapter.addItem(msg.arg1, (SoundBean) msg.obj);
                    qsAdapter.notifyDataSetChanged();
                }
            }
            else if (msg.what == MSG_AD_REFRESH) {
                // Reloads the native ad and schedules itself again 10 s later; the loop keeps
                // running until onDestroy removes all pending messages from this handler.
                loadNativeAds();
                Message refreshMessage = handler.obtainMessage(MSG_AD_REFRESH);
                handler.sendMessageDelayed(refreshMessage, 10000L);
            }
        }
    };

    /**
     * Group list replaced wholesale by the background load; index 0 is favourites and bindHeader
     * gives indices 0 to 6 their own category labels.
     */
    private List<SoundBean2> soundGroups = new ArrayList<>();
    /**
     * Number of interstitials opened during this activity instance; onAdLoaded only starts a quota
     * check while it is still zero.
     */
    private int interstitialShown;
    /**
     * Read from "key_int_vip_type" in init and read again when the buy button of the rewarded
     * dialog is pressed; startVipPurchase chooses its branch from it.
     */
    private int vipType;
    /**
     * Locked sound last tapped; a completed rewarded ad unlocks it, and a purchase result for
     * request 1002 logs an event under its file name.
     */
    private SoundBean pendingRewardSound;

    /**
     * Shared by all seven adapters; group is the tapped adapter's group index and pos the position
     * inside that group's sound list.
     */
    private final SoundAdapter.ItemListener itemListener = new SoundAdapter.ItemListener() {
        @Override
        public void onItemClick(View view, int pos, final int group) {
            try {
                final SoundBean bean = soundGroups.get(group).getSounds().get(pos);

                // Albums are not played here; they open SoundAlbumActivity, and the bean is
                // remembered for the result handling.
                if (bean.isAlbum()) {
                    pendingAlbum = bean;
                    openAlbum(bean);
                } else {
                    // For a locked sound, the count of recent rewards is read off the main thread
                    // and checkReward then chooses between the rewarded-ad dialog and the purchase
                    // flow; the disposable is kept so onDestroy can end it.
                    if (bean.isRewardLocked()) {
                        Disposable disposable = Observable.<Long>create(emitter -> queryRecentRewards(emitter))
                                .compose(RxSchedulers.applySchedulers())
                                .subscribe(rewardedCount -> checkReward(bean, rewardedCount));
                        addDisposable(disposable);
                    } else {
                        // An unlocked sound is selected or toggled; in sleep mode the player
                        // screen is opened as well.
                        selectSound(bean);
                        adapters.get(bean.getGroupIndex()).notifyDataSetChanged();
                        if (bean.isFavorite()) {
                            adapters.get(0).notifyDataSetChanged();
                        }
                        if (fromSleep) {
                            openPlayer(bean);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Counts the rewarded sounds of the last 24 hours
        private void queryRecentRewards(ObservableEmitter<Long> emitter) throws Exception {
            // Emits a single count and never completes, so the subscription stays in disposables
            // until they are cleared.
            long dateEnd = System.currentTimeMillis();
            long dateStart = dateEnd - 86400000L;
            Log.d(TAG, "8812::mOnItemClickListener, dateStart, present = " + new Date(dateStart) + ", " + new Date(dateEnd));
            long aLong = RewardedLullabyDb.get(getContext()).dao().countBetween(dateStart, dateEnd);
            emitter.onNext(aLong);
        }

        private void checkReward(SoundBean bean, Long rewardedCount) throws Exception {
            // A rewarded ad is offered only when the day count minus one is at least 2, the user
            // is not VIP, a rewarded ad is loaded and fewer than 3 rewards fall in the last 24
            // hours. Example: day count 3 gives gapDay 2, so 2 earlier rewards lead to the dialog
            // and 3 lead to the purchase flow.
            long gapDay = PromiscuousTools.INSTANCE.getCountDay() - 1;
            boolean isVip = VipStatusStore.isVip();
            boolean isLoaded = AdMobRewardManager.get(getContext()).isLoaded();
            boolean isRewarded = gapDay >= 2L && !isVip && isLoaded && rewardedCount < 3L;
            Log.d(TAG, "8812::mOnItemClickListener, gapDays, isVip, isLoaded, rewardedCount = " + gapDay + ", " + isVip + ", " + isLoaded + ", " + rewardedCount);
            // Stored before branching, because both the reward callback and the 1002 purchase
            // result read it later.
            pendingRewardSound = bean;
            if (isRewarded) {
                showRewardedAdDialog(getActivity());
            } else {
                startVipPurchase(bean.getFileName());
                SoundDbHelper.get(getContext()).updateSoundEvent("fcp", 1L, bean.getFileName());
            }
        }
    };

    /**
     * Toggles favourite state for a sound tapped in any list and keeps list 0 in step with it.
     */
    private final SoundAdapter.ItemListener favoriteListener = new SoundAdapter.ItemListener() {
        @Override
        public void onItemClick(View view, int pos, int group) {
            try {
                SoundBean bean = soundGroups.get(group).getSounds().get(pos);

                // The favourite time is set from the old state before the flag is flipped below:
                // clearing a favourite stores 0, adding one stores the current time.
                if (bean.isFavorite()) {
                    FirebaseEvent.INSTANCE.sendDefault(getContext(), fromSleep ? "Sleep_Sounds_favourite_cancel" : "Sound_favourite_cancel");
                    bean.setFavoriteTime(0L);
                } else {
                    FirebaseEvent.INSTANCE.sendDefault(getContext(), fromSleep ? "Sleep_Sounds_favourite" : "Sound_favourite");
                    bean.setFavoriteTime(System.currentTimeMillis());
                }
                // The flip must come after the time is set, since the branch above read the old
                // value; the new value is then written to the database by file name.
                bean.setFavorite(!bean.isFavorite());
                SoundDbHelper.get(getContext()).updateSoundFavorite(bean.getFileName(), bean.isFavorite());
                SoundBean2 favoriteGroup = soundGroups.get(0);
                if (bean.isFavorite()) {
                    if (favoriteContainer.getVisibility() != View.VISIBLE) {
                        favoriteContainer.setVisibility(View.VISIBLE);
                    }
                    // New favourites go to the front of group 0, so the newest appears first;
                    // removing the last one hides the whole favourites section.
                    favoriteGroup.getSounds().add(0, bean);
                    adapters.get(0).notifyDataSetChanged();
                } else {
                    favoriteGroup.getSounds().remove(bean);
                    adapters.get(0).notifyDataSetChanged();
                    if (adapters.get(0).getItemCount() == 0) {
                        favoriteContainer.setVisibility(View.GONE);
                    }
                }
                // Refreshes the sound's own group so its favourite mark redraws there as well.
                adapters.get(bean.getGroupIndex()).notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private SoundLoadTask loadTask;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The order below matters: initIntent sets fromSleep before anything reads it, and init
        // finds the views before the load task's onPostExecute, which runs later on the main
        // thread, binds them.
        super.setTitle(R.string.df_sound_setting_activity_title);
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);
        // The listener is held in a field because SharedPreferences keeps registered listeners
        // only weakly; a listener created inline could be collected and stop firing.
        PreferenceManager.getDefaultSharedPreferences(getContext()).registerOnSharedPreferenceChangeListener(prefListener);

        initIntent();
        init();
        loadSounds();
    }

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.df_sound_setting_activity3;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected void onDestroy() {
        // Undoes the registrations made in onCreate and onPostCreate, so the ad singletons and
        // EventBus stop calling into this finished instance.
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        PreferenceManager.getDefaultSharedPreferences(getContext()).unregisterOnSharedPreferenceChangeListener(prefListener);

        if (null != handler) {
            // Removing every pending message also ends the self-rescheduling MSG_AD_REFRESH loop
            // and drops queued list updates.
            handler.removeCallbacksAndMessages(null);
        }
        AdMobRewardManager.get(getContext()).setCallback(null);
        MusicAdManager.getInstance(getContext()).setListener(null);
        clearDisposables();
        if (null != loadTask) {
            // Cancelling without interrupting still means onPostExecute will not run, so the task
            // no longer binds views of a destroyed activity.
            loadTask.cancel(false);
        }

        AdManager.get().listener = null;
    }

    @Subscribe
    public void onEventMainThread(EmptyEvent event) {
    }

    @Subscribe
    public void onEventMainThread(SoundPlayerService.PlaybackEndedEvent e) {
        if (null == handler) {
            return;
        } else {
            handler.obtainMessage(MSG_PLAY_FINISHED).sendToTarget();
        }
    }

    @Subscribe
    public void onEventMainThread(SoundPlayerService.ProgressEvent e) {
        if (null == handler) {
            return;
        } else if (resumed) {
            // Progress ticks are dropped while the activity is paused; the next tick after
            // onResume brings the bar up to date.
            handler.obtainMessage(MSG_PROGRESS).sendToTarget();
        }
    }

    @Subscribe
    public void onEventMainThread(SoundPlayerService.StatusEvent e) {
        if (null == handler) {
            return;
        } else {
            // Stopped and Paused clear `playing` and also push a progress tick, whose last branch
            // resets the spinner and button; Playing only sets the flag. The state message is sent
            // for every status.
            if (e.status == SoundPlayerService.PlayStatus.Stopped) {
                playing = false;
                handler.obtainMessage(MSG_PROGRESS).sendToTarget();
            } else if (e.status == SoundPlayerService.PlayStatus.Paused) {
                playing = false;
                handler.obtainMessage(MSG_PROGRESS).sendToTarget();
            } else if (e.status == SoundPlayerService.PlayStatus.Playing) {
                playing = true;
            }
            handler.obtainMessage(MSG_PLAYBACK_STATE).sendToTarget();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops progress ticks from reaching the handler until onResume sets the flag again.
        resumed = false;
    }

    /**
     * Receives native ad callbacks from AdManager; loadNativeAds sets it as the listener and
     * onDestroy clears it.
     */
    private AdListener nativeAdListener = new AdListener() {
        @Override
        public void onAdLoaded(final NativeAdModel holder) {
            // new Handler() binds to the Looper of the thread that delivers onAdLoaded; inflation
            // is put off by 3 s and skipped if the activity has gone or is finishing.
            adHandler = new Handler();
            adHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (null != getActivity() && !getActivity().isFinishing()) {
                            AdManager.get().inflate(getLayoutInflater());
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }, 3000L);
        }

        @Override
        public void onInflate(NativeAdModel holder, View view) {
            // Wraps the inflated ad in a SoundBean marked as an ad and posts it for position 1 of
            // the quick list. The "ad_music_show" event is sent only for the first ad of this
            // instance, guarded by musicAdShown.
            if (!VipStatusStore.isVip()) {
                SoundBean splashBean = new SoundBean();
                splashBean.mNativeAd = holder.nativeAd;
                splashBean.isAd = true;
                Message msg = handler.obtainMessage(MSG_AD_ADDED);
                msg.arg1 = 1;
                msg.obj = splashBean;
                msg.sendToTarget();

                if (!musicAdShown) {
                    musicAdShown = true;
                    FirebaseEvent.INSTANCE.sendDefault(getContext(), "ad_music_show");
                }
            }
        }

        public void onAdClosed() {
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            FirebaseEvent.INSTANCE.sendDefault(getContext(), "ad_music_click");
        }
    };

    @Override
    protected void onPostCreate(final @Nullable Bundle savedInstanceState) {
        // Analytics for the screen is sent for every user; the ad work below only runs for non-VIP
        // users.
        super.onPostCreate(savedInstanceState);

        FirebaseEvent.INSTANCE.sendDefault(getContext(), "SoundScape_Settings_Show");

        if (!VipStatusStore.isVip()) {
            // Registers the reward callback and preloads a rewarded ad. If an interstitial is
            // already loaded, the daily quota is checked at once; otherwise it is loaded, and
            // interstitialListener.onAdLoaded starts the check.
            AdMobRewardManager.get(getContext()).setCallback(rewardListener);
            AdMobRewardManager.get(getContext()).loadAd(getContext());
            MusicAdManager.getInstance(getContext()).setListener(interstitialListener);
            if (MusicAdManager.getInstance(getContext()).isLoaded()) {
                checkInterstitial();
            } else {
                MusicAdManager.getInstance(getContext()).load(getContext());
            }
        }

        if (!VipStatusStore.isVip()) {
            // Requests native ads; results come back through nativeAdListener once loadNativeAds
            // has installed it.
            AdManager.get().loadAd(getContext());
            FirebaseEvent.INSTANCE.sendDefault(getContext(), "Ad_Records_Request");
            FirebaseEvent.INSTANCE.sendDefault(getContext(), "ad_music_pgshow_free");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Allows progress ticks to update the bar again.
        resumed = true;
    }

    /**
     * Lazily creates the container, including after clearDisposables has nulled it.
     */
    protected void addDisposable(Disposable disposable) {
        if (null == disposables) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    /**
     * Removing from a CompositeDisposable also disposes the removed item; null inputs and a
     * missing container are ignored.
     */
    protected void removeDisposable(Disposable disposable) {
        if (disposables != null) {
            if(null != disposable) {
                disposables.remove(disposable);
            }
        }
    }

    /**
     * A disposed CompositeDisposable disposes anything added later, so the field is nulled to let
     * addDisposable start a fresh one.
     */
    protected void clearDisposables() {
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
            disposables = null;
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // The play and loading views toggle: playback starts only when nothing is playing or
            // loading, otherwise it stops. Nothing happens before a sound is chosen.
            if (v.getId() == R.id.sound_play2 || v.getId() == R.id.sound_loading2) {
                if (null == currentSound) {
                    return;
                }
                FirebaseEvent.INSTANCE.sendDefault(getContext(), "Sleep_Sounds_Playbar_Play");
                if (!PlayerManager.getInstance().isPlaying() && SoundPlayerService.status != SoundPlayerService.PlayStatus.Playing && SoundPlayerService.status != SoundPlayerService.PlayStatus.Loading) {
                    // A preset of -1 means "play for the sound's own length": the duration in
                    // seconds times 1000. Example: a 600 s sound gives 600000 ms.
                    int selectedIndex = SleepTimerPresets.getSelectedLengthIndex(getContext());
                    long ms = SleepTimerPresets.DURATIONS[selectedIndex];

                    // Id 2 is started with a null path, as selectSound does for the file name
                    // Soothing_Sea.mp3; other sounds use their local path.
                    if (2 == currentSound.getId()) {
                        SoundPlayerService.startPlayback(getContext(), ms == -1L ? currentSound.getDuration() * 1000L : ms, null, currentSound.getFileName());
                    } else {
                        SoundPlayerService.startPlayback(getContext(), ms == -1L ? currentSound.getDuration() * 1000L : ms, currentSound.getLocalPath(getContext()), currentSound.getFileName());
                    }
                    // VIP plays log "pcplay" and free plays by non-VIP users log "fcfplay"; no
                    // event is logged in other cases. Play time is recorded for every sound except
                    // id 2.
                    if (VipStatusStore.isVip()) {
                        SoundDbHelper.get(getContext()).updateSoundEvent("pcplay", 1L, currentSound.getFileName());
                    } else if (currentSound.isFree()) {
                        SoundDbHelper.get(getContext()).updateSoundEvent("fcfplay", 1L, currentSound.getFileName());
                    }
                    currentSound.setPlaying(true);
                    if (2 != currentSound.getId()) {
                        SoundDbHelper.get(getContext()).updateSoundPlayTime(currentSound.getFileName());
                    }
                } else {
                    SoundPlayerService.stopPlayback(getContext());
                    currentSound.setPlaying(false);
                }
                // Redraws the sound's group, and the favourites list when it is a favourite, so
                // the row's playing mark follows the new state.
                adapters.get(currentSound.getGroupIndex()).notifyDataSetChanged();
                if (currentSound.isFavorite()) {
                    adapters.get(0).notifyDataSetChanged();
                }
            } else if (v.getId() == R.id.set_time_iv2) {
                // Building QuickActionMenu shows the length popup right away; no reference to it
                // is kept.
                new QuickActionMenu(timeButton);
                FirebaseEvent.INSTANCE.sendDefault(getContext(), fromSleep ? "Sleep_Sounds_List_Length" : "SoundScape_Length");
            } else if (v.getId() == R.id.sound_play_container2) {
                // The header bar opens the player screen only in sleep mode.
                if (fromSleep) {
                    openPlayer(currentSound);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * A sound that is already selected is simply toggled by playSound. Otherwise every bean in
     * every group loses its selected, playing and loading marks, the new choice is saved, any
     * current or paused playback is stopped, and the new sound starts.
     */
    private void selectSound(SoundBean bean) {
        if (bean.isSelected()) {
            // Path choice: Soothing_Sea.mp3 gets a null path, a downloaded sound its local file,
            // any other sound its asset path.
            if ("Soothing_Sea.mp3".equalsIgnoreCase(bean.getFileName())) {
                playSound(bean, null);
            } else {
                if (bean.isDownloaded()) {
                    playSound(bean, bean.getLocalPath(getContext()));
                } else {
                    playSound(bean, bean.getAssetPath());
                }
            }
        } else {
            FirebaseEvent.INSTANCE.sendDefault(getContext(), fromSleep ? "Sleep_Sounds_List_Choose" : "SoundScape_Choose");

            // Walks every bean in every group; a favourite is also redrawn in list 0 whenever one
            // of its marks is cleared.
            for (int i = 0; i < soundGroups.size(); i++) {
                List<SoundBean> sounds = soundGroups.get(i).getSounds();
                for (int j = 0; j < sounds.size(); j++) {
                    SoundBean s = sounds.get(j);
                    if (s.isSelected()) {
                        s.setSelected(false);
                        adapters.get(s.getGroupIndex()).notifyDataSetChanged();
                        if (s.isFavorite()) {
                            adapters.get(0).notifyDataSetChanged();
                        }
                    }
                    if (s.isPlaying()) {
                        s.setPlaying(false);
                        adapters.get(s.getGroupIndex()).notifyDataSetChanged();
                        if (s.isFavorite()) {
                            adapters.get(0).notifyDataSetChanged();
                        }
                    }
                    if (s.isLoading()) {
                        s.setLoading(false);
                        adapters.get(s.getGroupIndex()).notifyDataSetChanged();
                        if (s.isFavorite()) {
                            adapters.get(0).notifyDataSetChanged();
                        }
                    }
                }
            }
            bean.setSelected(true);
            SoundDbHelper.get(getContext()).updateSoundSelected(bean.getFileName(), bean.isAlbum());
            // Stops whatever is playing, loading or paused before the new sound starts; the marks
            // cleared above ensure playSound takes its start branch for a bean held in the lists.
            if (PlayerManager.getInstance().isPlaying() || SoundPlayerService.status == SoundPlayerService.PlayStatus.Playing || SoundPlayerService.status == SoundPlayerService.PlayStatus.Loading || SoundPlayerService.status == SoundPlayerService.PlayStatus.Paused) {
                SoundPlayerService.stopPlayback(getContext());
            }
            if ("Soothing_Sea.mp3".equalsIgnoreCase(bean.getFileName())) {
                playSound(bean, null);
            } else {
                if (bean.isDownloaded()) {
                    playSound(bean, bean.getLocalPath(getContext()));
                } else {
                    playSound(bean, bean.getAssetPath());
                }
            }
        }

        // Header, current sound and spinner are updated in both branches, so re-tapping the
        // selected sound also refreshes the bar.
        currentSound = bean;
        bindHeader(bean);
        setLoadingVisible(bean.isLoading());
    }

    private void loadSounds() {
        // The reference is kept so onDestroy can cancel the task.
        loadTask = new SoundLoadTask();
        loadTask.execute();
    }

    /**
     * Reads the groups and the saved selection on a background thread, then binds header, adapters
     * and ads on the main thread; albumSelected carries the one result shared by both steps.
     */
    private class SoundLoadTask extends AsyncTask<Void, Void, Void> {
        private boolean albumSelected;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... unused) {
            try {
                // Any failure here is swallowed, which leaves soundGroups as it was;
                // onPostExecute's own catch then covers the resulting out-of-range access.
                soundGroups = SoundDbHelper.get(getContext()).querySoundsAsync();
                SoundBean sound = SoundDbHelper.get(getContext()).querySoundSelected();
                // When the saved selection is an album, the database bean becomes currentSound
                // directly; otherwise onPostExecute picks the matching list bean, so the header
                // and the lists share one object.
                albumSelected = sound.isAlbum();
                if (albumSelected) {
                    currentSound = sound;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            try {
                for (SoundBean2 sb : soundGroups) {
                    for (SoundBean r : sb.getSounds()) {
                        // A selected list item becomes currentSound, or previousAlbum when an
                        // album was selected; the final bindHeader below overrides whatever these
                        // calls bind.
                        if (r.isSelected()) {
                            if (!albumSelected) {
                                currentSound = r;
                            } else {
                                previousAlbum = r;
                            }
                            bindHeader(r);
                        }
                    }
                }

                // A locked sound falls back to the default free sound
                if (currentSound.isFree() || VipStatusStore.isVip() || LullabyRewardCache.isRewarded(currentSound)) {

                } else {
                    // Falls back to the sound with id 2 in group 1, clearing the old selection and
                    // stopping playback. index starts at 2 and keeps that value only if no id 2 is
                    // found; an id 2 at position 0 gives index 0.
                    currentSound.setSelected(false);
                    SoundPlayerService.stopPlayback(getContext());
                    SoundDbHelper.get(getContext()).updateSoundSelected("Soothing_Sea.mp3", false);
                    int index = 2;
                    for (int m = 0; m < soundGroups.get(1).getSounds().size(); m++) {
                        SoundBean sb = soundGroups.get(1).getSounds().get(m);
                        if (sb.getId() == 2) {
                            index = m;
                            break;
                        }
                    }
                    currentSound = soundGroups.get(1).getSounds().get(index);
                    currentSound.setSelected(true);
                }

                // An album left as current is recorded as pendingAlbum, so a later 1011 result
                // compares its favourite state.
                if (currentSound.isAlbum()) {
                    pendingAlbum = currentSound;
                }
                bindHeader(currentSound);
                // Copies the live state of PlayerManager into the header, because playback may
                // have continued from an earlier screen.
                setLoadingVisible(PlayerManager.getInstance().isLoading());
                currentSound.setPlaying(PlayerManager.getInstance().isPlaying());
                currentSound.setLoading(PlayerManager.getInstance().isLoading());
                playButton.setSelected(PlayerManager.getInstance().isPlaying());
                int duration = currentSound.getDuration();
                float percent = (float) Arith.div(SoundPlayerService.playedLength / 1000L % duration, duration, 2);
                progressWheel.setProgress(percent);

                // Adapters are added strictly in group order 0 to 6, which is what makes
                // adapters.get(groupIndex) correct everywhere else; an empty favourites group
                // hides its section.
                favoriteAdapter = new SoundAdapter(getContext(), soundGroups.get(0).getSounds(), 0);
                adapters.add(favoriteAdapter);
                favoriteList.setAdapter(favoriteAdapter);
                favoriteAdapter.setOnItemClickListener(itemListener);
                favoriteAdapter.setOnFavoriteClickListener(favoriteListener);
                if (favoriteAdapter.getItemCount() == 0) {
                    favoriteContainer.setVisibility(View.GONE);
                }

                qsAdapter = new SoundAdapter(getContext(), soundGroups.get(1).getSounds(), 1);
                adapters.add(qsAdapter);
                qsList.setAdapter(qsAdapter);
                qsAdapter.setOnItemClickListener(itemListener);
                qsAdapter.setOnFavoriteClickListener(favoriteListener);

                ssAdapter = new SoundAdapter(getContext(), soundGroups.get(2).getSounds(), 2);
                adapters.add(ssAdapter);
                ssList.setAdapter(ssAdapter);
                ssAdapter.setOnItemClickListener(itemListener);
                ssAdapter.setOnFavoriteClickListener(favoriteListener);

                mtAdapter = new SoundAdapter(getContext(), soundGroups.get(3).getSounds(), 3);
                adapters.add(mtAdapter);
                mtList.setAdapter(mtAdapter);
                mtAdapter.setOnItemClickListener(itemListener);
                mtAdapter.setOnFavoriteClickListener(favoriteListener);

                musicAdapter = new SoundAdapter(getContext(), soundGroups.get(4).getSounds(), 4);
                adapters.add(musicAdapter);
                musicList.setAdapter(musicAdapter);
                musicAdapter.setOnItemClickListener(itemListener);
                musicAdapter.setOnFavoriteClickListener(favoriteListener);

                rsAdapter = new SoundAdapter(getContext(), soundGroups.get(5).getSounds(), 5);
                adapters.add(rsAdapter);
                rsList.setAdapter(rsAdapter);
                rsAdapter.setOnItemClickListener(itemListener);
                rsAdapter.setOnFavoriteClickListener(favoriteListener);
                raAdapter = new SoundAdapter(getContext(), soundGroups.get(6).getSounds(), 6);
                adapters.add(raAdapter);
                raList.setAdapter(raAdapter);
                raAdapter.setOnItemClickListener(itemListener);
                raAdapter.setOnFavoriteClickListener(favoriteListener);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // Kept in a separate try so that native ads and the 10 s refresh loop start even if
            // binding the lists failed.
            try {
                loadNativeAds();
                Message msg = handler.obtainMessage(MSG_AD_REFRESH);
                handler.sendMessageDelayed(msg, 10000L);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Ensures the "ad_music_show" event is sent once per activity instance.
     */
    private boolean musicAdShown = false;

    /**
     * Installs nativeAdListener so later loads arrive here. From the ads already cached, it posts
     * the first whose headline differs from the ad now at position 1 of the quick list. Example:
     * cached ads A and B with A shown posts B; only A cached posts nothing.
     */
    private void loadNativeAds() {
        AdManager.get().listener = nativeAdListener;
        if (null != AdManager.get().ads && AdManager.get().ads.size() > 0) {
            String currentAdName = "";
            if (null != qsAdapter && null != qsAdapter.items && qsAdapter.items.size() > 1) {
                SoundBean bean = qsAdapter.items.get(1);
                if (bean.isAd && bean.mNativeAd != null) {
                    currentAdName =bean.mNativeAd.getHeadline();
                }
            }
            // Post the first loaded ad that differs from the one already in the list
            for (NativeAdModel holder : AdManager.get().ads) {
                if (currentAdName.equals(holder.nativeAd.getHeadline())) {
                    continue;
                }
                SoundBean splashBean = new SoundBean();
                splashBean.isAd = true;
                splashBean.mNativeAd = holder.nativeAd;
                Message msg2 = handler.obtainMessage(MSG_AD_ADDED);
                msg2.arg1 = 1;
                msg2.obj = splashBean;
                msg2.sendToTarget();
                break;
            }
        }
    }

    /**
     * On open, logs the show and, for non-VIP users, preloads the next rewarded ad; on reward, the
     * reward is stored off the main thread before the locked sound is unlocked in its list.
     */
    private final RewardedAdCallback rewardListener = new RewardedAdCallback() {

        @Override
        public void onRewardedAdOpened() {
            FirebaseEvent.INSTANCE.sendDefault(getContext(), "ad_rv_show");
            if (!VipStatusStore.isVip()) {
                AdMobRewardManager.get(getContext()).loadAd(getContext());
            }
        }

        @Override
        public void onUserEarnedReward(@NonNull RewardItem reward) {
            FirebaseEvent.INSTANCE.sendDefault(getContext(), "ad_rv_complete");
            Disposable disposable = Observable.<Long>create(emitter -> earnReward(emitter))
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(aLong -> onRewardEarned(aLong));
            addDisposable(disposable);
        }
    };

    /**
     * The emitted value is ignored; this runs only when earnReward emitted, which needs
     * pendingRewardSound to be set.
     */
    private void onRewardEarned(Long aLong) throws Exception {
        if (null != pendingRewardSound) {
            pendingRewardSound.setLocked(false);
            adapters.get(pendingRewardSound.getGroupIndex()).notifyDataSetChanged();
        }
    }

    /**
     * Stores the sound's id, URL and time as a reward record, then reloads
     * LullabyRewardCache.records from every row so later isRewarded checks see it. With no pending
     * sound, nothing is emitted and no unlock follows.
     */
    private void earnReward(ObservableEmitter<Long> emitter) throws Exception {
        try {
            if (null != pendingRewardSound) {
                RewardedLullabyRecord bean = new RewardedLullabyRecord();
                bean.soundId = pendingRewardSound.getId();
                bean.url = pendingRewardSound.getUrl();
                bean.rewardedAt = System.currentTimeMillis();
                RewardedLullabyDao dao = RewardedLullabyDb.get(getContext()).dao();
                long res = dao.insert(bean);
                LullabyRewardCache.records = dao.queryAll();
                emitter.onNext(res);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Interstitial callbacks from MusicAdManager; set in onPostCreate and cleared in onDestroy.
     */
    private final com.google.android.gms.ads.AdListener interstitialListener = new com.google.android.gms.ads.AdListener() {
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            // interstitialShown is raised in onAdOpened, so after the first show this no longer calls
            // checkInterstitial. At most one interstitial is started from here per activity
            // instance.
            if (!VipStatusStore.isVip() && interstitialShown == 0) {
                checkInterstitial();
            }
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            interstitialShown++;
            showInterstitialAd();
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            FirebaseEvent.INSTANCE.sendDefault(getContext(), "ad_cy_music_click");
        }
    };

    /**
     * Records the show off the main thread, then loads the next interstitial once the record is
     * stored.
     */
    private void showInterstitialAd() {
        Disposable disposable = Observable.<Boolean>create(emitter -> recordInterstitial(emitter))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(aBoolean -> loadMusicAd(aBoolean));
        addDisposable(disposable);
    }

    private void recordInterstitial(ObservableEmitter<Boolean> emitter) throws Exception {
        try {
            // Emits only for non-VIP users; without an emission no reload is started.
            if (!VipStatusStore.isVip()) {
                InterstitialAdBean bean = new InterstitialAdBean();
                bean.tag = TAG;
                bean.showedTime = System.currentTimeMillis();
                InterstitialAdDb.getInstance(getContext()).getInterstitialAdDao().insert(bean);
                emitter.onNext(true);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void loadMusicAd(Boolean aBoolean) throws Exception {
        if (aBoolean) {
            MusicAdManager.getInstance(getContext()).load(getContext());
        }
    }

    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        // Request 1011 comes from the album and player screens, 1002 from the purchase flow.
        // RESULT_OK from 1011 closes this screen and passes the result on.
        super.onActivityResult(request, result, data);
		try {
			if (request == 1011) {
				if (result == RESULT_OK) {
					setResult(RESULT_OK);
					finish();
					return;
				} else {
					// The other screen may have changed the album's favourite state; a different
					// update time in the database marks a change, and the album is then added to
					// the front of list 0 or removed from it, according to
					// pendingAlbum.isFavorite() after the times are copied.
					if (null != pendingAlbum) {
                        SoundBean bean = SoundDbHelper.get(getContext()).querySoundFavorite(pendingAlbum.getId());
                        if (null != bean && pendingAlbum.getUpdateTime() != bean.getUpdateTime()) {
                            pendingAlbum.setUpdateTime(bean.getUpdateTime());
                            pendingAlbum.setFavoriteTime(bean.getFavoriteTime());
                            SoundBean2 favoriteGroup = soundGroups.get(0);
                            if (pendingAlbum.isFavorite()) {
                                if (favoriteContainer.getVisibility() != View.VISIBLE) {
                                    favoriteContainer.setVisibility(View.VISIBLE);
                                }
                                favoriteGroup.getSounds().add(0, pendingAlbum);
                                adapters.get(0).notifyDataSetChanged();
                            } else {
                                favoriteGroup.getSounds().remove(pendingAlbum);
                                adapters.get(0).notifyDataSetChanged();
                                if (adapters.get(0).getItemCount() == 0) {
                                    favoriteContainer.setVisibility(View.GONE);
                                }
                            }
                            adapters.get(pendingAlbum.getGroupIndex()).notifyDataSetChanged();
                        }
                    }
					// A locked sound falls back to the default free sound
					if (currentSound.isFree() || VipStatusStore.isVip() || LullabyRewardCache.isRewarded(currentSound)) {

					} else {
						// Same fallback as in the load task: a sound that is no longer allowed
						// gives way to the sound with id 2 in group 1, with playback stopped and
						// the selection saved.
						currentSound.setSelected(false);
						adapters.get(currentSound.getGroupIndex()).notifyDataSetChanged();
						SoundPlayerService.stopPlayback(getContext());
						SoundDbHelper.get(getContext()).updateSoundSelected("Soothing_Sea.mp3", false);
						int index = 2;
						for (int m = 0; m < soundGroups.get(1).getSounds().size(); m++) {
							SoundBean sb = soundGroups.get(1).getSounds().get(m);
							if (sb.getId() == 2) {
								index = m;
								break;
							}
						}
						currentSound = soundGroups.get(1).getSounds().get(index);
						currentSound.setSelected(true);
						adapters.get(1).notifyDataSetChanged();
					}

					// Compares the selection saved in the database with currentSound. With the
					// same file name, only a changed update time refreshes the favourite state.
					// With a different file name, the old selection's marks are cleared
					// (previousAlbum's for an album, the sound's own otherwise) and the database
					// bean becomes current.
					SoundBean bean = SoundDbHelper.get(getContext()).querySoundSelected();
					if (null != bean && null != currentSound) {
						if (bean.getFileName().equalsIgnoreCase(currentSound.getFileName())) {
							boolean soundChanged = currentSound.getUpdateTime() != bean.getUpdateTime();
							SoundBean2 favoriteGroup = soundGroups.get(0);
							if (soundChanged) {
								currentSound.setFavorite(bean.isFavorite());
								currentSound.setUpdateTime(bean.getUpdateTime());
							}
							adapters.get(currentSound.getGroupIndex()).notifyDataSetChanged();
							if (currentSound.isFavorite()) {
								if (soundChanged) {
									if (favoriteContainer.getVisibility() != View.VISIBLE) {
										favoriteContainer.setVisibility(View.VISIBLE);
									}
									favoriteGroup.getSounds().add(0, currentSound);
								}
								adapters.get(0).notifyDataSetChanged();
							} else {
								if (soundChanged) {
									favoriteGroup.getSounds().remove(currentSound);
									if (adapters.get(0).getItemCount() == 0) {
										favoriteContainer.setVisibility(View.GONE);
									}
									adapters.get(0).notifyDataSetChanged();
								}
							}
						} else {
                            if (currentSound.isAlbum()) {
                                previousAlbum.setPlaying(false);
                                previousAlbum.setSelected(false);
                                adapters.get(previousAlbum.getGroupIndex()).notifyDataSetChanged();
                                if (previousAlbum.isFavorite()) {
                                    adapters.get(0).notifyDataSetChanged();
                                }
                            } else {
							    currentSound.setPlaying(false);
							    currentSound.setSelected(false);
							    currentSound.setLoading(false);
                                adapters.get(currentSound.getGroupIndex()).notifyDataSetChanged();
                                if (currentSound.isFavorite()) {
                                    adapters.get(0).notifyDataSetChanged();
                                }
                            }

							currentSound = bean;
                            // When the new selection is an album that was opened from this list,
                            // the list item is marked selected and tracked as previousAlbum, since
                            // currentSound now holds the database bean.
                            if (null != pendingAlbum && bean.isAlbum()) {
                                previousAlbum = pendingAlbum;
                                previousAlbum.setSelected(true);
                                adapters.get(pendingAlbum.getGroupIndex()).notifyDataSetChanged();
                                if (currentSound.isFavorite()) {
                                    adapters.get(0).notifyDataSetChanged();
                                }
                            }
						}

						// Marks the new selection, redraws its group and syncs header, spinner and
						// play button with PlayerManager.
						bean.setSelected(true);
						adapters.get(bean.getGroupIndex()).notifyDataSetChanged();

						bindHeader(bean);
						setLoadingVisible(PlayerManager.getInstance().isLoading());

						playButton.setSelected(PlayerManager.getInstance().isPlaying());
					}
				}
			} else if (request == 1002) {
				// Logs "fcps" under the locked sound's file name only when the purchase flow left
				// the user VIP.
				if (VipStatusStore.isVip()) {
					SoundDbHelper.get(getContext()).updateSoundEvent("fcps", 1L, pendingRewardSound.getFileName());
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

    }

    private void playSound(SoundBean bean, String path) {
        // In sleep mode nothing happens while audio is playing or loading; elsewhere the call
        // toggles the bean.
        if (PlayerManager.getInstance().isPlaying() || SoundPlayerService.status == SoundPlayerService.PlayStatus.Playing || SoundPlayerService.status == SoundPlayerService.PlayStatus.Loading) {
            if (fromSleep) {
                return;
            }
        }
        if (bean.isPlaying()) {
            SoundPlayerService.stopPlayback(getContext());
            bean.setPlaying(false);
        } else {
            // The same length rule as onClick applies: preset -1 plays the sound's own duration.
            // Example: a 1800 s sound gives 1800000 ms.
            int selectedIndex = SleepTimerPresets.getSelectedLengthIndex(getContext());
            long ms = SleepTimerPresets.DURATIONS[selectedIndex];
            String url = path;
            if (null != url) {
                SoundPlayerService.startPlayback(getContext(), ms == -1L ? bean.getDuration() * 1000L : ms, url, bean.getFileName());
            } else {
                SoundPlayerService.startPlayback(getContext(), ms == -1L ? bean.getDuration() * 1000L : ms, null, bean.getFileName());
            }

            bean.setPlaying(true);
            // The same analytics rule as onClick: "pcplay" for VIP plays, "fcfplay" for free
            // sounds played by non-VIP users.
            if (VipStatusStore.isVip()) {
                SoundDbHelper.get(getContext()).updateSoundEvent("pcplay", 1L, bean.getFileName());
            } else if (bean.isFree()) {
                SoundDbHelper.get(getContext()).updateSoundEvent("fcfplay", 1L, bean.getFileName());
            }
        }
    }

    private void logLengthSelected(int selected) {
        // Positions 0 to 5 each send their own length event; position 6 sends one only in sleep
        // mode; other positions send nothing.
        switch (selected) {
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
                if (fromSleep) {
                    FirebaseEvent.INSTANCE.sendDefault(getContext(), "Sleep_Sounds_List_Auto");
                }
                break;
        }
    }

    /**
     * Checks the daily quota off the main thread and shows the interstitial only if the check
     * emits true.
     */
    private void checkInterstitial() {
        Disposable disposable = Observable.<Boolean>create(emitter -> checkInterstitialAllowed(emitter))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(aBoolean -> showMusicAd(aBoolean));
        addDisposable(disposable);
    }

    // Allows the interstitial while the count shown in the last 24 hours is under the limit
    private void checkInterstitialAllowed(ObservableEmitter<Boolean> emitter) throws Exception {
        try {
            if (!VipStatusStore.isVip()) {
                long dateEnd = System.currentTimeMillis();
                long dateStart = dateEnd - 86400000L;
                InterstitialAdDao dao = InterstitialAdDb.getInstance(getContext()).getInterstitialAdDao();
                // Rows older than the 24-hour window for this TAG are deleted first, so the count
                // only covers the window. The limit comes from remote config: with a limit of 3,
                // two shows allow a third and three block it.
                dao.deleteBefore(TAG, dateStart);
                long showedCount = dao.countBetween(TAG, dateStart, dateEnd);
                if (showedCount < FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.adInterCountInLullaby)) {
                    emitter.onNext(true);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void showMusicAd(Boolean aBoolean) throws Exception {
        // If no interstitial is loaded by now, one is loaded instead; onAdLoaded then checks the
        // quota again as long as nothing has been shown.
        if (aBoolean) {
            if (MusicAdManager.getInstance(getContext()).isLoaded()) {
                MusicAdManager.getInstance(getContext()).show();
                FirebaseEvent.INSTANCE.sendDefault(getContext(), "ad_cy_music_show");
            } else {
                MusicAdManager.getInstance(getContext()).load(getContext());
            }
        }
    }

    private void showRewardedAdDialog(final Activity activity) {
        // Nothing is shown for a missing or finishing activity. The dialog cannot be cancelled, so
        // only its three buttons close it.
        if(null == activity || activity.isFinishing()) {
            return;
        }
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.rewarded_ad_dialog, null);
        MaterialDialog.Builder b = new MaterialDialog.Builder(activity);
        b.customView(dialogView, false);
        b.cancelable(false);
        final MaterialDialog dialog = b.build();
        // A transparent window background lets the custom layout supply the visible shape of the
        // dialog.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        FirebaseEvent.INSTANCE.sendDefault(getContext(), "ad_rv_dialog");

        // Shows the rewarded ad; the reward arrives through rewardListener, which unlocks
        // pendingRewardSound.
        dialogView.findViewById(R.id.ad_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != dialog) {
                    dialog.dismiss();
                }
                AdMobRewardManager.get(getContext()).show(activity);
                FirebaseEvent.INSTANCE.sendDefault(getContext(), "ad_rv_dialog_one");
            }
        });

        dialogView.findViewById(R.id.buy_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != dialog) {
                    dialog.dismiss();
                }
                // Reads vipType again at tap time, so the VIP screen gets the current value rather
                // than the one read in init.
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
                vipType = sp.getInt("key_int_vip_type", 0);
                MainActivity.openVip(activity, vipType);
                FirebaseEvent.INSTANCE.sendDefault(getContext(), "ad_rv_dialog_all");
            }
        });

        dialogView.findViewById(R.id.close_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != dialog) {
                    dialog.dismiss();
                }
            }
        });
    }


    private void startVipPurchase(final String desc) {
        try {
            // The values -3 and -4 each show a tips dialog with its own text; any other value
            // starts the purchase flow with request code 1002, which onActivityResult handles.
            if (vipType == -3) {
                new GeneralTipsDialog(getActivity()).setContentRes(R.string.google_suspension_period_content).show();
            } else if (vipType == -4) {
                new GeneralTipsDialog(getActivity()).setContentRes(R.string.google_retention_period_content).show();
            } else {
                VipPurchaseLauncher.launch(getActivity(), "SoundSettingChoose", -1, desc, 1002);
                FirebaseEvent.INSTANCE.sendDefault(getContext(), fromSleep ? "Sleep_Sounds_List_Choose_Pro" : "SoundScape_Choose_Pro");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs when "key_int_is_vip" changes while the activity is not finishing: every sound that is
     * neither free nor an album is locked or unlocked to match, and every group is redrawn.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener prefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            try {
                if (!isFinishing() && "key_int_is_vip".equals(key)) {
                    boolean isVip = VipStatusStore.isVip();
                    for (SoundBean2 sb : soundGroups) {
                        for (SoundBean sound : sb.getSounds()) {
                            if (!sound.isFree() && !sound.isAlbum()) {
                                sound.setLocked(!isVip);
                            }
                        }
                        adapters.get(sb.getGroupIndex()).notifyDataSetChanged();
                    }
                    // On becoming VIP, the native ad at position 1 of the quick list is removed;
                    // out-of-range access is caught by the surrounding catch.
                    if (isVip && null != qsAdapter && null != qsAdapter.items
                            && qsAdapter.items.get(1).isAd) {
                        qsAdapter.items.remove(1);
                        qsAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Swaps the spinner and the play button; INVISIBLE keeps the button's space in the layout, so
     * the bar does not shift while loading.
     */
    private void setLoadingVisible(boolean visible) {
        if (null != loadingView && null != playButton) {
            loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
            playButton.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Uses the same request code as openPlayer, so both returns go through the same reconciliation
     * in onActivityResult.
     */
    private void openAlbum(SoundBean bean) {
        Intent intent = new Intent(getContext(), SoundAlbumActivity.class);
        intent.putExtra("extra_album_id", bean.getId());
        if (fromSleep) {
            intent.putExtra("extra_activity_from", "SleepFragment");
        }
        startActivityForResult(intent, 1011);
    }

    private void openPlayer(SoundBean bean) {
        Intent intent = new Intent(getContext(), SoundPlayActivity.class);
        // The player screen only learns whether the sound is an album; it is expected to read the
        // selection from shared storage.
        intent.putExtra("extra_is_album", bean.isAlbum());
        startActivityForResult(intent, 1011);
    }

    /**
     * Popup for choosing the sleep-timer length; it is built from the preset names, marks the
     * saved choice and shows at the anchor as soon as it is constructed.
     */
    private class QuickActionMenu implements QuickAction.ActionItemClickListener {
        private final QuickAction quickAction;

        private QuickActionMenu(View anchor) {
            quickAction = new QuickAction(getActivity(), 1, true);
            String[] items = SleepTimerPresets.getLengthNames(getContext());
            int selectedIndex = SleepTimerPresets.getSelectedLengthIndex(getContext());
            for (int i = 0; i < items.length; i++) {
                ActionItem item = new ActionItem(0, items[i], null, i == selectedIndex);
                quickAction.addActionItem(item, false);
                quickAction.setOnActionItemClickListener(this);
            }
            quickAction.show(anchor);
        }

        @Override
        public void onItemClick(QuickAction source, int pos, int actionId) {
            // Picking the current length does nothing, so no event is logged and the timer is not
            // moved.
            if (SleepTimerPresets.getSelectedLengthIndex(getContext()) == pos) {
                return;
            }
            try {
                logLengthSelected(pos);
                SleepTimerPresets.setSelectedLengthIndex(getContext(), pos);
                long ms = SleepTimerPresets.DURATIONS[pos];
                // The new length is added to the time already played, so it counts from the
                // current position. Example: choosing 1200000 ms after 300000 ms played sets
                // soundLength to 1500000.
                SoundPlayerService.soundLength = (ms == -1L ? currentSound.getDuration() * 1000L : ms) + SoundPlayerService.playedLength;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void dismiss() {
            if (quickAction != null) {
                quickAction.dismiss();
            }
        }
    }

    private void init() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
        // vipType is read here before any purchase path can use it.
        vipType = sp.getInt("key_int_vip_type", 0);
        ImageView backImage = findViewById(R.id.back_image);
        backImage.setImageResource(R.drawable.ic_arrow_down);

        playContainer = findViewById(R.id.sound_play_container2);
        playContainer.setOnClickListener(this);

        playButton = findViewById(R.id.sound_play2);
        loadingView = findViewById(R.id.sound_loading2);
        playButton.setOnClickListener(this);
        loadingView.setOnClickListener(this);
        soundNameText = findViewById(R.id.sound_name2);
        timeButton = findViewById(R.id.set_time_iv2);
        timeButton.setOnClickListener(this);

        soundIcon = findViewById(R.id.sound_iv);

        progressWheel = findViewById(R.id.sound_play_progress);

        typeText = findViewById(R.id.sound_type);

        // Each list gets its own LinearLayoutManager, since one layout manager can only be
        // attached to one RecyclerView.
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(RecyclerView.HORIZONTAL);

        settingContainer = findViewById(R.id.sound_setting_container);
        favoriteContainer = findViewById(R.id.sound_favorite_container);

        favoriteList = findViewById(R.id.recycler_view_favorite);
        // Scrolling is left to the outer NestedScrollView, and the item animator is removed so
        // that frequent notifyDataSetChanged calls redraw without animation.
        favoriteList.setLayoutManager(llm);
        favoriteList.setHasFixedSize(true);
        favoriteList.setNestedScrollingEnabled(false);
        favoriteList.setItemAnimator(null);

        qsList = findViewById(R.id.recycler_view_qs);
        LinearLayoutManager llm2 = new LinearLayoutManager(getContext());
        llm2.setOrientation(RecyclerView.HORIZONTAL);
        qsList.setLayoutManager(llm2);
        qsList.setHasFixedSize(true);
        qsList.setNestedScrollingEnabled(false);
        qsList.setItemAnimator(null);

        ssList = findViewById(R.id.recycler_view_ss);
        LinearLayoutManager llm3 = new LinearLayoutManager(getContext());
        llm3.setOrientation(RecyclerView.HORIZONTAL);
        ssList.setLayoutManager(llm3);
        ssList.setHasFixedSize(true);
        ssList.setNestedScrollingEnabled(false);
        ssList.setItemAnimator(null);

        mtList = findViewById(R.id.recycler_view_mt);
        LinearLayoutManager llm4 = new LinearLayoutManager(getContext());
        llm4.setOrientation(RecyclerView.HORIZONTAL);
        mtList.setLayoutManager(llm4);
        mtList.setHasFixedSize(true);
        mtList.setNestedScrollingEnabled(false);
        mtList.setItemAnimator(null);

        musicList = findViewById(R.id.recycler_view_music);
        LinearLayoutManager llm5 = new LinearLayoutManager(getContext());
        llm5.setOrientation(RecyclerView.HORIZONTAL);
        musicList.setLayoutManager(llm5);
        musicList.setHasFixedSize(true);
        musicList.setNestedScrollingEnabled(false);
        musicList.setItemAnimator(null);

        rsList = findViewById(R.id.recycler_view_rs);
        LinearLayoutManager llm6 = new LinearLayoutManager(getContext());
        llm6.setOrientation(RecyclerView.HORIZONTAL);
        rsList.setLayoutManager(llm6);
        rsList.setHasFixedSize(true);
        rsList.setNestedScrollingEnabled(false);
        rsList.setItemAnimator(null);

        raList = findViewById(R.id.recycler_view_ra);
        LinearLayoutManager llm7 = new LinearLayoutManager(getContext());
        llm7.setOrientation(RecyclerView.HORIZONTAL);
        raList.setLayoutManager(llm7);
        raList.setHasFixedSize(true);
        raList.setNestedScrollingEnabled(false);
        raList.setItemAnimator(null);
    }

    /**
     * Fills the header with the formatted file name, the category label for the bean's group index
     * (none for an index outside 0 to 6) and the image, loaded with the logo as placeholder and
     * cropped to a circle.
     */
    private void bindHeader(SoundBean bean) {
        soundNameText.setText(NameFormatter.format(bean.getFileName()));

        String category = null;
        switch (bean.getGroupIndex()) {
            case 0:
                category = getResources().getString(R.string.sound_favorite);
                break;
            case 1:
                category = getResources().getString(R.string.sound_quick_sleep);
                break;
            case 2:
                category = getResources().getString(R.string.sound_soundscape);
                break;
            case 3:
                category = getResources().getString(R.string.sound_meditation);
                break;
            case 4:
                category = getResources().getString(R.string.sound_music);
                break;
            case 5:
                category = getResources().getString(R.string.sound_reduce_stress);
                break;
            case 6:
                category = getResources().getString(R.string.sound_relieve_anxiety);
                break;
        }
        typeText.setText(category);

        PicassoWrapper.with(getContext())
            .load(soundIcon,
                bean.getImageUrl(),
                getResources().getDrawable(R.mipmap.ic_logo),
                new CircleCrop());
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (null != intent) {
            // A missing extra leaves fromSleep false, since equalsIgnoreCase returns false for
            // null; the match ignores case.
            fromSleep = "SleepFragment".equalsIgnoreCase(intent.getStringExtra("extra_activity_from"));
        }
    }
}
