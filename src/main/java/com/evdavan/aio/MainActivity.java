/*
 * Hosts the app's main tabbed screen: a pager of up to five fragments, a bottom navigation bar,
 * title bar icons for purchase, backup and calendar, overlay masks for empty or locked record and
 * history pages, and a mini player bar for the sound service. EventBus events, preference changes,
 * billing callbacks and activity results all feed back into the same few refresh methods, which
 * read currentPage and the VIP flag to decide what is visible. Startup is split: onCreate builds
 * views and applies the launch intent, then onPostCreate refreshes factors, starts token sync,
 * connects billing and checks for an upgrade. onResume and onPause attach and detach the purchases
 * listener, and onDestroy undoes registrations and stops playback.
 */
package com.evdavan.aio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.evdavan.aio.bean.SoundBean;
import com.evdavan.aio.df_sound.SleepTimerPresets;
import com.evdavan.aio.df_sound.SoundPlayActivity;
import com.evdavan.aio.factor.FactorStore;
import com.evdavan.aio.mp3.SoundDbHelper;
import com.evdavan.aio.record.RecordFragment;
import com.evdavan.aio.result.RecordsChangedEvent;
import com.evdavan.aio.vip.BillingManager;
import com.evdavan.aio.vip.MainMenuVipActivity;
import com.evdavan.aio.vip.VipActivity;
import com.evdavan.aio.vip.VipChangedEvent;
import com.evdavan.control.play.SoundPlayerService;
import com.evdavan.control.upgrade.UpgradeHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.CircleTransform;
import util.NameUtil;
import util.analytics.event.tracker.EventTracker;
import util.android.support.v4.view.AppPagerAdapter;
import util.android.support.v4.view.NoScrollViewPager;

/**
 * Owns every view and listener of the main screen; the anonymous listener fields at the end of the
 * class are the entry points for clicks, pager callbacks, billing results and preference changes.
 */
public class MainActivity extends util.common.ui.base.activity.BaseActivity {

    /**
     * Static cache filled by skuDetailsListener, keyed by each entry's e() value; entries stay for
     * the life of the process, since no shown code removes them.
     */
    public static Map<String, SkuDetails> skuDetailsMap = new HashMap<>();
    /**
     * Set to true once billing setup reports response code 0; the shown code never sets it back to
     * false.
     */
    public static boolean sBillingReady = false;
    /**
     * Static page count read by MainPagerAdapter.getCount; initViews sets it to 5 in debug mode,
     * which adds the raw data page at index 4, and to 4 otherwise.
     */
    private static int pageCount = 4;
    public View backupContainer;
    public View calendarContainer;
    public NoScrollViewPager viewPager;
    /**
     * 上一次点击activity的来源
     */
    private String activityFrom;
    private int currentPage = 0;
    private MainPagerAdapter pagerAdapter;
    private util.android.widget.TitleBar titleBar;
    private View vipContainer;
    private com.evdavan.aio.vip.BillingManager vipManager;
    /**
     * Read once from the "key_int_vip_type" preference in initViews; the values -3 and -4 make
     * purchase entry points show a period dialog instead of opening the purchase screen.
     */
    private int vipType = 0;
    private SoundBean currentSound;
    private View soundPlayContainer;
    private View bottomView;
    private ImageView soundCloseButton;
    private ImageView soundPlayButton;
    private ImageView soundIcon;
    private ProgressWheel soundProgressWheel;
    private TextView soundNameView;
    /**
     * True between onResume and onPause; progress events only redraw the sound wheel while it is
     * true.
     */
    private boolean resumed;
    /**
     * Last play state reported by PlayerStatusEvent; messageHandler copies it onto the play
     * button's selected state.
     */
    private boolean soundPlaying;
    private com.evdavan.aio.sleep.SleepNavItem[] sleepNavItems;
    private ViewGroup navigationContainer;
    private UpgradeHelper.CheckTask upgradeTask;
    private com.evdavan.aio.record.EmptyMaskHolder recordEmptyMask;
    private com.evdavan.aio.record.EmptyMaskHolder historyEmptyMask;
    private com.evdavan.aio.record.EmptyMaskHolder historySubscribeMask;

