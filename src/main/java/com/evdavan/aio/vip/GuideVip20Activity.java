/*
 * Shows a purchase screen with a yearly and a monthly plan card and a five-minute countdown. The
 * instance initializer preselects the yearly product. Tapping a card calls updatePlanSelection to
 * restyle both cards and setSku to change what will be bought. The buy button's onClick then
 * passes getSku and getPlanId to startPurchase. The timer starts in onCreate and runs until it
 * hides the time row at zero, or until onDestroy cancels it; source is reported through
 * getPurchaseType.
 */
package com.evdavan.aio.vip;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavan.aio.R;

import util.FirebaseEvent;

public class GuideVip20Activity extends GuideVipCommonActivity implements View.OnClickListener {

    TextView yearPrice;
    TextView monthPrice;
    RelativeLayout yearLayout;
    RelativeLayout monthLayout;
    ImageView monthSelectImage;
    ImageView yearSelectImage;

    TextView yearMonth;
    TextView yearTips;

    TextView monthUnit;
    TextView monthTips;

    private TextView minuteText;
    private TextView secondText;
    private TextView runSecondText;
    CountDownTimer countDownTimer;

    private String source = "";

    {
        setSku("22_sm_year");
    }

    @Override
    public String getVersion() {
        return "20";
    }

    @Override
    protected String getPurchaseType() {
        return source;
    }

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.activity_guide_vip20;
    }

    private void selectYear(View v) {
        updatePlanSelection(0);
        setSku("22_sm_year");
    }

    private void selectMonth(View v) {
        updatePlanSelection(1);
        setSku("22_sm_month");
    }

    /**
     * Both cards are first reset to the unselected icon and grey text, then only the chosen one is
     * highlighted, so exactly one card ever looks selected; any item other than 0 selects the
     * monthly card.
     */
    private void updatePlanSelection(int item) {
        yearLayout.setSelected(false);
        yearSelectImage.setImageResource(R.mipmap.vip20_select_no_icon);
        yearPrice.setTextColor(Color.parseColor("#666666"));
        yearMonth.setTextColor(Color.parseColor("#777777"));
        yearTips.setTextColor(Color.parseColor("#777777"));

        monthLayout.setSelected(false);
        monthSelectImage.setImageResource(R.mipmap.vip20_select_no_icon);
        monthPrice.setTextColor(Color.parseColor("#666666"));
        monthUnit.setTextColor(Color.parseColor("#777777"));
        monthTips.setTextColor(Color.parseColor("#777777"));

        if (item == 0) {
            yearLayout.setSelected(true);
            yearSelectImage.setImageResource(R.mipmap.vip20_select_icon);
            yearPrice.setTextColor(Color.parseColor("#FA3F08"));
            yearMonth.setTextColor(Color.parseColor("#893F19"));
            yearTips.setTextColor(Color.parseColor("#893F19"));
        } else {
            monthLayout.setSelected(true);
            monthSelectImage.setImageResource(R.mipmap.vip20_select_icon);
            monthPrice.setTextColor(Color.parseColor("#FA3F08"));
            monthUnit.setTextColor(Color.parseColor("#893F19"));
            monthTips.setTextColor(Color.parseColor("#893F19"));
        }
    }

    private void startCountDown() {

        // A fixed 300,000 ms that is not stored anywhere, so every new instance of the screen
        // starts the countdown over from 05:00:00.
        long time = 5 * 60 * 1000L;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        countDownTimer = new CountDownTimer(time, 10) {
            @Override
            public void onTick(long millisUntilFinished2) {
                int millisUntilFinished = (int) millisUntilFinished2; // 假设时间不会溢出
                // For 61,005 ms left: minu = 1, s = 1,005 / 1000 = 1, l = 6,100 % 100 = 0, shown
                // as "01", "01", "00".
                int minu = millisUntilFinished / (1000 * 60);
                int s = millisUntilFinished % (1000 * 60) / 1000;
                int l = (millisUntilFinished / 10) % 100;

                minuteText.setText(minu < 10 ? ("0" + minu) : (minu + ""));
                secondText.setText(s < 10 ? ("0" + s) : (s + ""));
                runSecondText.setText(l < 10 ? ("0" + l) : (l + ""));
            }

            @Override
            public void onFinish() {
                // Only the countdown row is hidden at zero; the plans and buy button stay usable.
                findViewById(R.id.time_layout).setVisibility(View.GONE);
            }
        }.start();

    }

    @Override
    public void onClick(View v) {
        // Buys whichever product the last card tap set, or the yearly one from the initializer.
        startPurchase(getSku(), getPlanId(), false);
        FirebaseEvent.INSTANCE.sendDefault(getContext(), "Purchase_guide_newuser_year");
        FirebaseEvent.INSTANCE.sendDefault(getContext(), "PurchasePro_YearlyClick");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        yearPrice = findViewById(R.id.year);
        monthPrice = findViewById(R.id.month_discount);

        // The yearly card shows getPeriodPrice for the yearly product, while the monthly card
        // shows the monthly product's price with its period.
        yearPrice.setText(VipManager.INSTANCE.getPeriodPrice("22_sm_year", "", "$2.50", 12, ""));

        monthPrice.setText(VipManager.INSTANCE.getPriceWithPeriod("22_sm_month", "", "$9.99", ""));

        findViewById(R.id.buy_container).setOnClickListener(this);

        yearLayout = findViewById(R.id.year_layout);
        monthLayout = findViewById(R.id.month_layout);
        monthSelectImage = findViewById(R.id.month_select_image);
        yearSelectImage = findViewById(R.id.year_select_image);

        yearLayout.setSelected(true);

        yearLayout.setOnClickListener(this::selectYear);
        monthLayout.setOnClickListener(this::selectMonth);
        source = "guide_newuser_test20";

        yearMonth = findViewById(R.id.year_month);
        yearTips = findViewById(R.id.year_tips);
        monthUnit = findViewById(R.id.month_unit);
        monthTips = findViewById(R.id.month_tips);

        // These must be found before startCountDown so the ticks have views to write to.
        minuteText = findViewById(R.id.minute_text);
        secondText = findViewById(R.id.second_text);
        runSecondText = findViewById(R.id.run_second_text);

        startCountDown();

        // Must come after the yearMonth, yearTips, monthUnit and monthTips lookups, since it
        // recolors those views.
        updatePlanSelection(0);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled only here, not on pause, so it keeps counting while the screen is
        // in the background.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
