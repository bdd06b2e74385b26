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
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.evdavan.aio.vip.BillingManager;
import com.evdavan.aio.vip.VipEvent;
import com.evdavan.aio.vip.VipUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

import common.net.HttpUtil;
import common.utils.stats.event.Utils;
import common.utils.ui.window.WindowUtil;

public class MainChristmasDialogActivity extends Activity {

    private BillingManager billingManager;

    private String yearlySku = "yearly_v141_christmas_20201215_14.99";

    private View bgView;
    private View closeImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_christmas_dialog_activity);
        WindowUtil.setup(this);

        bgView = findViewById(R.id.bg);
        bgView.setOnClickListener(clickListener);
        closeImage = findViewById(R.id.close_image);
        closeImage.setOnClickListener(clickListener);

        initBilling();
        Utils.onServerEvent(appContext(), "http://events.example/event/christmas", "Discount_popup_XmasShow");
    }

    private Context appContext() {
        return getApplicationContext();
    }

    private AcknowledgePurchaseResponseListener acknowledgeListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            if (billingResult.getResponseCode() == 0) {
                Utils.onEvent(appContext(), "PurchasePro_ack_ok");
            }
        }
    };

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == bgView) {
                if (MainActivity.billingSupported && MainActivity.skuDetailsMap.size() > 0) {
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
        billingManager = BillingManager.getInstance(appContext());
        billingManager.addPurchasesUpdatedListener(purchasesListener);
        Log.i("MainMaskActivity", "initBilling, isReady = " + billingManager.isReady());
        if (!billingManager.isReady()) {
            billingManager.startConnection(billingStateListener);
        }
    }

    private final PurchasesUpdatedListener purchasesListener =
            (billingResult, purchases) -> onPurchasesUpdated(billingResult, purchases);

    @Subscribe
    public void onEventMainThread(SleepFragment.SleepEvent event) {
    }

    private void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        Log.e(BillingManager.TAG, "mPurchasesListener: result / purchases = " + result + " / " + purchases);
        if ((null == result || purchases == null)) {
            // 7: the item is already owned
            if (result.getResponseCode() != 7) {
                Bundle bundle = new Bundle();
                bundle.putInt("response", result.getResponseCode());
                Utils.onEventWithParams(appContext(), "PurchasePro_fail", bundle);
            }
            return;
        }
        Log.i(BillingManager.TAG, "mPurchasesListener, result / purchases = "
                + result.getResponseCode()
                + " / "
                + purchases);
        try {
            if (result.getResponseCode() == 0 && purchases.size() > 0) {
                PreferenceManager.getDefaultSharedPreferences(appContext()).edit().putInt("key_int_is_vip", 1).apply();
                setResult(RESULT_OK);
                finish();
                Utils.onServerEvent(appContext(), "http://events.example/event/christmas", "Purchase_popup_Xmas_ok");

                HttpUtil.request("http://events.example/trade/verify", () -> checkVipStatus(purchases));

                if (billingManager != null) {
                    billingManager.acknowledgePurchases(purchases, acknowledgeListener);

                    SkuDetails skuDetails = MainActivity.skuDetailsMap.get(purchases.get(0).getSku());
                    billingManager.logPurchase(skuDetails);
                    billingManager.reportPurchase(skuDetails);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkVipStatus(List<Purchase> purchases) {
        int vip = VipUtil.updateVipState(appContext(), purchases);
        if (vip == 1) {
            EventBus.getDefault().post(new VipEvent());
        }
    }

    private void launchPurchase(String skuId) {
        BillingResult result = billingManager.launchBillingFlow(this, MainActivity.skuDetailsMap.get(skuId));
        if (result != null) {
            Log.i(BillingManager.TAG, "launchBillingFlow, skuId = " + skuId + ", res = " + result.getResponseCode());
        }

        Utils.onServerEvent(appContext(), "http://events.example/event/christmas", "Purchase_popup_Xmas");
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
    protected void onDestroy() {
        super.onDestroy();
        billingManager.removePurchasesUpdatedListener(purchasesListener);
        acknowledgeListener = null;
        billingStateListener = null;
    }
}
