/*
 * Shows a discount subscription page whose offer runs out 24 hours after the page was first
 * opened, with a countdown that ticks every second and a choice between a monthly and a yearly
 * product. onCreate binds the views, blurs the background, registers billingStateListener with
 * VipManager (connecting it if it is not ready) and stores the first-open time in
 * SharedPreferences. onPostCreate then posts message 0, which starts the countdown loop. Tapping
 * buy passes selectedSku to VipManager.launchBillingFlow, and a successful purchase marks the user
 * VIP, finishes the page and starts server verification. onDestroy unregisters the listener and
 * drops pending handler messages, so the loop stops.
 */
package com.evdavan.aio.vip;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.ProductDetails;
import com.evdavan.aio.R;
import com.evdavan.aio.fragment.SleepFragment;
import com.evdavan.aio.network.ApiClient;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import jp.wasabeef.blurry.Blurry;

import util.DateUtils;
import util.FirebaseEvent;
import util.TimeUtil;
import util.android.widget.RoundRectLayout;
import util.task.TaskRunner;

public class RecordMailVipActivity extends OlderVipActivity implements PagePurchaseListener.Page {

	private View rootView;
	private View contentContainer;
	private ImageView backgroundImage;
	/**
	 * Index 0 is always the monthly card and index 1 the yearly card; clickListener and selectSku
	 * both depend on this order.
	 */
	private PlanViewHolder[] skuViewHolders;
	private View buyContainer;
	/**
	 * Product id that launchBillingFlow receives when buy is tapped; initViews replaces this
	 * monthly default with the yearly id, and plan taps change it again.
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
	private View scrollButtonContainer;
	private View closeImage;
	private RoundRectLayout yearlyButton;
	private RoundRectLayout monthlyButton;
	private TextView hourText;
	private TextView minuteText;
	private TextView secondText;
	private TextView yearlyOldPriceText;

	/**
	 * Drives the countdown: each message 0 calls updateCountdown, which posts the next message one
	 * second later while the offer is still valid.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				updateCountdown();
			}
		}
	};

	private AcknowledgePurchaseResponseListener purchasesListener = new AcknowledgePurchaseResponseListener() {
		@Override
		public void onAcknowledgePurchaseResponse(BillingResult result) {
			if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
				FirebaseEvent.INSTANCE.sendDefault(getContext(), "PurchasePro_ack_ok");
			}
		}
	};

	/**
	 * Registered with VipManager in initPageBilling and removed in onDestroy, so VipManager only
	 * holds it while the page exists.
	 */
	private final VipManager.PurchaseListener billingStateListener = new RecordPurchaseListener2(this);

