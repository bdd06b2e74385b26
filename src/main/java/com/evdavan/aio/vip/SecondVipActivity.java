/*
 * Runs a timed discount offer whose countdown survives restarts because its start time lives in
 * the "SharedPreferences_Third" preferences, with its length read from SPUtils in seconds. A
 * Handler ticks once a second, recomputing the remaining time from the stored values, and closes
 * the screen and flags the countdown finished once the window has passed. Discounted and original
 * prices are filled from VipManager product details on creation and again whenever an EventBus
 * PriceInfo event arrives, so registration in onCreate must be matched by the unregister in
 * onDestroy. Starting a purchase pauses the ticks, and a successful purchase shifts the stored
 * start forward by the time spent in billing before ticking resumes.
 */
package com.evdavan.aio.vip;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.ProductDetails;
import com.evdavan.aio.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import util.TimeUtils;
import app.common.DensityUtils;
import util.FirebaseEvent;
import util.SPUtils;
import util.SpanUtils;
import util.StatusBarUtils;

public class SecondVipActivity extends OlderVipActivity {

    public static final String TAG_NAME = "SecondVipActivity";
    private TextView countdownMinuteText;
    private TextView countdownSecondText;
    private static final int REQUEST_NONE = 0;
    /**
     * Every tick recomputes from persisted values rather than counting down in memory, so the
     * display stays correct after the activity is recreated. Example: start 10:00:00, duration
     * 3,600,000 ms, now 10:59:30 gives 30,000 ms left.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            try {
                long currentMillis = System.currentTimeMillis();
                long startTime = getCountdownStartTime(getContext(), -1);
                long endTime = startTime + getCountdownMillis();
                long leftTime = endTime - currentMillis;

                if (currentMillis >= startTime && currentMillis <= endTime) {
                    // The next tick is queued before the views are updated, so a failure while
                    // setting text is caught below without stopping the loop.
                    Message message = countdownHandler.obtainMessage(REQUEST_NONE);
                    countdownHandler.sendMessageDelayed(message, 1000);

                    // Index 1 of the formatted pair goes to the minute view and index 0 to the
                    // second view.
                    String[] timeRight = TimeUtils.formatCountdown(leftTime);
                    countdownMinuteText.setText(timeRight[1]);
                    countdownSecondText.setText(timeRight[0]);
                } else {
                    String currentTag = getTag();
                    // Once now is outside the window, including when no start was ever stored (-1
                    // puts the window just after the epoch), the offer is marked finished and the
                    // screen closes.
                    setCountdownFinished(getContext(), true);
                    finish();
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    };
    private String sourceName = "pro_half_suc";
    private TextView newPriceText;
    private TextView originPriceText;

    public static final String COUNTDOWN_SECONDS_KEY = "app_countdown_seconds";

    /**
     * False for VIP users; otherwise true only while now lies between the stored start and start
     * plus getCountdownMillis, so with nothing stored it is false.
     */
    public static boolean isCountdownRunning(Context context) {
        if (!VipStatusStore.isVip()) {
            long currentMillis = System.currentTimeMillis();
            long startTime = getCountdownStartTime(context, -1);
            long endTime = startTime + getCountdownMillis();

            if (currentMillis >= startTime && currentMillis <= endTime) {
                return true;
            }
        }

        return false;
    }

    public static boolean isCountdownFinished(Context context, boolean def) {
        return context.getSharedPreferences(
                        "SharedPreferences_Third", MODE_PRIVATE)
                .getBoolean("SecondVipActivityCountdownFinished", def);
    }

    public static boolean isActivityShowed(Context context, boolean def) {
        return context.getSharedPreferences(
                        "SharedPreferences_Third", MODE_PRIVATE)
                .getBoolean("SecondVipActivityActivityShowed", def);
    }

    public static void setActivityShowed(Context context, boolean show) {
        context.getSharedPreferences(
                        "SharedPreferences_Third", MODE_PRIVATE)
                .edit()
                .putBoolean("SecondVipActivityActivityShowed", show)
                .apply();
    }

    public static void setCountdownFinished(Context context, boolean isFinished) {
        context.getSharedPreferences(
                        "SharedPreferences_Third", MODE_PRIVATE)
                .edit()
                .putBoolean("SecondVipActivityCountdownFinished", isFinished)
                .apply();
    }


    private static void saveCountdownStartTime(Context context, long time) {
        context.getSharedPreferences(
                        "SharedPreferences_Third", MODE_PRIVATE)
                .edit()
                .putLong("SecondVipActivityCountdownStartTime", time)
                .apply();
    }

    public static long getCountdownStartTime(Context context, long def) {
        return context.getSharedPreferences(
                        "SharedPreferences_Third", MODE_PRIVATE)
                .getLong("SecondVipActivityCountdownStartTime", def);
    }

    private long purchaseStartMillis;

    protected String getSourceName() {
        return sourceName;
    }

    @Override
    protected String getReportName() {
        return getSourceName();
    }

    /**
     * Returns the application context, so the toasts, analytics calls and preference reads here do
     * not hold on to the activity.
     */
    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        // Adjust the title bar layout
        View titleView = findViewById(R.id.title_bar);
        StatusBarUtils.INSTANCE.setStatusMargin(titleView);

