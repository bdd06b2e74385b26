/*
 * Shows a paywall screen for one yearly subscription product with a trial, and starts its purchase
 * through the billing helpers inherited from OlderVipActivity. onCreate wires the buy, restore and
 * back buttons and registers with EventBus. onPostCreate runs after onCreate has found
 * betaPriceText; it logs the page view, fills in the price line and records in its own preferences
 * file that the screen was shown. Each VipManager.PriceInfo event posted on the bus redraws the
 * price line from the latest product details. onResume closes the screen once VipStatusStore
 * reports VIP status.
 */
package com.evdavan.aio.vip;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.billingclient.api.ProductDetails;
import com.evdavan.aio.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import util.SpanUtils;
import java.util.List;

import util.FirebaseEvent;
import util.StatusBarUtils;

public class ThirdVipActivity extends OlderVipActivity {
    public static final String TAG = "ThirdVipActivity";

    /**
     * Reads the shown flag from the private SharedPreferences_Third file; callers supply the
     * default used before setShowed has ever written it.
     */
    public static boolean isShowed(Context context, boolean defaultValue) {
        return context.getSharedPreferences("SharedPreferences_Third", Context.MODE_PRIVATE)
                .getBoolean("ThirdVipActivityActivityShowed", defaultValue);
    }

    public static void setShowed(Context context, boolean showed) {
        context.getSharedPreferences("SharedPreferences_Third", Context.MODE_PRIVATE).edit().putBoolean("ThirdVipActivityActivityShowed", showed)
                .apply();
    }

    /**
     * Assigned at the end of onCreate; updatePriceText dereferences it, so a call before that
     * assignment ends in its catch block.
     */
    private TextView betaPriceText;
    /**
     * Fallback values shown until product details are found; updatePriceText overwrites all three
     * once the product is in the map and keeps them for later calls.
     */
    private float regularPrice = 29.99f;
    private float trialPrice = 9.99f;
    private String currencySymbol = "$";


    /**
     * Builds the trial-then-regular price sentence from the product's pricing phases, or from the
     * fallback fields while the product is not yet in the map.
     */
    private void updatePriceText() {
        try {
            ProductDetails sku2999 = VipManager.INSTANCE.getSkuDetailsMap().get("yearly_29.99_trial_0406");
            if (sku2999 != null) {
                currencySymbol = VipManager.INSTANCE.getPriceInfo(sku2999, "").getCurrencyCode();
                // Prices come in micros: the first phase is the trial price, the last the regular one
                List<ProductDetails.PricingPhase> phases = sku2999.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList();
                // Example: a last phase of 29990000 micros gives 29990000 / 1000 / 1000 = 29.99,
                // and a first phase of 9990000 gives 9.99.
                regularPrice = phases.get(phases.size() - 1).getPriceAmountMicros() / 1000F / 1000F;
                trialPrice = phases.get(0).getPriceAmountMicros() / 1000F / 1000F;
            }
            // Plain concatenation, so with the defaults these read "$9.99" and "$29.99".
            String trialString = currencySymbol + trialPrice;
            String priceString = currencySymbol + regularPrice;

            // The resource string takes the trial text first and the regular text second; the
            // result goes through SpanUtils.highlight with a gold color and trialString.
            SpannableStringBuilder s = SpanUtils.highlight(String.format(getString(R.string.third_vip_activity_first_year_then),
                    trialString, priceString), Color.parseColor("#F3C137"), trialString);

            betaPriceText.setText(s);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Returns getEventName's value, so a subclass can change the report name by overriding that
     * one method.
     */
    @Override
    protected String getReportName() {
        return getEventName();
    }

    @Override
    public boolean enableImmersiveMode() {
        return false;
    }

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.third_vip_activity;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; without it the bus would keep a reference to
        // the finished activity and keep delivering price events to it.
        EventBus.getDefault().register(this);

        StatusBarUtils.INSTANCE.setStatusMargin(findViewById(R.id.title_bar));
        findViewById(R.id.buy_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buying needs both a ready VipManager and details for this product; otherwise a
                // long toast says billing is unsupported and no flow starts.
                ProductDetails sku = VipManager.INSTANCE.getSkuDetailsMap().get("yearly_29.99_trial_0406");
                if (VipManager.INSTANCE.isReady() && null != sku) {
                    FirebaseEvent.INSTANCE.sendDefault(getContext(), "pro_trial_buy_click");
                    launchBillingFlow("yearly_29.99_trial_0406", "");
                } else {
                    String msg = getContext().getResources().getString(R.string.vip_activity_not_support_billing);
                    Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                }
            }
        });

        findViewById(R.id.restore_purchase_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restorePurchase();
            }
        });

        findViewById(R.id.title_bar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        betaPriceText = findViewById(R.id.beta_price_text);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The payload is not used; the text is rebuilt from VipManager's product map.
     */
    @Subscribe
    public void onEventMainThread(VipManager.PriceInfo priceInfo) {
        updatePriceText();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The shown flag is set on every creation of this activity, including recreations.
        FirebaseEvent.INSTANCE.sendDefault(getContext(), "pro_trial_pgshow");
        updatePriceText();
        setShowed(getContext(), true);
    }

    protected String getEventName() {
        return "pro_trial_suc";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on each resume, so a user who already has VIP status when returning to this
        // screen never stays on it.
        if (VipStatusStore.isVip()) {
            finish();
        }
    }

}
