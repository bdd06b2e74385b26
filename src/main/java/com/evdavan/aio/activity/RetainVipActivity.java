/*
 * Bottom-anchored retention purchase screen offering yearly and monthly plans, or a single weekly
 * plan when the intent's "week" extra is 1. onCreate chooses the mode, SKU and report name, fills
 * the price labels from VipManager, and stores a preference flag for the mode shown. Option taps
 * change the selected layout and the SKU that the buy button passes to launchBillingFlow. A
 * countdown from remainingMillis runs while the screen is resumed and is cancelled on pause. Back,
 * close and the countdown reaching zero all post VipClose on EventBus and finish.
 */
package com.evdavan.aio.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.evdavan.aio.R;
import com.evdavan.aio.bean.VipClose;
import com.evdavan.aio.vip.OlderVipActivity;
import com.evdavan.aio.vip.VipManager;

import org.greenrobot.eventbus.EventBus;

import util.SPUtils;

public class RetainVipActivity extends OlderVipActivity {

    /**
     * 300000 ms is five minutes. Each tick overwrites this field, so a pause and resume continues
     * from the last tick instead of starting over.
     */
    private long remainingMillis = 300000;
    private TextView minuteView, secondView, runSecondView;

    /**
     * Set by startCountdown in onResume and cleared to null in onPause.
     */
    CountDownTimer countDownTimer;
    /**
     * Empty until onCreate picks the mode; getReportName returns it.
     */
    private String entrySource = "";

    {
        // The instance initializer sets a SKU at construction, before onCreate replaces it
        // according to the mode.
        setSku("yearly_29.99_trial_0406");
    }
    /**
     * 1 selects the weekly layout; any other value, including a missing extra, keeps the default
     * plans. getPageName reads it, so before onCreate it reports the default page name.
     */
    private int weekMode = 0;

    @Override
    public String getPageName() {
        return weekMode == 1 ? "pro_callback_week" : "pro_callback";
    }