        ImageView backBtn = findViewById(R.id.close_img);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.buy_container).setOnClickListener(buyClickListener);
        findViewById(R.id.restore_text).setOnClickListener(buyClickListener);

        // The quota number is highlighted in a fixed gold color and enlarged to 30dp wherever it
        // appears in the formatted string.
        int quotaCountdown = 22;
        String leftString = String.format(getString(R.string.second_vip_activity_quota_left),
                quotaCountdown + "");
        int color = 0xFFBE8301;
        SpannableStringBuilder spanBuilder = SpanUtils.highlight(
                leftString, color, quotaCountdown + "");
        SpannableStringBuilder quotaBuilder = SpanUtils.applyTextSize(spanBuilder,
                DensityUtils.dpToPx(getContext(), 30),
                false,
                quotaCountdown + "");

        TextView textView = findViewById(R.id.analysis_title_text);
        textView.setText(quotaBuilder);

        originPriceText = findViewById(R.id.origin_price_text);
        originPriceText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        newPriceText = findViewById(R.id.new_price_text);

        countdownMinuteText = findViewById(R.id.countdown_minute_text);
        countdownSecondText = findViewById(R.id.countdown_second_text);

        // Falls back to the default source name when the extra is missing or empty, so
        // getReportName never returns an empty value.
        sourceName = getIntent().getStringExtra("extra_sound_name");
        if (TextUtils.isEmpty(sourceName)) {
            sourceName = "pro_half_suc";
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so the handler cannot touch views or call finish after destruction.
        countdownHandler.removeCallbacksAndMessages(null);

        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(VipManager.PriceInfo event) {
        refreshPrices();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        FirebaseEvent.INSTANCE.sendDefault(
                getContext(),
                "pro_half_pgshow");

        refreshPrices();

        // A start time is stored only on the first showing; later showings continue the same
        // countdown instead of restarting it. SharedPreferences apply updates the in-memory values
        // at once, so the first tick sees the new start.
        long startTime = getCountdownStartTime(getContext(), -1);
        if (startTime == -1) {
            saveCountdownStartTime(getContext(), System.currentTimeMillis());
        }

        // Clearing queued messages before the first tick prevents two tick chains from running in
        // parallel.
        countdownHandler.removeCallbacksAndMessages(null);
        Message message = countdownHandler.obtainMessage(REQUEST_NONE);
        message.sendToTarget();
    }

    private void refreshPrices() {
        try {
            ProductDetails skuDetailsHalf = VipManager.INSTANCE.getSkuDetailsMap().get("year_19.99_ctybased_0401");
            if (skuDetailsHalf != null) {
                String price = VipManager.INSTANCE.getPriceInfo(skuDetailsHalf, "").getCurrencyCode() + " ";
                // Price micros are divided by one million and shown with two decimals, e.g.
                // 19,990,000 micros becomes "19.99". A missing product leaves its text as
                // inflated.
                String priceInt = String.format("%.2f", VipManager.INSTANCE.getPriceInfo(skuDetailsHalf, "").getPriceMicros() / 1000f / 1000f);
                String second = getString(R.string.vip_halloween_activity_price_text_2);

                newPriceText.setText(price + priceInt + second);
            }

            ProductDetails skuDetailsNormal = VipManager.INSTANCE.getSkuDetailsMap().get("yearly_v106_20191024_29.99");
            if (skuDetailsNormal != null) {
                String price = VipManager.INSTANCE.getPriceInfo(skuDetailsNormal, "").getCurrencyCode() + " ";
                String priceInt = String.format("%.2f", VipManager.INSTANCE.getPriceInfo(skuDetailsNormal, "").getPriceMicros() / 1000f / 1000f);
                String second = getString(R.string.vip_halloween_activity_price_text_2);

                originPriceText.setText(price + priceInt + second);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.second_vip_activity;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public boolean enableImmersiveMode() {
        return false;
    }

    @Override
    public String getTag() {
        return TAG_NAME;
    }

    public static long getCountdownMillis() {
        // The stored value is in seconds and defaults to 3600, giving 3,600,000 ms.
        long mills = SPUtils.getLong(COUNTDOWN_SECONDS_KEY, 60 * 60) * 1000L;
        String message = "8855::decodeAppCountdownSeconds, mills = " + mills;
        return mills;
    }

    private View.OnClickListener buyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.buy_container) {
                FirebaseEvent.INSTANCE.sendDefault(
                        getContext(),
                        "pro_half_buy_click");

                ProductDetails skuDetails = VipManager.INSTANCE.getSkuDetailsMap().get("year_19.99_ctybased_0401");
                String message = "SKUS::onClick, skuDetail = " + skuDetails;
                if (VipManager.INSTANCE.isReady() && skuDetails != null) {
                    // Ticking is paused while the billing flow is open, and the click time is
                    // recorded so that time can be given back after a purchase.
                    countdownHandler.removeCallbacksAndMessages(null);
                    purchaseStartMillis = System.currentTimeMillis();
                    launchBillingFlow("year_19.99_ctybased_0401", "");
                } else {
                    String text = getContext().getResources().
                            getString(R.string.vip_activity_not_support_billing);
                    Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show();
                }
            } else if (v.getId() == R.id.restore_text) {
                restorePurchase();
            }
        }
    };

    @Override
    public void onPurchaseSuccessHook() {
        FirebaseEvent.INSTANCE.sendDefault(
                getContext(),
                "pro_half_suc"
        );

        // Turns the recorded click time into the time spent in billing, e.g. 45 s, and pushes the
        // stored start forward by that much so the paused period is not charged to the countdown,
        // then restarts the ticks.
        purchaseStartMillis = System.currentTimeMillis() - purchaseStartMillis;
        extendCountdown(getContext(), purchaseStartMillis);
        countdownHandler.removeCallbacksAndMessages(null);
        Message message = countdownHandler.obtainMessage(REQUEST_NONE);
        message.sendToTarget();
    }

    /**
     * Moves the persisted start time later by duration milliseconds, which lengthens the remaining
     * window by the same amount.
     */
    public static void extendCountdown(Context context, long duration) {
        long startTime = getCountdownStartTime(context, -1);
        saveCountdownStartTime(context, startTime + duration);
    }
}
