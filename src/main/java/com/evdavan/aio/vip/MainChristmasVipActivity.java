package com.evdavan.aio.vip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.evdavan.aio.MainActivity;
import com.evdavan.aio.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import common.BarUtil;
import common.base.ui.app.activity.BaseActivity;
import common.net.HttpUtil;
import common.utils.stats.event.Utils;
import util.android.view.DisplayUtil;
import util.ui.GradationScrollView;

public class MainChristmasVipActivity extends BaseActivity {

    private String activityFrom;
    private String soundName;

    private BillingManager billingManager;

    private String yearlySku = "yearly_v141_christmas_20201215_14.99";

    private int scrollThreshold;

    private View buyContainer;
    private View christmasIcon;

    private void trackPurchaseClick() {
        Utils.onEvent(getAppContext(), "PurchasePro_btnPurchase");
        if (activityFrom != null) {
            if (activityFrom.equals("MainActivity")) {
                Utils.onServerEvent(getAppContext(), "http://events.example/event/christmas", "purchase_sleep_icon_Xmas");
            } else if (activityFrom.equals("RecordFragment")) {
                Utils.onServerEvent(getAppContext(), "http://events.example/event/christmas", "purchase_records_viewmore_Xmas");
            } else if (activityFrom.equals("FactorDialog")) {
                Utils.onServerEvent(getAppContext(), "http://events.example/event/christmas", "purchase_sleep_addicon_Xmas");
            } else if (activityFrom.equals("RecordFragment2")) {
                Utils.onServerEvent(getAppContext(), "http://events.example/event/christmas", "purchase_records_backup_Xmas");
            } else if (activityFrom.equals("RecordFragment_Calendar")) {
                Utils.onServerEvent(getAppContext(), "http://events.example/event/christmas", "purchase_Calendar_Xmas");
            } else if (activityFrom.equals("Mp3DetailView")) {
                Utils.onServerEvent(getAppContext(), "http://events.example/event/christmas", "purchase_noise_Xmas");
            } else if (activityFrom.equals("SleepingFragment")) {
                Utils.onServerEvent(getAppContext(), "http://events.example/event/christmas", "purchase_Sleeping_Notes_Xmas");
            } else if (activityFrom.equals("EditableNoteDetailView")) {
                Utils.onServerEvent(getAppContext(), "http://events.example/event/christmas", "purchase_evaluation_note_Xmas");
            } else if (activityFrom.equals("HistoryFragment")) {
                Utils.onServerEvent(getAppContext(), "http://events.example/event/christmas", "purchase_trend_Xmas");
            } else if (activityFrom.equals("SoundSettingChoose")) {
                Utils.onServerEvent(getAppContext(), "http://events.example/event/christmas", "purchase_lullabies_Xmas");
            } else if (activityFrom.equals("MainHolidayVipActivity")) {
                Utils.onServerEvent(getAppContext(), "http://events.example/event/christmas", "Purchase_icon_Xmas");
            }
        }
    }

    private void trackPurchaseSuccess() {
        Utils.onEvent(getAppContext(), "PurchasePro_success");
        if (activityFrom != null) {
            if (activityFrom.equals("MainActivity")) {
                Utils.onServerEvent(getAppContext(), "http://events.example/event/christmas", "purchase_sleep_icon_Xmas_ok");
            } else if (activityFrom.equals("RecordFragment")) {
                Utils.onServerEvent(getAppContext(), "http://events.example/event/christmas", "purchase_records_viewmore_Xmas_ok");
            } else if (activityFrom.equals("FactorDialog")) {
                Utils.onServerEvent(getAppContext(), "http://events.example/event/christmas", "purchase_sleep_addicon_Xmas_ok");
            } else if (activityFrom.equals("RecordFragment2")) {
                Utils.onServerEvent(getAppContext(), "http://events.example/event/christmas", "purchase_records_backup_Xmas_ok");
            } else if (activityFrom.equals("RecordFragment_Calendar")) {
                Utils.onServerEvent(getAppContext(), "http://events.example/event/christmas", "purchase_Calendar_Xmas_ok");
            } else if (activityFrom.equals("Mp3DetailView")) {
                Utils.onServerEvent(getAppContext(), "http://events.example/event/christmas", "purchase_noise_Xmas_ok");
            } else if (activityFrom.equals("SleepingFragment")) {
                Utils.onServerEvent(getAppContext(), "http://events.example/event/christmas", "purchase_Sleeping_Notes_Xmas_ok");
            } else if (activityFrom.equals("EditableNoteDetailView")) {
                Utils.onServerEvent(getAppContext(), "http://events.example/event/christmas", "purchase_evaluation_note_Xmas_ok");
            } else if (activityFrom.equals("HistoryFragment")) {
                Utils.onServerEvent(getAppContext(), "http://events.example/event/christmas", "purchase_trend_Xmas_ok");
            } else if (activityFrom.equals("SoundSettingChoose")) {
                Utils.onServerEvent(getAppContext(), "http://events.example/event/christmas", "purchase_lullabies_Xmas_ok");
            } else if (activityFrom.equals("MainHolidayVipActivity")) {
                Utils.onServerEvent(getAppContext(), "http://events.example/event/christmas", "Purchase_icon_Xmas_ok");
            }
        }
    }

