/*
 * Shows a new-user subscription offer with year, month and week plans. The intent's guide SKU code
 * decides which plans appear first and which one is preselected. Prices start as fixed defaults
 * and are replaced from VipManager's product details, both after onPostCreate and whenever a
 * VipManager.PriceInfo event arrives. Tapping a plan records it in selectedPlan, and tapping the
 * buy container maps that choice to a subscription ID and starts billing through the inherited
 * launchBillingFlow. The close button appears only after a configured delay and the back key is
 * swallowed, so the user leaves for MainActivity on close, on an already-owned result, or when the
 * VIP preference turns true.
 */
package com.evdavan.aio.vip;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.billingclient.api.ProductDetails;
import com.evdavan.aio.R;
import com.evdavan.aio.activity.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import util.ChartMath;
import util.EventTracker;
import util.FirebaseEvent;
import util.StatusBarUtils;
import util.activity.launch.ActivityLauncher;
import util.android.widget.RoundRectLayout;
import util.ext.window.style.WindowStyler;

public class GuideVip1Activity extends OlderVipActivity {
    private static final int MSG_PURCHASE_RESULT = 1;
    // 关闭按钮延时显示
    private static final int MSG_CLOSE_APPEAR = 2;

    /**
     * Holds the close button (title_bar_left), which is wired in init and made visible later by
     * the delayed handler message.
     */
    private View titleBar;
    private ScrollView scrollView;
    private LinearLayout yearBuyLayout;
    private TextView yearOriginPrice;
    private TextView yearPrice;
    private TextView perMonthPrice;
    private TextView monthBuyView;
    private TextView weekBuyView;
    private TextView moreView;
    private RoundRectLayout buyContainer;
    private TextView buyTextView;
    private TextView cancelAnytimeView;
    private TextView restoreView;
    /**
     * Stays -1 when guideSku is empty or not one of the handled codes and the user has not tapped
     * a plan; a buy tap then does nothing.
     */
    private int selectedPlan = -1; // -1: None, 0: year, 1: month, 2: week

    /**
     * Fallback prices shown until product details load. refreshPrices overwrites each one only
     * when its product is found, so a missing product keeps its default figure.
     */
    private float yearOriginAmount = 119.99f;
    private float yearAmount = 29.99f;
    private String perMonthAmount = "2.49";
    private float monthAmount = 9.99f;
    private float weekAmount = 4.99f;
    /**
     * refreshPrices fills this with the product's currency code. The value from the last found
     * product is reused as the prefix for later products whose details are missing.
     */
    private String currencySymbol = "$";

    /**
     * Set on the first More tap so the extra plans are revealed only once.
     */
    private boolean moreShown;
    public String guideSku;
    private String activityFrom, launchSkuId;

    /**
     * A Handler built without an explicit Looper binds to the looper of the thread that constructs
     * the activity, which is the main thread, so the message below runs on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private final Handler messageHandler = new Handler() {
        public void handleMessage(Message message) {
            switch (message.what) {
                // Matches MSG_CLOSE_APPEAR by its literal value. The close button stays hidden
                // until this message arrives, and the null check covers a title bar without that
                // child.
                case 2:
                    Log.e("CommonActivity", "MSG_CLOSE_APPEAR, closeAppearTime");
                    if (titleBar.findViewById(R.id.title_bar_left) != null)
                        titleBar.findViewById(R.id.title_bar_left).setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    private void trackPurchaseClick() {
        FirebaseEvent.INSTANCE.sendDefault(getContext(), "PurchasePro_btnPurchase");
    }

    // Purchases are saved, verified and acknowledged by CommonVipActivity through VipManager.
    @Override
    public void onPurchaseSuccessHook() {
        FirebaseEvent.INSTANCE.sendDefault(getContext(), "PurchasePro_success");
    }

    @Override
    protected String getReportName() {
        return "Proshow_guide_newuser";
    }

    @Override
    protected String getPurchaseType() {
        return "pro_suc_channel";
    }

    /**
     * Kept in a field because SharedPreferences holds change listeners only weakly, so a listener
     * created inline could be collected and stop firing. It is registered in onCreate and removed
     * in onDestroy.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener prefChangeListener
            = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Reacts only to the VIP key, and only when VipStatusStore reports VIP, so a write
            // that clears the flag does not navigate.
            if ("key_int_is_vip".equals(key) && VipStatusStore.isVip()) {
                jumpToMain();
            }
        }
    };

    /**
     * Reachable only after the delayed message shows the close button, since onKeyDown blocks
     * back.
     */
    private void onCloseClick(View view) {
        FirebaseEvent.INSTANCE.sendDefault(getContext(), "Proshow_guide_newuser_close");
        jumpToMain();
    }

