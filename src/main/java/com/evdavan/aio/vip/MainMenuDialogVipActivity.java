/*
 * Shows a two-plan VIP purchase dialog over a blurred background and drives Google Play billing
 * through the shared VipManager singleton. onCreate wires the views, reads the caller's source tag
 * from the intent, blurs the background and registers purchaseListener with VipManager, starting
 * its connection if needed; onDestroy removes that listener again. Tapping the yearly or monthly
 * button restyles both buttons and launches the billing flow for the matching product id. Results
 * come back through onPurchaseResult, which stores the VIP flag, closes the dialog, logs analytics
 * keyed by the source tag and hands the purchases to server verification. Index 0 of planViews is
 * always the monthly plan and index 1 the yearly plan.
 */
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.ProductDetails;
import com.evdavan.aio.R;
import com.evdavan.aio.network.ApiClient;

import java.util.List;

import app.common.DensityUtils;
import util.FirebaseEvent;
import util.android.widget.RoundRectLayout;
import util.task.TaskRunner;

public class MainMenuDialogVipActivity extends OlderVipActivity {

    /**
     * Full-screen backdrop; a tap on it dismisses the dialog. contentContainer also gets the click
     * listener, which makes it clickable, so taps inside the content are consumed there and never
     * reach this view.
     */
    private View rootView;
    private View contentContainer;
    private ImageView bgImage;
    /**
     * Two plan rows: index 0 is bound to the month_* views and index 1 to the year_* views, and
     * both the click branches and selectPlan rely on that order.
     */
    private PlanViewHolder[] planViews;
    private View scrollButtonContainer;

    private View buyContainer;

    private View closeImage;

    /**
     * Bottom purchase buttons; each tap paints the tapped one with the gradient and the other with
     * the flat translucent-white color before billing starts.
     */
    private RoundRectLayout yearlyButton, monthlyButton;
    private TextView yearlyChoiceText, monthlyChoiceText;

    /**
     * Source tag from the extra_activity_from intent extra; it stays null when the extra is
     * absent, and then only the generic analytics events are sent.
     */
    private String activityFrom;

    private Activity asActivity() {
        return this;
    }

    private Context getAppContext() {
        return getApplicationContext();
    }