	private final View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The back image, the close image and the area outside the card all dismiss the page.
			// contentContainer also has this listener but matches no branch, so a tap inside the
			// card is consumed there and does not reach rootView to close it.
			if (v.getId() == R.id.back_image || v == closeImage || v == rootView) {
				finish();
			} else if (v == skuViewHolders[0].container) {
				selectedSku = "monthly_v138_20201123_9.99";
				selectSku(0);
				FirebaseEvent.INSTANCE.sendDefault(getContext(), "PurchasePro_MonthlyClick");

			} else if (v == skuViewHolders[1].container) {
				selectedSku = "yearly_v130_msg_20200805_20.99";
				selectSku(1);
				FirebaseEvent.INSTANCE.sendDefault(getContext(), "PurchasePro_YearlyClick");
			} else if (v == buyContainer) {
				FirebaseEvent.INSTANCE.sendDefault(getContext(), "PurchasePro_btnPurchase");
				FirebaseEvent.INSTANCE.sendDefault(getContext(), "Purchase_Discount_Re_Msg");
				// Billing is tried only when VipManager is connected and has loaded at least one
				// product; otherwise a long toast says billing is not supported.
				if (VipManager.INSTANCE.isReady() && VipManager.INSTANCE.getSkuDetailsMap().size() > 0) {
					launchBillingFlow(selectedSku);
				} else {
					String tip = getContext().getResources().getString(R.string.vip_activity_not_support_billing);
					Toast.makeText(getContext(), tip, Toast.LENGTH_LONG).show();
				}
			} else if (v == scrollButtonContainer) {
				// clicks on the button container are consumed without action
			} else if (v == yearlyButton) {
				// The pill buttons are a second selector: they set selectedSku and move the
				// gradient to the tapped button, but they do not call selectSku, so the plan cards
				// keep their own highlight.
				selectedSku = "yearly_v130_msg_20200805_20.99";
				yearlyButton.setStartColor(Color.parseColor("#37FFD2"));
				yearlyButton.setEndColor(Color.parseColor("#718CFB"));
				monthlyButton.setStartColor(getResources().getColor(R.color.transparent));
				monthlyButton.setEndColor(getResources().getColor(R.color.transparent));
				FirebaseEvent.INSTANCE.sendDefault(getContext(), "PurchasePro_YearlyClick");
			} else if (v == monthlyButton) {
				selectedSku = "monthly_v138_20201123_9.99";
				monthlyButton.setStartColor(Color.parseColor("#37FFD2"));
				monthlyButton.setEndColor(Color.parseColor("#718CFB"));
				yearlyButton.setStartColor(getResources().getColor(R.color.transparent));
				yearlyButton.setEndColor(getResources().getColor(R.color.transparent));
				FirebaseEvent.INSTANCE.sendDefault(getContext(), "PurchasePro_MonthlyClick");
			}
		}
	};

	/**
	 * launchBillingFlow needs the Activity itself, while getContext below returns the application
	 * context, which toasts, preferences and analytics use.
	 */
	public Activity getActivity() {
		return this;
	}

	public Context getContext() {
		return this.getApplicationContext();
	}

	@Override
	protected int getContentViewLayoutRes() {
		return R.layout.record_mail_vip_activity;
	}

	@Override
	public String getTag() {
		return "RecordMailVipActivity";
	}

	@Override
	protected String getReportName() {
		return "Purchase_Discount_Re_Msg";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initBackground();
		initPageBilling();

		// Runs before onPostCreate starts the countdown, so the first tick already finds a stored
		// start time.
		recordStartTime();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops VipManager from calling a destroyed page, and clearing the handler
		// ends the one-second countdown loop.
		VipManager.INSTANCE.removeListener(billingStateListener);
		purchasesListener = null;
		setupListener = null;
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		FirebaseEvent.INSTANCE.sendDefault(getContext(), "PurchasePro_Show");

		// Starts the countdown at once; updateCountdown then schedules every later tick itself.
		Message message = handler.obtainMessage(0);
		message.sendToTarget();
	}

    /**
     * Shows the round marker and head highlight on the card at selectedIndex and hides or clears
     * them on the other card; callers must set selectedSku themselves.
     */
    private void selectSku(int selectedIndex) {
		for (int i = 0; i < skuViewHolders.length; i++) {
			PlanViewHolder holder = skuViewHolders[i];

			holder.roundView.setVisibility(i == selectedIndex ? View.VISIBLE : View.INVISIBLE);
			if (i == selectedIndex) {
				holder.headContainer.highlight();
			} else {
				holder.headContainer.clearHighlight();
			}
		}
	}

	/**
	 * Counts down to the start time written by recordStartTime plus 24 hours, refreshing the hour,
	 * minute and second texts.
	 */
	private void updateCountdown() {
		SharedPreferences sharedPreferences1 = getContext().getSharedPreferences("SharedPreferences2", Activity.MODE_PRIVATE);
		long mail_vip_start_time = sharedPreferences1.getLong("key_mail_vip_start_time", -1);
		Log.i("RecordMailVipActivity", "handleMgsLoop, mail_vip_start_time = " + DateUtils.FORMAT_YYYY_MM_DD_HH_MM_SS.format(mail_vip_start_time));

		/**
		 * 1 - 超过界面地奖励时间，finish
		 */
		if (mail_vip_start_time > 0) {
			// Example: if the page was first opened 23h 00m 30s ago, the remaining time is 24h
			// minus that, which is 59m 30s or 3,570,000 ms.
			long mail_vip_delta_time = (mail_vip_start_time + 1000L * 60 * 60 * 24) - System.currentTimeMillis();
			Log.i("RecordMailVipActivity", "handleMgsLoop, mail_vip_delta_time = " + TimeUtil.formatDuration(mail_vip_delta_time));
			// Once the deadline has passed, the page closes and no further tick is scheduled.
			if (mail_vip_delta_time < 0) {
				finish();
				return;
			}
			SleepFragment.HOUR_FORMAT.format(mail_vip_delta_time);
			String minuteStr = SleepFragment.MINUTE_FORMAT.format(mail_vip_delta_time);
			String secondStr = SleepFragment.SECOND_FORMAT.format(mail_vip_delta_time);
			// Whole hours come from integer division, so 3,570,000 ms shows 0 and 5,400,000 ms
			// shows 1; minutes and seconds come from the SleepFragment formatters.
			hourText.setText(String.valueOf(mail_vip_delta_time / (1000 * 60 * 60)));
			minuteText.setText(minuteStr);
			secondText.setText(secondStr);

			// Rescheduled only inside this branch, so with no stored start time (-1) there is a
			// single pass and the countdown texts keep their layout values.
			Message message = handler.obtainMessage(0);
			handler.sendMessageDelayed(message, 1000);
		}
	}

	private void initViews() {
		rootView = findViewById(R.id.root_view);
		rootView.setOnClickListener(clickListener);
		contentContainer = findViewById(R.id.content_container);
		contentContainer.setOnClickListener(clickListener);

		ImageView backImage = findViewById(R.id.back_image);
		if (backImage != null) {
			backImage.setOnClickListener(clickListener);
		}

		// Both holders must exist, and their containers must be found, before clickListener
		// compares taps against skuViewHolders[0] and [1].
		skuViewHolders = new PlanViewHolder[2];
		skuViewHolders[0] = new PlanViewHolder();
		skuViewHolders[1] = new PlanViewHolder();
		skuViewHolders[0].container = findViewById(R.id.month_container);
		skuViewHolders[0].container.setOnClickListener(clickListener);
		skuViewHolders[1].container = findViewById(R.id.year_container);
		skuViewHolders[1].container.setOnClickListener(clickListener);

		skuViewHolders[0].roundView = findViewById(R.id.month_round);
		skuViewHolders[1].roundView = findViewById(R.id.year_round);

		skuViewHolders[0].priceText = findViewById(R.id.month_price);
		skuViewHolders[1].priceText = findViewById(R.id.year_price);

		skuViewHolders[0].pricePerMonthText = findViewById(R.id.month_price_per_month);
		skuViewHolders[1].pricePerMonthText = findViewById(R.id.year_price_per_month);
		// Called once the pricePerMonthText views are bound, because loadPrices writes only to
		// those views.
		loadPrices();

		skuViewHolders[0].promoteView = findViewById(R.id.month_promote);
		skuViewHolders[1].promoteView = findViewById(R.id.year_promote);

		skuViewHolders[0].promoteText = findViewById(R.id.month_promote_text);
		skuViewHolders[1].promoteText = findViewById(R.id.year_promote_text);

		skuViewHolders[0].headText = findViewById(R.id.month_head_text);
		skuViewHolders[1].headText = findViewById(R.id.year_head_text);

		skuViewHolders[0].footText = findViewById(R.id.month_foot_text);
		skuViewHolders[1].footText = findViewById(R.id.year_foot_text);
		skuViewHolders[0].headContainer = findViewById(R.id.month_head_container);
		skuViewHolders[1].headContainer = findViewById(R.id.year_head_container);

		// The yearly plan is preselected every time the page opens.
		selectedSku = "yearly_v130_msg_20200805_20.99";
		selectSku(1);
		scrollButtonContainer = findViewById(R.id.scroll_button_container);
		scrollButtonContainer.setOnClickListener(clickListener);
		closeImage = findViewById(R.id.dialog_close_image);
		closeImage.setOnClickListener(clickListener);
		yearlyButton = findViewById(R.id.yearly_btn);
		yearlyButton.setOnClickListener(clickListener);
		monthlyButton = findViewById(R.id.monthly_btn);
		monthlyButton.setOnClickListener(clickListener);
		hourText = findViewById(R.id.countdown_hour_text);
		minuteText = findViewById(R.id.countdown_minute_text);
		secondText = findViewById(R.id.countdown_second_text);

		yearlyOldPriceText = findViewById(R.id.yearly_old_price_text);
		// setFlags replaces all paint flags with the strike-through flag, so anti-aliasing has to
		// be switched back on afterwards.
		yearlyOldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		yearlyOldPriceText.getPaint().setAntiAlias(true);
	}

	private void initBackground() {
		backgroundImage = findViewById(R.id.bg_image);
		// Decodes the full drawable and lets Blurry blur it into bg_image with radius 10 and
		// sampling 5.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.main_img_bg);
		Blurry.Composer composer = Blurry.with(getContext());
		composer.radius(10);
		composer.sampling(5);
		composer.from(bitmap).into(backgroundImage);
	}

	private void initPageBilling() {
		Log.i("RecordMailVipActivity", "initBilling");
		// The listener is added before the connection starts so that it is already in place when
		// VipManager reports results.
		VipManager.INSTANCE.addListener(billingStateListener);

		Log.i("RecordMailVipActivity", "initBilling, isReady = " + VipManager.INSTANCE.isReady());
		// Connects only when VipManager is not ready; the buy tap checks isReady again, because
		// the connection may still be pending.
		if (!VipManager.INSTANCE.isReady()) {
			VipManager.INSTANCE.startConnection();
		}

		buyContainer = findViewById(R.id.buy_container);
		buyContainer.setOnClickListener(clickListener);
	}

	private void recordStartTime() {
		SharedPreferences sharedPreferences1 = getContext().getSharedPreferences("SharedPreferences2", Activity.MODE_PRIVATE);
		// -1 means nothing has been stored yet, so only the first open writes a start time and
		// later opens keep the original deadline.
		if (sharedPreferences1.getLong("key_mail_vip_start_time", -1) == -1) {
			sharedPreferences1.edit().putLong("key_mail_vip_start_time", System.currentTimeMillis()).apply();
		}
	}

	private void loadPrices() {
		try {
			// Cached prices are read from default preferences under the product id plus
			// "getPrice", with literal fallback prices when nothing is cached.
			String monthPrice = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("monthly_v138_20201123_9.99" + "getPrice", "US $9.99");
			skuViewHolders[0].pricePerMonthText.setText(monthPrice);
			String yearPrice = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("yearly_v106_20191024_29.99" + "getPrice", "US $29.99");
			skuViewHolders[1].pricePerMonthText.setText(yearPrice);

			Log.i("RecordMailVipActivity", "init, mSkuDetailsMap = " + VipManager.INSTANCE.getSkuDetailsMap());
			// When VipManager has loaded ProductDetails for a product, the text from
			// getPriceWithPeriod replaces the cached price. Any throwable is printed, and the
			// views keep whatever text was last set.
			if (VipManager.INSTANCE.getSkuDetailsMap() != null) {
				if (VipManager.INSTANCE.getSkuDetailsMap().get("monthly_v138_20201123_9.99") != null) {
					ProductDetails monthlyDetails = VipManager.INSTANCE.getSkuDetailsMap().get("monthly_v138_20201123_9.99");
					if (monthlyDetails != null) {
						String monthlyPriceStr = VipManager.INSTANCE.getPriceWithPeriod("monthly_v138_20201123_9.99", "", monthPrice, "");
						skuViewHolders[0].pricePerMonthText.setText(monthlyPriceStr);
					}
				}
				if (VipManager.INSTANCE.getSkuDetailsMap().get("yearly_v106_20191024_29.99") != null) {
					ProductDetails yearlyDetails = VipManager.INSTANCE.getSkuDetailsMap().get("yearly_v106_20191024_29.99");
					if (yearlyDetails != null) {
						String yearlyPriceStr = VipManager.INSTANCE.getPriceWithPeriod("yearly_v106_20191024_29.99", "", yearPrice, "");
						skuViewHolders[1].pricePerMonthText.setText(yearlyPriceStr);
					}
				}
			}
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
	}

	/**
	 * Page callbacks that only delegate to the private handlers below.
	 */
	public void onPurchasesUpdated(BillingResult result, final List purchases) {
		handlePurchases(result, purchases);
	}

	public void onPurchasesQueried(List purchases) {
		handleQueryResult(purchases);
	}

	private void handlePurchases(BillingResult result, final List purchases) {
		// With no result or no purchase list nothing is granted; a failure event carrying the
		// response code is sent only when a result exists.
		if (result == null || purchases == null) {
			if (result != null) {
				Bundle bundle = new Bundle();
				bundle.putInt("response", result.getResponseCode());
				FirebaseEvent.INSTANCE.send(getContext(), "PurchasePro_fail", bundle);
			}
			return;
		}
		Log.i("BillingManager", "mPurchasesListener, result / purchases = " + result.getResponseCode() + " / " + purchases);
		try {
			// Only an OK response with at least one purchase counts. The page stores
			// key_int_is_vip = 1, returns RESULT_OK and finishes. Because finish only schedules
			// teardown, the analytics events and the trade/verify request that follow still run.
			if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases.size() > 0) {
				PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putInt("key_int_is_vip", 1).apply();
				this.setResult(Activity.RESULT_OK);
				finish();
				FirebaseEvent.INSTANCE.sendDefault(getContext(), "PurchasePro_success");
				FirebaseEvent.INSTANCE.sendDefault(getContext(), "Purchase_Discount_Re_Msg_ok");

				TaskRunner.execute(ApiClient.getBaseUrl() + "trade/verify", new RecordVerifyCallback(this, purchases));
				// VipManager acknowledged the purchase when billing reported it.
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * When the report to the server yields 1, a VipChangedEvent is posted on the default EventBus;
	 * any other result is ignored.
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

	private void launchBillingFlow(String skuId) {
		// A result of -1 skips all handling. ITEM_ALREADY_OWNED is treated like a purchase: the
		// user is marked VIP and the page finishes with RESULT_OK.
		int res = VipManager.INSTANCE.launchBillingFlow(getActivity(), skuId, getPurchaseType(), "");
		if (res != -1) {
			Log.i("BillingManager", "launchBillingFlow, skuId = " + skuId + ", res = " + res);
			if (res == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
				PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putInt("key_int_is_vip", 1).apply();
				this.setResult(Activity.RESULT_OK);
				finish();
				FirebaseEvent.INSTANCE.sendDefault(getContext(), "PurchasePro_success");
			}
		}
	}
}