    private void initViews() {
        scrollThreshold = DisplayUtil.dpToPx(getAppContext(), 462.0f);

        final View titleBarContainer = findViewById(R.id.title_bar_container);
        final View buyButton = findViewById(R.id.buy);

        final int statusBarHeight = BarUtil.getStatusBarHeight(getAppContext());
        final int navBarHeight = BarUtil.getNavigationBarHeight(this);

        titleBarContainer.setPadding(
                titleBarContainer.getPaddingLeft(),
                statusBarHeight + titleBarContainer.getPaddingTop(),
                titleBarContainer.getPaddingRight(),
                titleBarContainer.getPaddingBottom());
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) buyButton.getLayoutParams();
        params.setMargins(
                params.leftMargin,
                params.topMargin,
                params.rightMargin,
                params.bottomMargin + navBarHeight);
        buyButton.setLayoutParams(params);

        final ImageView backImage = (ImageView) findViewById(R.id.back_image);
        if (backImage != null) {
            backImage.setOnClickListener(clickListener);
        }

        final GradationScrollView scrollView = (GradationScrollView) findViewById(R.id.scroll);
        scrollView.setScrollViewListener(new GradationScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy) {
                if (y > scrollThreshold) {
                    if (buyButton.getVisibility() != View.VISIBLE) {
                        buyButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (buyButton.getVisibility() != View.GONE) {
                        buyButton.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void initBilling() {
        Log.i("MainMenuVipActivity", "initBilling");
        billingManager = BillingManager.getInstance(getAppContext());
        billingManager.addPurchasesUpdatedListener(purchasesListener);
        Log.i("MainMenuVipActivity", "initBilling, isReady = " + billingManager.isReady());
        if (!billingManager.isReady()) {
            billingManager.startConnection(billingStateListener);
        }

        buyContainer = findViewById(R.id.buy_container);
        buyContainer.setOnClickListener(clickListener);

        christmasIcon = findViewById(R.id.christmas_iv);
        christmasIcon.setOnClickListener(clickListener);
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            activityFrom = intent.getStringExtra("extra_activity_from");
            Log.i("MainMenuVipActivity", "initIntent, mActivityFrom = " + activityFrom);
            if (activityFrom != null) {
                if (activityFrom.equals("MainActivity")) {
                    Utils.onServerEvent(getAppContext(), "http://events.example/event/christmas", "Proshow_sleep_icon_Xmas");
                } else if (activityFrom.equals("RecordFragment")) {
                    Utils.onServerEvent(getAppContext(), "http://events.example/event/christmas", "Proshow_records_viewmore_Xmas");
                } else if (activityFrom.equals("FactorDialog")) {
                    Utils.onServerEvent(getAppContext(), "http://events.example/event/christmas", "Proshow_sleep_addicon_Xmas");
                } else if (activityFrom.equals("RecordFragment2")) {
                    Utils.onServerEvent(getAppContext(), "http://events.example/event/christmas", "Proshow_records_backup_Xmas");
                } else if (activityFrom.equals("RecordFragment_Calendar")) {
                    Utils.onServerEvent(getAppContext(), "http://events.example/event/christmas", "Proshow_Calendar_Xmas");
                } else if (activityFrom.equals("Mp3DetailView")) {
                    Utils.onServerEvent(getAppContext(), "http://events.example/event/christmas", "Proshow_noise_Xmas");
                } else if (activityFrom.equals("SleepingFragment")) {
                    Utils.onServerEvent(getAppContext(), "http://events.example/event/christmas", "Proshow_Sleeping_Notes_Xmas");
                } else if (activityFrom.equals("EditableNoteDetailView")) {
                    Utils.onServerEvent(getAppContext(), "http://events.example/event/christmas", "Proshow_evaluation_note_Xmas");
                } else if (activityFrom.equals("HistoryFragment")) {
                    Utils.onServerEvent(getAppContext(), "http://events.example/event/christmas", "Proshow_Sleeptrend_Xmas");
                } else if (activityFrom.equals("SoundSettingChoose")) {
                    soundName = intent.getStringExtra("extra_sound_name");
                    Utils.onServerEvent(getAppContext(), "http://events.example/event/christmas", "Proshow_lullabies_Xmas");
                } else if (activityFrom.equals("MainHolidayVipActivity")) {
                    Utils.onServerEvent(getAppContext(), "http://events.example/event/christmas", "Discount_Icon_XmasClick");
                }
            }
        }
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.back_image) {
                finish();
            } else if (v == buyContainer || v == christmasIcon) {
                if (MainActivity.billingSupported && MainActivity.skuDetailsMap.size() > 0) {
                    launchPurchase(yearlySku);
                } else {
                    String str = getAppContext().getResources().getString(R.string.vip_activity_not_support_billing);
                    Toast.makeText(getAppContext(), str, Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    private AcknowledgePurchaseResponseListener acknowledgeListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            if (billingResult.getResponseCode() == 0) {
                Utils.onEvent(getAppContext(), "PurchasePro_ack_ok");
            }
        }
    };

    private final PurchasesUpdatedListener purchasesListener =
            (billingResult, purchases) -> onPurchasesUpdated(billingResult, purchases);

    private void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        if ((null == result || purchases == null)) {
            if (result != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("response", result.getResponseCode());
                Utils.onEventWithParams(getAppContext(), "PurchasePro_fail", bundle);
            }
            return;
        }
        Log.i(BillingManager.TAG, "mPurchasesListener, result / purchases = "
                + result.getResponseCode()
                + " / "
                + purchases);
        try {
            if (result.getResponseCode() == 0 && purchases.size() > 0) {
                PreferenceManager.getDefaultSharedPreferences(getAppContext()).edit().putInt("key_int_is_vip", 1).apply();
                setResult(RESULT_OK);
                trackPurchaseSuccess();

                HttpUtil.request("http://events.example/trade/verify", () -> checkVip(purchases));
                finish();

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

    private void checkVip(List<Purchase> purchases) {
        int vip = VipUtil.updateVipStateForSound(getAppContext(), purchases, soundName);
        if (vip == 1) {
            EventBus.getDefault().post(new VipEvent());
        }
    }

    private void launchPurchase(String skuId) {
        BillingResult result = billingManager.launchBillingFlow(getActivity(), MainActivity.skuDetailsMap.get(skuId));
        if (result != null) {
            Log.i(BillingManager.TAG, "launchBillingFlow, skuId = " + skuId + ", res = " + result.getResponseCode());
            // 7: the item is already owned
            if (result.getResponseCode() == 7) {
                PreferenceManager.getDefaultSharedPreferences(getAppContext()).edit().putInt("key_int_is_vip", 1).apply();
                setResult(RESULT_OK);
                finish();
                Utils.onEvent(getAppContext(), "PurchasePro_success");
            }
        }

        trackPurchaseClick();
    }

    private BillingClientStateListener billingStateListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
        }

        @Override
        public void onBillingServiceDisconnected() {
        }
    };

    private final SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if ("key_int_is_vip".equals(key) && VipActivity.isVip(getAppContext())) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initIntent();
        initBilling();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Utils.onEvent(getAppContext(), "PurchasePro_Show");

        PreferenceManager.getDefaultSharedPreferences(getAppContext()).registerOnSharedPreferenceChangeListener(prefsListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (billingManager != null) {
            billingManager.removePurchasesUpdatedListener(purchasesListener);
        }
        acknowledgeListener = null;
        billingStateListener = null;

        PreferenceManager.getDefaultSharedPreferences(getAppContext()).unregisterOnSharedPreferenceChangeListener(prefsListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_christmas_vip_activity;
    }

    @Override
    public Context getAppContext() {
        return getApplicationContext();
    }

    @Override
    protected String getTag() {
        return "MainMenuVipActivity";
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
