/*
 * Shows a weekly gift subscription offer with a countdown and one buy button, and records a
 * completed purchase as a local VIP flag plus a server verification upload. onCreate sets the week
 * layout, computes the countdown and registers purchaseListener with the VipManager singleton.
 * onResume starts the one-second Handler tick and onPause stops it; onDestroy unregisters the
 * listener and saves the remaining time. The countdown uses the same preferences file and
 * gift_left_duration key as MainGiftVipActivity, so time used up on either page counts for both.
 */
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
import com.evdavan.aio.R;
import com.evdavan.aio.fragment.SleepFragment;
import com.evdavan.aio.network.ApiClient;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import util.FirebaseEvent;
import util.SPUtils;
import util.task.TaskRunner;

/**
 * (周Gift订阅) 优惠页面
 */
public class MainGiftVipWeekActivity extends OlderVipActivity implements PagePurchaseListener.Page {

    private TextView hourText;
    private TextView minuteText;
    private View closeImage;
    private View buyContainer;

    /**
     * Milliseconds left on the offer; each tick subtracts 1000, the value can go negative, and
     * onDestroy saves it unchanged.
     */
    private long remainingMillis;

    /**
     * Created on the main thread, so it ticks there; each tick of message 0 posts the next one,
     * and only removeCallbacksAndMessages ends the chain.
     */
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
                FirebaseEvent.INSTANCE.sendDefault(getContext(), "PurchasePro_ack_ok");
            }
        }
    };

    /**
     * Subtracts a second, finishes when time is up, refreshes the labels and queues the next tick.
     * finish() does not return, so one more message is posted, and onDestroy clears it.
     */
    private void updateCountdown() {
        remainingMillis -= 1000;
        if (remainingMillis <= 0) {
            finish();
        }
        String hour = SleepFragment.MINUTE_FORMAT.format(remainingMillis);
        String minute = SleepFragment.SECOND_FORMAT.format(remainingMillis);

        hourText.setText(hour);
        minuteText.setText(minute);

        Message msg = countdownHandler.obtainMessage(0);
        countdownHandler.sendMessageDelayed(msg, 1000);
    }

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.main_gift_vip_activity;
    }

    protected boolean useGlobalBilling() {
        return false;
    }

    /**
     * Example: with a first open 23.5 hours ago, appDelta is about 1,800,000 ms; with no saved
     * gift time, giftDelta is 600,000, so the clock starts at ten minutes. A missing first-open
     * time (-1) gives a far negative value, and the first tick closes the page.
     */
    private void initViews() {
        SharedPreferences sp2 = getSharedPreferences("SharedPreferences2", Activity.MODE_PRIVATE);
        // The first start is recorded by SplashActivity in the app's settings (SPUtils).
        long appFirstOpenTime = SPUtils.getLong("AppFirstOpenTime", -1L);
        long appEndTime = appFirstOpenTime + 24 * 60 * 60 * 1000;
        long currentTime = System.currentTimeMillis();
        long appDelta = appEndTime - currentTime;

        long giftDelta = sp2.getLong("gift_left_duration", 10 * 60 * 1000);

        Log.d("MainGiftVipActivity", "init, giftDelta, appDelta = " + giftDelta + ", " + appDelta);
        // the offer ends with the saved gift time or 24h after the first launch, whichever comes first
        remainingMillis = Math.min(giftDelta, appDelta);

        hourText = findViewById(R.id.countdown_hour_text);
        minuteText = findViewById(R.id.countdown_minute_text);

        closeImage = findViewById(R.id.close_image);
        closeImage.setOnClickListener(clickListener);
    }

    /**
     * The listener is registered before a purchase can be launched; a new connection starts only
     * when VipManager is not ready.
     */
    private void initPageBilling() {
        Log.i("MainGiftVipActivity", "initBilling");
        VipManager.INSTANCE.addListener(purchaseListener);

        Log.i("MainGiftVipActivity", "initBilling, isReady = " + VipManager.INSTANCE.isReady());
        if (!VipManager.INSTANCE.isReady()) {
            VipManager.INSTANCE.startConnection();
        }

        buyContainer = findViewById(R.id.buy_container);
        buyContainer.setOnClickListener(clickListener);
    }

    /**
     * Acts only on an OK result with at least one purchase: the VIP flag is written, RESULT_OK is
     * returned, success events are sent and the verify upload starts. A null list with a result
     * sends PurchasePro_fail with the code; a non-OK code or an empty list is ignored.
     */
    private void handlePurchaseResult(BillingResult billingResult, List<Purchase> list) {
        if (null != billingResult && null != list) {
            Log.i("BillingManager", "mPurchasesListener, result / purchases = " + billingResult.getResponseCode() + " / " + list);
            try {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                        && list.size() > 0) {
                    // update vip flag
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
                    sp.edit().putInt("key_int_is_vip", 1).apply();
                    setResult(-1);
                    finish();

                    FirebaseEvent.INSTANCE.sendDefault(getContext(), "PurchasePro_success");
                    FirebaseEvent.INSTANCE.sendDefault(getContext(), "Purchase_Discount_Sleep_Gift_ok");

                    // Uses WeekPurchaseVerifyCallback for the trade/verify upload; it runs after
                    // finish() because finishing does not stop this method.
                    TaskRunner.execute(ApiClient.getBaseUrl() + "trade/verify", new WeekPurchaseVerifyCallback(MainGiftVipWeekActivity.this, list));//订单上传到服务器

                    // VipManager acknowledged the purchase when billing reported it.
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (null != billingResult) {
                Bundle params = new Bundle();
                params.putInt("response", billingResult.getResponseCode());

                FirebaseEvent.INSTANCE.send(getContext(), "PurchasePro_fail", params);
            }
        }
    }

    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        handlePurchaseResult(billingResult, list);
    }

    public void onPurchasesQueried(List<Purchase> list) {
        notifyGiftPurchase(list);
    }

    /**
     * Reports the purchases with the "gift_week" tag; a callback value of 1 posts VipChangedEvent
     * to every EventBus subscriber.
     */
    private void notifyGiftPurchase(List<Purchase> list) {
        VipManager.INSTANCE.reportPurchasesToServer(list, "gift_week", purchaseType -> {
        if (purchaseType == 1) {
            EventBus.getDefault().post(new VipChangedEvent());
        }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loads the week layout before initViews so that its lookups resolve against it, although
        // getContentViewLayoutRes still names the other layout.
        setContentView(R.layout.main_gift_vip_week_activity);

        initViews();

        initPageBilling();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering keeps the singleton from calling back into this destroyed page.
        VipManager.INSTANCE.removeListener(purchaseListener);
        acknowledgeListener = null;
        billingStateListener = null;

        countdownHandler.removeCallbacksAndMessages(null);

        // A saved zero or negative value makes the next visit on either gift page finish on its
        // first tick.
        getSharedPreferences("SharedPreferences2", Activity.MODE_PRIVATE).edit()
                .putLong("gift_left_duration", remainingMillis).apply();
    }

    @Override protected void onPause() {
        super.onPause();

        // The clock stops while the page is off screen.
        countdownHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume sends an immediate tick, which takes one second off at once.
        countdownHandler.obtainMessage(0).sendToTarget();
    }

    @Override protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        FirebaseEvent.INSTANCE.sendDefault(getContext(), "PurchasePro_Show");
    }

    private BillingClientStateListener billingStateListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {

        }

        @Override
        public void onBillingServiceDisconnected() {

        }
    };

    private final VipManager.PurchaseListener purchaseListener = new MainGiftWeekPurchaseListener(this);

    /**
     * Only closeImage and buyContainer are given this listener in the code here; both close paths
     * finish the page.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.back_image || v == closeImage) {
                finish();
            } else if (v == buyContainer) {
                FirebaseEvent.INSTANCE.sendDefault(getContext(), "PurchasePro_btnPurchase");
                FirebaseEvent.INSTANCE.sendDefault(getContext(), "Purchase_Discount_Sleep_Gift");
                FirebaseEvent.INSTANCE.sendDefault(getContext(), "PurchasePro_YearlyClick");

                if (VipManager.INSTANCE.isReady() && VipManager.INSTANCE.getSkuDetailsMap().size() > 0) {
                    // Launched only when billing is ready and the product map is non-empty;
                    // otherwise a long toast appears.
                    String sku = "weekly_v134_gift_2.99_20201013";

                    launchPurchaseFlow(sku);
                } else {
                    String text = getContext().getResources().getString(R.string.vip_activity_not_support_billing);
                    Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    /**
     * -1 means nothing was launched, so nothing happens. ITEM_ALREADY_OWNED is treated as success
     * (VIP flag, RESULT_OK, finish) but skips the verify upload. Other codes are only logged.
     */
    private void launchPurchaseFlow(String sku) {
        Activity activity = getActivity();
        int result = VipManager.INSTANCE.launchBillingFlow(activity, sku, getPurchaseType(), "");
        if (-1 != result) {
            Log.i("BillingManager", "launchBillingFlow, skuId = " + sku + ", res = " + result);

            if (result == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                // update vip flag
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
                sp.edit().putInt("key_int_is_vip", 1).apply();
                setResult(-1);
                finish();

                FirebaseEvent.INSTANCE.sendDefault(getContext(), "PurchasePro_success");
            }
        }
    }

    @Override
    public Activity getActivity() {
        return MainGiftVipWeekActivity.this;
    }

    /**
     * The application context keeps toasts, preferences and analytics calls from holding this
     * activity.
     */
    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    protected String getScreenName() {
        return "MainGiftVipActivity";
    }

    @Override
    public String getTag() {
        return getScreenName();
    }

    /**
     * Shares its analytics report name with MainGiftVipActivity.
     */
    @Override
    protected String getReportName() {
        return "Purchase_Discount_Sleep_Gift";
    }
}