    @Override
    protected String getReportName() {
        return entrySource;
    }

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.activity_retain_vip;
    }

    @Override
    public void onBackPressed() {
        // Back never reaches super; it takes the same path as the close button so VipClose is
        // always posted.
        postCloseEvent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        weekMode = getIntent().getIntExtra("week", 0);

        Window w = getWindow();
        // Gravity and a MATCH_PARENT width make the window sit at the bottom across the full
        // width.
        w.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);

        LinearLayoutCompat yearLayout = findViewById(R.id.year);
        yearLayout.setSelected(true);
        LinearLayoutCompat monthLayout = findViewById(R.id.month);

        // The initial SKU must match the option selected by default (year), because a buy tap
        // sends the sku without a click on either option.
        if (weekMode == 1) {
            setSku("week_experience_2.99");
            entrySource = "pro_callback_week";
        } else {
            setSku("yearly_29.99_trial_0406");
            entrySource = "pro_callback";
        }

        yearLayout.setOnClickListener(v -> selectYearly(yearLayout, monthLayout, v));
        monthLayout.setOnClickListener(v -> selectMonthly(monthLayout, yearLayout, v));

        TextView yearTitleView = findViewById(R.id.year_title);
        yearTitleView.setText("12 " + getString(R.string.months));
        TextView monthTitleView = findViewById(R.id.month_title);
        monthTitleView.setText("1 " + getString(R.string.month));
        TextView monthPriceView = findViewById(R.id.month_price);
        VipManager billingManager = VipManager.INSTANCE;
        // Each VipManager call receives a product id plus literal strings, and the label shows
        // whatever text it returns.
        monthPriceView.setText(billingManager.getPriceWithPeriod("23_sm_month", "", "$9.99", ""));

        TextView yearMonthPriceView = findViewById(R.id.year_month_price);
        yearMonthPriceView.setText(billingManager.getPeriodPrice("23_sm_month", "", "$0.83", 12f, ""));

        TextView dis = findViewById(R.id.discount);
        dis.setText(getString(R.string.retain_sku_save) + " " + billingManager.getSavingPercent("23_sm_month", "23_sm_month", "91%", "", ""));

        TextView yearPriceDisView = findViewById(R.id.year_price_dis);
        yearPriceDisView.setText(String.format(getString(R.string.retain_sku_dis),
                billingManager.getPriceWithPeriod("23_sm_month", "", "$9.99", ""),
                billingManager.getPriceWithPeriod("23_sm_year", "", "$29.99", "")));

        minuteView = findViewById(R.id.minute_text);
        secondView = findViewById(R.id.second_text);
        runSecondView = findViewById(R.id.run_second_text);

        findViewById(R.id.close_img).setOnClickListener(this::onCloseClick);
        findViewById(R.id.buy_container).setOnClickListener(this::onBuyClick);

        // Weekly mode overwrites the three price labels set above, hides the month option so only
        // the first option, retitled as one week, remains, and stores retain_week_key. Default
        // mode stores retain_key instead.
        if (weekMode == 1) {
            SPUtils.putBoolean("retain_week_key", true);
            yearMonthPriceView.setText(billingManager.getPriceWithPeriod("week_experience_2.99", "", "$0.83", ""));
            dis.setText(getString(R.string.retain_sku_save) + " " + billingManager.getSavingPercent("week_experience_2.99", "22_sm_week", "40%", "", ""));
            yearPriceDisView.setText(String.format(getString(R.string.retain_sku_week_dis),
                    billingManager.getPriceWithPeriod("week_experience_2.99", "", "$2.99", ""),
                    billingManager.getPriceWithPeriod("22_sm_week", "", "$4.99", "")));
            monthLayout.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.company)).setText(R.string.vip_sku_week);
            yearTitleView.setText("1 " + getString(R.string.history_week));
        } else {
            SPUtils.putBoolean("retain_key", true);
        }

    }

    /**
     * The clicked layout becomes selected and the other is cleared. The SKU follows the mode,
     * matching the choice made in onCreate.
     */
    private void selectYearly(LinearLayoutCompat layout1, LinearLayoutCompat layout2, View v) {
        layout1.setSelected(true);
        layout2.setSelected(false);
        if (weekMode == 1) {
            setSku("week_experience_2.99");
        } else {
            setSku("yearly_29.99_trial_0406");
        }
    }

    /**
     * Always selects the monthly product; its layout is hidden in weekly mode, so this runs only
     * with the default plans.
     */
    private void selectMonthly(LinearLayoutCompat layout1, LinearLayoutCompat layout2, View v) {
        layout1.setSelected(true);
        layout2.setSelected(false);

        setSku("23_sm_month");
    }

    private void postCloseEvent() {
        EventBus.getDefault().post(new VipClose());
        finish();
    }

    private void onCloseClick(View view) {
        postCloseEvent();
    }

    private void onBuyClick(View view) {
        // Buys whichever SKU the last selection, or onCreate, left in place.
        launchBillingFlow(getSku(), "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The timer is cancelled and dropped so it does not tick or reach onFinish while the
        // screen is paused.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts on every resume from the saved remainingMillis.
        startCountdown();
    }

    private void startCountdown() {
        // An existing timer is cancelled first so two timers never update the labels at once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // A 10 ms interval matches the hundredths field. Example: 125340 ms left gives minute
        // 125340 / 1000 / 60 = 2, second 125 % 60 = 5 and runSecond 12534 % 100 = 34, shown as 02,
        // 05 and 34.
        countDownTimer = new CountDownTimer(remainingMillis, 10) {

            @Override
            public void onTick(long millisUntilFinished) {

                remainingMillis = millisUntilFinished;
                // The int cast cannot overflow because the time left never exceeds the starting
                // 300000.
                int time = (int) millisUntilFinished;
                // minutes, seconds and hundredths of a second left
                int minute = time / 1000 / 60;
                int second = time / 1000 % 60;
                int runSecond = (time / 10) % 100;

                minuteView.setText(minute < 10 ? ("0" + minute) : (minute + ""));
                secondView.setText(second < 10 ? ("0" + second) : (second + ""));
                runSecondView.setText(runSecond < 10 ? ("0" + runSecond) : (runSecond + ""));
            }

            @Override
            public void onFinish() {
                // Running out of time closes the screen the same way as the close button or back.
                postCloseEvent();
            }
        };

        countDownTimer.start();
    }
}
