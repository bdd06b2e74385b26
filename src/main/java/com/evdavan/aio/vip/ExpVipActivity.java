/*
 * Shows a paywall with two purchase options, lifetime and yearly, and starts the inherited billing
 * flow for whichever is selected. onCreate binds the views, writes the prices, and then selects
 * the lifetime option. The selected product id is kept through the base class's setSku/getSku.
 * selectSku writes it and updates the highlight; the click handler and the success-event methods
 * read it. Tapping close opens a dialog that either dismisses itself or finishes the activity.
 */
package com.evdavan.aio.vip;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.android.billingclient.api.ProductDetails;
import com.evdavan.aio.R;

import util.SpanUtils;
import util.FirebaseEvent;

public class ExpVipActivity extends OlderVipActivity {
    public static final String TAG = "ExpVipActivity";

    /**
     * Index 0 is the lifetime product and index 1 the yearly one; selectSku, refreshPrices and the
     * click handler all rely on this order.
     */
    private final String[] skuIds = new String[]{"lifetime_29.99", "year_29.99_country_0401"};

    {
        // Instance initializers run in textual order, so this block must stay below the skuIds
        // declaration; moved above it, skuIds would still be null here.
        setSku(skuIds[0]);
    }

    private TextView lifetimePriceView;
    private View lifetimeLayout;
    private View lifetimeImg;
    private TextView yearPriceView;
    private View yearLayout;
    private View yearImg;

    /**
     * Colors the first occurrence of subString, then applies style 1 to the same text through
     * SpanUtils, so both calls must find subString inside mainString.
     */
    private SpannableStringBuilder highlightText(String mainString, int color, String subString) {
        SpannableStringBuilder spannableStringBuilder = SpanUtils.highlight(mainString, color, subString);
        spannableStringBuilder = SpanUtils.applyStyle(spannableStringBuilder, 1, subString);
        return spannableStringBuilder;
    }

    @SuppressLint("DefaultLocale")
    private String formatPrice(float price) {
        // Rounds to two decimals in the default locale, e.g. 29.99f / 12 = 2.4991… becomes "2.50",
        // and some locales print a comma instead of a dot.
        return String.format("%.2f", price);
    }

