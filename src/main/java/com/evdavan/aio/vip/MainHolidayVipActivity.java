/*
 * Shows a holiday discount page for a yearly subscription and closes it after a countdown.
 * onCreate compares the clock with fixed sale windows to pick the layout and skuId, then wires the
 * views, registers with VipManager and logs where the page was opened from. A buy click starts the
 * billing flow for skuId. Results come back through purchasesListener into handlePurchaseResult,
 * which stores the VIP flag, logs analytics, finishes and reports the purchases to the server.
 * activityFrom and the two holiday flags are shared by the open, click and success logging paths.
 */
package com.evdavan.aio.vip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.evdavan.aio.R;
import com.evdavan.aio.network.ApiClient;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import util.DateUtils;
import util.FirebaseEvent;
import util.task.TaskRunner;

public class MainHolidayVipActivity extends OlderVipActivity {

    public static final String TAG = "MainHolidayVipActivity";

    public static final String PURCHASE_RESPONSE_OK_KEY = "api_purchase_response_ok";

    public static final int REQUEST_CODE_BILLING = 1002;

    /**
     * Set only in onCreate, and at most one of isBlackFriday and isThanksgiving is true; it picks
     * which event name the "MessageRouterActivity" source logs.
     */
    private boolean isBlackFriday;

    /**
     * Read from the "extra_activity_from" intent extra; while it is null no source-specific event
     * is sent on open, click or success.
     */
    private String activityFrom;

    /**
     * The Black Friday branch of onCreate replaces this; the Thanksgiving branch and the fallback
     * layout both leave the default value.
     */
    private String skuId = "yearly_v138_thanksgiving_20201123_24.99";

    /**
     * Window bounds are parsed once, when the class loads; every active check treats the start as
     * inclusive and the end as exclusive.
     */
    public static final long BLACK_FRIDAY_START = DateUtils.date2TimeStamp("2020-11-27", DateUtils.DATE_TO_STRING_SHORT_PATTERN);

    /**
     * Cyber Monday ends at BLACK_FRIDAY_END, so its whole window lies inside the Black Friday
     * window.
     */
    public static final long CYBER_MONDAY_START = DateUtils.date2TimeStamp("2020-11-30", DateUtils.DATE_TO_STRING_SHORT_PATTERN);

    public static final long BLACK_FRIDAY_END = DateUtils.date2TimeStamp("2020-12-01", DateUtils.DATE_TO_STRING_SHORT_PATTERN);

    /**
     * The Thanksgiving window ends exactly where Black Friday starts, so the two checks in
     * onCreate are never both true.
     */
    public static final long THANKSGIVING_START = DateUtils.date2TimeStamp("2020-11-26", DateUtils.DATE_TO_STRING_SHORT_PATTERN);
    public static final long THANKSGIVING_END = DateUtils.date2TimeStamp("2020-11-27", DateUtils.DATE_TO_STRING_SHORT_PATTERN);

    public static final long SPRING_SALE_START = DateUtils.date2TimeStamp("2021-03-18", DateUtils.DATE_TO_STRING_SHORT_PATTERN);
    public static final long SPRING_SALE_END = DateUtils.date2TimeStamp("2021-03-23", DateUtils.DATE_TO_STRING_SHORT_PATTERN);

    public static final long OFFER_END = DateUtils.date2TimeStamp("2021-04-23", DateUtils.DATE_TO_STRING_SHORT_PATTERN);

    /**
     * tickCountdown subtracts 1000 per tick, so 120000 takes 120 ticks to reach zero; onResume
     * does not reset it, so a pause does not refill the time.
     */
    private long countdownMillis = 2 * 60 * 1000; // 120 seconds until the screen closes

    private boolean isThanksgiving;

