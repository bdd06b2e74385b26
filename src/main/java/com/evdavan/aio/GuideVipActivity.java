/*
 * Shows a guide screen that sells a yearly Pro subscription through Google Play Billing, and every
 * exit shown here ends in navigateToMain. onCreate binds the click handlers and then connects
 * billing. The connection callback queries a fixed SKU list. The details callback fills
 * skuDetailsMap and sets MainActivity.sBillingReady, and the purchase button needs both. A
 * successful or already-owned purchase writes key_int_is_vip to the default SharedPreferences, and
 * the preference listener reacts to that key by leaving for MainActivity. Successful purchases are
 * also posted to a server, checked by PurchaseChecker and acknowledged.
 */
package com.evdavan.aio;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.evdavan.aio.vip.BillingManager;
import com.evdavan.aio.vip.PurchaseChecker;
import com.evdavan.aio.vip.VipChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.android.view.ClickBinder;
import util.android.widget.ToastUtils;
import util.core.log.Logger;
import util.core.nav.ActivityStarter;
import util.core.ui.activity.base.BaseActivity;
import util.ext.analytics.event.EventTracker;
import util.net.HttpCallback;
import util.net.HttpClient;

public class GuideVipActivity extends BaseActivity {

	/**
	 * Keyed by SKU id and filled only by skuDetailsListener. It stays empty until the query
	 * returns, and while it is empty launchYearlyPurchase only shows the not-supported toast.
	 */
	public Map<String, SkuDetails> skuDetailsMap = new HashMap<>(); // 页面 Pro SKU 的内容映射
	/**
	 * Read from the launch intent's "extra_activity_from" extra and passed on to MainActivity
	 * under the same key; null or empty means no extras bundle is sent.
	 */
	public String sourceActivity;

	private View buttonContainer;
	private BillingManager billingHelper; // 内购方法的集中管理类
	private ImageView enterImage;
	private View skipView;

	@Override
	protected int getLayoutId() {
		return R.layout.vip_guide_activity;
	}

	@Override
	protected String getLogTag() {
		return "GuideVipActivity";
	}

	/**
	 * The skip text and the enter image both leave for MainActivity, and the button container
	 * starts the yearly purchase. The first two are matched by view id, enterImage by reference.
	 */
	private final ClickBinder.OnClick<View> clickListener = new ClickBinder.OnClick<View>() {
		@Override
		public void onClick(View view) throws Exception {
			if (view.getId() == R.id.skip_text) {
				navigateToMain();
			}
			else if (view.getId() == R.id.button_container) {
				launchYearlyPurchase();
			} else if (view == enterImage) {
				navigateToMain();
			}
		}
	};

	@Override
	public void finish() {
		super.finish();
	}

	private void initBilling() {
		// This is a shared instance; onDestroy removes this screen's purchase listener and calls
		// release on it.
		billingHelper = BillingManager.getInstance(getContext());
		// 添加更新监听器
		billingHelper.addPurchasesUpdatedListener(purchasesUpdatedListener);
		// 添加连接监听器，用于初始化连接内购
		billingHelper.startConnection(purchaseStateListener);
	}

	private void initViews() {
		skipView = findViewById(R.id.skip_text);
		ClickBinder.bind(skipView).subscribe(clickListener);
		buttonContainer = findViewById(R.id.button_container);
		ClickBinder.bind(buttonContainer).subscribe(clickListener);
		TextView priceList = findViewById(R.id.price_total_text);
		enterImage = findViewById(R.id.enter_image);
		ClickBinder.bind(enterImage).subscribe(clickListener);
	}

	/**
	 * Returns null when the SKU has no cached details, so callers must read null as "flow not
	 * launched", not as a billing response.
	 */
	private BillingResult launchBillingFlow(String suk) {
		if (skuDetailsMap != null) {
			SkuDetails skuDetails = skuDetailsMap.get(suk);
			if (skuDetails != null) {
				BillingManager manager = billingHelper;
				getActivity();
				return manager.launchBillingFlow(GuideVipActivity.this, skuDetails);
			}
		}
		return null;
	}

