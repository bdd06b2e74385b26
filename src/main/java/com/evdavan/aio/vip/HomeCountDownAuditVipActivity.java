/*
 * Shows a five-minute purchase countdown for the product "christmas_24.99". It displays that
 * product's price and a minutes:seconds:centiseconds timer that ticks every 10 ms, and it closes
 * itself when the timer runs out. Close and buy clicks arrive through the static dispatch methods.
 * Close reports a "35009" click with this page's pay channel and platform before finishing. Buy
 * sends a Firebase event and starts billing for the same product with an empty plan id. The
 * overridden getters give CommonVipActivity fixed scene, channel, platform, page and purchase-type
 * values.
 */
package com.evdavan.aio.vip;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evdavan.aio.R;

import util.FirebaseUtil;
import util.SensorsEventUtils;

public class HomeCountDownAuditVipActivity extends CommonVipActivity {
    /**
     * Holds at most one running timer; it is set back to null whenever it is cancelled.
     */
    CountDownTimer countDownTimer;
    private TextView timeView;
    private TextView monthsTitleView;

    public static void dispatchCloseClick(HomeCountDownAuditVipActivity activity, View view) {
        activity.onCloseClick(view);
    }

    public static void dispatchBuyClick(HomeCountDownAuditVipActivity activity, View view) {
        activity.onBuyClick(view);
    }

    private void onCloseClick(View view) {
        SensorsEventUtils.INSTANCE.clickInfo(getPayChannel(), "35009", getPayPlatform());
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onBuyClick(View view) {
        FirebaseUtil.sendEvent(getContext(),"pro_count_buy_click");
        // Buys the same product whose price is shown in the year view.
        launchBillingFlow("christmas_24.99", "");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public String getPayScene() {
        return "30008";
    }
    @Override
    protected String getSourcePage() {
        return "pay_homeBtmBanner";
    }

    @Override
    public String getPageName() {
        return "pro_trial_pgshow";
    }

    @Override
    public String getPayChannel() {
        return "20008";
    }

    @Override
    public String getPayPlatform() {
        return "hc_audit";
    }

    @Override
    protected String getPurchaseType() {
        return "home_gift_half";
    }

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.activity_home_count_down_vip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        timeView = findViewById(R.id.time);
        monthsTitleView = findViewById(R.id.months_title);
        findViewById(R.id.close_img).setOnClickListener(new HomeCountDownAuditVipClickListener(this));
        ((TextView) findViewById(R.id.year)).setText(
                VipManager.INSTANCE.getPriceWithPeriod("christmas_24.99", "", "$24.99", "")
        );

        // Builds "12" followed directly by the uppercased months string, with no space between
        // them.
        monthsTitleView.setText("12" + getString(R.string.months).toUpperCase());

        ((TextView) findViewById(R.id.year_end)).setText(R.string.vip_sku_year);

        this.findViewById(R.id.buy_container).setOnClickListener(new HomeCountDownAuditVipTapListener(this));

        // Starts last, after timeView has been looked up, because every tick writes into it.
        startCountDown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling here stops ticks from updating the view after destroy and stops onFinish from
        // calling finish on a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void startCountDown() {
        // 300000 ms is five minutes, and the 10 ms tick interval is what drives the centisecond
        // field.
        final long millis = 300000;

        // Cancels any earlier timer so that only one countdown ever drives timeView.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        countDownTimer = new CountDownTimer(millis, 10) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shown as minutes:seconds:centiseconds
                int millisUntilFinished1 = (int) millisUntilFinished;
                // Example: 125430 ms left gives 2 minutes, 125430 % 60000 / 1000 = 5 seconds and
                // 12543 % 100 = 43, shown as "02:05:43". The int cast cannot overflow because the
                // value never exceeds 300000.
                int minutes = millisUntilFinished1 / 60000;
                int seconds = millisUntilFinished1 % 60000 / 1000;
                int mSecond = millisUntilFinished1 / 10 % 100;

                StringBuilder str = new StringBuilder();
                str.append(minutes < 10 ? ("0" + minutes) : (minutes + "")).append(":");
                str.append(seconds < 10 ? ("0" + seconds) : (seconds + "")).append(":");
                str.append(mSecond < 10 ? ("0" + mSecond) : (mSecond + ""));
                timeView.setText(str.toString());
            }

            @Override
            public void onFinish() {
                // Closes the page when the countdown reaches zero.
                finish();
            }
        };
        countDownTimer.start();
    }
}
