/*
 * Shows the new-user VIP offer, with a close button, a yearly purchase button and a restore link,
 * all bound in createView after initBilling registers purchasesListener on the shared VipManager.
 * A purchase starts in purchaseSku, and VipManager's answer comes back through purchasesListener
 * into onPurchasesUpdated, which marks the user VIP in default shared preferences and returns to
 * MainActivity. A restore runs restorePurchases, which shows a progress dialog and queries
 * subscriptions. The answer reaches onRestoreQueried and then handleRestoredPurchases on a
 * background task, which hands the outcome to the Handler so that showRestoreResult dismisses the
 * dialog and reports it. Every way out of the screen goes through returnToMain.
 */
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
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.evdavan.aio.R;
import com.evdavan.aio.activity.MainActivity;
import com.evdavan.aio.bean.VipEvent;
import com.evdavan.aio.vip.VipActivity;
import com.evdavan.aio.vip.VipManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import util.DialogHelper;
import util.NetworkUtils;
import util.android.support.v4.app.CommonFragment;
import util.FirebaseEvent;
import util.activity.launch.ActivityLauncher;
import util.task.TaskRunner;

public class GuideVipFragment extends CommonFragment {

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
	 * restore results posted from the background task reach showRestoreResult on that thread; a
	 * message with what 1 must carry a Boolean in obj.
	 */
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showRestoreResult((Boolean) msg.obj);
				break;
			}
		}
	};
	/**
	 * Set only by restorePurchases and dismissed by showRestoreResult; it stays null when a
	 * restore finishes early because the user is already VIP.
	 */
	private MaterialDialog mProgressDialog;

	/**
	 * Forwarded to MainActivity as the "extra_activity_from" extra by returnToMain; null or empty
	 * means no extras are sent.
	 */
	String activityFrom;

	protected VipManager vipManager;

	public GuideVipFragment(String activityFrom) {
		this.activityFrom = activityFrom;
	}
	
	private void grantNewUserReward(final List<Purchase> purchases) {
		// reports the purchase to the server, which posts VipEvent when it grants VIP
		VipManager.INSTANCE.consumePurchase(purchases, "guide_newuser_test6", "");
	}

	/**
	 * Runs on a TaskRunner thread; a server answer of 1 marks the user VIP locally and broadcasts
	 * VipEvent, and any other answer counts as a failed restore, with both outcomes routed through
	 * the handler rather than touching the UI here.
	 */
	private void handleRestoredPurchases(final List<Purchase> purchases) {
		VipManager.INSTANCE.reportPurchasesToServer(purchases, null, res -> {
		if (res == 1) {
			VipActivity.setVip(getContext(), 1);

			Message msg = handler.obtainMessage(1);
			msg.obj = true;
			msg.sendToTarget();

			EventBus.getDefault().post(new VipEvent());
		} else {
			Message msg = handler.obtainMessage(1);
			msg.obj = false;
			msg.sendToTarget();
		}
		});
	}

	/**
	 * Catches any exception so that a failure while showing the dialog, for example with no
	 * activity attached, is only printed.
	 */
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
									// Only a successful restore leaves the screen, and only while
									// the host activity is not already finishing; after a failure
									// the user stays on the offer.
									if (isGoPro && !requireActivity().isFinishing()) {
										returnToMain();
									}
								}
							});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * MainActivity is started before the host activity is finished, so the user always lands on
	 * the main screen.
	 */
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
		// Buying needs a connected manager with at least one loaded SKU detail; otherwise a long
		// toast says billing is unsupported and no flow starts.
		if (VipManager.INSTANCE.isReady() && VipManager.INSTANCE.getSkuDetailsMap().size() > 0) {
			purchaseSku("year_29.99_country_0401");
			FirebaseEvent.INSTANCE.sendDefault(getContext(), "Purchase_guide_newuser_year");

			FirebaseEvent.INSTANCE.sendDefault(getContext(), "PurchasePro_YearlyClick");
		} else {
			String msg = getContext().getResources().getString(R.string.vip_activity_not_support_billing);
			Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
		}
	}

	private void onRestoreClicked(View v) {
		restorePurchases();
	}

	/**
	 * billingResult is not read here, because the listener passes null; a null or empty list shows
	 * the failure dialog at once without contacting the server.
	 */
	private void onRestoreQueried(BillingResult billingResult, List<Purchase> purchases) {
		if (purchases != null) {
			int size = purchases.size();
			if (size > 0) {
				TaskRunner.execute("PurchaseChecker", () -> handleRestoredPurchases(purchases));
			} else {
				// no purchase history
				showRestoreResult(false);
			}
		} else {
			showRestoreResult(false);
		}
	}

	private void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
		// A list with no result is ignored, and a result with no list is the failure path that
		// listeners use for errors and cancellations.
		if (billingResult != null && purchases != null) {
			String tag = VipActivity.TAG;
			String message = "mPurchasesListener, result / purchases = " + billingResult.getResponseCode() + " / " + purchases;

			try {
				// Response code 0 is BillingResponseCode.OK, and at least one purchase is
				// required; an OK result with an empty list does nothing.
				if (billingResult.getResponseCode() == 0 && purchases.size() > 0) {
					// is VIP
					PreferenceManager.getDefaultSharedPreferences(getContext())
							.edit()
							.putInt("key_int_is_vip", 1)
							.apply();

					requireActivity().setResult(Activity.RESULT_OK);

					FirebaseEvent.INSTANCE.sendDefault(getContext(), "PurchasePro_success");

					// The server report runs off the calling thread, while returnToMain right
					// after it leaves the screen without waiting for it.
					TaskRunner.execute("PurchaseChecker", () -> grantNewUserReward(purchases));
					
					returnToMain();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (billingResult != null) {
			// For example, onUserCancelled arrives with USER_CANCELED and a null list, so
			// "PurchasePro_fail" is logged with that code under "response".
			Bundle bundle = new Bundle();
			bundle.putInt("response", billingResult.getResponseCode());
			FirebaseEvent.INSTANCE.send(getContext(), "PurchasePro_fail", bundle);
		}
	}

	protected void purchaseSku(String sku) {
		// Uses the field set by initBilling, so it works only after createView has run; for any
		// result other than 7, the outcome comes later through purchasesListener.
		int billingResult = vipManager.launchBillingFlow(getActivity(), sku, "guide_newuser_test6", "");
		// 7: item already owned, treat the user as VIP
		if (billingResult == 7) {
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
		// Must run before the click listeners are set, because purchaseSku and restorePurchases
		// rely on vipManager being assigned.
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

			FirebaseEvent.INSTANCE.sendDefault(getContext(), "Purchase_restore");

			// A locally stored VIP flag short-circuits the restore, reporting success with no
			// network check, dialog or query.
			if (VipActivity.isVip(getContext())) {
				showRestoreResult(true);
				return;
			}

			if (!NetworkUtils.isNetworkAvailable(getContext())) {
				String msg = getContext().getResources().getString(R.string.no_network);
				Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
				return;
			}

			// The dialog cannot be cancelled, so it stays up until showRestoreResult dismisses it
			// once the query answer arrives.
			mProgressDialog = new MaterialDialog.Builder(getActivity())
					.content(R.string.vip_activity_please_waiting)
					.contentColor(getContext().getResources().getColor(R.color.white_transparent_50))
					.progress(true, -1)
					.widgetColorRes(R.color.vip_activity_restore_progress)
					.backgroundColor(getContext().getResources().getColor(R.color.base_dlg_bg))
					.cancelable(false)
					.build();
			mProgressDialog.show();

			if(vipManager != null) {
				vipManager.querySubscriptions();
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void initBilling() {
		vipManager = VipManager.INSTANCE;
		vipManager.init(getContext());
		// Every call adds the same listener again; onDestroy removes it.
		vipManager.addListener(purchasesListener);

		// The connection is started only when the manager reports that it is not ready, so
		// reopening the screen does not start a second one.
		if (!vipManager.isReady()) {
			vipManager.startConnection();
		}
	}

	// VipManager tells a new purchase as restored and the restore query's answer as updated
	private final VipManager.PurchaseListener purchasesListener = new VipManager.PurchaseListener() {
		@Override
		public void onPurchasesRestored(List<? extends Purchase> list) {
			GuideVipFragment.this.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), new ArrayList<>(list));
		}

		@Override
		public void onPurchasesUpdated(List<? extends Purchase> list) {
			onRestoreQueried(null, new ArrayList<>(list));
		}

		@Override
		public void onBillingFailed() {
			// A null list with ERROR sends this into the failure-logging branch of
			// onPurchasesUpdated.
			GuideVipFragment.this.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.ERROR).build(), null);
		}

		@Override
		public void onUserCancelled() {
			GuideVipFragment.this.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.USER_CANCELED).build(), null);
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (vipManager != null) {
			// Detaches from the shared manager so that later billing callbacks cannot reach a
			// destroyed fragment and its requireActivity calls.
			vipManager.removeListener(purchasesListener);
		}
	}
}