	private void launchYearlyPurchase() {
		EventTracker.logEvent(getContext(), "Purchas_Discount_Guide");
		EventTracker.logEvent(getContext(), "PurchasePro_YearlyClick");

		// The static flag may already be true from elsewhere, but this instance's map can still be
		// empty, so both are checked before a flow is launched.
		if (MainActivity.sBillingReady && skuDetailsMap.size() > 0) {
			// This id must also be in the list queried in purchaseStateListener; otherwise it
			// never reaches the map, launchBillingFlow returns null and the click does nothing
			// more.
			String sku = "yeary_v130_20200805_20.99";

			BillingResult result = launchBillingFlow(sku);
			if (result != null) {
				Logger.d(BillingManager.TAG, "launchBillingFlow: res = " + result.getResponseCode());
				// Writing the VIP flag also fires preferenceChangeListener, which navigates to
				// main as well.
				if (result.getResponseCode() == 7) { // 已拥有该商品
					PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putInt("key_int_is_vip", 1).apply();
					navigateToMain();
				}
			}
		} else {
			String gpDownErr = getContext().getResources().getString(R.string.vip_activity_not_support_billing);
			ToastUtils.showText(getContext(), gpDownErr);
		}
	}

	/**
	 * With sourceActivity "x", MainActivity receives a bundle with extra_activity_from = "x".
	 * finish then removes this screen from the back stack.
	 */
	private void navigateToMain() {
		Bundle bundle = null;
		if (!TextUtils.isEmpty(sourceActivity)) {
			bundle = new Bundle();
			bundle.putString("extra_activity_from", sourceActivity);
		}
		ActivityStarter.start(getContext(), MainActivity.class, bundle);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent() != null) {
			sourceActivity = getIntent().getStringExtra("extra_activity_from");
		}
		// Views are bound before billing starts, so the button exists when SKU details arrive; the
		// preference listener is registered last.
		initViews();
		initBilling();
		PreferenceManager.getDefaultSharedPreferences(getContext())
				.registerOnSharedPreferenceChangeListener(preferenceChangeListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Unregistering stops later VIP flag writes from calling navigateToMain on a destroyed
		// activity.
		PreferenceManager.getDefaultSharedPreferences(getContext())
				.unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);

		if (billingHelper != null) {
			billingHelper.removePurchasesUpdatedListener(purchasesUpdatedListener);
			billingHelper.release();
		}

		acknowledgeListener = null;
		purchaseStateListener = null;
		skuDetailsListener = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leads to MainActivity instead of just closing this screen.
		if (android.view.KeyEvent.KEYCODE_BACK == keyCode) {
			navigateToMain();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		EventTracker.logEvent(getContext(), "PurchasePro_Show"); // 购买页显示
		EventTracker.logEvent(getContext(), "Discount_Guide_Show"); // 折扣浮窗展示
	}

	/**
	 * 内购连接监听器，用于在连接内购成功之后，对内购的 SKU 详情做查询
	 */
	private BillingClientStateListener purchaseStateListener = new BillingClientStateListener() {
		@Override
		public void onBillingSetupFinished(BillingResult res) {
			ToastUtils.debug(getContext(), "mPurchaseStateListener, result = " + res);
			if (res == null) {
				return;
			}
			// 0 is the billing library's OK code; any other setup result leaves skuDetailsMap
			// empty.
			if (res.getResponseCode() == 0) {
				if (billingHelper != null) {
					// The whole catalogue is queried, not only the yearly SKU this screen buys,
					// and every returned price is cached through MainActivity.cacheSkuPrice.
					List<String> skuList = new ArrayList<>();
					skuList.add("monthly_v106_20191023");
					skuList.add("yearly_v106_20191024_29.99");
					skuList.add("yearly_v118_20.99_20200224");
					skuList.add("yearly_v130_gift_24.99_20200805");
					skuList.add("yearl_v103_popup_20200805_20.99");
					skuList.add("yearly_v130_msg_20200805_20.99");
					skuList.add("yeary_v130_20200805_20.99");
					skuList.add("yearly_v135_halloween_20201022_20.99");  // 万圣节续订 20.99 USD
					skuList.add("weekly_v134_gift_2.99_20201013"); // weekly
					skuList.add("yearly_v138_thanksgiving_20201123_24.99"); // 感恩节
					skuList.add("yearly_v138_blackfriday_20201123_18.99"); // 黑五
					skuList.add("monthly_v138_20201123_9.99"); // 月度
					skuList.add("yearly_v141_christmas_20201215_14.99"); // 2020
						// 圣诞
					skuList.add("yearly_v146_newuser_guide_20210129_29.99");
						// 专门面向新用户的引导页
					skuList.add("monthly_v146_newuser_guide_20210129_9.99"); // 用户的引导页，
						// 月度
					billingHelper.querySkuDetails(skuList, skuDetailsListener);
				}
			}
		}

		// A disconnect is not handled here, so the map keeps whatever it already holds.
		@Override
		public void onBillingServiceDisconnected() {
		}

	};