    /**
     * Caches a price string in default shared preferences under the key e() plus "getPrice",
     * storing b() as the value. Entries whose e() is empty are skipped, and any Throwable is
     * printed and swallowed so a bad entry cannot break the loop in skuDetailsListener.
     */
    public static void savePrice(Context context, SkuDetails skuDetails) {
        try {
            if (!TextUtils.isEmpty(skuDetails.e())) {
                PreferenceManager.getDefaultSharedPreferences(context)
                        .edit()
                        .putString(skuDetails.e() + "getPrice", skuDetails.b())
                        .apply();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the pager directly rather than the currentPage field, and falls back to 0 if called
     * before initViews has created the pager.
     */
    public int getCurrentPage() {
        if (viewPager != null) {
            return viewPager.getCurrentItem();
        } else {
            return 0;
        }
    }

    public void onUpgradeChecked(boolean isCheck, UpgradeHelper.DialogCallback updateListener) {
        applyUpgradeCheck(isCheck, updateListener);
    }

    public void requestVipSync() {
        syncVipToken();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity;
    }

    /**
     * Returns the application context, so every preference, database and intent call in this class
     * uses the app context rather than the activity.
     */
    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    public void requestTokenSync() {
        fetchTokenAndSync();
    }

    @Override
    protected String getScreenName() {
        return "MainActivity";
    }

    // 显示 记录 空页面
    public void requestRecordMask() {
        showRecordMask();
    }

    /**
     * Dispatches on the request code used when a screen was started: 1 is the factor screen, 1002
     * the purchase screen, 1011 the sound play screen; -1 is Activity.RESULT_OK. After any
     * request, non-VIP users trigger an ad request.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("MainActivity", "FactorSet::onActivityResult, request=" + requestCode + ", result=" + resultCode);
        // The factor store is reloaded whatever the result code, because settings may have changed
        // even on cancel.
        if (1 == requestCode) {
            FactorStore.getInstance(getContext()).refresh();
            if (-1 == resultCode) {
                // 跳到 记录
                viewPager.N(1, false);
            }
        } else if (1002 == requestCode) {
            // 更新 vip、备份、日历 按钮
            updateVipContainer(currentPage);
            updateBackupContainer(currentPage);
            updateCalendarContainer(currentPage);
        } else if (1011 == requestCode) {
            // 点击声音列表某一个item，跳转到声音播放页，返回
            if (-1 == resultCode) {
                // 跳到 记录
                viewPager.N(1, false);
            }
            // The service status decides whether the mini bar stays: playing or paused shows it
            // and reloads the selected sound from the database, while any other status hides the
            // bar and restores the bottom view.
            if ((SoundPlayerService.status == SoundPlayerService.PlayerStatus.Playing) ||
                    (SoundPlayerService.status == SoundPlayerService.PlayerStatus.Paused)) {
                soundPlayContainer.setVisibility(View.VISIBLE);
                bottomView.setVisibility(View.GONE);
                currentSound = SoundDbHelper.get(getContext()).querySoundSelected();
                updateSoundBar(currentSound);
                // Message 0 makes messageHandler redraw the progress wheel from the service
                // position.
                messageHandler.obtainMessage(0).sendToTarget();
            } else {
                soundPlayContainer.setVisibility(View.GONE);
                bottomView.setVisibility(View.VISIBLE);
            }
        }
        // Runs for every request code, not only the three handled above.
        if (!VipActivity.isVip(getContext())) {
            com.evdavan.control.ad.manager.AdManager.getInstance().requestAd(getContext());
            EventTracker.logEvent(getContext(), "Ad_Records_Request");
        }
    }

    /**
     * Registration happens before initViews so events posted during view setup are not lost; any
     * exception from setup is printed, which can leave later view fields null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            EventBus.getDefault().register(this);
            initViews();
            handleIntent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Detaches this activity's callback from a pending upgrade task so a late result is not
        // delivered to a destroyed screen.
        if (upgradeTask != null) {
            upgradeTask.callback = null;
        }
        // Billing listeners are removed before the connection ends; the state and SKU listeners
        // are then nulled, which skips them in any later lookup through these fields.
        if (vipManager != null) {
            vipManager.removePurchasesListener(purchasesListener);
            vipManager.endConnection();
        }
        if (billingStateListener != null) {
            billingStateListener = null;
        }
        if (skuDetailsListener != null) {
            skuDetailsListener = null;
        }
        // Pairs with the registration in initBilling; SoundPlayerService.stop then ends playback,
        // so closing the main screen also stops any sound.
        PreferenceManager.getDefaultSharedPreferences(getContext()).unregisterOnSharedPreferenceChangeListener(preferenceListener);
        releaseViews();
        SoundPlayerService.stop(getContext());
    }

    /**
     * Only the empty case is handled here; hiding the mask on new data comes from
     * RecordsUpdateEvent.
     */
    @Subscribe
    public void onEventMainThread(RecordFragment.RecordsEmptyEvent event) {
        if (event.empty) {
            recordEmptyMask.container.setVisibility(View.VISIBLE);
            EventTracker.logEvent(getContext(), "Records_noData_Show");
        }
    }

    @Subscribe
    public void onEventMainThread(RecordFragment.RecordsUpdateEvent event) {
        try {
            // Visibility is changed inside runOnUiThread so the update lands on the main thread
            // whichever thread posted the event; the null checks cover events arriving before
            // initViews has built the mask.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (recordEmptyMask != null && recordEmptyMask.container != null) {
                        recordEmptyMask.container.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Throwable e) {
            util.common.log.LogUtil.error("MainActivity", "RecordFragment.UpdateEvent, Throwable = " + e);
            e.printStackTrace();
        }
    }

    /**
     * Passes index 1 and false to viewPager.N whenever the record set changes, when the pager
     * exists.
     */
    @Subscribe
    public void onEventMainThread(RecordsChangedEvent event) {
        if (viewPager != null) {
            viewPager.N(1, false);
        }
    }

    /**
     * Starts VipSyncRunnable on a new "MainActivity" thread only when the user is VIP; non-VIP
     * changes are ignored here.
     */
    @Subscribe
    public void onEventMainThread(VipChangedEvent event) {
        if (VipActivity.isVip(getContext())) {
            util.thread.ThreadUtil.startThread("MainActivity", new VipSyncRunnable(this));
        }
    }

    /**
     * Acted on only while page 2 is current. When visible, exactly one mask shows: empty history
     * shows the empty mask and hides the subscribe mask, otherwise the reverse. When not visible,
     * both are hidden.
     */
    @Subscribe
    public void onEventMainThread(HistoryFragment.HistoryVisibilityEvent event) {
        if (currentPage == 2) {
            if (event.visible) {
                historyEmptyMask.container.setVisibility(event.empty ? View.VISIBLE : View.GONE);
                // 显示 购买按钮
                historySubscribeMask.container.setVisibility(event.empty ? View.GONE : View.VISIBLE);
                if (event.empty) {
                    EventTracker.logEvent(getContext(), "Trend_Pro_Monitor_Show");
                } else {
                    EventTracker.logEvent(getContext(), "Trend_Subscribe_Show");
                }
            } else {
                historyEmptyMask.container.setVisibility(View.GONE);
                historySubscribeMask.container.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Progress redraws are dropped unless the activity is resumed and the mini bar is on screen,
     * so background ticks do not post work.
     */
    @Subscribe
    public void onEventMainThread(SoundPlayerService.PlayerProgressEvent event) {
        Log.i("MainActivity", "STATUS::ProgressEvent");
        if ((messageHandler != null) && (soundPlayContainer != null) && resumed && soundPlayContainer.getVisibility() == View.VISIBLE) {
            messageHandler.obtainMessage(0).sendToTarget();
        }
    }

    /**
     * Stopped hides the mini bar and resets the wheel, paused resets the wheel, playing only
     * records the state; message 1 is then sent for every status so the play button always matches
     * soundPlaying.
     */
    @Subscribe
    public void onEventMainThread(SoundPlayerService.PlayerStatusEvent event) {
        Log.i("MainActivity", "STATUS::StatusEvent, e = " + event.status);
        try {
            if (messageHandler != null) {
                if (event.status == SoundPlayerService.PlayerStatus.Stopped) {
                    soundPlaying = false;
                    soundPlayContainer.setVisibility(View.GONE);
                    bottomView.setVisibility(View.VISIBLE);
                    messageHandler.obtainMessage(0).sendToTarget();
                } else if (event.status == SoundPlayerService.PlayerStatus.Paused) {
                    soundPlaying = false;
                    messageHandler.obtainMessage(0).sendToTarget();
                } else if (event.status == SoundPlayerService.PlayerStatus.Playing) {
                    soundPlaying = true;
                }
                messageHandler.obtainMessage(1).sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * setIntent must run first because handleIntent reads getIntent, which would otherwise still
     * return the intent that created the activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent();
    }

    /**
     * Purchases are only listened to while the screen is in front; onResume adds the listener
     * back.
     */
    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        if (vipManager != null) {
            vipManager.removePurchasesListener(purchasesListener);
        }
    }

    /**
     * Runs after onCreate so views exist; token sync goes to a separate thread, then billing
     * connects and the upgrade check starts.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        FactorStore.getInstance(getContext()).refresh();
        util.thread.ThreadUtil.startThread("MainActivity", new TokenSyncRunnable(this));
        initBilling();
        checkUpgrade();
    }

    /**
     * Re-adds the purchases listener removed in onPause, so purchase updates hide the VIP icon
     * only while the screen is visible.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (vipManager != null) {
            vipManager.addPurchasesListener(purchasesListener);
        }
    }

    /**
     * Called from onDestroy; the body is empty.
     */
    private void releaseViews() {
    }

    private void initViews() {
        // Must run before the adapter is created, since MainPagerAdapter.getCount reads pageCount.
        pageCount = App.debugMode ? 5 : 4;
        titleBar = new util.android.widget.TitleBar(findViewById(R.id.title_bar_container));
        titleBar.title.setText(R.string.app_name);

        soundPlayContainer = findViewById(R.id.sound_play_container2);
        bottomView = findViewById(R.id.bottom_view);
        // The close button is looked up inside the mini bar, while the other bar views are looked
        // up from the whole activity.
        soundCloseButton = (ImageView) soundPlayContainer.findViewById(R.id.set_time_iv2);
        soundCloseButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_sound_close));
        soundCloseButton.setOnClickListener(clickListener);
        soundPlayButton = (ImageView) findViewById(R.id.sound_play2);
        soundIcon = (ImageView) findViewById(R.id.sound_iv);
        soundProgressWheel = (ProgressWheel) findViewById(R.id.sound_play_progress);
        soundNameView = (TextView) findViewById(R.id.sound_name2);
        soundPlayContainer.setOnClickListener(clickListener);
        soundPlayButton.setOnClickListener(clickListener);
        soundPlayContainer.setVisibility(View.GONE);
        bottomView.setVisibility(View.VISIBLE);

        viewPager = (NoScrollViewPager) findViewById(R.id.view_pager);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), viewPager);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 keeps the neighbouring fragments alive so switching tabs does not rebuild
        // them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.c(pageListener);
        // User swiping is turned off; the page changes only through the navigation bar, masks and
        // events that call the pager.
        viewPager.setScrollEnabled(false);
        getContentContainer().setBackgroundResource(R.drawable.main_img_bg);

        initNavigation();

        // Each mask holder groups a container with its button or texts; clickListener identifies
        // clicks by comparing against these stored views.
        recordEmptyMask = new com.evdavan.aio.record.EmptyMaskHolder();
        recordEmptyMask.container = findViewById(R.id.empty_mask_container);
        recordEmptyMask.container.setOnClickListener(clickListener);
        recordEmptyMask.container.setVisibility(View.GONE);
        recordEmptyMask.button = recordEmptyMask.container.findViewById(R.id.button_container);
        recordEmptyMask.button.setOnClickListener(clickListener);

        historyEmptyMask = new com.evdavan.aio.record.EmptyMaskHolder();
        historyEmptyMask.container = findViewById(R.id.history_empty_mask_container);
        historyEmptyMask.container.setVisibility(View.GONE);
        historyEmptyMask.button = historyEmptyMask.container.findViewById(R.id.button_container);
        historyEmptyMask.buttonText = (TextView) historyEmptyMask.container.findViewById(R.id.button_text);
        historyEmptyMask.text = (TextView) historyEmptyMask.container.findViewById(R.id.text);
        historyEmptyMask.buttonText.setText(R.string.record_fragment_button);
        historyEmptyMask.text.setText(R.string.history_requirement);
        historyEmptyMask.button.setOnClickListener(clickListener);

        historySubscribeMask = new com.evdavan.aio.record.EmptyMaskHolder();
        historySubscribeMask.container = findViewById(R.id.history_subscribe_mask_container);
        historySubscribeMask.container.setVisibility(View.GONE);
        historySubscribeMask.text = (TextView) historySubscribeMask.container.findViewById(R.id.tv_subscribe);
        String msg = getContext().getResources().getString(R.string.history_free);
        String msgHead = getContext().getResources().getString(R.string.history_free_custom);
        // Builds the subscribe text by colouring and emphasising the history_free_custom substring
        // inside history_free; the whole text view is clickable and handled like the empty mask
        // button.
        SpannableStringBuilder builder = util.android.text.SpanUtil.colorize(msg, getContext().getResources().getColor(R.color.history_empty_subscribe_text), msgHead);
        util.android.text.SpanUtil.emphasize(builder, msgHead);
        historySubscribeMask.text.setText(builder);
        historySubscribeMask.text.setOnClickListener(clickListener);

        // The raw data tab is shown only in debug mode, matching the fifth page that pageCount
        // adds then.
        View designTabContainer = findViewById(R.id.tab_raw_data_container);
        if (designTabContainer != null) {
            designTabContainer.setVisibility(App.debugMode ? View.VISIBLE : View.GONE);
        }

        // Each title bar icon is inflated without a parent, added to the title bar, then shown or
        // hidden for the starting page (0).
        vipContainer = getLayoutInflater().inflate(R.layout.main_activity_icon_vip, null);
        vipContainer.setOnClickListener(clickListener);
        addTitleBarView(vipContainer);
        updateVipContainer(currentPage);
        backupContainer = getLayoutInflater().inflate(R.layout.main_activity_icon_backup, null);
        addTitleBarView(backupContainer);
        updateBackupContainer(currentPage);
        calendarContainer = getLayoutInflater().inflate(R.layout.main_activity_icon_calendar, null);
        addTitleBarView(calendarContainer);
        updateCalendarContainer(currentPage);
        // Read only here, so a later change to this preference takes effect on the next creation
        // of the activity.
        vipType = PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("key_int_vip_type", 0);
    }

    /**
     * Uses the shared BillingManager instance; billingStateListener queries product details once
     * setup succeeds, and the preference listener is registered here and removed in onDestroy.
     */
    private void initBilling() {
        vipManager = com.evdavan.aio.vip.BillingManager.getInstance(getContext());
        vipManager.startConnection(billingStateListener);
        PreferenceManager.getDefaultSharedPreferences(getContext()).registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    private void handleIntent() {
        // 判断是否跳到某个指定的页面
        Intent intent = getIntent();
        if (intent != null) {
            // A missing "page_index" extra selects page 0; "extra_activity_from" is kept in
            // activityFrom.
            int index = intent.getIntExtra("page_index", 0);
            viewPager.setCurrentItem(index);
            activityFrom = getIntent().getStringExtra("extra_activity_from");
            Log.e("alex", "mActivityFrom = " + activityFrom);
        }
    }

    // 底部 navigation
    private void initNavigation() {
        // Builds one nav item per child of the navigation container, tagging each with its index
        // so navClickListener can map a click back to a page number; each child must hold an
        // ImageView then a TextView.
        navigationContainer = (ViewGroup) findViewById(R.id.navigation_container);
        sleepNavItems = new com.evdavan.aio.sleep.SleepNavItem[navigationContainer.getChildCount()];
        ViewGroup navItem;
        ImageView navIcon;
        TextView navText;
        for (int i = 0; i < navigationContainer.getChildCount(); i++) {
            navItem = (ViewGroup) navigationContainer.getChildAt(i);
            navItem.setTag(i);
            navItem.setOnClickListener(navClickListener);
            navIcon = (ImageView) navItem.getChildAt(0);
            navText = (TextView) navItem.getChildAt(1);
            sleepNavItems[i] = new com.evdavan.aio.sleep.SleepNavItem(navItem, navIcon, navText);
        }
        // The first item starts selected because the pager opens on page 0 unless the intent says
        // otherwise.
        if (sleepNavItems.length > 0) {
            sleepNavItems[0].setSelected(true);
        }
    }

    /**
     * The upgrade check runs only when the "api_purchase_response_ok" preference is true; the task
     * is kept in a field so onDestroy can clear its callback.
     */
    private void checkUpgrade() {
        if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("api_purchase_response_ok", false)) {
            upgradeTask = new UpgradeHelper.CheckTask(getContext());
            upgradeTask.callback = upgradeListener;
            upgradeTask.execute();
        }
    }

    /**
     * Nothing happens when withDialog is false; otherwise prepareNavigation runs before the dialog
     * is shown, as it does before every dialog and purchase screen opened here.
     */
    private void applyUpgradeCheck(boolean withDialog, UpgradeHelper.DialogCallback callback) {
        if (withDialog) {
            prepareNavigation();
            UpgradeHelper.showUpgradeDialog(MainActivity.this, callback);
        }
    }

    /**
     * Reuses the token stored by fetchTokenAndSync; a null token is passed on as is when none was
     * stored.
     */
    private void syncVipToken() {
        Log.i(com.evdavan.aio.noise.NoiseDeleter.TAG, "VipEvent, syncThread");
        syncVipIfEnabled(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("UpgradeHelper_token", null));
    }

    /**
     * Requests a token, stores it under "UpgradeHelper_token" for syncVipToken to reuse, and then
     * syncs VIP state if the user is VIP.
     */
    private void fetchTokenAndSync() {
        if (getContext() == null) {
            return;
        }
        String url = "https://api.example/basis/init";
        String token = UpgradeHelper.requestToken(getContext(), url);
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putString("UpgradeHelper_token", token).apply();
        Log.i(com.evdavan.aio.noise.NoiseDeleter.TAG, "onPostCreate, syncThread");
        syncVipIfEnabled(token);
    }

    // 第一次显示 记录，没有数据的 mask
    private void showRecordMask() {
        try {
            // The mask activity is started only if RecordMaskActivity.isShown returns false;
            // failures are printed and ignored.
            if (!RecordMaskActivity.isShown(getContext(), false)) {
                util.common.launch.ActivityLauncher.start(getContext(), RecordMaskActivity.class);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Period values -3 and -4 show a dialog and return; any other value opens the purchase screen
     * with request code 1002 so onActivityResult refreshes the title bar icons.
     */
    private void openSoundVipChoice(String soundName) {
        try {
            if (vipType == -3) {
                prepareNavigation();
                VipActivity.showPeriodDialog(MainActivity.this, R.string.google_suspension_period_content);
                return;
            } else if (vipType == -4) {
                prepareNavigation();
                VipActivity.showPeriodDialog(MainActivity.this, R.string.google_retention_period_content);
                return;
            }
            Intent intent = new Intent(getContext(), MainMenuVipActivity.class);
            intent.putExtra("extra_activity_from", "SoundSettingChoose");
            intent.putExtra("extra_sound_name", soundName);
            prepareNavigation();
            startActivityForResult(intent, 1002);
            EventTracker.logEvent(getContext(), "SoundScape_Choose_Pro");
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Locked sounds go to the purchase flow with their file name; unlocked ones open the play
     * screen with request code 1011, whose result restores or hides the mini bar.
     */
    private void openSoundPlay(SoundBean bean) {
        if (bean == null) {
            return;
        }

        if (bean.isLocked()) {
            openSoundVipChoice(bean.getFileName());
            return;
        }

        Intent intent = new Intent(getContext(), SoundPlayActivity.class);
        intent.putExtra("extra_is_album", bean.isAlbum());
        startActivityForResult(intent, 1011);
    }

    /**
     * Does nothing for non-VIP users, so the token is only sent for subscribers.
     */
    private void syncVipIfEnabled(String token) {
        if (VipActivity.isVip(getContext())) {
            com.evdavan.aio.noise.NoiseDeleter.syncVip(getContext(), token);
        }
    }

    /**
     * Pages 0 and 3 use the image background, all others the plain colour background.
     */
    private void updatePageBackground(int currentPage) {
        if ((currentPage == 0) || (currentPage == 3)) {
            getContentContainer().setBackgroundResource(R.drawable.main_img_bg);
        } else {
            getContentContainer().setBackgroundResource(R.drawable.main_color_bg);
        }
    }

    /**
     * The backup icon shows only on page 1; its inner vip_image badge is hidden for VIP users and
     * shown otherwise.
     */
    private void updateBackupContainer(int currentPage) {
        boolean vip = VipActivity.isVip(getContext());
        Log.i("MainActivity", "updateBackupContainer, currentPage/vip = " + currentPage + " / " + vip);
        if (currentPage == 1) {
            backupContainer.setVisibility(View.VISIBLE);
            View v = backupContainer.findViewById(R.id.vip_image);
            v.setVisibility(vip ? View.GONE : View.VISIBLE);
        } else {
            backupContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule as updateBackupContainer, applied to the calendar icon: visible only on page 1,
     * with the badge shown only for non-VIP users.
     */
    private void updateCalendarContainer(int currentPage) {
        boolean vip = VipActivity.isVip(getContext());
        Log.i("MainActivity", "updateCalendarContainer, currentPage/vip = " + currentPage + " / " + vip);
        if (currentPage == 1) {
            calendarContainer.setVisibility(View.VISIBLE);
            View v = calendarContainer.findViewById(R.id.vip_image);
            v.setVisibility(vip ? View.GONE : View.VISIBLE);
        } else {
            calendarContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Clears every item, then selects the given index; an index with no matching nav item throws
     * and is caught, leaving all items deselected.
     */
    private void selectNavItem(int current) {
        try {
            for (com.evdavan.aio.sleep.SleepNavItem sleepNavItem : sleepNavItems) {
                sleepNavItem.setSelected(false);
            }
            sleepNavItems[current].setSelected(true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides which overlay sits on top of the page. Page 1 shows the record mask at once if
     * RecordFragment.recordsEmpty is set; otherwise RecordEmptyCheck is posted to run later on
     * this thread's looper.
     */
    private void updateRecordsMask(int currentPage) {
        if (currentPage == 1) {
            if (RecordFragment.recordsEmpty) {
                recordEmptyMask.container.setVisibility(View.VISIBLE);
                EventTracker.logEvent(getContext(), "Records_noData_Show");
            } else {
                try {
                    new Handler().post(new RecordEmptyCheck(this));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } else {
            recordEmptyMask.container.setVisibility(View.GONE);
        }
        // On page 2, fake data shows the empty mask and hides the subscribe mask; real data for a
        // non-VIP user shows the subscribe mask and hides the empty one; a VIP user with real data
        // leaves both as they were. Leaving pages 1 or 2 hides their masks.
        if (currentPage == 2) {
            if (HistoryWeekFragment.useFakeData) {
                historyEmptyMask.container.setVisibility(View.VISIBLE);
                if (historySubscribeMask.container.getVisibility() == View.VISIBLE) {
                    historySubscribeMask.container.setVisibility(View.GONE);
                }
                EventTracker.logEvent(getContext(), "Trend_Pro_Monitor_Show");
            } else if (!VipActivity.isVip(getContext())) {
                historySubscribeMask.container.setVisibility(View.VISIBLE);
                if (historyEmptyMask.container.getVisibility() == View.VISIBLE) {
                    historyEmptyMask.container.setVisibility(View.GONE);
                }
                EventTracker.logEvent(getContext(), "Trend_Subscribe_Show");
            }
        } else {
            historyEmptyMask.container.setVisibility(View.GONE);
            historySubscribeMask.container.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the mini bar from the given sound: button selected only while the service is playing,
     * title from the file name, and a circle-cropped icon with the app logo as placeholder.
     */
    private void updateSoundBar(SoundBean bean) {
        soundPlayButton.setSelected(SoundPlayerService.status == SoundPlayerService.PlayerStatus.Playing);
        soundNameView.setText(NameUtil.toTitle(bean.getFileName()));
        util.com.squareup.picasso.wrapper.ImageLoader.get(getContext())
                .load(soundIcon, bean.getIconUrl(),
                        getResources().getDrawable(R.mipmap.ic_logo),
                        new CircleTransform(getContext()));
    }

    /**
     * The purchase icon shows only on page 0 and only for non-VIP users.
     */
    private void updateVipContainer(int currentPage) {
        boolean vip = VipActivity.isVip(getContext());
        Log.i("MainActivity", "updateVipContainer, currentPage/vip = " + currentPage + " / " + vip);
        if ((currentPage == 0) && !vip) {
            vipContainer.setVisibility(View.VISIBLE);
        } else {
            vipContainer.setVisibility(View.GONE);
        }
    }

    /**
     * A Handler created when the activity is constructed, bound to that thread's looper, so both
     * messages update views on that thread. Message 0 redraws the progress wheel; message 1 copies
     * soundPlaying onto the play button.
     */
    @SuppressLint("HandlerLeak")
    private final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (currentSound != null) {
                    int d = currentSound.getDuration();
                    // The position in milliseconds is turned into seconds and wrapped by the
                    // duration in seconds, so a looping sound restarts its progress: 95000 ms on a
                    // 60 s sound gives 95 % 60 = 35, and 35 and 60 are passed to MathUtil.divide,
                    // whose result becomes the wheel's progress.
                    long v = SoundPlayerService.position / 1000L % d;
                    float p = (float) util.MathUtil.divide(v, d, 2);
                    soundProgressWheel.setProgress(p);
                }
            } else if (msg.what == 1) {
                soundPlayButton.setSelected(soundPlaying);
            }
        }
    };

    /**
     * Reads the index stored as the tag in initNavigation, marks that item selected and passes the
     * index with false to viewPager.N; any failure from the pager is ignored.
     */
    private final View.OnClickListener navClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof Integer) {
                int current = (int) v.getTag();
                selectNavItem(current);
                try {
                    if (viewPager != null) {
                        viewPager.N(current, false);
                    }
                } catch (Throwable e) {
                }
            }
        }
    };

    /**
     * Named subclass so the anonymous pageListener below can override a, b and c.
     */
    public class PageChangeListener extends ViewPager.n {
    }

    private final PageChangeListener pageListener = new PageChangeListener() {

        @Override
        public void a(int args0, float args1, int args2) {
        }

        @Override
        public void b(int args0) {
        }

        // Runs every per-page refresh for the given position in a fixed order: stores currentPage
        // first, because the refresh methods and event handlers read it, then updates title, nav
        // item, background, masks and title bar icons, and finally posts PageSelectedEvent.
        @Override
        public void c(int position) {
            currentPage = position;
            CharSequence charSequence = pagerAdapter.getPageTitle(position);
            titleBar.title.setText(charSequence);
            selectNavItem(position);
            updatePageBackground(position);
            // 只有在选中的时候才显示
            updateRecordsMask(position);
            updateVipContainer(position);
            updateBackupContainer(currentPage);
            updateCalendarContainer(position);
            EventBus.getDefault().post(new PageSelectedEvent(position));
        }
    };

    /**
     * Carries no data: the index passed to the constructor is not stored.
     */
    public class PageSelectedEvent {
        PageSelectedEvent(int index) {
        }
    }

    /**
     * Maps pager positions to fragments: 0 sleep, 1 records, 2 history, 3 more, and 4 raw data
     * when pageCount allows it.
     */
    private class MainPagerAdapter extends AppPagerAdapter {

        MainPagerAdapter(FragmentManager fm, ViewPager viewPager) {
            super(fm, viewPager);
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 3 and anything above it, including the debug page 4, use the "more" title.
            CharSequence pageTitle = null;
            if (position == 0) {
                pageTitle = getString(R.string.app_name);
            } else if (position == 1) {
                pageTitle = getString(R.string.title_record);
            } else if (position == 2) {
                pageTitle = getString(R.string.title_history);
            } else {
                pageTitle = getString(R.string.title_more);
            }
            return pageTitle;
        }

        @Override
        public Fragment getItem(int pos) {
            // Any position outside 0 to 4 returns null.
            Fragment f = null;
            switch (pos) {
                case 0:
                    f = new SleepFragment();
                    break;
                case 1:
                    f = new RecordFragment();
                    break;
                case 2:
                    f = new HistoryFragment();
                    break;
                case 3:
                    f = new MoreFragment();
                    break;
                case 4:
                    f = new RawDataFragment();
                    break;
                default:
                    break;
            }
            return f;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the parent's result unchanged, cast to Fragment.
            return (Fragment) super.instantiateItem(container, position);
        }

    }

    /**
     * Created with this activity; checkUpgrade assigns it as the upgrade task's callback.
     */
    private final UpgradeHelper.CheckCallback upgradeListener = new UpgradeListener(this);

    /**
     * Response code 0 is the billing library's OK code; only then is billing marked ready and
     * product details queried. A null result is logged and ignored.
     */
    private BillingClientStateListener billingStateListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            Log.i(BillingManager.TAG, "onBillingSetupFinished, result = " +
                    (billingResult != null ? billingResult.getResponseCode() : billingResult));
            if (billingResult == null) {
                return;
            }
            if (billingResult.getResponseCode() == 0) {
                MainActivity.sBillingReady = true;
                if (vipManager != null) {
                    // Queries a fixed list of 15 product ids in one call; results arrive in
                    // skuDetailsListener.
                    List<String> skus = new ArrayList<>();
                    skus.add("monthly_v106_20191023");
                    skus.add("yearly_v106_20191024_29.99");
                    skus.add("yearly_v118_20.99_20200224");
                    skus.add("yearly_v130_gift_24.99_20200805");
                    skus.add("yearl_v103_popup_20200805_20.99");
                    skus.add("yearly_v130_msg_20200805_20.99");
                    skus.add("yeary_v130_20200805_20.99");
                    skus.add("yearly_v135_halloween_20201022_20.99");
                    skus.add("weekly_v134_gift_2.99_20201013");
                    skus.add("yearly_v138_thanksgiving_20201123_24.99");
                    skus.add("yearly_v138_blackfriday_20201123_18.99");
                    skus.add("monthly_v138_20201123_9.99");
                    skus.add("yearly_v141_christmas_20201215_14.99");
                    skus.add("yearly_v146_newuser_guide_20210129_29.99");
                    skus.add("monthly_v146_newuser_guide_20210129_9.99");

                    vipManager.querySkuDetails(skus, skuDetailsListener);
                    Log.i(BillingManager.TAG, "onBillingSetupFinished, isReady = " + vipManager.isReady());
                }
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
            Log.i(BillingManager.TAG, "onBillingServiceDisconnected");
        }
    };

    /**
     * On an OK result, each returned entry is cached in skuDetailsMap and its price saved through
     * savePrice; a null list or a failed result changes nothing.
     */
    private SkuDetailsResponseListener skuDetailsListener = new SkuDetailsResponseListener() {
        @Override
        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
            if (billingResult != null && billingResult.getResponseCode() == 0) {
                if (skuDetailsList != null) {
                    for (SkuDetails s : skuDetailsList) {
                        skuDetailsMap.put(s.e(), s);
                        Log.i("MainActivity", "querySkuDetailsAsync, mSkuDetailsMap put = " + s);
                        savePrice(getContext(), s);
                    }
                }
            }
        }
    };

    /**
     * Hides the purchase icon when the result is OK and at least one purchase is reported; an
     * empty list leaves the icon as it is.
     */
    private final com.android.billingclient.api.i purchasesListener = new com.android.billingclient.api.i() {
        @Override
        public void a(BillingResult billingResult, List<Purchase> list) {
            if (billingResult != null && billingResult.getResponseCode() == 0) {
                if (list != null && list.size() > 0) {
                    vipContainer.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Only the "key_int_is_vip" key matters: a change re-runs the three title bar icon updates for
     * the current page so the purchase icon and badges follow the new state.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
            Log.i(BillingManager.TAG, "onSharedPreferenceChanged, key = " + key);
            if ("key_int_is_vip".equals(key)) {
                updateVipContainer(currentPage);
                updateBackupContainer(currentPage);
                updateCalendarContainer(currentPage);
            }
        }
    };

    /**
     * One listener for all clickable views, dispatched by comparing the clicked view against
     * stored references, so each target must be set in initViews before clicks can arrive.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            util.common.log.LogUtil.debug("MainActivity", "onClick, v = " + v);
            // The record mask button passes index 0 with false to viewPager.N and logs the click.
            if (v == recordEmptyMask.button) {
                // 跳到 monitor
                if (viewPager != null) {
                    viewPager.N(0, false);
                }
                EventTracker.logEvent(getContext(), "Records_noData_btnMonitor");
            } else if (v == historyEmptyMask.button || v == historySubscribeMask.text) {
                // mask 点击
                // 跳到 monitor
                if (HistoryWeekFragment.useFakeData) {
                    if (viewPager != null) {
                        viewPager.N(0, false);
                    }
                    EventTracker.logEvent(getContext(), "Trend_Pro_Monitor_Click");
                } else if (VipActivity.isVip(getContext())) {
                    if (viewPager != null) {
                        viewPager.N(0, false);
                    }
                    EventTracker.logEvent(getContext(), "Trend_Pro_Monitor_Click");
                } else {
                    // Non-VIP users with real data reach the purchase flow; the period values -3
                    // and -4 show a dialog instead, otherwise the purchase screen opens with
                    // request code 1002.
                    if (vipType == -3) {
                        prepareNavigation();
                        VipActivity.showPeriodDialog(MainActivity.this, R.string.google_suspension_period_content);
                        return;
                    } else if (vipType == -4) {
                        prepareNavigation();
                        VipActivity.showPeriodDialog(MainActivity.this, R.string.google_retention_period_content);
                        return;
                    }
                    Intent intent = new Intent(getContext(), MainMenuVipActivity.class);
                    intent.putExtra("extra_activity_from", "HistoryFragment");
                    intent.putExtra("extra_sound_name", "trend");
                    prepareNavigation();
                    startActivityForResult(intent, 1002);
                }
            } else if (v == vipContainer) {
                util.common.log.LogUtil.debug("MainActivity", "onClick, mVipContainer");
                try {
                    // Same period check as the history mask, then the purchase screen opens with
                    // different "from" and sound name extras so the two entry points can be told
                    // apart.
                    if (vipType == -3) {
                        prepareNavigation();
                        VipActivity.showPeriodDialog(MainActivity.this, R.string.google_suspension_period_content);
                        return;
                    } else if (vipType == -4) {
                        prepareNavigation();
                        VipActivity.showPeriodDialog(MainActivity.this, R.string.google_retention_period_content);
                        return;
                    }
                    Intent intent = new Intent(getContext(), MainMenuVipActivity.class);
                    intent.putExtra("extra_activity_from", "MainActivity");
                    intent.putExtra("extra_sound_name", "sleep_icon");
                    prepareNavigation();
                    startActivityForResult(intent, 1002);
                    EventTracker.logEvent(getContext(), "Records_btnPurchasePro");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else if (v == soundCloseButton) {
                // 播放页面 关闭播放
                SoundPlayerService.stop(getContext());
                soundPlayContainer.setVisibility(View.GONE);
                bottomView.setVisibility(View.VISIBLE);
                EventTracker.logEvent(getContext(), "Sounds_Playbar_stop");
            } else if (v == soundPlayContainer) {
                // 跳转声音播放页面
                openSoundPlay(currentSound);
            } else if (v == soundPlayButton) {
                // 播放页面 播放
                if (currentSound == null) {
                    // The play button does nothing until currentSound has been loaded, which
                    // happens in onActivityResult for request 1011.
                    return;
                }
                EventTracker.logEvent(getContext(), "Sounds_Playbar_play");
                // Toggles playback: playing pauses; any other status starts the sound again with
                // the selected sleep timer.
                if (SoundPlayerService.status == SoundPlayerService.PlayerStatus.Playing) {
                    SoundPlayerService.pause(getContext());
                    currentSound.setPlaying(false);
                } else {
                    int mode = SleepTimerPresets.getSelectedIndex(getContext());
                    // DURATIONS is indexed by the selected preset; -1 means play for the sound's
                    // own length, so a 60 s sound gives 60 * 1000 = 60000 ms.
                    long t = SleepTimerPresets.DURATIONS[mode];

                    // The "Soothing_Sea.mp3" sound is started with a null file path; every other
                    // sound passes its path from getFilePath.
                    if ("Soothing_Sea.mp3".equalsIgnoreCase(currentSound.getFileName())) {
                        SoundPlayerService.play(getContext(), (t == -1L) ? (currentSound.getDuration() * 1000L) : t
                                , null, currentSound.getFileName());
                    } else {
                        SoundPlayerService.play(getContext(), (t == -1L) ? (currentSound.getDuration() * 1000L) : t
                                , currentSound.getFilePath(getContext()), currentSound.getFileName());
                    }

                    // VIP plays count under "pcplay" and free sounds played by non-VIP users under
                    // "fcfplay"; a locked sound for a non-VIP user is counted under neither.
                    if (VipActivity.isVip(getContext())) {
                        SoundDbHelper.get(getContext()).updateSoundEvent("pcplay", 1L, currentSound.getFileName());
                    } else if (currentSound.isFree()) {
                        SoundDbHelper.get(getContext()).updateSoundEvent("fcfplay", 1L, currentSound.getFileName());
                    }

                    currentSound.setPlaying(true);
                    // Play time is stored for every sound except "Soothing_Sea.mp3".
                    if (!"Soothing_Sea.mp3".equalsIgnoreCase(currentSound.getFileName())) {
                        SoundDbHelper.get(getContext()).updateSoundPlayTime(currentSound.getFileName());
                    }
                }
            }
        }
    };

}
