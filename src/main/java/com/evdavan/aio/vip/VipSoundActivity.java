/*
 * Shows a subscription page with yearly and monthly options, optionally opened with an extra that
 * names its source screen. onCreate binds the views with yearly preselected, reads
 * extra_activity_from to add analytics for the SoundSettingChoose source, registers
 * billingStateListener with VipManager (connecting it if needed) and wires the buy button. Buy
 * passes selectedSku to VipManager.launchBillingFlow. A successful purchase reported through
 * onPurchasesUpdated marks the user VIP, finishes with RESULT_OK and starts server verification.
 * onDestroy unregisters the listener.
 */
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
import com.evdavan.aio.R;
import com.evdavan.aio.network.ApiClient;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import util.FirebaseEvent;
import util.task.TaskRunner;

public class VipSoundActivity extends OlderVipActivity implements PagePurchaseListener.Page {

	private View buyContainer;
	private View yearSkuView;
	private View monthSkuView;
	/**
	 * initViews replaces this monthly default with the yearly id, so the yearly product is what a
	 * buy tap sends unless the user picks monthly.
	 */
	private String selectedSku = "monthly_v138_20201123_9.99";
	private BillingClientStateListener setupListener = new BillingClientStateListener() {
		@Override
		public void onBillingSetupFinished(BillingResult result) {

		}

		@Override
		public void onBillingServiceDisconnected() {

		}
	};
	/**
	 * Null when the extra is missing; every comparison checks for null first.
	 */
	private String sourceFrom;

