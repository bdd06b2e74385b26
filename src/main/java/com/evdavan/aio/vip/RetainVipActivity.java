/*
 * Shows a bottom-anchored, full-width offer screen where the user picks one of two subscription
 * SKUs (or a single weekly SKU when the intent's "week" extra is 1), buys it through the inherited
 * purchase call, or dismisses it. While the screen is in the foreground, a countdown runs from
 * five minutes. It stops in onPause and restarts in onResume from the remaining time kept in
 * durationMillis, and closing the screen when it reaches zero. Every close path posts a VipClose
 * event before finishing.
 */
package com.evdavan.aio.vip;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.evdavan.aio.R;
import com.evdavan.aio.bean.VipClose;

public class RetainVipActivity extends CommonVipActivity {

    /**
     * Remaining countdown time in milliseconds; it starts at 300000 and each tick overwrites it.
     */
    private long durationMillis = 5 * 60 * 1000;
    private TextView minuteText;
    private TextView secondText;
    private TextView runSecondText;
    /**
     * SKU that the buy area passes to purchase; onCreate and the option click listeners replace
     * this default.
     */
    private String skuId = "yearly_29.99_trial_0406";
    /**
     * Set from the "week" extra. 1 switches SKUs, texts, the saved preference key and the callback
     * name to the weekly variant; any other value keeps the year/month layout.
     */
    private int weekMode = 0;

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.activity_retain_vip;
    }

    @Override
    public void onBackPressed() {
        // Back uses the close path, so VipClose is still posted.
        finishWithClose();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        util.EventReporter.INSTANCE.report("pay_thridOpen");

        weekMode = getIntent().getIntExtra("week", 0);
        // Anchoring to the bottom and setting MATCH_PARENT width makes the window span the
        // screen's full width at its lower edge.
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);

        LinearLayoutCompat yearLayout = findViewById(R.id.year);
        // The first option starts selected, which matches the skuId set just below.
        yearLayout.setSelected(true);
        LinearLayoutCompat monthLayout = findViewById(R.id.month);
        if (weekMode == 1) {
            skuId =  "week_experience_2.99";
        } else {
            skuId = "yearly_29.99_trial_0406";
        }
        yearLayout.setOnClickListener(v -> {
            yearLayout.setSelected(true);
            monthLayout.setSelected(false);
            if (weekMode == 1) {
                skuId =  "week_experience_2.99";
            } else {
                skuId = "yearly_29.99_trial_0406";
            }
        });
        monthLayout.setOnClickListener(v -> {
            monthLayout.setSelected(true);
            yearLayout.setSelected(false);
            skuId = "23_sm_month";
        });
        TextView yearText = findViewById(R.id.year_title);
        yearText.setText("12 " + getString(R.string.months));
        TextView monthText = findViewById(R.id.month_title);
        monthText.setText("1 " + getString(R.string.month));
        TextView monthPriceText = findViewById(R.id.month_price);
        monthPriceText.setText(PriceFormatter.INSTANCE.getPrice("23_sm_month", getString(R.string.vip_sku_month),"$9.99", ""));
        TextView yearMonthText = findViewById(R.id.year_month_price);
        yearMonthText.setText(PriceFormatter.INSTANCE.getDividedPrice("23_sm_month", "", "$0.83", 12, ""));
        TextView disText = findViewById(R.id.discount);
        disText.setText(getString(R.string.retain_sku_save) + " " + PriceFormatter.INSTANCE.getDiscount("23_sm_month", "23_sm_year", "91%", ""));
        TextView yearDisText = findViewById(R.id.year_price_dis);
        minuteText = findViewById(R.id.minute_text);
        secondText = findViewById(R.id.second_text);
        runSecondText = findViewById(R.id.run_second_text);
        View closeView = findViewById(R.id.close_img);
        closeView.setOnClickListener(v -> {
            finishWithClose();
        });
        View buyLayout = findViewById(R.id.buy_container);
        buyLayout.setOnClickListener(v -> {
            purchase(skuId, "");
        });

        // Because the month option is hidden in this branch, the weekly SKU chosen above is the
        // only one the buy area can send.
        if (weekMode == 1) {
            // Week mode and the default mode each record a separate preference flag.
            util.PrefUtils.put("retain_week_key", true);
            yearMonthText.setText(PriceFormatter.INSTANCE.getPrice("week_experience_2.99", "", "$0.83", ""));
            disText.setText(getString(R.string.retain_sku_save) + " " + PriceFormatter.INSTANCE.getSavePercent("week_experience_2.99", "22_sm_week", "40%"));
            yearDisText.setText(String.format(getString(R.string.retain_sku_week_dis), PriceFormatter.INSTANCE.getPrice("week_experience_2.99", "", "$2.99", ""), PriceFormatter.INSTANCE.getPrice("22_sm_week", "", "$4.99", "")));
            monthLayout.setVisibility(View.GONE);
            ((TextView)findViewById(R.id.company)).setText(R.string.vip_sku_week);
            yearText.setText("1 " + getString(R.string.history_week));
        } else {
            util.PrefUtils.put("retain_key", true);
            yearDisText.setText(String.format(getString(R.string.retain_sku_dis), PriceFormatter.INSTANCE.getPrice("23_sm_month", "", "$9.99", ""), PriceFormatter.INSTANCE.getPrice("23_sm_year", "", "$29.99", "")));
        }
    }

    private void startCountdown() {
        // Cancelling first ensures that only one timer updates the views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // The timer starts from the remaining durationMillis, so a resume continues where the
        // pause left off. The 10 ms interval keeps the hundredths field moving.
        countDownTimer = new CountDownTimer(durationMillis, 10) {
            @Override
            public void onTick(long millisUntilFinished) {
                // remember the remaining time so the countdown resumes from here
                durationMillis = millisUntilFinished;

                // The value is milliseconds despite the name. For example, 125430 gives
                // 125430/60000 = 2 minutes, (125430%60000)/1000 = 5 seconds and (125430/10)%100 =
                // 43 hundredths, which display as "02", "05" and "43".
                int totalSeconds = (int) millisUntilFinished;
                int minutes = totalSeconds / 60000;
                int seconds = (totalSeconds % 60000) / 1000;
                int milliseconds = (totalSeconds / 10) % 100;

                minuteText.setText(minutes < 10 ? ("0" + minutes) : (minutes + ""));
                secondText.setText(seconds < 10 ? ("0" + seconds) : (seconds + ""));
                runSecondText.setText(milliseconds < 10 ? ("0" + milliseconds) : (milliseconds + ""));
            }

            @Override
            public void onFinish() {
                // When time runs out, the screen closes itself as if it had been dismissed.
                finishWithClose();
            }
        };
        countDownTimer.start();
    }

    private void finishWithClose() {
        // The event is posted before finish, so subscribers learn of the close on every exit
        // route.
        org.greenrobot.eventbus.EventBus.getDefault().post(new VipClose());
        finish();
    }
    @Override
    protected String getProCallbackName() {
        // Week mode reports under its own callback name.
        if (weekMode == 1) {
            return "pro_callback_week";
        }
        return "pro_callback";
    }

    @NonNull
    @Override
    public String getSourceTag() {
        return "";
    }

    @NonNull
    @Override
    protected String getPayDialogSource() {
        return "pay_thridOpen_dialog";
    }

    @NonNull
    @Override
    public String getExtraParam() {
        return "";
    }

    @NonNull
    @Override
    public String getAdPlacement() {
        return "ad_rv_dialog_all";
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ticking stops while the screen is paused. durationMillis keeps the last remaining value
        // for the next start.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Null whenever no timer is running; startCountdown and onPause maintain this.
     */
    CountDownTimer countDownTimer;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first display after onCreate, so the countdown
        // begins only once the screen is in the foreground.
        startCountdown();
    }
}
