package com.evdavan.aio.vip;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.evdavan.aio.MainActivity;
import com.evdavan.aio.R;
import com.evdavan.aio.SleepFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import util.analytics.app.event.EventLogger;
import util.common.log.Logger;
import util.common.ui.base.activity.BaseActivity;
import util.net.HttpClient;

/**
 * (周Gift订阅) 优惠页面
 */
public class MainGiftVipWeekActivity extends BaseActivity {

    private TextView hourText;
    private TextView minuteText;
    private View closeImage;
    private View buyContainer;

    private BillingManager billingManager;

    private long remainingMillis;

    private final Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                updateCountdown();
            }
        }
    };

    private AcknowledgePurchaseResponseListener acknowledgeListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                EventLogger.logEvent(getContext(), "PurchasePro_ack_ok");
            }
        }
    };

    private void updateCountdown() {
        remainingMillis -= 1000;
        if (remainingMillis <= 0) {
            finish();
        }
        String hour = SleepFragment.minuteFormat.format(remainingMillis);
        String minute = SleepFragment.secondFormat.format(remainingMillis);

        hourText.setText(hour);
        minuteText.setText(minute);

        Message msg = countdownHandler.obtainMessage(0);
        countdownHandler.sendMessageDelayed(msg, 1000);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_gift_vip_activity;
    }

    @Override
    protected boolean useGlobalBilling() {
        return false;
    }

    private void initViews() {
        SharedPreferences sp2 = getSharedPreferences("SharedPreferences2", Activity.MODE_PRIVATE);
        long appFirstOpenTime = sp2.getLong("AppFirstOpenTime", -1L);
        long appEndTime = appFirstOpenTime + 24 * 60 * 60 * 1000;
        long currentTime = System.currentTimeMillis();
        long appDelta = appEndTime - currentTime;

        long giftDelta = sp2.getLong("gift_left_duration", 10 * 60 * 1000);

        Logger.d("MainGiftVipActivity", "init, giftDelta, appDelta = " + giftDelta + ", " + appDelta);
        // the offer ends with the saved gift time or 24h after the first launch, whichever comes first
        remainingMillis = Math.min(giftDelta, appDelta);

        hourText = (TextView) findViewById(R.id.countdown_hour_text);
        minuteText = (TextView) findViewById(R.id.countdown_minute_text);

        closeImage = findViewById(R.id.close_image);
        closeImage.setOnClickListener(clickListener);
    }

    private void initBilling() {
        Log.i("MainGiftVipActivity", "initBilling");
        billingManager = BillingManager.getInstance(getContext());
        billingManager.addListener(purchaseListener);

        Log.i("MainGiftVipActivity", "initBilling, isReady = " + billingManager.isReady());
        if (!billingManager.isReady()) {
            billingManager.startConnection(billingStateListener);
        }

        buyContainer = findViewById(R.id.buy_container);
        buyContainer.setOnClickListener(clickListener);
    }

    private void handlePurchaseResult(BillingResult billingResult, List<Purchase> list) {
        if (null != billingResult && null != list) {
            Log.i(BillingManager.TAG, "mPurchasesListener, result / purchases = " + billingResult.getResponseCode() + " / " + list);
            try {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                        && list.size() > 0) {
                    // update vip flag
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
                    sp.edit().putInt("key_int_is_vip", 1).apply();
                    setResult(-1);
                    finish();

                    EventLogger.logEvent(getContext(), "PurchasePro_success");
                    EventLogger.logEvent(getContext(), "Purchase_Discount_Sleep_Gift_ok");

                    HttpClient.request("http://trade-api.example/trade/verify", new WeekPurchaseVerifyCallback(MainGiftVipWeekActivity.this, list));//订单上传到服务器

                    if (null != billingManager) {
                        billingManager.acknowledgePurchases(list, acknowledgeListener);

                        String skuId = list.get(0).e();
                        SkuDetails skuDetails = MainActivity.sSkuDetailsMap.get(skuId);
                        billingManager.recordPurchase(skuDetails);
                        billingManager.reportPurchase(skuDetails);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (null != billingResult) {
                Bundle params = new Bundle();
                params.putInt("response", billingResult.getResponseCode());

                EventLogger.logEventWithParams(getContext(), "PurchasePro_fail", params);
            }
        }
    }

    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        handlePurchaseResult(billingResult, list);
    }

    public void onPurchasesQueried(List<Purchase> list) {
        notifyGiftPurchase(list);
    }

    private void notifyGiftPurchase(List<Purchase> list) {
        int purchaseType = PurchaseChecker.checkPurchases(getContext(), list, "gift_week");
        if (purchaseType == 1) {
            EventBus.getDefault().k(new VipChangedEvent());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_gift_vip_week_activity);

        initViews();

        initBilling();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        billingManager.removeListener(purchaseListener);
        acknowledgeListener = null;
        billingStateListener = null;

        countdownHandler.removeCallbacksAndMessages(null);

        getSharedPreferences("SharedPreferences2", Activity.MODE_PRIVATE).edit()
                .putLong("gift_left_duration", remainingMillis).apply();
    }

    @Override protected void onPause() {
        super.onPause();

        countdownHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();

        countdownHandler.obtainMessage(0).sendToTarget();
    }

    @Override protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        EventLogger.logEvent(getContext(), "PurchasePro_Show");
    }

    private BillingClientStateListener billingStateListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {

        }

        @Override
        public void onBillingServiceDisconnected() {

        }
    };

    private final com.android.billingclient.api.i purchaseListener = new MainGiftWeekPurchaseListener(this);

    private final View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.back_image || v == closeImage) {
                finish();
            } else if (v == buyContainer) {
                EventLogger.logEvent(getContext(), "PurchasePro_btnPurchase");
                EventLogger.logEvent(getContext(), "Purchase_Discount_Sleep_Gift");
                EventLogger.logEvent(getContext(), "PurchasePro_YearlyClick");

                if (MainActivity.sBillingReady && MainActivity.sSkuDetailsMap.size() > 0) {
                    String sku = "weekly_v134_gift_2.99_20201013";

                    launchPurchaseFlow(sku);
                } else {
                    String text = getContext().getResources().getString(R.string.vip_activity_not_support_billing);
                    Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    private void launchPurchaseFlow(String sku) {
        BillingManager manager = billingManager;
        Activity activity = getActivity();
        SkuDetails skuDetails = MainActivity.sSkuDetailsMap.get(sku);
        BillingResult result = manager.launchBillingFlow(activity, skuDetails);
        if (null != result) {
            Log.i(BillingManager.TAG, "launchBillingFlow, skuId = " + sku + ", res = " + result.getResponseCode());

            if (result.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                // update vip flag
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
                sp.edit().putInt("key_int_is_vip", 1).apply();
                setResult(-1);
                finish();

                EventLogger.logEvent(getContext(), "PurchasePro_success");
            }
        }
    }

    @Override
    public Activity getActivity() {
        return MainGiftVipWeekActivity.this;
    }

    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    protected String getScreenName() {
        return "MainGiftVipActivity";
    }
}
