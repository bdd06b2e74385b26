package com.evdavan.aio.vip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.evdavan.aio.MainActivity;
import com.evdavan.aio.R;

import java.util.List;

import util.android.view.DisplayUtils;
import util.android.widget.RoundRectLayout;
import util.stats.analytics.event.EventLogger;

public class MainMenuDialogVipActivity extends Activity {

    private View rootView;
    private View contentContainer;
    private ImageView bgImage;
    private PlanViewHolder[] planViews;
    private View scrollButtonContainer;

    private View buyContainer;

    private View closeImage;

    private RoundRectLayout yearlyButton, monthlyButton;
    private TextView yearlyChoiceText, monthlyChoiceText;

    private BillingManager billingManager;

    private String activityFrom;

    private Activity asActivity() {
        return this;
    }

    private Context getAppContext() {
        return getApplicationContext();
    }


    private AcknowledgePurchaseResponseListener acknowledgeListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                EventLogger.logEvent(getAppContext(), "PurchasePro_ack_ok");
            }
        }
    };

    private final PurchasesUpdatedListener purchaseListener = new MainMenuPurchaseListener(this);

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.back_image
                    || v == closeImage
                    || v == rootView) {
                MainMenuDialogVipActivity.this.finish();
            } else if (v == planViews[0].container) {
                selectPlan(0);
                EventLogger.logEvent(getAppContext(), "PurchasePro_MonthlyClick");
            } else if (v == planViews[1].container) {
                selectPlan(1);
                EventLogger.logEvent(getAppContext(), "PurchasePro_YearlyClick");
            } else if (v == buyContainer || v == scrollButtonContainer) {
                // no action for these views
            } else if (v == yearlyButton) {
                yearlyButton.setStartColor(Color.parseColor("#37FFD2"));
                yearlyButton.setEndColor(Color.parseColor("#718CFB"));
                monthlyButton.setStartColor(getResources().getColor(R.color.white_transparent_8));
                monthlyButton.setEndColor(getResources().getColor(R.color.white_transparent_8));
                EventLogger.logEvent(getAppContext(), "PurchasePro_YearlyClick");
                if (MainActivity.sBillingReady && MainActivity.skuDetailsMap.size() > 0) {
                    launchBilling("yearly_v106_20191024_29.99");
                } else {
                    String toast = getAppContext().getResources().getString(R.string.vip_activity_not_support_billing);
                    Toast.makeText(getAppContext(), toast, Toast.LENGTH_LONG).show();
                }
            } else if (v == monthlyButton) {
                monthlyButton.setStartColor(Color.parseColor("#37FFD2"));
                monthlyButton.setEndColor(Color.parseColor("#718CFB"));
                yearlyButton.setStartColor(getResources().getColor(R.color.white_transparent_8));
                yearlyButton.setEndColor(getResources().getColor(R.color.white_transparent_8));
                EventLogger.logEvent(getAppContext(), "PurchasePro_MonthlyClick");
                if (MainActivity.sBillingReady && MainActivity.skuDetailsMap.size() > 0) {
                    launchBilling("monthly_v138_20201123_9.99");
                } else {
                    String toast = getAppContext().getResources().getString(R.string.vip_activity_not_support_billing);
                    Toast.makeText(getAppContext(), toast, Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    private void trackPurchaseClick() {
        EventLogger.logEvent(getAppContext(), "PurchasePro_btnPurchase");
        if (activityFrom != null) {
            if (activityFrom.equals("MainActivity")) {
                EventLogger.logEvent(getAppContext(), "purchase_sleep_icon");
            } else if (activityFrom.equals("RecordFragment")) {
                EventLogger.logEvent(getAppContext(), "purchase_records_viewmore");
            } else if (activityFrom.equals("FactorDialog")) {
                EventLogger.logEvent(getAppContext(), "purchase_sleep_addicon");
            } else if (activityFrom.equals("RecordFragment2")) {
                EventLogger.logEvent(getAppContext(), "purchase_records_backup");
            } else if (activityFrom.equals("RecordFragment_Calendar")) {
                EventLogger.logEvent(getAppContext(), "purchase_Calendar");
            } else if (activityFrom.equals("Mp3DetailView")) {
                EventLogger.logEvent(getAppContext(), "purchase_noise");
            } else if (activityFrom.equals("SleepingFragment")) {
                EventLogger.logEvent(getAppContext(), "purchase_Sleeping_Notes");
            } else if (activityFrom.equals("EditableNoteDetailView")) {
                EventLogger.logEvent(getAppContext(), "purchase_evaluation_note");
            } else if (activityFrom.equals("HistoryFragment")) {
                EventLogger.logEvent(getAppContext(), "purchase_trend");
            }
        }
    }

    private void trackPurchaseSuccess() {
        EventLogger.logEvent(getAppContext(), "PurchasePro_success");
        if (activityFrom != null) {
            if (activityFrom.equals("MainActivity")) {
                EventLogger.logEvent(getAppContext(), "purchase_sleep_icon_ok");
            } else if (activityFrom.equals("RecordFragment")) {
                EventLogger.logEvent(getAppContext(), "purchase_records_viewmore_ok");
            } else if (activityFrom.equals("FactorDialog")) {
                EventLogger.logEvent(getAppContext(), "purchase_sleep_addicon_ok");
            } else if (activityFrom.equals("RecordFragment2")) {
                EventLogger.logEvent(getAppContext(), "purchase_records_backup_ok");
            } else if (activityFrom.equals("RecordFragment_Calendar")) {
                EventLogger.logEvent(getAppContext(), "purchase_Calendar_ok");
            } else if (activityFrom.equals("Mp3DetailView")) {
                EventLogger.logEvent(getAppContext(), "purchase_noise_ok");
            } else if (activityFrom.equals("SleepingFragment")) {
                EventLogger.logEvent(getAppContext(), "purchase_Sleeping_Notes_ok");
            } else if (activityFrom.equals("EditableNoteDetailView")) {
                EventLogger.logEvent(getAppContext(), "purchase_evaluation_note_ok");
            } else if (activityFrom.equals("HistoryFragment")) {
                EventLogger.logEvent(getAppContext(), "purchase_trend_ok");
            }
        }
    }

    private void initViews() {
        rootView = findViewById(R.id.root_view);
        rootView.setOnClickListener(clickListener);
        contentContainer = findViewById(R.id.content_container);
        contentContainer.setOnClickListener(clickListener);
        ImageView backImage = (ImageView) findViewById(R.id.back_image);
        if (backImage != null) {
            backImage.setOnClickListener(clickListener);
        }

        planViews = new PlanViewHolder[2];
        planViews[0] = new PlanViewHolder();
        planViews[1] = new PlanViewHolder();
        planViews[0].container = ((ViewGroup) findViewById(R.id.month_container));
        planViews[0].container.setOnClickListener(clickListener);
        planViews[1].container = ((ViewGroup) findViewById(R.id.year_container));
        planViews[1].container.setOnClickListener(clickListener);

        planViews[0].roundView = (findViewById(R.id.month_round));
        planViews[1].roundView = (findViewById(R.id.year_round));

        planViews[0].priceText = ((TextView) findViewById(R.id.month_price));
        planViews[1].priceText = ((TextView) findViewById(R.id.year_price));

        planViews[0].pricePerMonthText = ((TextView) findViewById(R.id.month_price_per_month));
        planViews[1].pricePerMonthText = ((TextView) findViewById(R.id.year_price_per_month));
        loadSkuPrices();

        planViews[0].promoteView = (findViewById(R.id.month_promote));
        planViews[1].promoteView = (findViewById(R.id.year_promote));

        planViews[0].promoteText = ((TextView) findViewById(R.id.month_promote_text));
        planViews[1].promoteText = ((TextView) findViewById(R.id.year_promote_text));

        planViews[0].headText = ((TextView) findViewById(R.id.month_head_text));
        planViews[1].headText = ((TextView) findViewById(R.id.year_head_text));

        planViews[0].footText = ((TextView) findViewById(R.id.month_foot_text));
        planViews[1].footText = ((TextView) findViewById(R.id.year_foot_text));

        planViews[0].headContainer = (RoundRectLayout) findViewById(R.id.month_head_container);
        planViews[1].headContainer = (RoundRectLayout) findViewById(R.id.year_head_container);

        selectPlan(1);
        scrollButtonContainer = findViewById(R.id.scroll_button_container);
        scrollButtonContainer.setOnClickListener(clickListener);
        closeImage = findViewById(R.id.dialog_close_image);
        closeImage.setOnClickListener(clickListener);

        yearlyButton = findViewById(R.id.yearly_btn);
        yearlyButton.setOnClickListener(clickListener);
        monthlyButton = findViewById(R.id.monthly_btn);
        monthlyButton.setOnClickListener(clickListener);

        TextView countdownTextHour = ((TextView) findViewById(R.id.countdown_hour_text));
        TextView countdownTextMinute = ((TextView) findViewById(R.id.countdown_minute_text));
        TextView countdownTextSecond = ((TextView) findViewById(R.id.countdown_second_text));
        int textSize = DisplayUtils.dpToPx(getAppContext(), 20f);
        int whiteColor = getResources().getColor(R.color.white);
        String first = getString(R.string.vip_activity_yearly_price_pop_part1);
        SpannableStringBuilder yearlyPop = util.android.text.SpanUtils.createSizeSpan(
                first + getString(R.string.vip_activity_yearly_price_pop_part2), textSize, first);
        util.android.text.SpanUtils.applyColorSpan(yearlyPop, whiteColor, first);
        yearlyChoiceText = ((TextView)findViewById(R.id.yearly_choice_text));
        yearlyChoiceText.setText(yearlyPop);
        first = getString(R.string.vip_activity_monthly_price_pop_part1);
        SpannableStringBuilder monthlyPop = util.android.text.SpanUtils.createSizeSpan(
                first + getString(R.string.vip_activity_monthly_price_pop_part2), textSize, first);
        util.android.text.SpanUtils.applyColorSpan(monthlyPop, whiteColor, first);
        monthlyChoiceText = ((TextView)findViewById(R.id.monthly_choice_text));
        monthlyChoiceText.setText(monthlyPop);
    }

    private void initBlurBackground() {
        bgImage = (ImageView) findViewById(R.id.bg_image);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.main_img_bg);
        jp.wasabeef.blurry.Blurry.Composer composer = jp.wasabeef.blurry.Blurry.with(getAppContext());
        composer.b(10);
        composer.c(5);
        composer.from(bitmap).into(bgImage);
    }

    private void initBilling() {
        Log.i("MainMenuDlgVipActivity", "initBilling");
        billingManager = BillingManager.getInstance(getAppContext());
        billingManager.addPurchasesUpdatedListener(purchaseListener);
        Log.i("MainMenuDlgVipActivity", "initBilling, isReady = " + billingManager.isReady());
        if (!billingManager.isReady()) {
            billingManager.startConnection(billingStateListener);
        }
        buyContainer = findViewById(R.id.buy_container);
        buyContainer.setOnClickListener(clickListener);
    }

    private void readIntentSource() {
        Intent intent = getIntent();
        if (intent != null) {
            activityFrom = intent.getStringExtra("extra_activity_from");
            Log.i("MainMenuDlgVipActivity", "initIntent, mActivityFrom = " + activityFrom);
        }
    }

    private void loadSkuPrices() {
        try {
            String priceFromSp = PreferenceManager.getDefaultSharedPreferences(getAppContext())
                    .getString("monthly_v138_20201123_9.99getPrice", "US $9.99");
            planViews[0].pricePerMonthText.setText(priceFromSp);
            priceFromSp = PreferenceManager.getDefaultSharedPreferences(getAppContext())
                    .getString("yearly_v106_20191024_29.99getPrice", "US $29.99");
            planViews[1].pricePerMonthText.setText(priceFromSp);
            Log.i("MainMenuDlgVipActivity", "init, mSkuDetailsMap = " + MainActivity.skuDetailsMap);
            if (MainActivity.skuDetailsMap != null) {
                if (MainActivity.skuDetailsMap.get("monthly_v138_20201123_9.99") != null) {
                    SkuDetails monthly = MainActivity.skuDetailsMap.get("monthly_v138_20201123_9.99");
                    if (monthly != null) {
                        planViews[0].pricePerMonthText.setText(monthly.b());
                    }
                }
                if (MainActivity.skuDetailsMap.get("yearly_v106_20191024_29.99") != null) {
                    SkuDetails yearly = MainActivity.skuDetailsMap.get("yearly_v106_20191024_29.99");
                    if (yearly != null) {
                        planViews[1].pricePerMonthText.setText(yearly.b());
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private BillingClientStateListener billingStateListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
        }

        @Override
        public void onBillingServiceDisconnected() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_menu_dialog_vip_activity);
        initViews();
        readIntentSource();
        initBlurBackground();
        initBilling();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        billingManager.removePurchasesUpdatedListener(purchaseListener);
        acknowledgeListener = null;
        billingStateListener = null;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    public void onPurchaseResult(final BillingResult billingResult, final List purchasesList) {
        handlePurchases(billingResult, purchasesList);
    }

    public void handleVerifiedPurchases(final List purchasesList) {
        postVipEvent(purchasesList);
    }

    private void handlePurchases(final BillingResult billingResult, final List purchasesList) {
        if (billingResult != null && purchasesList != null) {
            Log.i(BillingManager.TAG, "mPurchasesListener, result / purchases = " + billingResult.getResponseCode() + " / " + purchasesList);
            try {
                if (billingResult.getResponseCode() == BillingResponseCode.OK && purchasesList.size() > 0) {
                    PreferenceManager.getDefaultSharedPreferences(getAppContext())
                            .edit().putInt("key_int_is_vip", 1).apply();
                    setResult(RESULT_OK);
                    finish();

                    trackPurchaseSuccess();

                    verifyPurchases(purchasesList);

                    if (billingManager != null) {
                        billingManager.acknowledgePurchases(purchasesList, acknowledgeListener);

                        SkuDetails skuDetails = MainActivity.skuDetailsMap.get(((Purchase) purchasesList.get(0)).e());
                        billingManager.trackPurchase(skuDetails);
                        billingManager.reportPurchase(skuDetails);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (billingResult != null) {
            Bundle b = new Bundle();
            b.putInt("response", billingResult.getResponseCode());
            EventLogger.logEventWithParams(getAppContext(), "PurchasePro_fail", b);
        }
    }

    private void postVipEvent(final List purchasesList) {
        int verifyResult = PurchaseChecker.checkPurchases(getAppContext(), purchasesList);
        if (verifyResult == 1) {
            org.greenrobot.eventbus.c_2.c().k(new VipChangedEvent());
        }
    }

    private void verifyPurchases(final List purchasesList) {
        util.network.NetRequest.send("http://purchase-verify.example/trade/verify", new PurchaseVerifyCallback2(this, purchasesList));
    }

    private void launchBilling(String sku) {
        BillingResult res = billingManager.launchBillingFlow(asActivity(), MainActivity.skuDetailsMap.get(sku));

        if (res != null) {
            Log.i(BillingManager.TAG, "launchBillingFlow, skuId = " + sku + ", res = " + res.getResponseCode());

            if (res.getResponseCode() == BillingResponseCode.ITEM_ALREADY_OWNED) {
                PreferenceManager.getDefaultSharedPreferences(getAppContext())
                        .edit().putInt("key_int_is_vip", 1).apply();
                setResult(RESULT_OK);
                finish();

                EventLogger.logEvent(getAppContext(), "PurchasePro_success");
            }
        }

        trackPurchaseClick();
    }

    private void selectPlan(int selectIndex) {
        for (int i = 0; i < planViews.length; i++) {
            final PlanViewHolder holder = planViews[i];
            holder.roundView.setVisibility(i == selectIndex ? View.VISIBLE : View.INVISIBLE);

            if (i == selectIndex) {
                holder.headContainer.select();
            } else {
                holder.headContainer.deselect();
            }
        }
    }

}
