package com.evdavan.aio.vip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.evdavan.aio.MainActivity;
import com.evdavan.aio.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import util.analytics.events.core.EventLogger;
import util.net.HttpHelper;

public class VipSoundActivity extends Activity {

	private View buyContainer;
	private View yearSkuView;
	private View monthSkuView;
	private String selectedSku = "monthly_v138_20201123_9.99";
	private BillingClientStateListener setupListener = new BillingClientStateListener() {
		@Override
		public void onBillingSetupFinished(BillingResult result) {

		}

		@Override
		public void onBillingServiceDisconnected() {

		}
	};
	private String sourceFrom;
	private BillingManager billingManager;

	private AcknowledgePurchaseResponseListener purchasesListener = new AcknowledgePurchaseResponseListener() {
		@Override
		public void onAcknowledgePurchaseResponse(BillingResult result) {
			if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
				EventLogger.logEvent(getContext(), "PurchasePro_ack_ok");
			}
		}
	};

	private final com.android.billingclient.api.i billingStateListener = new SoundPurchaseListener(this);

	private final View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.back_image) {
				finish();
			} else if (v == buyContainer) {
				purchaseSku(selectedSku);
			} else if (v == yearSkuView) {
				selectedSku = "yearly_v106_20191024_29.99";
				yearSkuView.setSelected(true);
				monthSkuView.setSelected(false);
			} else if (v == monthSkuView) {
				selectedSku = "monthly_v138_20201123_9.99";
				yearSkuView.setSelected(false);
				monthSkuView.setSelected(true);
			}
		}
	};

	private Activity getActivity() {
		return this;
	}

	private Context getContext() {
		return this.getApplicationContext();
	}

	private void purchaseSku(String selectedSku) {
		EventLogger.logEvent(getContext(), "PurchasePro_btnPurchase");

		if (MainActivity.sBillingReady && MainActivity.skuDetailsMap.size() > 0) {
			launchBillingFlow(selectedSku);
		} else {
			String tip = getContext().getResources().getString(R.string.vip_activity_not_support_billing);
			Toast.makeText(getContext(), tip, Toast.LENGTH_LONG).show();
		}
		if (sourceFrom != null && sourceFrom.equals("SoundSettingChoose")) {
			EventLogger.logEvent(getContext(), "purchase_lullabies");
		}
	}

	private void onPurchaseSuccess() {
		EventLogger.logEvent(getContext(), "PurchasePro_success");
		if (sourceFrom != null && sourceFrom.equals("SoundSettingChoose")) {
			EventLogger.logEvent(getContext(), "purchase_lullabies_ok");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_activity_sound);
		initViews();
		readIntent();
		initData();
		initBilling();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		billingManager.removeStateListener(billingStateListener);
		purchasesListener = null;
		setupListener = null;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		EventLogger.logEvent(getContext(), "PurchasePro_Show");
	}

	private void initViews() {
		ImageView backImage = (ImageView) findViewById(R.id.back_image);
		if (backImage != null) {
			backImage.setOnClickListener(clickListener);
		}
		selectedSku = "yearly_v106_20191024_29.99";
		yearSkuView = findViewById(R.id.vip_sku_year);
		yearSkuView.setOnClickListener(clickListener);
		monthSkuView = findViewById(R.id.vip_sku_month);
		monthSkuView.setOnClickListener(clickListener);
		yearSkuView.setSelected(true);
	}

	private void initData() {

	}

	private void initBilling() {
		Log.i("VipActivity", "initBilling");
		billingManager = BillingManager.getInstance(getContext());
		billingManager.addStateListener(billingStateListener);

		Log.i("VipActivity", "initBilling, isReady = " + billingManager.isReady());
		if (!billingManager.isReady()) {
			billingManager.startConnection(setupListener);
		}

		buyContainer = findViewById(R.id.buy_container);
		buyContainer.setOnClickListener(clickListener);
	}

	private void readIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			sourceFrom = intent.getStringExtra("extra_activity_from");
			if (sourceFrom != null && sourceFrom.equals("SoundSettingChoose")) {
				EventLogger.logEvent(getContext(), "Proshow_lullabies");
			}
		}
	}

	public void onPurchasesUpdated(BillingResult result, final List purchases) {
		handlePurchases(result, purchases);
	}

	public void onPurchasesQueried(List purchases) {
		handleQueryResult(purchases);
	}

	private void handlePurchases(BillingResult result, final List purchases) {
		Log.e(BillingManager.TAG, "mPurchasesListener: result / purchases = " + result + " / " + purchases);
		if (result != null && purchases != null) {
			Log.i(BillingManager.TAG, "mPurchasesListener, result / purchases = " + result.getResponseCode() + " / " + purchases);
			try {
				if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases.size() > 0) {
					PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putInt("key_int_is_vip", 1).apply();
					this.setResult(Activity.RESULT_OK);
					finish();
					onPurchaseSuccess();

					HttpHelper.sendRequest("http://api.example/trade/verify", new SoundVerifyCallback(this, purchases));
					if (billingManager != null) {
						billingManager.acknowledgePurchases(purchases, purchasesListener);
						SkuDetails skuDetails = MainActivity.skuDetailsMap.get(((Purchase) purchases.get(0)).e());
						billingManager.recordSkuDetails(skuDetails);
						billingManager.recordSkuPrice(skuDetails);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (result != null && result.getResponseCode() != BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
			Bundle bundle = new Bundle();
			bundle.putInt("response", result.getResponseCode());
			EventLogger.logEventWithParams(getContext(), "PurchasePro_fail", bundle);
		}
	}

	private void handleQueryResult(List purchases) {
		// post an event when the check reports a VIP state change
		if (PurchaseChecker.checkPurchases(getContext(), purchases)
				== 1) {
			EventBus.getDefault().post(new VipChangedEvent());
		}
	}

	private void launchBillingFlow(String skuId) {
		BillingResult res = billingManager.launchPurchaseFlow(getActivity(), MainActivity.skuDetailsMap.get(skuId));
		if (res != null) {
			Log.i(BillingManager.TAG, "launchBillingFlow, skuId = " + skuId + ", res = " + res.getResponseCode());
		}
	}
}