    /**
     * Message 0 drives the countdown: onResume posts the first one, each tick schedules the next a
     * second later, and onPause and onDestroy clear all pending messages to stop the chain.
     */
    private final Handler tickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                tickCountdown();
            }
        }
    };

    /**
     * Logs an analytics event only when the acknowledgement returns response code 0, which is OK
     * in the billing library.
     */
    private AcknowledgePurchaseResponseListener billingAckListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            if (billingResult.getResponseCode() == 0) {
                FirebaseEvent.INSTANCE.sendDefault(getContext(), "PurchasePro_ack_ok");
            }
        }
    };

    /**
     * The OFFER_END instant itself already counts as expired.
     */
    public static boolean isOfferExpired() {
        return System.currentTimeMillis() >= OFFER_END;
    }

    public static boolean isBlackFridayActive() {
        return (System.currentTimeMillis() >= BLACK_FRIDAY_START)
                && (System.currentTimeMillis() < BLACK_FRIDAY_END);
    }

    public static boolean isCyberMondayActive() {
        return (System.currentTimeMillis() >= CYBER_MONDAY_START)
                && (System.currentTimeMillis() < BLACK_FRIDAY_END);
    }

    public static boolean isThanksgivingActive() {
        return (System.currentTimeMillis() >= THANKSGIVING_START)
                && (System.currentTimeMillis() < THANKSGIVING_END);
    }

    public static boolean isSpringSaleActive() {
        return (System.currentTimeMillis() >= SPRING_SALE_START)
                && (System.currentTimeMillis() < SPRING_SALE_END);
    }

    public static boolean isBillingAvailable(Context context) {
        return true;
    }

    // Billing's answers, as VipManager hands them to its first listener, in the form the page takes.
    private final VipManager.PurchaseListener purchasesListener = new VipManager.PurchaseListener() {
        // Wraps the restored list in a synthetic OK result so handlePurchaseResult takes its
        // success path; the ArrayList copy turns the wildcard list into the raw List that method
        // takes.
        @Override
        public void onPurchasesRestored(List<? extends Purchase> purchases) {
            handlePurchaseResult(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), new ArrayList<>(purchases));
        }

        @Override
        public void onPurchasesUpdated(List<? extends Purchase> purchases) {
        }

        // A null purchase list with ERROR sends handlePurchaseResult into its failure branch,
        // which logs the code.
        @Override
        public void onBillingFailed() {
            handlePurchaseResult(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.ERROR).build(), null);
        }

        @Override
        public void onUserCancelled() {
            // The same failure branch logs cancellations, so a cancel is reported as
            // PurchasePro_fail with USER_CANCELED in the bundle.
            handlePurchaseResult(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.USER_CANCELED).build(), null);
        }
    };

    /**
     * Passes the purchases and getPurchaseType() to VipManager for server reporting; only a
     * callback value of 1 posts VipChangedEvent for subscribers to refresh VIP state.
     */
    private void postPurchaseVerified(List purchases) {
        VipManager.INSTANCE.reportPurchasesToServer(purchases, getPurchaseType(), purchaseVerified -> {
        if (purchaseVerified == 1) {
            EventBus.getDefault().post(new VipChangedEvent());
        }
        });
    }

    private BillingClientStateListener billingStateListener = new BillingClientStateListener() {
        @Override
        public void onBillingServiceDisconnected() {

        }

        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {

        }
    };

    /**
     * There are three outcomes. With both arguments non-null, only code 0 and a non-empty list
     * count as success, and OK with an empty list does nothing. A non-null result with null
     * purchases logs PurchasePro_fail. A null result does nothing. For example, onUserCancelled
     * passes USER_CANCELED and null, so "response" in the bundle holds that code.
     */
    private void handlePurchaseResult(BillingResult billingResult, List purchases) {
        String tag = "BillingManager";
        if (billingResult != null && purchases != null) {
            String message = "mPurchasesListener, result / purchases = " + billingResult.getResponseCode() + " / " + purchases;
            try {
                if (billingResult.getResponseCode() == 0 && purchases.size() > 0) {
                    // The VIP flag is written before anything else, so it stays stored even if a
                    // later step throws into the catch below.
                    PreferenceManager.getDefaultSharedPreferences(getContext()).edit()
                            .putInt("key_int_is_vip", 1).apply();

                    setResult(Activity.RESULT_OK);
                    FirebaseEvent.INSTANCE.sendDefault(getContext(), "PurchasePro_success");
                    // Maps the opening source to a success event name. The names match the open
                    // and click mappings in initIntent and mClickListener, so all three must
                    // change together.
                    if (activityFrom != null) {

                        String logVipEvent = null;

                        if (activityFrom.equals("MessageRouterActivity")) {
                            if (isBlackFriday) {
                                logVipEvent = "Purchase_Dis_Noti_BF_ok";
                            }
                            if (isThanksgiving) {
                                logVipEvent = "Purchase_Dis_Noti_Tksgiving_ok";
                            }
                        } else if (activityFrom.equals("holiday_blackfriday")) {
                            logVipEvent = "Purchase_Dis_Icon_BF_ok";
                        } else if (activityFrom.equals("holiday_thanksgiving_day")) {
                            logVipEvent = "Purchase_Dis_Tksgiving_ok";
                        } else if (activityFrom.equals("holiday_count_down")) {
                            logVipEvent = "Purchase_Dis_banner_BF_ok";
                        }
                        // The anonymous Runnable can capture only effectively final locals, so the
                        // chosen name is copied here.
                        final String finalLogVipEvent = logVipEvent;
                        TaskRunner.execute(ApiClient.getBaseUrl() + "event/blackfriday", new Runnable() {
                            @Override
                            public void run() {
                                VipServerApi.sendEvent(getContext(), ApiClient.getBaseUrl() + "event/blackfriday", finalLogVipEvent);
                            }
                        });
                    }
                    // The page finishes before the server verification is queued. The lambda
                    // captures purchases, which is never reassigned in this method.
                    finish();
                    TaskRunner.execute(ApiClient.getBaseUrl() + "trade/verify", () -> postPurchaseVerified(purchases));

                    // VipManager acknowledged the purchase when billing reported it.
                }
            } catch (Exception e) {
                // Failures are only printed, so a partial success, such as a stored flag with no
                // analytics, is possible.
                e.printStackTrace();
            }
        } else if (billingResult != null) {
            // The response code goes under "response" so the failure event records why the
            // purchase did not complete.
            Bundle bundle = new Bundle();
            bundle.putInt("response", billingResult.getResponseCode());
            FirebaseEvent.INSTANCE.send(getContext(), "PurchasePro_fail", bundle);
        }
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    protected String getReportName() {
        return "Purchase_Dis_Holiday";
    }

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.main_gift_vip_activity;
    }

    @Override
    protected boolean enableImmersiveMode() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Black Friday wins the first check; outside both windows the fallback layout keeps the
        // default skuId and both flags false.
        if (isBlackFridayActive()) {
            isBlackFriday = true;
            isThanksgiving = false;
            skuId = "yearly_v138_blackfriday_20201123_18.99";
            setContentView(R.layout.main_black_friday_vip_activity);
            TextView oldPriceText = findViewById(R.id.yearly_old_price_text);
            // Paint.setFlags replaces all of this TextView's paint flags with strike-through
            // alone, rather than adding it to them.
            oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else if (isThanksgivingActive()) {
            isBlackFriday = false;
            isThanksgiving = true;
            skuId = "yearly_v138_thanksgiving_20201123_24.99";
            setContentView(R.layout.main_thanksgiving_day_vip_activity);
        } else {
            isBlackFriday = false;
            isThanksgiving = false;
            setContentView(R.layout.main_black_friday_vip_activity_over);
        }

        // These calls look up views in the layout just set, so they must follow setContentView,
        // and all three layouts must contain close_image and buy_container.
        init();
        initPageBilling();
        initIntent();
    }

    /**
     * Reads where the page was opened from and sends the matching open or click event; nothing is
     * sent when the extra is absent.
     */
    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            activityFrom = intent.getStringExtra("extra_activity_from");

            String logStr = "initIntent, mActivityFrom = " + activityFrom;
        }

        // An unmatched source leaves logVipEvent null, and that value is what the task passes to
        // sendEvent.
        if (activityFrom != null) {
            String logVipEvent = null;

            if (activityFrom.equals("MessageRouterActivity")) {
                if (isBlackFriday) {
                    logVipEvent = "Discount_Noti_BFShow";
                }
                if (isThanksgiving) {
                    logVipEvent = "Discount_Noti_TksgivingShow";
                }
            } else if (activityFrom.equals("holiday_blackfriday")) {
                logVipEvent = "Discount_Icon_BF_Click";
            } else if (activityFrom.equals("holiday_thanksgiving_day")) {
                logVipEvent = "Discount_Tksgiving_Click";
            } else if (activityFrom.equals("holiday_count_down")) {
                logVipEvent = "Discount_banner_BFClick";
            }

            final String finalLogVipEvent = logVipEvent;
            TaskRunner.execute(ApiClient.getBaseUrl() + "event/blackfriday", new Runnable() {
                @Override
                public void run() {
                    VipServerApi.sendEvent(getContext(), ApiClient.getBaseUrl() + "event/blackfriday", finalLogVipEvent);
                }
            });
        }
    }

    private View mCloseView;
    private View mBuyView;

    private void init() {
        mCloseView = findViewById(R.id.close_image);
        mCloseView.setOnClickListener(mClickListener);
    }

    /**
     * The listener is registered before any connection starts so that its callbacks reach this
     * page, and onDestroy removes it. A ready VipManager is reused rather than reconnected.
     */
    private void initPageBilling() {
        VipManager.INSTANCE.addListener(purchasesListener);
        String logStr = "initBilling, isReady = " + VipManager.INSTANCE.isReady();
        if (!VipManager.INSTANCE.isReady()) {
            VipManager.INSTANCE.startConnection();
        }

        mBuyView = findViewById(R.id.buy_container);
        mBuyView.setOnClickListener(mClickListener);
    }

    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    private void launchBillingFlow(String skuId) {
        String tag = "BillingManager";
        int billingResult = VipManager.INSTANCE.launchBillingFlow(getActivity(), skuId, getPurchaseType(), "");
        // -1 is ignored. The already-owned code is handled like a completed purchase, setting the
        // same flag and result but with no server verification. Any other code waits for
        // purchasesListener.
        if (billingResult != -1) {
            String logMessage = "launchBillingFlow, skuId = " + skuId + ", res = " + billingResult;

            // 7: the item is already owned
            if (billingResult == 7) {
                PreferenceManager.getDefaultSharedPreferences(getContext()).edit()
                        .putInt("key_int_is_vip", 1).apply();
                setResult(Activity.RESULT_OK);
                finish();
                FirebaseEvent.INSTANCE.sendDefault(getContext(), "PurchasePro_success");
            }
        }
    }

    private final View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // back_image is matched by id because no field holds it; the close and buy views are
            // matched by reference.
            if (v.getId() == R.id.back_image || v == mCloseView) {
                finish();
            } else if (v == mBuyView) {
                FirebaseEvent.INSTANCE.sendDefault(getContext(), "PurchasePro_btnPurchase");
                FirebaseEvent.INSTANCE.sendDefault(getContext(), "PurchasePro_YearlyClick");

                // Billing starts only when VipManager is connected and has loaded at least one
                // product detail. The click events below are sent either way, even when only the
                // toast appears.
                if (VipManager.INSTANCE.isReady() && VipManager.INSTANCE.getSkuDetailsMap().size() > 0) {
                    launchBillingFlow(skuId);
                } else {
                    String msg = getContext().getResources().getString(R.string.vip_activity_not_support_billing);
                    Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                }

                if (activityFrom != null) {

                    String logVipEvent = null;

                    if (activityFrom.equals("MessageRouterActivity")) {
                        if (isBlackFriday) {
                            logVipEvent = "Purchase_Dis_Noti_BF";
                        }
                        if (isThanksgiving) {
                            logVipEvent = "Purchase_Dis_Noti_Tksgiving";
                        }
                    } else if (activityFrom.equals("holiday_blackfriday")) {
                        logVipEvent = "Purchase_Dis_Icon_BF";
                    } else if (activityFrom.equals("holiday_thanksgiving_day")) {
                        logVipEvent = "Purchase_Dis_Tksgiving";
                    } else if (activityFrom.equals("holiday_count_down")) {
                        logVipEvent = "Purchase_Dis_banner_BF";
                    }

                    final String finalLogVipEvent = logVipEvent;
                    TaskRunner.execute(ApiClient.getBaseUrl() + "event/blackfriday", new Runnable() {
                            @Override
                            public void run() {
                                VipServerApi.sendEvent(getContext(), ApiClient.getBaseUrl() + "event/blackfriday", finalLogVipEvent);
                            }
                        });
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Because onPause clears every pending message, at most one tick chain runs at a time, and
        // each resume starts a fresh one.
        tickHandler.obtainMessage(0).sendToTarget();
    }

    @Override
    protected void onPause() {
        super.onPause();
        tickHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener stops VipManager from calling back into a destroyed page.
        VipManager.INSTANCE.removeListener(purchasesListener);
        billingAckListener = null;
        billingStateListener = null;
        tickHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Sent once per creation, after onCreate has chosen and set the layout.
        FirebaseEvent.INSTANCE.sendDefault(getContext(), "PurchasePro_Show");
    }

    /**
     * The first tick runs immediately on resume. From 120000 the value is 119000 after that call
     * and reaches 0 on the 120th call, about 119 seconds later.
     */
    private void tickCountdown() {
        countdownMillis -= 1000;
        if (countdownMillis <= 0) {
            finish();
        }
        Message msg = tickHandler.obtainMessage(0);
        tickHandler.sendMessageDelayed(msg, 1000);
    }
}