	/**
	 * 接收 SKU 详情的查询结果
	 */
	private SkuDetailsResponseListener skuDetailsListener = new SkuDetailsResponseListener() {
		@Override
		public void onSkuDetailsResponse(BillingResult res, List<com.android.billingclient.api.SkuDetails> skuDetailsList) {
			Logger.d("GuideVipActivity", "onSkuDetailsResponse, skuDetailsList = " + skuDetailsList);
			if (res != null && res.getResponseCode() == 0 && skuDetailsList != null) {
				// 遍历 SKU 列表，能够获取到其中每个的售卖价格等
				for (com.android.billingclient.api.SkuDetails skuDetails : skuDetailsList) {
					if (skuDetailsMap != null) {
						skuDetailsMap.put(skuDetails.getSku(), skuDetails);
						// Set on the first entry of any OK response, so one returned SKU is enough
						// to enable purchasing wherever the static flag is read.
						MainActivity.sBillingReady = true;
						MainActivity.cacheSkuPrice(getContext(), skuDetails);
					}

				}
			}
		}
	};

	/**
	 * 用于响应内购流程的结果
	 */
	private final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
		@Override
		public void onPurchasesUpdated(BillingResult res, List<Purchase> list) {
			Logger.d(BillingManager.TAG, "onPurchasesUpdated: result = " + res.getResponseCode());
			if (res.getResponseCode() == 0) {
				if (list != null) {
					// An OK result with a null or empty list changes nothing.
					if (list.size() > 0) {
						// 记录用户已经是 Pro 的状态
						PreferenceManager.getDefaultSharedPreferences(getContext()).edit()
								.putInt("key_int_is_vip", 1).apply();
						EventTracker.logEvent(getContext(), "PurchasePro_success"); // 购买成功
						EventTracker.logEvent(getContext(), "Purchas_Discount_Guide_ok");
						// 回调服务端
						HttpClient
								.post("http://billing.example/trade/verify",
										new HttpCallback() {
											@Override
											public void onResponse(int code, String msg, JSONObject result) {
												// The server's code, message and body are not used.
												// PurchaseChecker decides from the captured purchase
												// list, and only a return of 1 posts
												// VipChangedEvent.
												if (PurchaseChecker.handlePurchases(getContext(), list,
														"guide") == 1) {
													EventBus.getDefault()
															.post(new VipChangedEvent());
												}
											}
										});

						if (billingHelper != null) {
							// Acknowledgement starts right after the server post is sent, without
							// waiting for its response.
							billingHelper.acknowledgePurchases(list, acknowledgeListener);
						}
					}
				}
			} else if (res.getResponseCode() == 7) { // 已拥有该商品
				PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putInt("key_int_is_vip", 1)
						.apply();
				navigateToMain();
			} else {
				ToastUtils.showText(getContext(), getString(R.string.vip_guide_activity_purchase_fail));
				Bundle bundle = new Bundle();
				bundle.putInt("response", res.getResponseCode());
				EventTracker.logEventWithParams(getContext(), "Guide_Special_Profail", bundle); // 折扣购买失败
			}
		}

	};

	private AcknowledgePurchaseResponseListener acknowledgeListener = new AcknowledgePurchaseResponseListener() {
		@Override
		public void onAcknowledgePurchaseResponse(BillingResult res) {
			res.getResponseCode();
		}
	};

	private final SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {

		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			// Any write to this key, whether from the purchase paths here or from elsewhere, sends
			// the user to main.
			if ("key_int_is_vip".equals(key)) {
				navigateToMain();
			}
		}

	};

}
