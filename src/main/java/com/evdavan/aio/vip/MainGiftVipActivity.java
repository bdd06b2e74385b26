/*
 * Shows a discounted gift subscription offer with a countdown and two plan cards, and turns a
 * successful purchase into a local VIP flag plus a server verification upload. onCreate builds the
 * views, computes the countdown from the saved gift time and the first-open time, then registers
 * purchaseListener with the VipManager singleton. onResume starts the one-second Handler tick and
 * onPause stops it; onDestroy unregisters the listener and saves what is left of the countdown for
 * the next visit. Purchase outcomes arrive through onPurchasesUpdated and onPurchasesQueried,
 * while the buy button always launches one fixed gift SKU, whichever plan card is highlighted.
 */
package com.evdavan.aio.vip;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.evdavan.aio.R;
import com.evdavan.aio.fragment.SleepFragment;
import com.evdavan.aio.network.ApiClient;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import util.SpanUtils;
import util.FirebaseEvent;
import util.SPUtils;
import util.task.TaskRunner;

/**
 * Implements PagePurchaseListener.Page by supplying getActivity, getContext and getTag; all
 * countdown and billing-listener state lives in the fields below.
 */
public class MainGiftVipActivity extends OlderVipActivity implements PagePurchaseListener.Page {

    private TextView hourText;
    private TextView minuteText;
    private TextView originPriceText;
    private TextView currentPriceText;

    private View closeImage;

    private ScrollView scrollContainer;
    private View scrollButtonContainer;
    private View buyContainer;

    /**
     * Two holders: index 0 is the monthly card and index 1 the yearly card, and both selectPlan
     * and the click handler rely on that order.
     */
    private PlanViewHolder[] planViews;

    /**
     * Assigned only by plan-card clicks, so it stays null until the user taps a card; the default
     * selection made in initViews does not set it.
     */
    private String selectedSku;

    /**
     * Milliseconds left on the offer; each tick subtracts 1000, the value can drop below zero, and
     * onDestroy saves it as it is.
     */
    private long remainingMillis;