    private void launchPurchaseFlow(String skuId) {
        // Billing needs both a ready VipManager and at least one loaded product. Otherwise a toast
        // explains that billing is unsupported and no flow starts.
        if (VipManager.INSTANCE.isReady() && VipManager.INSTANCE.getSkuDetailsMap().size() > 0) {
            launchSkuId = skuId;
            // Any return other than 7 leaves navigation to later callbacks, such as
            // onPurchaseSuccessHook or the VIP preference change.
            int res = launchBillingFlow(skuId, "");

            // 7: 已拥有该商品 (CommonVipActivity saves VIP and sets RESULT_OK)
            if (res == 7) {
                FirebaseEvent.INSTANCE.sendDefault(getContext(), "PurchasePro_success");

                jumpToMain();
            }
        } else {
            String info = getContext().getResources().getString(
                    R.string.vip_activity_not_support_billing);
            Toast.makeText(getContext(), info, Toast.LENGTH_SHORT).show();
        }
        // Logged on every buy attempt, including when billing is unavailable and only the toast is
        // shown.
        trackPurchaseClick();
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == restoreView) {
                // Restore (network check, waiting dialog, result dialog) runs in CommonVipActivity.
                restorePurchase();
            } else if (v == yearBuyLayout) {
                // The three plan views act as a single choice: each tap selects one and clears the
                // other two, and selectedPlan mirrors that choice with 0, 1 or 2.
                yearBuyLayout.setSelected(true);
                monthBuyView.setSelected(false);
                weekBuyView.setSelected(false);
                selectedPlan = 0;
            } else if (v == monthBuyView) {
                yearBuyLayout.setSelected(false);
                monthBuyView.setSelected(true);
                weekBuyView.setSelected(false);
                selectedPlan = 1;
            } else if (v == weekBuyView) {
                yearBuyLayout.setSelected(false);
                monthBuyView.setSelected(false);
                weekBuyView.setSelected(true);
                selectedPlan = 2;
            } else if (v == moreView) {
                // Reveals only the plans the guide code includes beyond the one init showed. For
                // BC the month plan is already visible, so only week is added; A, B and C never
                // show More. The current selection is left unchanged.
                if (!moreShown) {
                    moreShown = true;
                    if (!TextUtils.isEmpty(guideSku)) {
                        switch (guideSku) {
                            case "AB":
                                monthBuyView.setVisibility(View.VISIBLE);
                                break;
                            case "AC":
                                weekBuyView.setVisibility(View.VISIBLE);
                                break;
                            case "BC":
                                weekBuyView.setVisibility(View.VISIBLE);
                                break;
                            case "ABC":
                                monthBuyView.setVisibility(View.VISIBLE);
                                weekBuyView.setVisibility(View.VISIBLE);
                                break;
                        }
                    }
                    moreView.setVisibility(View.GONE);
                }
            } else if (v == buyContainer) {
                // Covers the case where init preselected nothing and no plan has been tapped yet.
                if (selectedPlan == -1) {
                    return;
                }
                switch (selectedPlan) {
                    // 基于订阅的SkuID
                    case 0: // year
                        // These IDs must match the keys that refreshPrices reads, so the price
                        // shown belongs to the product bought.
                        launchPurchaseFlow("year_29.99_country_0401");
                        FirebaseEvent.INSTANCE.sendDefault(getContext(), "Purchase_guide_newuser_year");
                        FirebaseEvent.INSTANCE.sendDefault(getContext(), "PurchasePro_YearlyClick");
                        break;
                    case 1: // month
                        launchPurchaseFlow("month_9.99_country_0401");
                        FirebaseEvent.INSTANCE.sendDefault(getContext(), "Purchase_guide_newuser_month");
                        FirebaseEvent.INSTANCE.sendDefault(getContext(), "PurchasePro_MonthlyClick");
                        break;
                    case 2: // week
                        launchPurchaseFlow("week_4.99_country_0401");
                        FirebaseEvent.INSTANCE.sendDefault(getContext(), "Purchase_guide_newuser_week");
                        FirebaseEvent.INSTANCE.sendDefault(getContext(), "PurchasePro_WeeklyClick");
                        break;
                }
            }
        }
    };

    @SuppressLint("SetTextI18n")
    private void refreshPrices() {
        try {
            // Read only for the struck-through original yearly price; this product is never
            // offered for purchase.
            ProductDetails yearOriginDetails = VipManager.INSTANCE.getSkuDetailsMap().get("year_119.99_4.23");
            if (yearOriginDetails != null) {
                currencySymbol = VipManager.INSTANCE.getPriceInfo(yearOriginDetails, "").getCurrencyCode();
                // Micros are divided by one million, so 119990000 micros becomes 119.99. Float
                // concatenation prints the shortest form, so 30000000 micros shows as 30.0.
                yearOriginAmount = (float) VipManager.INSTANCE.getPriceInfo(yearOriginDetails, "").getPriceMicros() / 1000 / 1000;
            }
            // setFlags sets the paint's whole flag set to this value to mark the original price as
            // struck through.
            yearOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            yearOriginPrice.setText(currencySymbol + yearOriginAmount);
            ProductDetails yearDetails = VipManager.INSTANCE.getSkuDetailsMap().get("year_29.99_country_0401");
            if (yearDetails != null) {
                currencySymbol = VipManager.INSTANCE.getPriceInfo(yearDetails, "").getCurrencyCode();
                yearAmount = (float) VipManager.INSTANCE.getPriceInfo(yearDetails, "").getPriceMicros() / 1000 / 1000;
            }
            yearPrice.setText(currencySymbol + yearAmount + getString(R.string.vip_sku_year));
            // Derived from the yearly amount divided by 12, so it tracks whatever yearly price was
            // loaded rather than the monthly product.
            perMonthAmount = String.valueOf(ChartMath.divide(yearAmount, 12, 2));
            perMonthPrice.setText(currencySymbol + perMonthAmount + getString(R.string.vip_sku_month));

            ProductDetails monthDetails = VipManager.INSTANCE.getSkuDetailsMap().get("month_9.99_country_0401");
            if (monthDetails != null) {
                currencySymbol = VipManager.INSTANCE.getPriceInfo(monthDetails, "").getCurrencyCode();
                monthAmount = (float) VipManager.INSTANCE.getPriceInfo(monthDetails, "").getPriceMicros() / 1000 / 1000;
            }
            monthBuyView.setText(currencySymbol + monthAmount + getString(R.string.vip_sku_month));

            ProductDetails weekDetails = VipManager.INSTANCE.getSkuDetailsMap().get("week_4.99_country_0401");
            if (weekDetails != null) {
                currencySymbol = VipManager.INSTANCE.getPriceInfo(weekDetails, "").getCurrencyCode();
                weekAmount = (float) VipManager.INSTANCE.getPriceInfo(weekDetails, "").getPriceMicros() / 1000 / 1000;
            }
            weekBuyView.setText(currencySymbol + weekAmount + "/" + getString(R.string.vip_sku_week));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Forwards the original source extra only when one was given; this method starts MainActivity
     * but does not call finish.
     */
    private void jumpToMain() {
        Bundle bundle = null;
        if (!TextUtils.isEmpty(activityFrom)) {
            bundle = new Bundle();
            bundle.putString("extra_activity_from", activityFrom);
        }
        ActivityLauncher.start(getContext(), MainActivity.class, bundle);
    }

    /**
     * 初始化 titleBar 与各视图, 设置点击事件
     */
    private void init() {
        titleBar = findViewById(R.id.guideVip1Bar);
        // Only the click handler is set here; the button's visibility is controlled separately by
        // the delayed message.
        titleBar.findViewById(R.id.title_bar_left).setOnClickListener(GuideVip1Activity.this::onCloseClick);

        scrollView = findViewById(R.id.guideVip1Scroll);
        yearBuyLayout = findViewById(R.id.guideVip1YearBuy);
        yearOriginPrice = findViewById(R.id.guideVip1YearOrigin);
        yearPrice = findViewById(R.id.guideVip1Year);
        perMonthPrice = findViewById(R.id.guideVip1PerMonth);
        monthBuyView = findViewById(R.id.guideVip1MonthBuy);
        weekBuyView = findViewById(R.id.guideVip1WeekBuy);
        moreView = findViewById(R.id.guideVip1More);
        buyContainer = findViewById(R.id.buy_container);
        buyTextView = findViewById(R.id.buy_tv);
        cancelAnytimeView = findViewById(R.id.cancel_anytime_tv);

        restoreView = findViewById(R.id.guideVip1Restore);

        yearBuyLayout.setOnClickListener(clickListener);
        monthBuyView.setOnClickListener(clickListener);
        weekBuyView.setOnClickListener(clickListener);
        restoreView.setOnClickListener(clickListener);
        moreView.setOnClickListener(clickListener);
        buyContainer.setOnClickListener(clickListener);

        Log.e("CommonActivity", "mVipGuideSku====== " + guideSku);
        // Single-plan codes show just that plan with no More link. Multi-plan codes show the first
        // listed plan preselected, plus More. An empty or unknown code changes no visibility and
        // preselects nothing.
        if (!TextUtils.isEmpty(guideSku)) {
            switch (guideSku) {
                case "A":
                    yearBuyLayout.setVisibility(View.VISIBLE);
                    yearBuyLayout.setSelected(true);
                    selectedPlan = 0;
                    monthBuyView.setVisibility(View.GONE);
                    weekBuyView.setVisibility(View.GONE);
                    moreView.setVisibility(View.GONE);
                    break;
                case "B":
                    yearBuyLayout.setVisibility(View.GONE);
                    monthBuyView.setVisibility(View.VISIBLE);
                    monthBuyView.setSelected(true);
                    selectedPlan = 1;
                    weekBuyView.setVisibility(View.GONE);
                    moreView.setVisibility(View.GONE);
                    break;
                case "C":
                    yearBuyLayout.setVisibility(View.GONE);
                    monthBuyView.setVisibility(View.GONE);
                    weekBuyView.setVisibility(View.VISIBLE);
                    weekBuyView.setSelected(true);
                    selectedPlan = 2;
                    moreView.setVisibility(View.GONE);
                    break;
                case "AB":
                case "AC":
                case "ABC":
                    yearBuyLayout.setVisibility(View.VISIBLE);
                    yearBuyLayout.setSelected(true);
                    selectedPlan = 0;
                    monthBuyView.setVisibility(View.GONE);
                    weekBuyView.setVisibility(View.GONE);
                    moreView.setVisibility(View.VISIBLE);
                    break;
                case "BC":
                    yearBuyLayout.setVisibility(View.GONE);
                    monthBuyView.setVisibility(View.VISIBLE);
                    monthBuyView.setSelected(true);
                    selectedPlan = 1;
                    weekBuyView.setVisibility(View.GONE);
                    moreView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    private void initIntent() {
        // Must run before init, which reads guideSku to choose the plans.
        if (getIntent() != null) {
            activityFrom = getIntent().getStringExtra("extra_activity_from");
            guideSku = getIntent().getStringExtra("extra_guide_sku");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowStyler.apply(this);
        StatusBarUtils.INSTANCE.setStatusMargin(findViewById(R.id.guideVip1Bar));
        // Enables the FinishGuideEvent and PriceInfo subscribers; this is undone in onDestroy.
        EventBus.getDefault().register(this);
        PreferenceManager.getDefaultSharedPreferences(getContext())
                .registerOnSharedPreferenceChangeListener(prefChangeListener);
        initIntent();
        init();

        // 关闭按钮延时显示
        long closeAppearTime = EventTracker.getLong(EventTracker.keyCloseImageDelay);
        Log.e("CommonActivity", "onCreate, closeAppearTime = " + closeAppearTime);
        Message msg = messageHandler.obtainMessage(MSG_CLOSE_APPEAR);
        // The stored delay is in seconds and converted to milliseconds. A value of 3 reveals the
        // close button after 3000 ms, and 0 posts it without delay.
        messageHandler.sendMessageDelayed(msg, closeAppearTime * 1000L);

        FirebaseEvent.INSTANCE.sendDefault(getContext(), "PurchasePro_Show");
        FirebaseEvent.INSTANCE.sendDefault(getContext(), "Proshow_guide_newuser");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops a pending close-button message so it cannot touch views after destruction.
        if (messageHandler != null) messageHandler.removeCallbacksAndMessages(null);
        PreferenceManager.getDefaultSharedPreferences(getContext())
                .unregisterOnSharedPreferenceChangeListener(prefChangeListener);
    }

    @Subscribe
    public void onEventMainThread(FinishGuideEvent event) {
        // Skips finish when the activity is already destroyed, for example when the event arrives
        // late.
        if (!isDestroyed()) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the offer cannot be dismissed this way; the delayed close button is
        // the exit offered instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean enableImmersiveMode() {
        return false;
    }

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.activity_guide_vip1;
    }

    @Override
    protected String getTag() {
        return null;
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Loads prices once onCreate has found the views, using whatever product details are
        // already cached; later price updates come through the PriceInfo subscriber.
        refreshPrices();
    }

    @Subscribe
    public void onEventMainThread(VipManager.PriceInfo event) {
        // Each price event redraws every label from the current map, so repeated events only
        // rewrite the same text.
        refreshPrices();
    }
}
