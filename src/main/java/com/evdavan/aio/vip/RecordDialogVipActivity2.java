package com.evdavan.aio.vip;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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

import util.stats.analytics.event.EventLogger;

public class RecordDialogVipActivity2 extends androidx.appcompat.app.AppCompatActivity {

    private Activity asActivity() {
        return this;
    }

    private Context getAppContext() {
        return getApplicationContext();
    }


    private View buyContainer;

    private BillingManager billingManager;

    private AcknowledgePurchaseResponseListener acknowledgeListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                EventLogger.logEvent(getAppContext(), "PurchasePro_ack_ok");
            }
        }
    };

    private final PurchasesUpdatedListener purchaseListener = new RecordPurchaseListener(this);

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.back_image) {
                RecordDialogVipActivity2.this.finish();
            } else if (v == buyContainer) {
                EventLogger.logEvent(getAppContext(), "PurchasePro_YearlyClick");
                EventLogger.logEvent(getAppContext(), "PurchasePro_btnPurchase");
                EventLogger.logEvent(getAppContext(), "Purchase_Discount_Re_Popup");
                if (MainActivity.sBillingReady && MainActivity.skuDetailsMap.size() > 0) {
                    launchBilling("yearl_v103_popup_20200805_20.99");
                } else {
                    String toast = getAppContext().getResources().getString(R.string.vip_activity_not_support_billing);
                    Toast.makeText(getAppContext(), toast, Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    private void initCloseButton() {
        ImageView backImage = (ImageView) findViewById(R.id.back_image);
        if (backImage != null) {
            backImage.setOnClickListener(clickListener);
        }
    }

    private void initBilling() {
        Log.i("RecordDialogVipActivity", "initBilling");
        billingManager = BillingManager.getInstance(getAppContext());
        billingManager.addPurchasesUpdatedListener(purchaseListener);
        Log.i("RecordDialogVipActivity", "initBilling, isReady = " + billingManager.isReady());
        if (!billingManager.isReady()) {
            billingManager.startConnection(billingStateListener);
        }
        buyContainer = findViewById(R.id.buy_container);
        buyContainer.setOnClickListener(clickListener);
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
        setContentView(R.layout.record_dialog_vip_activity2);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.k();
        }

        initCloseButton();
        initBilling();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        billingManager.removePurchasesUpdatedListener(purchaseListener);
        acknowledgeListener = null;
        billingStateListener = null;
        PreferenceManager.getDefaultSharedPreferences(getAppContext()).unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        EventLogger.logEvent(getAppContext(), "PurchasePro_Show");
        EventLogger.logEvent(getAppContext(), "Discount_Re_Popup_Show");

        PreferenceManager.getDefaultSharedPreferences(getAppContext()).registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    public void onPurchaseResult(final BillingResult billingResult, final List purchasesList) {
        handlePurchases(billingResult, purchasesList);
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

                    EventLogger.logEvent(getAppContext(), "PurchasePro_success");
                    EventLogger.logEvent(getAppContext(), "Purchase_Discount_Re_Popup_ok");

                    util.network.NetRequest.send("http://purchase-verify.example/trade/verify", () -> verifyPurchases(purchasesList));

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

    private void verifyPurchases(final List purchasesList) {
        int verifyResult = PurchaseChecker.checkPurchases(getAppContext(), purchasesList);
        if (verifyResult == 1) {
            org.greenrobot.eventbus.c_2.c().k(new VipChangedEvent());
        }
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

    }

    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener
            = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            Log.i(BillingManager.TAG, "onSharedPreferenceChanged, key = " + key);
            if ("key_int_is_vip".equals(key)) {
                if (VipActivity.isVip(getAppContext())) {
                    RecordDialogVipActivity2.this.finish();
                }
            }
        }
    };

}