    /**
     * Sends PurchasePro_ack_ok only for an OK acknowledgement; any other response code is dropped
     * without an event.
     */
    private AcknowledgePurchaseResponseListener acknowledgeListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                FirebaseEvent.INSTANCE.sendDefault(getAppContext(), "PurchasePro_ack_ok");
            }
        }
    };

    /**
     * Receives billing updates from VipManager once initPageBilling adds it; this same instance
     * must be passed to removeListener in onDestroy.
     */
    private final VipManager.PurchaseListener purchaseListener = new MainMenuPurchaseListener(this);

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The back arrow, close icon and backdrop all dismiss the dialog; contentContainer,
            // buyContainer and scrollButtonContainer match no finishing branch, so taps on them
            // only consume the click.
            if (v.getId() == R.id.back_image
                    || v == closeImage
                    || v == rootView) {
                MainMenuDialogVipActivity.this.finish();
            } else if (v == planViews[0].container) {
                selectPlan(0);
                FirebaseEvent.INSTANCE.sendDefault(getAppContext(), "PurchasePro_MonthlyClick");
            } else if (v == planViews[1].container) {
                selectPlan(1);
                FirebaseEvent.INSTANCE.sendDefault(getAppContext(), "PurchasePro_YearlyClick");
            } else if (v == buyContainer || v == scrollButtonContainer) {
                // no action for these views
            } else if (v == yearlyButton) {
                yearlyButton.setStartColor(Color.parseColor("#37FFD2"));
                yearlyButton.setEndColor(Color.parseColor("#718CFB"));
                monthlyButton.setStartColor(getResources().getColor(R.color.white_transparent_8));
                monthlyButton.setEndColor(getResources().getColor(R.color.white_transparent_8));
                FirebaseEvent.INSTANCE.sendDefault(getAppContext(), "PurchasePro_YearlyClick");
                // Billing starts only when VipManager is connected and holds details for at least
                // one product; otherwise a toast says billing is unsupported and nothing is
                // bought.
                if (VipManager.INSTANCE.isReady() && VipManager.INSTANCE.getSkuDetailsMap().size() > 0) {
                    launchBilling("yearly_v106_20191024_29.99");
                } else {
                    String toast = getAppContext().getResources().getString(R.string.vip_activity_not_support_billing);
                    Toast.makeText(getAppContext(), toast, Toast.LENGTH_LONG).show();
                }
            } else if (v == monthlyButton) {
                // Mirror of the yearly branch, with the colors swapped and the monthly product id.
                monthlyButton.setStartColor(Color.parseColor("#37FFD2"));
                monthlyButton.setEndColor(Color.parseColor("#718CFB"));
                yearlyButton.setStartColor(getResources().getColor(R.color.white_transparent_8));
                yearlyButton.setEndColor(getResources().getColor(R.color.white_transparent_8));
                FirebaseEvent.INSTANCE.sendDefault(getAppContext(), "PurchasePro_MonthlyClick");
                if (VipManager.INSTANCE.isReady() && VipManager.INSTANCE.getSkuDetailsMap().size() > 0) {
                    launchBilling("monthly_v138_20201123_9.99");
                } else {
                    String toast = getAppContext().getResources().getString(R.string.vip_activity_not_support_billing);
                    Toast.makeText(getAppContext(), toast, Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    /**
     * Always sends PurchasePro_btnPurchase, then at most one source-specific event chosen by exact
     * match on activityFrom. For example, "RecordFragment" adds purchase_records_viewmore, while
     * an unknown or null source adds nothing. trackPurchaseSuccess must list the same sources with
     * an _ok suffix.
     */
    private void trackPurchaseClick() {
        FirebaseEvent.INSTANCE.sendDefault(getAppContext(), "PurchasePro_btnPurchase");
        if (activityFrom != null) {
            if (activityFrom.equals("MainActivity")) {
                FirebaseEvent.INSTANCE.sendDefault(getAppContext(), "purchase_sleep_icon");
            } else if (activityFrom.equals("RecordFragment")) {
                FirebaseEvent.INSTANCE.sendDefault(getAppContext(), "purchase_records_viewmore");
            } else if (activityFrom.equals("FactorDialog")) {
                FirebaseEvent.INSTANCE.sendDefault(getAppContext(), "purchase_sleep_addicon");
            } else if (activityFrom.equals("RecordFragment2")) {
                FirebaseEvent.INSTANCE.sendDefault(getAppContext(), "purchase_records_backup");
            } else if (activityFrom.equals("RecordFragment_Calendar")) {
                FirebaseEvent.INSTANCE.sendDefault(getAppContext(), "purchase_Calendar");
            } else if (activityFrom.equals("Mp3DetailView")) {
                FirebaseEvent.INSTANCE.sendDefault(getAppContext(), "purchase_noise");
            } else if (activityFrom.equals("SleepingFragment")) {
                FirebaseEvent.INSTANCE.sendDefault(getAppContext(), "purchase_Sleeping_Notes");
            } else if (activityFrom.equals("EditableNoteDetailView")) {
                FirebaseEvent.INSTANCE.sendDefault(getAppContext(), "purchase_evaluation_note");
            } else if (activityFrom.equals("HistoryFragment")) {
                FirebaseEvent.INSTANCE.sendDefault(getAppContext(), "purchase_trend");
            }
        }
    }

    /**
     * Success counterpart of trackPurchaseClick: it uses the same source tags with _ok appended to
     * each event name, so "HistoryFragment" gives purchase_trend_ok.
     */
    private void trackPurchaseSuccess() {
        FirebaseEvent.INSTANCE.sendDefault(getAppContext(), "PurchasePro_success");
        if (activityFrom != null) {
            if (activityFrom.equals("MainActivity")) {
                FirebaseEvent.INSTANCE.sendDefault(getAppContext(), "purchase_sleep_icon_ok");
            } else if (activityFrom.equals("RecordFragment")) {
                FirebaseEvent.INSTANCE.sendDefault(getAppContext(), "purchase_records_viewmore_ok");
            } else if (activityFrom.equals("FactorDialog")) {
                FirebaseEvent.INSTANCE.sendDefault(getAppContext(), "purchase_sleep_addicon_ok");
            } else if (activityFrom.equals("RecordFragment2")) {
                FirebaseEvent.INSTANCE.sendDefault(getAppContext(), "purchase_records_backup_ok");
            } else if (activityFrom.equals("RecordFragment_Calendar")) {
                FirebaseEvent.INSTANCE.sendDefault(getAppContext(), "purchase_Calendar_ok");
            } else if (activityFrom.equals("Mp3DetailView")) {
                FirebaseEvent.INSTANCE.sendDefault(getAppContext(), "purchase_noise_ok");
            } else if (activityFrom.equals("SleepingFragment")) {
                FirebaseEvent.INSTANCE.sendDefault(getAppContext(), "purchase_Sleeping_Notes_ok");
            } else if (activityFrom.equals("EditableNoteDetailView")) {
                FirebaseEvent.INSTANCE.sendDefault(getAppContext(), "purchase_evaluation_note_ok");
            } else if (activityFrom.equals("HistoryFragment")) {
                FirebaseEvent.INSTANCE.sendDefault(getAppContext(), "purchase_trend_ok");
            }
        }
    }

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.main_menu_dialog_vip_activity;
    }

    @Override
    public String getTag() {
        return "MainMenuDlgVipActivity";
    }

    @Override
    protected String getReportName() {
        return "PurchasePro";
    }

    /**
     * Looks up and wires every view. pricePerMonthText must be filled before loadSkuPrices writes
     * into it, and roundView and headContainer must be filled before selectPlan(1) reads them.
     */
    private void initViews() {
        rootView = findViewById(R.id.root_view);
        rootView.setOnClickListener(clickListener);
        contentContainer = findViewById(R.id.content_container);
        contentContainer.setOnClickListener(clickListener);
        ImageView backImage = findViewById(R.id.back_image);
        if (backImage != null) {
            backImage.setOnClickListener(clickListener);
        }

        planViews = new PlanViewHolder[2];
        planViews[0] = new PlanViewHolder();
        planViews[1] = new PlanViewHolder();
        planViews[0].container = findViewById(R.id.month_container);
        planViews[0].container.setOnClickListener(clickListener);
        planViews[1].container = findViewById(R.id.year_container);
        planViews[1].container.setOnClickListener(clickListener);

        planViews[0].roundView = (findViewById(R.id.month_round));
        planViews[1].roundView = (findViewById(R.id.year_round));

        planViews[0].priceText = findViewById(R.id.month_price);
        planViews[1].priceText = findViewById(R.id.year_price);

        planViews[0].pricePerMonthText = findViewById(R.id.month_price_per_month);
        planViews[1].pricePerMonthText = findViewById(R.id.year_price_per_month);
        // Placed right after both pricePerMonthText views exist, since it touches no other holder
        // field.
        loadSkuPrices();

        planViews[0].promoteView = (findViewById(R.id.month_promote));
        planViews[1].promoteView = (findViewById(R.id.year_promote));

        planViews[0].promoteText = findViewById(R.id.month_promote_text);
        planViews[1].promoteText = findViewById(R.id.year_promote_text);

        planViews[0].headText = findViewById(R.id.month_head_text);
        planViews[1].headText = findViewById(R.id.year_head_text);

        planViews[0].footText = findViewById(R.id.month_foot_text);
        planViews[1].footText = findViewById(R.id.year_foot_text);

        planViews[0].headContainer = findViewById(R.id.month_head_container);
        planViews[1].headContainer = findViewById(R.id.year_head_container);

        // The yearly plan is pre-selected when the dialog opens.
        selectPlan(1);
        scrollButtonContainer = findViewById(R.id.scroll_button_container);
        scrollButtonContainer.setOnClickListener(clickListener);
        closeImage = findViewById(R.id.dialog_close_image);
        closeImage.setOnClickListener(clickListener);

        yearlyButton = findViewById(R.id.yearly_btn);
        yearlyButton.setOnClickListener(clickListener);
        monthlyButton = findViewById(R.id.monthly_btn);
        monthlyButton.setOnClickListener(clickListener);

        TextView countdownTextHour = findViewById(R.id.countdown_hour_text);
        TextView countdownTextMinute = findViewById(R.id.countdown_minute_text);
        TextView countdownTextSecond = findViewById(R.id.countdown_second_text);
        // Pixel size from DensityUtils.dpToPx for 20dp, used as the size of the first text part.
        int textSize = DensityUtils.dpToPx(getAppContext(), 20f);
        int whiteColor = getResources().getColor(R.color.white);
        String first = getString(R.string.vip_activity_yearly_price_pop_part1);
        // Joins part1 and part2 into one string and passes part1 as the target for the size span
        // and, on the next line, for the white highlight, so the second part keeps the view's own
        // styling.
        SpannableStringBuilder yearlyPop = util.SpanUtils.applyTextSize(
                first + getString(R.string.vip_activity_yearly_price_pop_part2), textSize, false, first);
        util.SpanUtils.highlight(yearlyPop, whiteColor, first);
        yearlyChoiceText = findViewById(R.id.yearly_choice_text);
        yearlyChoiceText.setText(yearlyPop);
        first = getString(R.string.vip_activity_monthly_price_pop_part1);
        SpannableStringBuilder monthlyPop = util.SpanUtils.applyTextSize(
                first + getString(R.string.vip_activity_monthly_price_pop_part2), textSize, false, first);
        util.SpanUtils.highlight(monthlyPop, whiteColor, first);
        monthlyChoiceText = findViewById(R.id.monthly_choice_text);
        monthlyChoiceText.setText(monthlyPop);
    }

    /**
     * Decodes main_img_bg and lets the Blurry library blur it into bgImage; sampling 5 shrinks the
     * bitmap by that factor before the radius-10 blur, trading detail for speed.
     */
    private void initBlurBackground() {
        bgImage = findViewById(R.id.bg_image);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.main_img_bg);
        jp.wasabeef.blurry.Blurry.Composer composer = jp.wasabeef.blurry.Blurry.with(getAppContext());
        composer.radius(10);
        composer.sampling(5);
        composer.from(bitmap).into(bgImage);
    }

    /**
     * Adds purchaseListener before any connection is started, and starts a connection only when
     * VipManager is not already ready. buyContainer is looked up here rather than in initViews.
     */
    private void initPageBilling() {
        Log.i("MainMenuDlgVipActivity", "initBilling");
        VipManager.INSTANCE.addListener(purchaseListener);
        Log.i("MainMenuDlgVipActivity", "initBilling, isReady = " + VipManager.INSTANCE.isReady());
        if (!VipManager.INSTANCE.isReady()) {
            VipManager.INSTANCE.startConnection();
        }
        buyContainer = findViewById(R.id.buy_container);
        buyContainer.setOnClickListener(clickListener);
    }

    private void readIntentSource() {
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra yields null when the extra is missing, which leaves activityFrom
            // null.
            activityFrom = intent.getStringExtra("extra_activity_from");
            Log.i("MainMenuDlgVipActivity", "initIntent, mActivityFrom = " + activityFrom);
        }
    }

    /**
     * Fills both price labels in two passes. The first pass reads default SharedPreferences under
     * the product id plus "getPrice", falling back to the fixed US price strings. The second pass
     * runs only if VipManager already holds ProductDetails for that id, and then overwrites the
     * label with getPriceWithPeriod. A missing product keeps the cached or fallback text, and any
     * Throwable leaves whatever was already set.
     */
    private void loadSkuPrices() {
        try {
            String priceFromSp = PreferenceManager.getDefaultSharedPreferences(getAppContext())
                    .getString("monthly_v138_20201123_9.99getPrice", "US $9.99");
            planViews[0].pricePerMonthText.setText(priceFromSp);
            priceFromSp = PreferenceManager.getDefaultSharedPreferences(getAppContext())
                    .getString("yearly_v106_20191024_29.99getPrice", "US $29.99");
            planViews[1].pricePerMonthText.setText(priceFromSp);
            Log.i("MainMenuDlgVipActivity", "init, mSkuDetailsMap = " + VipManager.INSTANCE.getSkuDetailsMap());
            // Each product id is checked on its own, so a missing monthly entry does not stop the
            // yearly label from updating.
            if (VipManager.INSTANCE.getSkuDetailsMap() != null) {
                if (VipManager.INSTANCE.getSkuDetailsMap().get("monthly_v138_20201123_9.99") != null) {
                    ProductDetails monthly = VipManager.INSTANCE.getSkuDetailsMap().get("monthly_v138_20201123_9.99");
                    if (monthly != null) {
                        planViews[0].pricePerMonthText.setText(VipManager.INSTANCE.getPriceWithPeriod("monthly_v138_20201123_9.99", "", "", ""));
                    }
                }
                if (VipManager.INSTANCE.getSkuDetailsMap().get("yearly_v106_20191024_29.99") != null) {
                    ProductDetails yearly = VipManager.INSTANCE.getSkuDetailsMap().get("yearly_v106_20191024_29.99");
                    if (yearly != null) {
                        planViews[1].pricePerMonthText.setText(VipManager.INSTANCE.getPriceWithPeriod("yearly_v106_20191024_29.99", "", "", ""));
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
        // initViews runs first because the click paths and initPageBilling use the views it finds;
        // readIntentSource runs before any click can read activityFrom.
        super.onCreate(savedInstanceState);
        initViews();
        readIntentSource();
        initBlurBackground();
        initPageBilling();
    }

    @Override
    protected void onDestroy() {
        // Removes purchaseListener from the VipManager singleton so this finished activity gets no
        // further billing callbacks.
        super.onDestroy();
        VipManager.INSTANCE.removeListener(purchaseListener);
        acknowledgeListener = null;
        billingStateListener = null;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Public entry point for a billing update with its result and purchase list; it delegates to
     * handlePurchases.
     */
    public void onPurchaseResult(final BillingResult billingResult, final List purchasesList) {
        handlePurchases(billingResult, purchasesList);
    }

    /**
     * Public entry point for a purchase list that is ready for the server report; it forwards the
     * list to postVipEvent.
     */
    public void handleVerifiedPurchases(final List purchasesList) {
        postVipEvent(purchasesList);
    }

    /**
     * There are four outcomes. A result and list with OK and a non-empty list marks the user VIP,
     * closes the dialog and starts verification. A result and list with any other code are only
     * logged. A result without a list sends PurchasePro_fail with getResponseCode() under
     * "response". A null result does nothing.
     */
    private void handlePurchases(final BillingResult billingResult, final List purchasesList) {
        if (billingResult != null && purchasesList != null) {
            Log.i("BillingManager", "mPurchasesListener, result / purchases = " + billingResult.getResponseCode() + " / " + purchasesList);
            try {
                if (billingResult.getResponseCode() == BillingResponseCode.OK && purchasesList.size() > 0) {
                    // Writes the local VIP flag as 1 before the dialog closes, so it is already
                    // set when the caller sees RESULT_OK.
                    PreferenceManager.getDefaultSharedPreferences(getAppContext())
                            .edit().putInt("key_int_is_vip", 1).apply();
                    setResult(RESULT_OK);
                    // finish() only schedules the close, so the analytics and verification calls
                    // below still run within this call.
                    finish();

                    trackPurchaseSuccess();

                    verifyPurchases(purchasesList);

                    // VipManager acknowledged the purchase when billing reported it.
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (billingResult != null) {
            Bundle b = new Bundle();
            b.putInt("response", billingResult.getResponseCode());
            FirebaseEvent.INSTANCE.send(getAppContext(), "PurchasePro_fail", b);
        }
    }

    private void postVipEvent(final List purchasesList) {
        // Reports the purchases with this screen's purchase type. Only a verifyResult of 1 posts
        // VipChangedEvent on the default EventBus; any other value posts nothing.
        VipManager.INSTANCE.reportPurchasesToServer(purchasesList, getPurchaseType(), verifyResult -> {
        if (verifyResult == 1) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new VipChangedEvent());
        }
        });
    }

    private void verifyPurchases(final List purchasesList) {
        // Hands TaskRunner the trade/verify endpoint under ApiClient's base URL, together with a
        // PurchaseVerifyCallback2 that holds this activity and the purchases.
        TaskRunner.execute(ApiClient.getBaseUrl() + "trade/verify", new PurchaseVerifyCallback2(this, purchasesList));
    }

    private void launchBilling(String sku) {
        // VipManager returns -1 or a billing response code, and -1 skips the log and the owned
        // check. ITEM_ALREADY_OWNED is treated like a finished purchase: the flag is set,
        // RESULT_OK is returned, the dialog closes and only the generic success event is sent,
        // without a source-specific _ok event. trackPurchaseClick runs on every path, including
        // -1.
        int res = VipManager.INSTANCE.launchBillingFlow(asActivity(), sku, getPurchaseType(), "");

        if (res != -1) {
            Log.i("BillingManager", "launchBillingFlow, skuId = " + sku + ", res = " + res);

            if (res == BillingResponseCode.ITEM_ALREADY_OWNED) {
                PreferenceManager.getDefaultSharedPreferences(getAppContext())
                        .edit().putInt("key_int_is_vip", 1).apply();
                setResult(RESULT_OK);
                finish();

                FirebaseEvent.INSTANCE.sendDefault(getAppContext(), "PurchasePro_success");
            }
        }

        trackPurchaseClick();
    }

    /**
     * Shows the round marker only on the selected row and highlights only that row's head.
     * INVISIBLE rather than GONE keeps the hidden marker's space, so the rows do not shift; an
     * index outside 0..1 clears both rows.
     */
    private void selectPlan(int selectIndex) {
        for (int i = 0; i < planViews.length; i++) {
            final PlanViewHolder holder = planViews[i];
            holder.roundView.setVisibility(i == selectIndex ? View.VISIBLE : View.INVISIBLE);

            if (i == selectIndex) {
                holder.headContainer.highlight();
            } else {
                holder.headContainer.clearHighlight();
            }
        }
    }

}
