package com.evdavan.aio.vip;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.evdavan.aio.R;
import com.evdavan.aio.activity.MainActivity;
import com.evdavan.control.SettingsManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

import util.ChartMath;
import util.DialogHelper;
import util.NetworkUtils;
import util.ViewUtils;
import util.android.support.v7.app.CommonActivity;
import util.android.widget.RoundRectLayout;
import util.android.widget.ToastHelper;
import util.base.activity.ActivityLauncher;
import util.base.log.Logger;
import util.stats.analytics.event.Analytics;
import util.task.TaskRunner;
import util.ui.TitleBar;

public class GuideVip1Activity extends CommonActivity {
    private static final int MSG_PURCHASE_RESULT = 1;
    // 关闭按钮延时显示
    private static final int MSG_CLOSE_APPEAR = 2;

    private BillingManager billingManager;
    private TitleBar titleBar;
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
    private int selectedPlan = -1; // -1: None, 0: year, 1: month, 2: week

    private float yearOriginAmount = 119.99f;
    private float yearAmount = 29.99f;
    private String perMonthAmount = "2.49";
    private float monthAmount = 9.99f;
    private float weekAmount = 4.99f;
    private String currencySymbol = "$";
    private MaterialDialog restoreDialog;

    private boolean moreShown;
    public String guideSku;
    private String activityFrom, launchSkuId;

    @SuppressLint("HandlerLeak")
    private final Handler messageHandler = new Handler() {
        public void handleMessage(Message message) {
            switch (message.what) {
                case MSG_PURCHASE_RESULT:
                    Boolean result = (Boolean) message.obj;
                    showRestoreResult(result);
                    break;

                case 2:
                    Logger.e("CommonActivity", "MSG_CLOSE_APPEAR, closeAppearTime");
                    if (titleBar.getLeftImg() != null)
                        titleBar.getLeftImg().setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    private AcknowledgePurchaseResponseListener purchaseCallback = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            if (billingResult.getResponseCode() == 0) {
                Analytics.logEvent(getContext(), "PurchasePro_ack_ok");
            }
        }
    };

    private final PurchasesUpdatedListener purchasesListener = (result, mPurchases) -> onPurchasesUpdated(result, mPurchases);

    private BillingClientStateListener billingSetupListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult result) {
            if (result == null) return;

            if (result.getResponseCode() == 0) {
                MainActivity.billingSupported = true;
                if (billingManager != null) {
                    billingManager.querySkuDetails(BillingManager.subsSkuIds, "subs", subsDetailsListener);
                    billingManager.querySkuDetails(BillingManager.inAppSkuIds, "inapp", inAppDetailsListener);
                }
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
        }
    };

    private SkuDetailsResponseListener subsDetailsListener = (result, skuDetailsList) -> {
        if (result != null && result.getResponseCode() == 0
                && skuDetailsList != null && BillingManager.skuDetailsMap != null) {
            for (SkuDetails details : skuDetailsList) {
                BillingManager.skuDetailsMap.put(details.n(), details);
            }
        }
    };

    private SkuDetailsResponseListener inAppDetailsListener = (result, skuDetailsList) -> {
        if (result != null && result.getResponseCode() == 0
                && skuDetailsList != null && BillingManager.skuDetailsMap != null) {
            for (SkuDetails details : skuDetailsList) {
                BillingManager.skuDetailsMap.put(details.n(), details);
            }
        }
    };

    private void trackPurchaseClick() {
        Analytics.logEvent(getContext(), "PurchasePro_btnPurchase");
    }

    private void trackPurchaseSuccess() {
        Analytics.logEvent(getContext(), "PurchasePro_success");
    }

