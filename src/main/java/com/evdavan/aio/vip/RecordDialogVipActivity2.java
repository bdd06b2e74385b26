/*
 * Shows a single-offer discount popup that buys one yearly product through the shared VipManager
 * billing singleton. onCreate makes the window draw edge to edge, hides the action bar, wires the
 * back arrow and registers purchaseListener with VipManager. onPostCreate logs the show events and
 * starts watching default SharedPreferences. An OK, non-empty purchase result stores the VIP flag,
 * closes the popup and reports the purchases, and a VIP flag written by any code path also closes
 * it. onDestroy removes both listeners again.
 */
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
import com.evdavan.aio.R;
import com.evdavan.aio.network.ApiClient;

import java.util.List;

import util.FirebaseEvent;
import util.task.TaskRunner;

public class RecordDialogVipActivity2 extends OlderVipActivity {

    private Activity asActivity() {
        return this;
    }

    private Context getAppContext() {
        return getApplicationContext();
    }


    /**
     * Purchase area; its click logs three events and then tries to start billing.
     */
    private View buyContainer;

    /**
     * Sends PurchasePro_ack_ok only for an OK acknowledgement; other response codes are ignored.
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
     * Added in initPageBilling; this same instance must be passed to removeListener in onDestroy.
     */
    private final VipManager.PurchaseListener purchaseListener = new RecordPurchaseListener(this);

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the back arrow and buyContainer are handled. The click events go out before the
            // readiness check, so they are logged even when billing then only shows the
            // unsupported toast.
            if (v.getId() == R.id.back_image) {
                RecordDialogVipActivity2.this.finish();
            } else if (v == buyContainer) {
                FirebaseEvent.INSTANCE.sendDefault(getAppContext(), "PurchasePro_YearlyClick");
                FirebaseEvent.INSTANCE.sendDefault(getAppContext(), "PurchasePro_btnPurchase");
                FirebaseEvent.INSTANCE.sendDefault(getAppContext(), "Purchase_Discount_Re_Popup");
                // Requires a connected VipManager with details for at least one product loaded;
                // otherwise only a toast appears.
                if (VipManager.INSTANCE.isReady() && VipManager.INSTANCE.getSkuDetailsMap().size() > 0) {
                    launchBilling("yearl_v103_popup_20200805_20.99");
                } else {
                    String toast = getAppContext().getResources().getString(R.string.vip_activity_not_support_billing);
                    Toast.makeText(getAppContext(), toast, Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.record_dialog_vip_activity2;
    }

    @Override
    public String getTag() {
        return "RecordDialogVipActivity";
    }

    @Override
    protected String getReportName() {
        return "Purchase_Discount_Re_Popup";
    }

    private void initCloseButton() {
        ImageView backImage = findViewById(R.id.back_image);
        if (backImage != null) {
            backImage.setOnClickListener(clickListener);
        }
    }

    /**
     * Adds purchaseListener, then starts a connection only if VipManager is not already ready.
     */
    private void initPageBilling() {
        Log.i("RecordDialogVipActivity", "initBilling");
        VipManager.INSTANCE.addListener(purchaseListener);
        Log.i("RecordDialogVipActivity", "initBilling, isReady = " + VipManager.INSTANCE.isReady());
        if (!VipManager.INSTANCE.isReady()) {
            VipManager.INSTANCE.startConnection();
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
        // The layout flags let content extend behind the status and navigation bars, and both bars
        // become transparent. The color setters exist only from API 21, hence the guard.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // The action bar is hidden when present; a theme without one returns null, and then
        // nothing is done.
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        initCloseButton();
        initPageBilling();

    }

    @Override
    protected void onDestroy() {
        // Unregisters preferenceListener, pairing with the registration in onPostCreate, and
        // removes purchaseListener from VipManager.
        super.onDestroy();
        VipManager.INSTANCE.removeListener(purchaseListener);
        acknowledgeListener = null;
        billingStateListener = null;
        PreferenceManager.getDefaultSharedPreferences(getAppContext()).unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Show events fire once per creation; the preference listener registered here stays active
        // until onDestroy.
        FirebaseEvent.INSTANCE.sendDefault(getAppContext(), "PurchasePro_Show");
        FirebaseEvent.INSTANCE.sendDefault(getAppContext(), "Discount_Re_Popup_Show");

        PreferenceManager.getDefaultSharedPreferences(getAppContext()).registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    public void onPurchaseResult(final BillingResult billingResult, final List purchasesList) {
        handlePurchases(billingResult, purchasesList);
    }

    /**
     * Same outcomes as the main dialog. OK with a non-empty list marks VIP, closes the popup and
     * verifies. Other codes with a list are only logged. A result without a list sends
     * PurchasePro_fail with the response code under "response". A null result does nothing.
     */
    private void handlePurchases(final BillingResult billingResult, final List purchasesList) {
        if (billingResult != null && purchasesList != null) {
            Log.i("BillingManager", "mPurchasesListener, result / purchases = " + billingResult.getResponseCode() + " / " + purchasesList);
            try {
                if (billingResult.getResponseCode() == BillingResponseCode.OK && purchasesList.size() > 0) {
                    PreferenceManager.getDefaultSharedPreferences(getAppContext())
                            .edit().putInt("key_int_is_vip", 1).apply();
                    setResult(RESULT_OK);
                    // finish() only schedules the close; the events and verification below still
                    // run.
                    finish();

                    FirebaseEvent.INSTANCE.sendDefault(getAppContext(), "PurchasePro_success");
                    FirebaseEvent.INSTANCE.sendDefault(getAppContext(), "Purchase_Discount_Re_Popup_ok");

                    // TaskRunner receives the trade/verify URL under ApiClient's base URL and a
                    // callback that calls verifyPurchases.
                    TaskRunner.execute(ApiClient.getBaseUrl() + "trade/verify", () -> verifyPurchases(purchasesList));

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

    /**
     * Reports the purchases with this screen's purchase type; only a verifyResult of 1 posts
     * VipChangedEvent on the default EventBus.
     */
    private void verifyPurchases(final List purchasesList) {
        VipManager.INSTANCE.reportPurchasesToServer(purchasesList, getPurchaseType(), verifyResult -> {
        if (verifyResult == 1) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new VipChangedEvent());
        }
        });
    }

    /**
     * A result of -1 skips everything. ITEM_ALREADY_OWNED counts as success but sends only the
     * generic PurchasePro_success, not Purchase_Discount_Re_Popup_ok. Click tracking happens in
     * clickListener, not here.
     */
    private void launchBilling(String sku) {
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

    }

    /**
     * Kept in a final field because SharedPreferences holds registered listeners only weakly. It
     * closes the popup when key_int_is_vip changes and VipStatusStore reports VIP; changes to
     * other keys are only logged.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener
            = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            Log.i("BillingManager", "onSharedPreferenceChanged, key = " + key);
            if ("key_int_is_vip".equals(key)) {
                if (VipStatusStore.isVip()) {
                    RecordDialogVipActivity2.this.finish();
                }
            }
        }
    };

}
