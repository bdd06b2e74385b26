/*
 * Shows a Christmas discount popup: tapping the background starts the yearly subscription purchase
 * through VipManager, and the close icon dismisses it. onCreate wires the clicks, then initBilling
 * registers purchasesListener with VipManager and connects if it is not ready. The store's answers
 * return through HalloweenBillingListener into onPurchasesUpdated. A successful purchase stores
 * the VIP flag, returns RESULT_OK to the caller and closes the popup. It then hands the purchases
 * to VipManager.consumePurchase on a background task. onDestroy removes the listener that
 * initBilling added.
 */
package com.evdavan.aio;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.evdavan.aio.fragment.SleepFragment;
import com.evdavan.aio.halloween.HalloweenBillingListener;
import com.evdavan.aio.vip.VipManager;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

import util.FirebaseEvent;
import util.ext.window.style.WindowStyler;
import util.task.TaskRunner;

public class MainChristmasDialogActivity extends Activity {
    private static final String TAG = "MainChristmasDialog";

    private VipManager billingManager;

    /**
     * Product id passed to launchBillingFlow on every background tap; MainChristmasVipActivity
     * uses the same id, so both pages sell the same yearly offer.
     */
    private String yearlySku = "yearly_v141_christmas_20201215_14.99";

    private View bgView;
    private View closeImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_christmas_dialog_activity);
        WindowStyler.apply(this);

        bgView = findViewById(R.id.bg);
        bgView.setOnClickListener(clickListener);
        closeImage = findViewById(R.id.close_image);
        closeImage.setOnClickListener(clickListener);

        initBilling();
        // Sent once per onCreate after billing setup has started, so a recreated popup reports the
        // show again.
        FirebaseEvent.INSTANCE.sendDefault(appContext(), "Discount_popup_XmasShow");
    }

    private Context appContext() {
        return getApplicationContext();
    }

    // VipManager acknowledges the purchases with its own listener; this one is the older path's.
    private AcknowledgePurchaseResponseListener acknowledgeListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            if (billingResult.getResponseCode() == 0) {
                FirebaseEvent.INSTANCE.sendDefault(appContext(), "PurchasePro_ack_ok");
            }
        }
    };

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == bgView) {
                // Purchasing needs a connected client and at least one loaded SKU detail. Before
                // the connection started in initBilling finishes, or if no details came back, the
                // tap only shows the not-supported toast.
                if (VipManager.INSTANCE.isReady() && VipManager.INSTANCE.getSkuDetailsMap().size() > 0) {
                    launchPurchase(yearlySku);
                } else {
                    String str = appContext().getResources().getString(R.string.vip_activity_not_support_billing);
                    Toast.makeText(appContext(), str, Toast.LENGTH_LONG).show();
                }
            } else if (v == closeImage) {
                finish();
            }
        }
    };

    private void initBilling() {
        Log.i("MainMaskActivity", "initBilling");
        billingManager = VipManager.INSTANCE;
        // VipManager gets the application context rather than the activity, and init runs on every
        // popup open.
        billingManager.init(appContext());
        // Registered before any connection is started, so results that arrive while the popup is
        // open reach onPurchasesUpdated.
        billingManager.addListener(purchasesListener);
        Log.i("MainMaskActivity", "initBilling, isReady = " + billingManager.isReady());
        // Connects only when VipManager is not ready, so reopening the popup reuses an existing
        // connection.
        if (!billingManager.isReady()) {
            billingManager.startConnection();
        }
    }

    /**
     * HalloweenBillingListener is given a lambda taking the (BillingResult, purchases) pair, which
     * is forwarded unchanged to onPurchasesUpdated.
     */
    private final VipManager.PurchaseListener purchasesListener = new HalloweenBillingListener(
            (billingResult, purchases) -> onPurchasesUpdated(billingResult, purchases));

    @Subscribe
    public void onEventMainThread(SleepFragment.SleepEvent event) {
    }

    /**
     * Handles every purchase result for this popup. A missing result or list counts as a failure
     * and is reported with its code unless that code is 7. Only code 0 with at least one purchase
     * counts as success; anything else with a list does nothing.
     */
    private void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        Log.e(TAG, "mPurchasesListener: result / purchases = " + result + " / " + purchases);
        if ((null == result || purchases == null)) {
            // 7: the item is already owned
            if (result.getResponseCode() != 7) {
                Bundle bundle = new Bundle();
                bundle.putInt("response", result.getResponseCode());
                FirebaseEvent.INSTANCE.send(appContext(), "PurchasePro_fail", bundle);
            }
            return;
        }
        Log.i(TAG, "mPurchasesListener, result / purchases = "
                + result.getResponseCode()
                + " / "
                + purchases);
        try {
            if (result.getResponseCode() == 0 && purchases.size() > 0) {
                // Writes 1 under key_int_is_vip in the default preferences, the key
                // MainChristmasVipActivity watches to close itself.
                PreferenceManager.getDefaultSharedPreferences(appContext()).edit().putInt("key_int_is_vip", 1).apply();
                setResult(RESULT_OK);
                // finish only schedules the close, so the event and the background task below
                // still run.
                finish();
                FirebaseEvent.INSTANCE.sendDefault(appContext(), "Purchase_popup_Xmas_ok");

                // The captured purchases list is handed to a background task through TaskRunner;
                // the popup is already finishing, so the task touches no views.
                TaskRunner.execute("http://events.example/trade/verify", () -> checkVipStatus(purchases));
                // VipManager acknowledges the purchases itself once the store reports them.
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkVipStatus(List<Purchase> purchases) {
        // The server (ApiClient) verifies the purchases and VipManager posts VipEvent when it
        // says VIP; its revenue report goes with it.
        billingManager.consumePurchase(purchases, "Purchase_popup_Xmas", "");
    }

    private void launchPurchase(String skuId) {
        // -1: the flow did not start (the store is not connected or has not sent this SKU)
        int result = billingManager.launchBillingFlow(this, skuId, "Purchase_popup_Xmas", "");
        if (result != -1) {
            Log.i(TAG, "launchBillingFlow, skuId = " + skuId + ", res = " + result);
        }

        // The tap is reported whether or not the billing flow started.
        FirebaseEvent.INSTANCE.sendDefault(appContext(), "Purchase_popup_Xmas");
    }

    // VipManager connects with its own listener; this one is the older path's.
    private BillingClientStateListener billingStateListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
        }

        @Override
        public void onBillingServiceDisconnected() {
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addListener in initBilling.
        billingManager.removeListener(purchasesListener);
        acknowledgeListener = null;
        billingStateListener = null;
    }
}