	private AcknowledgePurchaseResponseListener purchasesListener = new AcknowledgePurchaseResponseListener() {
		@Override
		public void onAcknowledgePurchaseResponse(BillingResult result) {
			if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
				FirebaseEvent.INSTANCE.sendDefault(getContext(), "PurchasePro_ack_ok");
			}
		}
	};

	/**
	 * Added to VipManager in initPageBilling and removed in onDestroy.
	 */
	private final VipManager.PurchaseListener billingStateListener = new SoundPurchaseListener(this);

	/**
	 * The choice is shown through View.setSelected on the two option views, so exactly one of them
	 * is in the selected state at any time.
	 */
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

	public Activity getActivity() {
		return this;
	}

	public Context getContext() {
		return this.getApplicationContext();
	}

	/**
	 * Billing launches only when VipManager is ready and has loaded products; the lullabies event
	 * for SoundSettingChoose is sent whether or not billing launched.
	 */
	private void purchaseSku(String selectedSku) {
		FirebaseEvent.INSTANCE.sendDefault(getContext(), "PurchasePro_btnPurchase");

		if (VipManager.INSTANCE.isReady() && VipManager.INSTANCE.getSkuDetailsMap().size() > 0) {
			launchBillingFlow(selectedSku);
		} else {
			String tip = getContext().getResources().getString(R.string.vip_activity_not_support_billing);
			Toast.makeText(getContext(), tip, Toast.LENGTH_LONG).show();
		}
		if (sourceFrom != null && sourceFrom.equals("SoundSettingChoose")) {
			FirebaseEvent.INSTANCE.sendDefault(getContext(), "purchase_lullabies");
		}
	}

	/**
	 * Sends the general success event, plus a lullabies-specific one when the page was opened from
	 * SoundSettingChoose.
	 */
	private void onPurchaseSuccess() {
		FirebaseEvent.INSTANCE.sendDefault(getContext(), "PurchasePro_success");
		if (sourceFrom != null && sourceFrom.equals("SoundSettingChoose")) {
			FirebaseEvent.INSTANCE.sendDefault(getContext(), "purchase_lullabies_ok");
		}
	}

	@Override
	protected int getContentViewLayoutRes() {
		return R.layout.vip_activity_sound;
	}

	@Override
	public String getTag() {
		return "VipSoundActivity";
	}

	@Override
	protected String getReportName() {
		return "purchase_lullabies";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		// Reads the extra before initPageBilling, so sourceFrom is set before any purchase can be
		// reported.
		readIntent();
		initData();
		initPageBilling();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this, VipManager would keep calling a destroyed page.
		VipManager.INSTANCE.removeListener(billingStateListener);
		purchasesListener = null;
		setupListener = null;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		FirebaseEvent.INSTANCE.sendDefault(getContext(), "PurchasePro_Show");
	}

	private void initViews() {
		ImageView backImage = findViewById(R.id.back_image);
		if (backImage != null) {
			backImage.setOnClickListener(clickListener);
		}
		// Yearly is preselected, which matches setSelected(true) on yearSkuView below.
		selectedSku = "yearly_v106_20191024_29.99";
		yearSkuView = findViewById(R.id.vip_sku_year);
		yearSkuView.setOnClickListener(clickListener);
		monthSkuView = findViewById(R.id.vip_sku_month);
		monthSkuView.setOnClickListener(clickListener);
		yearSkuView.setSelected(true);
	}

	private void initData() {

	}

	private void initPageBilling() {
		Log.i("VipActivity", "initBilling");
		// The listener is registered before the connection starts so it can receive any results.
		VipManager.INSTANCE.addListener(billingStateListener);

		Log.i("VipActivity", "initBilling, isReady = " + VipManager.INSTANCE.isReady());
		if (!VipManager.INSTANCE.isReady()) {
			VipManager.INSTANCE.startConnection();
		}

		buyContainer = findViewById(R.id.buy_container);
		buyContainer.setOnClickListener(clickListener);
	}

	private void readIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			// The show event is sent once, at creation, and only for the SoundSettingChoose
			// source.
			sourceFrom = intent.getStringExtra("extra_activity_from");
			if (sourceFrom != null && sourceFrom.equals("SoundSettingChoose")) {
				FirebaseEvent.INSTANCE.sendDefault(getContext(), "Proshow_lullabies");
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
		// Logs before the null checks; concatenating a null result or list into the message does
		// not throw.
		Log.e("BillingManager", "mPurchasesListener: result / purchases = " + result + " / " + purchases);
		if (result != null && purchases != null) {
			Log.i("BillingManager", "mPurchasesListener, result / purchases = " + result.getResponseCode() + " / " + purchases);
			try {
				// Only an OK response with purchases counts: the user is marked VIP in default
				// preferences, the page finishes with RESULT_OK, and the trade/verify request is
				// queued with the purchases.
				if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases.size() > 0) {
					PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putInt("key_int_is_vip", 1).apply();
					this.setResult(Activity.RESULT_OK);
					finish();
					onPurchaseSuccess();

					TaskRunner.execute(ApiClient.getBaseUrl() + "trade/verify", new SoundVerifyCallback(this, purchases));
					// VipManager acknowledged the purchase when billing reported it.
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (result != null && result.getResponseCode() != BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
			Bundle bundle = new Bundle();
			bundle.putInt("response", result.getResponseCode());
			FirebaseEvent.INSTANCE.send(getContext(), "PurchasePro_fail", bundle);
		}
	}

	/**
	 * A result of 1 from the server report posts VipChangedEvent; other results are ignored.
	 */
	private void handleQueryResult(List purchases) {
		// post an event when the check reports a VIP state change
		VipManager.INSTANCE.reportPurchasesToServer(purchases, getPurchaseType(), result -> {
		if (result
				== 1) {
			EventBus.getDefault().post(new VipChangedEvent());
		}
		});
	}

	/**
	 * The billing response is only logged here; this page takes no further action on it, and a
	 * result of -1 skips even the log.
	 */
	private void launchBillingFlow(String skuId) {
		int res = VipManager.INSTANCE.launchBillingFlow(getActivity(), skuId, getPurchaseType(), "");
		if (res != -1) {
			Log.i("BillingManager", "launchBillingFlow, skuId = " + skuId + ", res = " + res);
		}
	}
}