    private final SharedPreferences.OnSharedPreferenceChangeListener prefChangeListener
            = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if ("key_int_is_vip".equals(key) && VipActivity.isVip(getContext())) {
                jumpToMain();
            }
        }
    };

    private void initBilling() {
        billingManager = BillingManager.getInstance(getContext());
        billingManager.addPurchasesUpdatedListener(purchasesListener);

        if (!billingManager.isReady()) {
            billingManager.startConnection(billingSetupListener);
        }
    }

    private void onCloseClick(View view) {
        Analytics.logEvent(getContext(), "Proshow_guide_newuser_close");
        jumpToMain();
    }

    private void onPurchasesUpdated(BillingResult result, List mPurchases) {
        if (result != null && mPurchases != null) {
            try {
                if (result.getResponseCode() == 0 && mPurchases.size() > 0) {
                    PreferenceManager.getDefaultSharedPreferences(getContext()).edit()
                            .putInt("key_int_is_vip", 1).apply();
                    setResult(RESULT_OK);

                    trackPurchaseSuccess();
                    // 异步保存订单
                    TaskRunner.execute(PurchaseChecker.worker, () -> saveVipPurchases(mPurchases));
                    if (billingManager != null) {
                        billingManager.acknowledgePurchases(mPurchases, purchaseCallback);
                        billingManager.confirmPurchase(((Purchase) mPurchases.get(0)).k());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (result != null) {
            Bundle params = new Bundle();
            params.putInt("response", result.getResponseCode());
            Analytics.logEventWithParams(getContext(),"PurchasePro_fail", params);
        }
    }

    private void saveVipPurchases(final List mPurchases) {
        String subsChannel = SettingsManager.getInstance().isNewUserGuide2(getContext())
                ? "guide_newuser_2"
                : "pro_suc_channel";
        int res = PurchaseChecker.savePurchases(getContext(), mPurchases, subsChannel);
        // 支付结果
        if (res == 1) {
            EventBus.getDefault().post(new PurchaseSuccessEvent());
        }
    }

    private void launchPurchaseFlow(String skuId) {
        if (MainActivity.billingSupported && BillingManager.skuDetailsMap.size() > 0) {
            launchSkuId = skuId;
            SkuDetails details = BillingManager.skuDetailsMap.get(skuId);
            BillingResult res = billingManager.launchBillingFlow(getActivity(), details);

            // 7: 已拥有该商品
            if (res != null && res.getResponseCode() == 7) {
                PreferenceManager.getDefaultSharedPreferences(getContext()).edit()
                        .putInt("key_int_is_vip", 1).apply();
                setResult(RESULT_OK);
                Analytics.logEvent(getContext(), "PurchasePro_success");

                jumpToMain();
            }
        } else {
            String info = getContext().getResources().getString(
                    R.string.vip_activity_not_support_billing);
            ToastHelper.show(getContext(), info);
        }
        trackPurchaseClick();
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == restoreView) {
                Analytics.logEvent(getContext(),"Purchase_restore");
                if (VipActivity.isVip(getContext())) { // Pro用户再次恢复时，显示成功对话框
                    showRestoreResult(true);
                } else if (!NetworkUtils.isNetworkAvailable(getContext())) { // 无网络
                    String content = getContext().getResources().getString(R.string.no_network);
                    Toast.makeText(getContext(), content, Toast.LENGTH_SHORT).show();
                } else {
                    restoreDialog = new MaterialDialog.Builder(getActivity())
                            .z(R.string.vip_activity_please_waiting)
                            .D(getContext().getResources().getColor(R.color.white_transparent_50))
                            .Y0(true, -1)
                            .s1(R.color.vip_activity_restore_progress)
                            .f(getContext().getResources().getColor(R.color.base_dlg_bg))
                            .t(false)
                            .m();
                    restoreDialog.show();

                    if (billingManager != null) {
                        billingManager.queryPurchases((resultCode, purchases) -> {
                            if (purchases != null) {
                                if (purchases.size() > 0) {
                                    TaskRunner.execute(PurchaseChecker.worker, () -> handleRestoredPurchases(purchases));
                                } else {
                                    showRestoreResult(false);
                                }
                            } else {
                                showRestoreResult(false);
                            }
                        });
                    }
                }
            } else if (v == yearBuyLayout) {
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
                if (selectedPlan == -1) {
                    return;
                }
                switch (selectedPlan) {
                    // 基于订阅的SkuID
                    case 0: // year
                        launchPurchaseFlow("year_29.99_country_0401");
                        Analytics.logEvent(getContext(), "Purchase_guide_newuser_year");
                        Analytics.logEvent(getContext(), "PurchasePro_YearlyClick");
                        break;
                    case 1: // month
                        launchPurchaseFlow("month_9.99_country_0401");
                        Analytics.logEvent(getContext(), "Purchase_guide_newuser_month");
                        Analytics.logEvent(getContext(), "PurchasePro_MonthlyClick");
                        break;
                    case 2: // week
                        launchPurchaseFlow("week_4.99_country_0401");
                        Analytics.logEvent(getContext(),"Purchase_guide_newuser_week");
                        Analytics.logEvent(getContext(), "PurchasePro_WeeklyClick");
                        break;
                }
            }
        }
    };

    @SuppressLint("SetTextI18n")
    private void refreshPrices() {
        try {
            SkuDetails yearOriginDetails = BillingManager.skuDetailsMap.get("year_119.99_4.23");
            if (yearOriginDetails != null) {
                currencySymbol = yearOriginDetails.m();
                yearOriginAmount = (float) yearOriginDetails.l() / 1000 / 1000;
            }
            yearOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            yearOriginPrice.setText(currencySymbol + yearOriginAmount);
            SkuDetails yearDetails = BillingManager.skuDetailsMap.get("year_29.99_country_0401");
            if (yearDetails != null) {
                currencySymbol = yearDetails.m();
                yearAmount = (float) yearDetails.l() / 1000 / 1000;
            }
            yearPrice.setText(currencySymbol + yearAmount + getString(R.string.vip_sku_year));
            perMonthAmount = String.valueOf(ChartMath.divide(String.valueOf(yearAmount), "12", 2));
            perMonthPrice.setText(currencySymbol + perMonthAmount + getString(R.string.vip_sku_month));

            SkuDetails monthDetails = BillingManager.skuDetailsMap.get("month_9.99_country_0401");
            if (monthDetails != null) {
                currencySymbol = monthDetails.m();
                monthAmount = (float) monthDetails.l() / 1000 / 1000;
            }
            monthBuyView.setText(currencySymbol + monthAmount + getString(R.string.vip_sku_month));

            SkuDetails weekDetails = BillingManager.skuDetailsMap.get("week_4.99_country_0401");
            if (weekDetails != null) {
                currencySymbol = weekDetails.m();
                weekAmount = (float) weekDetails.l() / 1000 / 1000;
            }
            weekBuyView.setText(currencySymbol + weekAmount + "/" + getString(R.string.vip_sku_week));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void handleRestoredPurchases(final List purchases) {
        int res = PurchaseChecker.verifyRestoredPurchases(getContext(), purchases, false);
        if (res == 1) { // 保存通过校验的Pro订单，并显示恢复成功对话框
            VipActivity.setVip(getContext(), 1);

            Message msg = messageHandler.obtainMessage(MSG_PURCHASE_RESULT);
            msg.obj = true;
            msg.sendToTarget();

            EventBus.getDefault().post(new PurchaseSuccessEvent());
        } else { // 显示恢复不成功对话框
            Message msg = messageHandler.obtainMessage(MSG_PURCHASE_RESULT);
            msg.obj = false;
            msg.sendToTarget();
        }
    }

    private void showRestoreResult(final boolean restored) {
        try {
            if (restoreDialog != null) {
                restoreDialog.dismiss();
            }

            int title, content;

            if (restored) {
                title = R.string.vip_activity_purchase_restored;
                content = R.string.vip_activity_enjoy_your_subscription;
            } else {
                title = R.string.vip_activity_restore_failed;
                content = R.string.vip_activity_unfortunately_there;
            }

            DialogHelper.showDialog(getActivity(), title, content, -1, R.string.sleeping_dlg_max_positive,
                    new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            if (restored) jumpToMain();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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
        titleBar.getLeftImg().setOnClickListener(GuideVip1Activity.this::onCloseClick);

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

        Logger.e("CommonActivity", "mVipGuideSku====== " + guideSku);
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
        if (getIntent() != null) {
            activityFrom = getIntent().getStringExtra("extra_activity_from");
            guideSku = getIntent().getStringExtra("extra_guide_sku");
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (billingManager != null) {
            billingManager.removePurchasesUpdatedListener(purchasesListener);
            billingManager.release();
        }

        if (billingSetupListener != null) {
            billingSetupListener = null;
        }

        if (subsDetailsListener != null) {
            subsDetailsListener = null;
        }

        purchaseCallback = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.setTransparentStatusBar(this);
        ViewUtils.fitStatusBar(findViewById(R.id.guideVip1Bar));
        EventBus.getDefault().register(this);
        PreferenceManager.getDefaultSharedPreferences(getContext())
                .registerOnSharedPreferenceChangeListener(prefChangeListener);
        initIntent();
        init();

        initBilling();

        // 关闭按钮延时显示
        long closeAppearTime = Analytics.getCloseAppearTime();
        Logger.e("CommonActivity", "onCreate, closeAppearTime = " + closeAppearTime);
        Message msg = messageHandler.obtainMessage(MSG_CLOSE_APPEAR);
        messageHandler.sendMessageDelayed(msg, closeAppearTime * 1000L);

        Analytics.logEvent(getContext(), "PurchasePro_Show");
        Analytics.logEvent(getContext(),"Proshow_guide_newuser");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (messageHandler != null) messageHandler.removeCallbacksAndMessages(null);
        PreferenceManager.getDefaultSharedPreferences(getContext())
                .unregisterOnSharedPreferenceChangeListener(prefChangeListener);
    }

    @Subscribe
    public void onEventMainThread(FinishGuideEvent event) {
        if (!isDestroyed()) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
        refreshPrices();
    }

    @Subscribe
    public void onEventMainThread(MainActivity.ProRefreshEvent event) {
        refreshPrices();
    }
}