    /**
     * Needs the views from onCreate, and index must be 0 or 1. If the stored sku matches neither
     * id, the views are left as they are.
     */
    private void selectSku(int index) {
        setSku(skuIds[index]);

        if (skuIds[0].equals(getSku())) {
            lifetimeLayout.setSelected(true);
            lifetimeImg.setVisibility(View.VISIBLE);
            yearLayout.setSelected(false);
            yearImg.setVisibility(View.GONE);
        } else if (skuIds[1].equals(getSku())){
            lifetimeLayout.setSelected(false);
            lifetimeImg.setVisibility(View.GONE);
            yearLayout.setSelected(true);
            yearImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes fixed US-dollar text first, so something is shown before product details load. For
     * example, the lifetime line reads "US $ 29.99 (US $ 199.99)". Each block below then
     * overwrites one line when VipManager has details for that id.
     */
    private void refreshPrices() {
        String lifetimePrice = "US $" + " " + 29.99f;
        String oldPrice = "US $ 199.99";
        String text = lifetimePrice + " " + "(" + oldPrice + ")";
        lifetimePriceView.setText(SpanUtils.applyStrikethrough(highlightText(text, Color.parseColor("#876F0E"), lifetimePrice), oldPrice));

        String month = getString(R.string.vip_sku_month);
        String yearPrice = "US $" + " " + formatPrice(29.99f);
        String monthly = formatPrice(29.99f / 12);
        text = yearPrice + " ("  + "US $" + " " + monthly + month + ")";
        yearPriceView.setText(highlightText(text, Color.parseColor("#CC333333"), yearPrice));

        ProductDetails skuDetails = VipManager.INSTANCE.getSkuDetailsMap().get(skuIds[0]);
        if (skuDetails != null) {
            // The store price in micros is divided by one million, e.g. 29990000 gives 29.99, and
            // is then prefixed with the currency code, e.g. "EUR 29.99".
            String country = VipManager.INSTANCE.getPriceInfo(skuDetails, "").getCurrencyCode();
            // Prices are reported in micros.
            float price_amount = VipManager.INSTANCE.getPriceInfo(skuDetails, "").getPriceMicros() / 1000f / 1000f;

            lifetimePrice = country + " " + formatPrice(price_amount);
            // The struck-through figure stays 199.99 but takes the store currency code.
            oldPrice = country + " 199.99";
            text = lifetimePrice + " " + "(" + oldPrice + ")";
            lifetimePriceView.setText(SpanUtils.applyStrikethrough(highlightText(text, Color.parseColor("#876F0E"), lifetimePrice), oldPrice));
        }

        skuDetails = VipManager.INSTANCE.getSkuDetailsMap().get(skuIds[1]);
        if (skuDetails != null) {
            String currencyCode = VipManager.INSTANCE.getPriceInfo(skuDetails, "").getCurrencyCode();
            float price = VipManager.INSTANCE.getPriceInfo(skuDetails, "").getPriceMicros() / 1000f / 1000f;

            month = getString(R.string.vip_sku_month);
            yearPrice = currencyCode + " " + formatPrice(price);
            monthly = formatPrice(price / 12);
            // The monthly figure is the yearly price divided by 12 and formatted to two decimals,
            // so it is shown rounded.
            text = yearPrice + " ("  + currencyCode + " " + monthly + month + ")";
            yearPriceView.setText(highlightText(text, Color.parseColor("#CC333333"), yearPrice));
        }
    }

    /**
     * One listener serves all four clickable views. buy_container buys the currently selected sku
     * without changing the selection. The two layouts first switch the selection and then buy at
     * once.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.buy_container) {
                FirebaseEvent.INSTANCE.sendDefault(ExpVipActivity.this.getContext(), "pro_lifetime_click");

                // When billing is not ready, a toast is shown and no purchase starts.
                if (VipManager.INSTANCE.isReady()) {
                    launchBillingFlow(getSku(), "");
                } else {
                    String message = getContext().getResources().getString(R.string.vip_activity_not_support_billing);
                    Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                }
            }

            // This chain is separate from the buy_container check above, but each view has its own
            // id, so only one branch acts per click.
            if (v.getId() == R.id.close_image) {
                new LifelongDialog(ExpVipActivity.this).show();
            } else if (v == lifetimeLayout) {
                FirebaseEvent.INSTANCE.sendDefault(ExpVipActivity.this.getContext(), "pro_lifetime_click");
                selectSku(0);

                if (VipManager.INSTANCE.isReady()) {
                    launchBillingFlow(getSku(), "");
                } else {
                    String message = getContext().getResources().getString(R.string.vip_activity_not_support_billing);
                    Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                }
            } else if (v == yearLayout) {
                FirebaseEvent.INSTANCE.sendDefault(ExpVipActivity.this.getContext(), "pro_lifetime_click");
                selectSku(1);

                if (VipManager.INSTANCE.isReady()) {
                    launchBillingFlow(getSku(), "");
                } else {
                    String message = getContext().getResources().getString(R.string.vip_activity_not_support_billing);
                    Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViewById(R.id.buy_container).setOnClickListener(clickListener);
        findViewById(R.id.close_image).setOnClickListener(clickListener);
        lifetimeLayout = findViewById(R.id.lifetime_layout);
        lifetimeLayout.setOnClickListener(clickListener);
        lifetimeImg = findViewById(R.id.lifetime_img);
        yearLayout = findViewById(R.id.year_layout);
        yearLayout.setOnClickListener(clickListener);
        yearImg = findViewById(R.id.year_img);

        lifetimePriceView = findViewById(R.id.lifetime_price);
        yearPriceView = findViewById(R.id.year_price);

        // Both calls need the views assigned above. selectSku(0) is needed even though the
        // initializer already set the lifetime sku, because only it updates the highlight and
        // check image.
        refreshPrices();

        selectSku(0);

        FirebaseEvent.INSTANCE.sendDefault(getContext(), "pro_lifetime_pgshow");
    }

    @Override
    public void onPurchaseSuccessHook() {
        // Treats a completed purchase as response code 0, which is the only code that sends a
        // success event.
        onPurchaseResult(0);
    }

    public void onPurchaseResult(int responseCode) {
        if (responseCode == 0) {
            // Any sku other than the lifetime id is reported as the yearly purchase.
            if ("lifetime_29.99".equals(getSku())) {
                FirebaseEvent.INSTANCE.sendDefault(getContext(), "pro_lifetime_suc");
            } else {
                FirebaseEvent.INSTANCE.sendDefault(getContext(), "pro_lifetime_yearsuc");
            }
        }
    }

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.exp_vip_activity;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    protected String getReportName() {
        // The report name follows the selected sku, so it must be read after the user's choice is
        // stored.
        return getSuccessEvent();
    }

    protected String getSuccessEvent() {
        if ("lifetime_29.99".equals(getSku())) {
            return "pro_lifetime_suc";
        } else {
            return "pro_lifetime_yearsuc";
        }
    }

    /**
     * Declared as an inner class so its give-up action can finish the enclosing activity.
     */
    public class LifelongDialog extends Dialog {
        @StringRes
        int contentRes = R.string.lifelong_dialog_content;

        public LifelongDialog(@NonNull Context context) {
            super(context, R.style.dialog_style);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent and then set as the dialog's content view.
            View view = inflater.inflate(R.layout.lifelong_dialog, null);

            TextView contentText = view.findViewById(R.id.content);
            contentText.setText(contentRes);

            view.findViewById(R.id.give_up).setOnClickListener((View v) -> onGiveUpClicked(v));
            view.findViewById(R.id.buy_now).setOnClickListener((View v) -> onBuyNowClicked(v));
            setContentView(view);
        }

        /**
         * Giving up closes both the dialog and the paywall.
         */
        private void onGiveUpClicked(View view) {
            dismiss();
            ExpVipActivity.this.finish();
        }

        /**
         * Only closes the dialog, leaving the user on the paywall to pick an option.
         */
        private void onBuyNowClicked(View view) {
            dismiss();
        }
    }
}