    /**
     * Bound to the main looper because the activity is created on it; message 0 is the only tick,
     * and each tick posts the next, so removing messages is the only way to stop the chain.
     */
    private final Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                updateCountdown();
            }
        }
    };

    /**
     * Only records an analytics event when the acknowledgement result is OK; onDestroy sets this
     * field to null.
     */
    private AcknowledgePurchaseResponseListener acknowledgeListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                FirebaseEvent.INSTANCE.sendDefault(getContext(), "PurchasePro_ack_ok");
            }
        }
    };

    /**
     * One tick: subtract a second, finish when time is up, show the new time, then queue the next
     * tick one second later. finish() does not return early, so the last tick still updates the
     * text and posts another message, which onDestroy then removes. Example: 600000 becomes 599000
     * on the first tick.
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

    /**
     * Computes the starting countdown and wires every view; it must run before onResume posts the
     * first tick, because that tick writes to hourText and minuteText.
     */
    private void initViews() {
        SharedPreferences sp2 = getSharedPreferences("SharedPreferences2", Activity.MODE_PRIVATE);
        // The first start is recorded by SplashActivity in the app's settings (SPUtils).
        long appFirstOpenTime = SPUtils.getLong("AppFirstOpenTime", -1L);
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, so the window closes one day after the first open;
        // if no first-open time is stored, the -1 fallback makes appDelta far negative and the
        // first tick finishes the page.
        long appEndTime = appFirstOpenTime + 24 * 60 * 60 * 1000;
        long currentTime = System.currentTimeMillis();
        long appDelta = appEndTime - currentTime;

        // Defaults to 10 minutes (600,000 ms) on the first visit; later visits read what onDestroy
        // saved. Example: a first open two hours ago gives an appDelta of about 79,200,000, so the
        // minimum picks 600,000 and the clock starts at ten minutes.
        long giftDelta = sp2.getLong("gift_left_duration", 10 * 60 * 1000);

        Log.d("MainGiftVipActivity", "init, giftDelta, appDelta = " + giftDelta + ", " + appDelta);
        // the offer ends with the saved gift time or 24h after the first launch, whichever comes first
        remainingMillis = Math.min(giftDelta, appDelta);

        ImageView imageView = findViewById(R.id.back_image);
        if (null != imageView) {
            imageView.setOnClickListener(clickListener);
        }

        // Each card's views are looked up into its own holder, with month at index 0 and year at
        // index 1.
        planViews = new PlanViewHolder[2];
        planViews[0] = new PlanViewHolder();
        planViews[1] = new PlanViewHolder();

        planViews[0].container = findViewById(R.id.month_container);
        planViews[0].container.setOnClickListener(clickListener);
        planViews[1].container = findViewById(R.id.year_container);
        planViews[1].container.setOnClickListener(clickListener);

        planViews[0].roundView = findViewById(R.id.month_round);
        planViews[1].roundView = findViewById(R.id.year_round);
        planViews[0].priceText = findViewById(R.id.month_price);
        planViews[1].priceText = findViewById(R.id.year_price);
        planViews[0].pricePerMonthText = findViewById(R.id.month_price_per_month);
        planViews[1].pricePerMonthText = findViewById(R.id.year_price_per_month);
        // Placed here because it only needs the pricePerMonthText fields assigned just above;
        // called earlier, it would hit null views, and its catch-all would hide the failure.
        loadPrices();
        planViews[0].promoteView = findViewById(R.id.month_promote);
        planViews[1].promoteView = findViewById(R.id.year_promote);
        planViews[0].promoteText = findViewById(R.id.month_promote_text);
        planViews[1].promoteText = findViewById(R.id.year_promote_text);
        planViews[0].headText = findViewById(R.id.month_head_text);
        planViews[1].headText = findViewById(R.id.year_head_text);
        planViews[0].footText = findViewById(R.id.month_foot_text);
        planViews[1].footText = findViewById(R.id.year_foot_text);

        planViews[0].headContainer = findViewById(R.id.month_head_container);
        planViews[1].headContainer = findViewById(R.id.year_head_container);

        // Highlights the yearly card by default; it must follow the roundView and headContainer
        // lookups, because selectPlan dereferences both for every holder.
        selectPlan(1);

        scrollContainer = findViewById(R.id.scroll_container);
        scrollContainer.setOnClickListener(clickListener);
        scrollButtonContainer = findViewById(R.id.scroll_button_container);
        scrollButtonContainer.setOnClickListener(clickListener);

        hourText = findViewById(R.id.countdown_hour_text);
        minuteText = findViewById(R.id.countdown_minute_text);

        originPriceText = findViewById(R.id.origin_price_text);
        // setFlags replaces the whole paint flag set with strike-through alone, so anti-aliasing
        // is switched back on in the next call.
        originPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        originPriceText.getPaint().setAntiAlias(true);

        currentPriceText = findViewById(R.id.current_price_text);
        int white = getResources().getColor(R.color.white);
        // The price string is fixed in code, not read from billing; SpanUtils.highlight receives
        // the full text, the white color and the substring to mark.
        CharSequence currentPrice = SpanUtils.highlight("US$24.99" + "/year", white, "US$24.99");
        currentPriceText.setText(currentPrice);

        closeImage = findViewById(R.id.close_image);
        closeImage.setOnClickListener(clickListener);
    }

    private void initData() {

    }

    /**
     * Registers the page listener before any purchase can start, and starts a connection only when
     * VipManager reports that it is not ready, so an existing connection is reused.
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
     * Shows a cached price per plan, read from default preferences under the SKU id plus
     * "getPrice" with a fixed fallback. When product details for that SKU are loaded, it replaces
     * the text with VipManager.getPriceWithPeriod, passing the cached price in. Any Throwable is
     * printed and swallowed, leaving whatever text was already set.
     */
    private void loadPrices() {
        try {
            String price = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("monthly_v138_20201123_9.99getPrice", "$9.99");
            planViews[0].pricePerMonthText.setText(price);
            String year = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("yearly_v106_20191024_29.99getPrice", "$29.99");
            planViews[1].pricePerMonthText.setText(year);

            Log.i("MainGiftVipActivity", "init, mSkuDetailsMap = " + VipManager.INSTANCE.getSkuDetailsMap());
            if (null != VipManager.INSTANCE.getSkuDetailsMap()) {
                //检测从服务器返回的价格信息是否为空
                if (VipManager.INSTANCE.getSkuDetailsMap().get("monthly_v138_20201123_9.99") != null) {
                    ProductDetails monthSkuDetails = VipManager.INSTANCE.getSkuDetailsMap().get("monthly_v138_20201123_9.99");
                    if (null != monthSkuDetails) {
                        planViews[0].pricePerMonthText.setText(VipManager.INSTANCE.getPriceWithPeriod("monthly_v138_20201123_9.99", "", price, ""));
                    }
                }

                if (VipManager.INSTANCE.getSkuDetailsMap().get("yearly_v106_20191024_29.99") != null) {
                    ProductDetails skuDetails = VipManager.INSTANCE.getSkuDetailsMap().get("yearly_v106_20191024_29.99");
                    if (null != skuDetails) {
                        planViews[1].pricePerMonthText.setText(VipManager.INSTANCE.getPriceWithPeriod("yearly_v106_20191024_29.99", "", year, ""));
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Success needs a non-null result, a non-null list, an OK code and at least one purchase. A
     * non-null result with a null list logs PurchasePro_fail with the response code. A list with a
     * non-OK code or no purchases does nothing at all.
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
                    // -1 is the value of RESULT_OK; finish() only schedules closing, so the
                    // analytics and upload lines below still run.
                    setResult(-1);
                    finish();

                    FirebaseEvent.INSTANCE.sendDefault(getContext(), "PurchasePro_success");
                    FirebaseEvent.INSTANCE.sendDefault(getContext(), "Purchase_Discount_Sleep_Gift_ok");

                    // The purchases are posted to the base URL's trade/verify path through
                    // TaskRunner, with PurchaseVerifyCallback holding this activity and the list.
                    TaskRunner.execute(ApiClient.getBaseUrl() + "trade/verify", new PurchaseVerifyCallback(MainGiftVipActivity.this, list));//订单上传到服务器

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

    /**
     * Public hook that passes billing update callbacks straight to handlePurchaseResult.
     */
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        handlePurchaseResult(billingResult, list);
    }

    public void onPurchasesQueried(List<Purchase> list) {
        notifyGiftPurchase(list);
    }

    /**
     * Reports the purchases with the "sleep_gift" tag; only a callback value of 1 posts an
     * app-wide VipChangedEvent on the default EventBus.
     */
    private void notifyGiftPurchase(List<Purchase> list) {
        VipManager.INSTANCE.reportPurchasesToServer(list, "sleep_gift", purchaseType -> {
        if (purchaseType == 1) {
            EventBus.getDefault().post(new VipChangedEvent());
        }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views come first because initPageBilling installs clickListener on buyContainer, and the
        // countdown needs the remainingMillis that initViews computes.
        initViews();
        initData();

        initPageBilling();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        FirebaseEvent.INSTANCE.sendDefault(getContext(), "PurchasePro_Show");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering keeps the VipManager singleton from calling back into, and holding on to,
        // a destroyed activity.
        VipManager.INSTANCE.removeListener(purchaseListener);
        acknowledgeListener = null;
        billingStateListener = null;

        // Drops any pending tick so updateCountdown cannot run after destruction.
        countdownHandler.removeCallbacksAndMessages(null);

        // Saves the remaining time even when it is zero or negative; a saved 0 makes the next
        // visit's first tick finish the page at once.
        getSharedPreferences("SharedPreferences2", Activity.MODE_PRIVATE).edit()
                .putLong("gift_left_duration", remainingMillis).apply();
    }

    @Override protected void onPause() {
        super.onPause();

        // Pausing stops the clock, so time spent off screen is not deducted.
        countdownHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Sends a tick at once, so each resume takes one second off right away and restarts the
        // one-second chain.
        countdownHandler.obtainMessage(0).sendToTarget();
    }

    private BillingClientStateListener billingStateListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {

        }

        @Override
        public void onBillingServiceDisconnected() {

        }
    };

    private final VipManager.PurchaseListener purchaseListener = new MainGiftPurchaseListener(this);

    /**
     * One handler for every clickable view, matched by identity except back_image, which is
     * matched by id.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.back_image || v == closeImage) {
                finish();
            } else if (v == planViews[0].container) {
                selectedSku = "monthly_v138_20201123_9.99";
                selectPlan(0);
                FirebaseEvent.INSTANCE.sendDefault(getContext(), "PurchasePro_MonthlyClick");

            } else if (v == planViews[1].container) {
                selectedSku = "yearly_v106_20191024_29.99";
                selectPlan(1);
                FirebaseEvent.INSTANCE.sendDefault(getContext(), "PurchasePro_YearlyClick");

            } else if (v == buyContainer) {
                FirebaseEvent.INSTANCE.sendDefault(getContext(), "PurchasePro_btnPurchase");
                FirebaseEvent.INSTANCE.sendDefault(getContext(), "Purchase_Discount_Sleep_Gift");
                // The buy button also sends the yearly-click event, whichever card is highlighted.
                FirebaseEvent.INSTANCE.sendDefault(getContext(), "PurchasePro_YearlyClick");

                // Buying needs a ready client and a non-empty product map; otherwise a long toast
                // says billing is not supported.
                if (VipManager.INSTANCE.isReady() && VipManager.INSTANCE.getSkuDetailsMap().size() > 0) {
                    // This fixed gift SKU is launched regardless of selectedSku or the highlighted
                    // card.
                    String sku = "yearly_v130_gift_24.99_20200805";

                    launchPurchaseFlow(sku);
                } else {
                    String text = getContext().getResources().getString(R.string.vip_activity_not_support_billing);
                    Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show();
                }
            } else if (v == scrollButtonContainer) {
                if (null != scrollContainer) {
                    // Integer.MAX_VALUE asks for the bottom, and ScrollView limits the scroll to
                    // its content height.
                    scrollContainer.smoothScrollTo(0, Integer.MAX_VALUE);
                }
            }
        }
    };

    /**
     * A result of -1 is treated as not launched and ignored. ITEM_ALREADY_OWNED is handled like a
     * purchase: the VIP flag is written, RESULT_OK is set and the page finishes, with no verify
     * upload. Other codes are only logged.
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

    /**
     * Exactly one card shows its round marker and highlighted header. The others use INVISIBLE,
     * which keeps their layout space so the cards do not shift.
     */
    private void selectPlan(int index) {
        for (int i = 0; i < planViews.length; i++) {
            PlanViewHolder holderView = planViews[i];
            holderView.roundView.setVisibility(i == index ? View.VISIBLE : View.INVISIBLE);
            if (i == index) {
                holderView.headContainer.highlight();
            } else {
                holderView.headContainer.clearHighlight();
            }
        }
    }

    @Override
    public Activity getActivity() {
        return MainGiftVipActivity.this;
    }

    /**
     * Returns the application context, so analytics, preferences and toasts created through it do
     * not keep the activity alive.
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

    @Override
    protected String getReportName() {
        return "Purchase_Discount_Sleep_Gift";
    }
}
