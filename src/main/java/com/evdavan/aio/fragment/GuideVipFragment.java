package com.evdavan.aio.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.evdavan.aio.R;
import com.evdavan.aio.activity.MainActivity;
import com.evdavan.aio.vip.BillingManager;
import com.evdavan.aio.vip.PurchaseChecker;
import com.evdavan.aio.vip.PurchaseSuccessEvent;
import com.evdavan.aio.vip.VipActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import util.DialogHelper;
import util.NetworkUtils;
import util.android.support.v4.app.CommonFragment;
import util.base.launch.ActivityLauncher;
import util.task.TaskRunner;
import util.tracking.event.log.Analytics;

public class GuideVipFragment extends CommonFragment {

	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showRestoreResult((Boolean) msg.obj);
				break;
			}
		}
	};
	private MaterialDialog mProgressDialog;

	private final SkuDetailsResponseListener skuDetailsListener = (responseCode, skuDetailsList)
			-> {
				if (responseCode != null && responseCode.getResponseCode() == 0 && skuDetailsList != null) {
					if(BillingManager.SKU_DETAILS_MAP != null) {
						for(SkuDetails sku : skuDetailsList) {
							BillingManager.SKU_DETAILS_MAP.put(sku.getSku(), sku);
						}
					}
				}
			};

	private final SkuDetailsResponseListener inAppSkuListener = (responseCode, skuDetailsList)
			-> {
				if (responseCode != null && responseCode.getResponseCode() == 0 && skuDetailsList != null) {
					if(BillingManager.SKU_DETAILS_MAP != null) {
						for(SkuDetails sku : skuDetailsList) {
							BillingManager.SKU_DETAILS_MAP.put(sku.getSku(), sku);
						}
					}
				}
			};

	private BillingClientStateListener billingSetupListener = new BillingClientStateListener() {

		@Override
		public void onBillingSetupFinished(BillingResult billingResult) {

			String tag = BillingManager.TAG;
			String message = "onBillingSetupFinished, result = " + (billingResult == null ? billingResult : billingResult.getResponseCode());

			if (billingResult == null) {
				return;
			}

			if (billingResult.getResponseCode() == 0) {
				MainActivity.isBillingReady = true;

				if (vipManager != null) {
					vipManager.querySkuDetails(
							BillingManager.SUBS_SKU_IDS, "subs", skuDetailsListener);
					vipManager.querySkuDetails(
							BillingManager.INAPP_SKU_IDS, "inapp", inAppSkuListener);

					String readyMessage = "onBillingSetupFinished, isReady = " + vipManager.isReady();
				}
			}
		}

		@Override
		public void onBillingServiceDisconnected() {

		}
	};
	String activityFrom;

	protected BillingManager vipManager;
	private AcknowledgePurchaseResponseListener mAcknowledgeListener = new AcknowledgePurchaseResponseListener() {
		@Override
		public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
			if(billingResult.getResponseCode() == 0) {
				Analytics.logEvent(getContext(), "PurchasePro_ack_ok");
			}
		}
	};

	public GuideVipFragment(String activityFrom) {
		this.activityFrom = activityFrom;
	}
	
	private void grantNewUserReward(final List<Purchase> purchases) {
		int res = PurchaseChecker.checkNewPurchases(getContext(), purchases, "guide_newuser_test6");
		if (res == 1) {
			EventBus.getDefault().post(new PurchaseSuccessEvent());
		}
	}

	private void handleRestoredPurchases(final List<Purchase> purchases) {
		int res = PurchaseChecker.checkRestoredPurchases(getContext(), purchases, false);

		if (res == 1) {
			VipActivity.setVip(getContext(), 1);

			Message msg = handler.obtainMessage(1);
			msg.obj = true;
			msg.sendToTarget();

			EventBus.getDefault().post(new PurchaseSuccessEvent());
		} else {
			Message msg = handler.obtainMessage(1);
			msg.obj = false;
			msg.sendToTarget();
		}
	}

	private void showRestoreResult(boolean isGoPro) {
		try {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			DialogHelper.showDialog(getActivity(),
					isGoPro ? R.string.vip_activity_purchase_restored : R.string.vip_activity_restore_failed,
					isGoPro ? R.string.vip_activity_enjoy_your_subscription : R.string.vip_activity_unfortunately_there,
					-1,
					R.string.sleeping_dlg_max_positive, new MaterialDialog.ButtonCallback() {
								@Override
								public void onNegative(MaterialDialog dialog) {
									if (isGoPro && !requireActivity().isFinishing()) {
										returnToMain();
									}
								}
							});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void returnToMain() {
		Bundle bundle = null;

		if(!TextUtils.isEmpty(activityFrom)) {
			bundle = new Bundle();
			bundle.putString("extra_activity_from", activityFrom);
		}
		
		ActivityLauncher.start(getContext(), MainActivity.class, bundle);
		requireActivity().finish();
	}

	private void onCloseClicked(View v) {
		returnToMain();
	}

	private void onYearlyClicked(View v) {
		if (MainActivity.isBillingReady && BillingManager.SKU_DETAILS_MAP.size() > 0) {
			purchaseSku(BillingManager.SKU_DETAILS_MAP.get("year_29.99_country_0401"));
			Analytics.logEvent(getContext(), "Purchase_guide_newuser_year");

			Analytics.logEvent(getContext(), "PurchasePro_YearlyClick");
		} else {
			String msg = getContext().getResources().getString(R.string.vip_activity_not_support_billing);
			Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
		}
	}

	private void onRestoreClicked(View v) {
		restorePurchases();
	}

	private void onRestoreQueried(BillingResult billingResult, List<Purchase> purchases) {
		if (purchases != null) {
			int size = purchases.size();
			if (size > 0) {
				TaskRunner.execute(PurchaseChecker.EXECUTOR, () -> handleRestoredPurchases(purchases));
			} else {
				// no purchase history
				showRestoreResult(false);
			}
		} else {
			showRestoreResult(false);
		}
	}

	private void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
		if (billingResult != null && purchases != null) {
			String tag = BillingManager.TAG;
			String message = "mPurchasesListener, result / purchases = " + billingResult.getResponseCode() + " / " + purchases;

			try {
				if (billingResult.getResponseCode() == 0 && purchases.size() > 0) {
					// is VIP
					PreferenceManager.getDefaultSharedPreferences(getContext())
							.edit()
							.putInt("key_int_is_vip", 1)
							.apply();

					requireActivity().setResult(Activity.RESULT_OK);

					Analytics.logEvent(getContext(), "PurchasePro_success");

					TaskRunner.execute(PurchaseChecker.EXECUTOR, () -> grantNewUserReward(purchases));

					if(vipManager != null) {
						vipManager.acknowledgePurchases(purchases, mAcknowledgeListener);

						String orderId = purchases.get(0).k();
						vipManager.savePurchaseId(orderId);
					}
					
					returnToMain();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (billingResult != null) {
			Bundle bundle = new Bundle();
			bundle.putInt("response", billingResult.getResponseCode());
			Analytics.logEventWithParams(getContext(), "PurchasePro_fail", bundle);
		}
	}

	protected void purchaseSku(SkuDetails sku) {
		BillingResult billingResult = vipManager.launchBillingFlow(getActivity(), sku);
		// 7: item already owned, treat the user as VIP
		if (billingResult != null && billingResult.getResponseCode() == 7) {
			{
				PreferenceManager.getDefaultSharedPreferences(getContext())
						.edit()
						.putInt("key_int_is_vip", 1)
						.apply();

				requireActivity().setResult(Activity.RESULT_OK);

				if (!requireActivity().isFinishing()) {
					returnToMain();
				}
			}
		}
	}

	@Override
	protected void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		initBilling();

		findViewById(R.id.close_image).setOnClickListener(v -> onCloseClicked(v));

		findViewById(R.id.btn_container).setOnClickListener(v -> onYearlyClicked(v));

		findViewById(R.id.restore).setOnClickListener(v -> onRestoreClicked(v));
	}

	@Override
	protected int getContentViewLayoutRes() {
		return R.layout.guide_vip_fragment;
	}

	protected void restorePurchases() {
		try {

			Analytics.logEvent(getContext(), "Purchase_restore");

			if (VipActivity.isVip(getContext())) {
				showRestoreResult(true);
				return;
			}

			if (!NetworkUtils.isNetworkAvailable(getContext())) {
				String msg = getContext().getResources().getString(R.string.no_network);
				Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
				return;
			}

			mProgressDialog = new MaterialDialog.Builder(getActivity())
					.z(R.string.vip_activity_please_waiting)
					.D(getContext().getResources().getColor(R.color.white_transparent_50))
					.Y0(true, -1)
					.s1(R.color.vip_activity_restore_progress)
					.f(getContext().getResources().getColor(R.color.base_dlg_bg))
					.t(false)
					.m();
			mProgressDialog.show();

			if(vipManager != null) {
				vipManager.queryPurchases((r, l) -> onRestoreQueried(r, l));
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void initBilling() {
		vipManager = BillingManager.getInstance(getContext());
		vipManager.addPurchasesUpdatedListener(purchasesListener);

		if (!vipManager.isReady()) {
			vipManager.startConnection(billingSetupListener);
		}
	}

	private final PurchasesUpdatedListener purchasesListener = (billingResult, list)
			-> onPurchasesUpdated(billingResult, list);

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (vipManager != null) {
			vipManager.removePurchasesUpdatedListener(purchasesListener);
			vipManager.destroy();
		}
		mAcknowledgeListener = null;
	}
}
