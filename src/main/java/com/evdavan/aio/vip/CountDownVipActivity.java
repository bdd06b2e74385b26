/*
 * Shows a timed yearly-offer purchase screen whose countdown keeps running across leaving and
 * reopening it. onCreate stores the offer start time in SecondVipPrefs once, fills in the offer
 * price, the struck-through regular price and the saving text from VipManager, and wires the
 * close, buy and restore taps. Each onResume starts a fresh timer from that stored start, and
 * onPause cancels it. When time runs out, the countdown is marked finished in prefs and the
 * activity closes.
 */
package com.evdavan.aio.vip;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.evdavan.aio.R;

import util.FirebaseEvent;
import util.StatusBarUtils;

public class CountDownVipActivity extends OlderVipActivity {

    private TextView minuteText;
    private TextView secondText;
    private TextView runSecondText;
    private TextView offText;

    /**
     * Created on every resume and cleared on pause, so at most one timer writes to the digit
     * views.
     */
    CountDownTimer countDownTimer;

    /**
     * Empty until onCreate assigns it, so getReportName returns "" if it is called before then.
     */
    private String source = "";

    @Override
    protected String getReportName() {
        return source;
    }

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.activity_count_down_vip;
    }

    private void onCloseClick(View v) {
        finish();
    }

    private void onBuyClick(View v) {
        FirebaseEvent.INSTANCE.sendDefault(getContext(), "pro_count_buy_click");
        launchBillingFlow("year_19.99_ctybased_0401", "");
    }

    private void onRestoreClick(View v) {
        restorePurchase();
    }

    private void startCountDown() {

        long now = System.currentTimeMillis();
        // Remaining time = stored start time + offer duration - now
        long time = SecondVipPrefs.getCountdownStartTime(getContext(), -1L) + SecondVipPrefs.getCountdownMillis() - now;
        // Cancels any earlier timer so two timers never update the same views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        countDownTimer = new CountDownTimer(time, 10) {
            @Override
            public void onTick(long millisUntilFinished2) {
                int millisUntilFinished = (int) millisUntilFinished2; // 假设时间不会溢出
                // For 125,430 ms left: minu = 2, s = 5,430 / 1000 = 5, l = 12,543 % 100 = 43,
                // shown as "02", "05", "43".
                int minu = millisUntilFinished / (1000 * 60);
                int s = millisUntilFinished % (1000 * 60) / 1000;
                int l = (millisUntilFinished / 10) % 100;

                minuteText.setText(minu < 10 ? ("0" + minu) : (minu + ""));
                secondText.setText(s < 10 ? ("0" + s) : (s + ""));
                runSecondText.setText(l < 10 ? ("0" + l) : (l + ""));
            }

            @Override
            public void onFinish() {
                // Records the expiry in prefs before closing, so other code reading SecondVipPrefs
                // can tell the offer has ended.
                SecondVipPrefs.setCountdownFinished(getContext(), true);
                finish();
            }
        }.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        StatusBarUtils.INSTANCE.setStatusMargin(findViewById(R.id.title_bar));
        minuteText = findViewById(R.id.minute_text);
        secondText = findViewById(R.id.second_text);
        runSecondText = findViewById(R.id.run_second_text);
        offText = findViewById(R.id.off);

        // Stored only on the first open, so later opens continue the same countdown rather than
        // restarting it; this has to run here because onResume's startCountDown reads the value.
        if (SecondVipPrefs.getCountdownStartTime(getContext(), -1L) == -1L) {
            SecondVipPrefs.setCountdownStartTime(getContext(), System.currentTimeMillis());
        }
        findViewById(R.id.close_img).setOnClickListener(this::onCloseClick);
        String price = getString(R.string.vip_sku_year);
        source = "pro_half_src2";

        TextView origin = findViewById(R.id.original);
        TextView presentPrice = findViewById(R.id.present_price);
        presentPrice.setText("$19.99" + price);

        // Adds strike-through to the regular price while keeping the view's other paint flags.
        origin.setPaintFlags(origin.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        presentPrice.setText(VipManager.INSTANCE.getPriceWithPeriod("year_19.99_ctybased_0401", price, "$19.99", ""));

        origin.setText(VipManager.INSTANCE.getPriceWithPeriod("22_sm_year", "", "$29.99", ""));

        findViewById(R.id.buy_container).setOnClickListener(this::onBuyClick);

        // Compares the offer product with the regular yearly product and appends " OFF" to the
        // result.
        offText.setText(VipManager.INSTANCE.getSavingPercent("year_19.99_ctybased_0401", "22_sm_year", "50%", "", "") + " OFF");

        findViewById(R.id.restore_text).setOnClickListener(this::onRestoreClick);

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        startCountDown();
    }
}
