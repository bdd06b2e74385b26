/*
 * Shows a subscription page with three plans (year, month, week) under one product id.
 * selectedType (0 year, 1 month, 2 week) drives both the row that selectPlan highlights and the
 * base plan id that onBuyClick sets before purchase. Prices are formatted in updatePrices and
 * formatted again when a price change event arrives. A VipClose event finishes the page, and the
 * back and close buttons both go through showFreeTrialOrExit.
 */
package com.evdavan.aio.vip;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.evdavan.aio.R;
import com.evdavan.aio.bean.VipClose;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import util.AnalyticsHelper;
import util.EventTracker;
import util.PrefsHelper;

public class PermanentVipActivity extends CommonVipActivity {
    int selectedType = 0;
    LinearLayoutCompat yearLayout;
    LinearLayoutCompat monthLayout;
    LinearLayoutCompat weekLayout;
    ImageView yearImage;
    ImageView monthImage;
    ImageView weekImage;
    TextView yearPrice;
    TextView yearDesPrice;
    TextView monthPrice;
    TextView weekPrice;
    TextView ratioText;

    @Override
    protected String getPageName() {
        return "sm_old";
    }

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.activity_permanent_vip;
    }

    @Override
    public void onBackPressed() {
        showFreeTrialOrExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.f().v(this);

        navigationBarColor(Color.parseColor("#051422"));

        // 订阅项
        setProductId("2023_all");
        // Yearly is the first base plan, matching selectedType 0; onBuyClick sets the base plan
        // again before every purchase.
        setBasePlanId("yearly-plan");

        // 取出三种订阅的控件
        yearLayout = findViewById(R.id.year);
        monthLayout = findViewById(R.id.month);
        weekLayout = findViewById(R.id.week);
        yearImage = findViewById(R.id.year_image);
        monthImage = findViewById(R.id.month_image);
        weekImage = findViewById(R.id.week_image);
        yearPrice = findViewById(R.id.year_price);
        yearDesPrice = findViewById(R.id.year_des_price);
        monthPrice = findViewById(R.id.month_price);
        weekPrice = findViewById(R.id.week_price);
        ratioText = findViewById(R.id.ratio);

        // Draws the initial selection before any click listener can change it.
        selectPlan(selectedType);
        // onclick
        yearLayout.setOnClickListener(v -> onYearClick(v));
        monthLayout.setOnClickListener(v -> onMonthClick(v));
        weekLayout.setOnClickListener(v -> onWeekClick(v));
        findViewById(R.id.restore_text).setOnClickListener(v -> onRestoreClick(v));
        findViewById(R.id.close_image).setOnClickListener(v -> onCloseClick(v));

        EventTracker.logEvent(this, "paypro_oldshow");
        AnalyticsHelper.INSTANCE.logEvent(this, "paypro_oldshow");
        findViewById(R.id.buy_container).setOnClickListener(v -> onBuyClick(v));

        updatePrices();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.f().A(this);
    }

    // 控制是提示免费还是直接退出
    private void showFreeTrialOrExit() {
        // The free-trial page opens only when its flag is unset and the click count is exactly 1,
        // and the flag is then set so every later exit finishes. On that path this page is not
        // finished and stays under the new one.
        if (!PrefsHelper.getBoolean("vip_freetrial_new", Boolean.FALSE) && EventTracker.getCount(EventTracker.LOG_EVENT_CLICK_COPEN) == 1L) {
            startActivity(new Intent(this, VipFreeActivity.class));
            PrefsHelper.putBoolean("vip_freetrial_new", Boolean.TRUE);
        } else {
            finish();
        }
    }

    private void updatePrices() {
        String yearSku = getString(R.string.vip_sku_year);
        String weekSku = getString(R.string.vip_sku_week);

        // yearDesPrice comes from the yearly SKU, while monthPrice and yearPrice are both derived
        // from the weekly SKU with factors of 4 and 52.
        yearDesPrice.setText(PriceFormatter.INSTANCE.formatPrice("2023_all", yearSku, "$29.99", "yearly-plan"));
        monthPrice.setText(PriceFormatter.INSTANCE.formatDiscount("2023_all", weekSku, "$2.49", 4f, "month"));
        yearPrice.setText(PriceFormatter.INSTANCE.formatDiscount("2023_all", weekSku, "$0.58", 52f, "yearly-plan"));
        weekPrice.setText(PriceFormatter.INSTANCE.formatPrice("2023_all", weekSku, "$4.99", "week"));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VipClose vipClose) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PriceFormatter.PriceChangeEvent priceChangeEvent) {
        updatePrices();
    }

    private void onYearClick(View view) {
        selectedType = 0;
        selectPlan(selectedType);
    }

    private void onMonthClick(View view) {
        selectedType = 1;
        selectPlan(selectedType);
    }

    private void onWeekClick(View view) {
        selectedType = 2;
        selectPlan(selectedType);
    }

    private void onRestoreClick(View view) {
        restore();
    }

    private void onCloseClick(View view) {
        showFreeTrialOrExit();
    }

    private void onBuyClick(View view) {
        EventTracker.logEvent(getContext(), "pro_old_buyclick");
        // Any value other than 1 or 2 buys the yearly base plan.
        if (selectedType == 1) {
            setBasePlanId("month");
        } else if (selectedType == 2) {
            setBasePlanId("week");
        } else {
            setBasePlanId("yearly-plan");
        }
        purchase(getProductId(), getBasePlanId());

    }

    /**
     * Clears all three rows before marking one. Here any value other than 0 or 2 marks the month
     * row, while onBuyClick treats values other than 1 or 2 as yearly.
     */
    private void selectPlan(int selectedType) {
        yearLayout.setSelected(false);
        monthLayout.setSelected(false);
        weekLayout.setSelected(false);
        yearImage.setImageResource(R.drawable.radio_button_off);
        monthImage.setImageResource(R.drawable.radio_button_off);
        weekImage.setImageResource(R.drawable.radio_button_off);

        if (selectedType == 0) {
            yearLayout.setSelected(true);
            yearImage.setImageResource(R.drawable.permanent_select_icon);
        } else if (selectedType == 2) {
            weekLayout.setSelected(true);
            weekImage.setImageResource(R.drawable.permanent_select_icon);
        } else {
            monthLayout.setSelected(true);
            monthImage.setImageResource(R.drawable.permanent_select_icon);
        }

    }
}
