/*
 * Shows the Christmas VIP offer page, opened from many screens that name themselves in the intent
 * extra extra_activity_from. onCreate adjusts the layout for the system bars and sets up the
 * scroll-dependent buy button. It then reads the source and reports the page view to the app
 * server, makes sure VipManager is connected, and wires the buy areas. A tap launches the yearly
 * billing flow, and the instance initializer hands purchasesListener to the base class so results
 * fold into onPurchasesUpdated. Success sets the VIP preference, sends per-source events, verifies
 * through VipManager off the main thread and closes the page. The preference listener also closes
 * the page whenever VIP status is set.
 */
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

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.evdavan.aio.R;
import com.evdavan.aio.network.ApiClient;

import java.util.ArrayList;
import java.util.List;

import app.common.DensityUtils;
import com.google.gson.JsonObject;
import common.BarUtil;
import okhttp3.Response;
import util.FirebaseEvent;
import util.SettingsUtil;
import util.okhttp3.HttpHelper;
import util.task.TaskRunner;
import util.ui.GradationScrollView;

public class MainChristmasVipActivity extends OlderVipActivity {

    /**
     * Name of the screen that opened the page, read once in initIntent; null when the extra is
     * absent, which silences every per-source server event.
     */
    private String activityFrom;
    /**
     * Set only when the source is SoundSettingChoose; it is used as the purchase type for the
     * billing flow and consumePurchase, with null sent as an empty string.
     */
    private String soundName;

    private String yearlySku = "yearly_v141_christmas_20201215_14.99";

    /**
     * Scroll offset in pixels beyond which the floating buy button shows; initViews sets it from
     * 462 dp.
     */
    private int scrollThreshold;

    private View buyContainer;
    private View christmasIcon;

    // The older events host is the app's server here: this device's offer event, posted off the
    // main thread; a failed call is only logged.
    private void sendServerEvent(String event) {
        // Each event posts a JSON body with the fields aid and event to the base URL plus
        // event/christmas.
        String url = ApiClient.getBaseUrl() + "event/christmas";
        JsonObject params = new JsonObject();
        params.addProperty("aid", SettingsUtil.getAndroidIdBase64(getAppContext()));
        params.addProperty("event", event);
        TaskRunner.execute(url, () -> {
            // try-with-resources closes the OkHttp response and releases its connection; only the
            // status code is read.
            try (Response response = HttpHelper.postJson(url, params.toString())) {
                Log.i("MainMenuVipActivity", "server event " + event + " -> " + response.code());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * The tap always goes to Firebase, but it goes to the server only for a listed source; an
     * unknown or missing source sends nothing there.
     */
    private void trackPurchaseClick() {
        FirebaseEvent.INSTANCE.sendDefault(getAppContext(), "PurchasePro_btnPurchase");
        if (activityFrom != null) {
            if (activityFrom.equals("MainActivity")) {
                sendServerEvent("purchase_sleep_icon_Xmas");
            } else if (activityFrom.equals("RecordFragment")) {
                sendServerEvent("purchase_records_viewmore_Xmas");
            } else if (activityFrom.equals("FactorDialog")) {
                sendServerEvent("purchase_sleep_addicon_Xmas");
            } else if (activityFrom.equals("RecordFragment2")) {
                sendServerEvent("purchase_records_backup_Xmas");
            } else if (activityFrom.equals("RecordFragment_Calendar")) {
                sendServerEvent("purchase_Calendar_Xmas");
            } else if (activityFrom.equals("Mp3DetailView")) {
                sendServerEvent("purchase_noise_Xmas");
            } else if (activityFrom.equals("SleepingFragment")) {
                sendServerEvent("purchase_Sleeping_Notes_Xmas");
            } else if (activityFrom.equals("EditableNoteDetailView")) {
                sendServerEvent("purchase_evaluation_note_Xmas");
            } else if (activityFrom.equals("HistoryFragment")) {
                sendServerEvent("purchase_trend_Xmas");
            } else if (activityFrom.equals("SoundSettingChoose")) {
                sendServerEvent("purchase_lullabies_Xmas");
            } else if (activityFrom.equals("MainHolidayVipActivity")) {
                sendServerEvent("Purchase_icon_Xmas");
            }
        }
    }

    /**
     * Uses the same source-to-event table as trackPurchaseClick, with _ok appended to each event
     * name.
     */
    private void trackPurchaseSuccess() {
        FirebaseEvent.INSTANCE.sendDefault(getAppContext(), "PurchasePro_success");
        if (activityFrom != null) {
            if (activityFrom.equals("MainActivity")) {
                sendServerEvent("purchase_sleep_icon_Xmas_ok");
            } else if (activityFrom.equals("RecordFragment")) {
                sendServerEvent("purchase_records_viewmore_Xmas_ok");
            } else if (activityFrom.equals("FactorDialog")) {
                sendServerEvent("purchase_sleep_addicon_Xmas_ok");
            } else if (activityFrom.equals("RecordFragment2")) {
                sendServerEvent("purchase_records_backup_Xmas_ok");
            } else if (activityFrom.equals("RecordFragment_Calendar")) {
                sendServerEvent("purchase_Calendar_Xmas_ok");
            } else if (activityFrom.equals("Mp3DetailView")) {
                sendServerEvent("purchase_noise_Xmas_ok");
            } else if (activityFrom.equals("SleepingFragment")) {
                sendServerEvent("purchase_Sleeping_Notes_Xmas_ok");
            } else if (activityFrom.equals("EditableNoteDetailView")) {
                sendServerEvent("purchase_evaluation_note_Xmas_ok");
            } else if (activityFrom.equals("HistoryFragment")) {
                sendServerEvent("purchase_trend_Xmas_ok");
            } else if (activityFrom.equals("SoundSettingChoose")) {
                sendServerEvent("purchase_lullabies_Xmas_ok");
            } else if (activityFrom.equals("MainHolidayVipActivity")) {
                sendServerEvent("Purchase_icon_Xmas_ok");
            }
        }
    }

    private void initViews() {
        // dpToPx scales by screen density: at density 3.0, 462 dp gives about 1386 px.
        scrollThreshold = DensityUtils.dpToPx(getAppContext(), 462.0f);

        final View titleBarContainer = findViewById(R.id.title_bar_container);
        final View buyButton = findViewById(R.id.buy);

        final int statusBarHeight = BarUtil.getStatusBarHeight(getAppContext());
        final int navBarHeight = BarUtil.getNavigationBarHeight(this);

        // Adds the status bar height to the existing top padding so the title content starts below
        // the status bar; the other paddings keep their layout values.
        titleBarContainer.setPadding(
                titleBarContainer.getPaddingLeft(),
                statusBarHeight + titleBarContainer.getPaddingTop(),
                titleBarContainer.getPaddingRight(),
                titleBarContainer.getPaddingBottom());
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) buyButton.getLayoutParams();
        // Adds the navigation bar height to the buy button's bottom margin so the button sits
        // above that bar.
        params.setMargins(
                params.leftMargin,
                params.topMargin,
                params.rightMargin,
                params.bottomMargin + navBarHeight);
        buyButton.setLayoutParams(params);

        final ImageView backImage = findViewById(R.id.back_image);
        // The back image may be absent from the layout, so its click wiring is guarded.
        if (backImage != null) {
            backImage.setOnClickListener(clickListener);
        }

        final GradationScrollView scrollView = findViewById(R.id.scroll);
        scrollView.setScrollViewListener(new GradationScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy) {
                // The buy button shows only while the page is scrolled past scrollThreshold and
                // hides again above it; the visibility checks skip redundant setVisibility calls
                // on every scroll event.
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

    private void initPageBilling() {
        Log.i("MainMenuVipActivity", "initBilling");
        Log.i("MainMenuVipActivity", "initBilling, isReady = " + VipManager.INSTANCE.isReady());
        // Connects only when VipManager reports not ready, so an open connection is reused; the
        // buy taps check isReady again before launching.
        if (!VipManager.INSTANCE.isReady()) {
            VipManager.INSTANCE.startConnection();
        }

        buyContainer = findViewById(R.id.buy_container);
        buyContainer.setOnClickListener(clickListener);

        christmasIcon = findViewById(R.id.christmas_iv);
        christmasIcon.setOnClickListener(clickListener);
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Read once per onCreate; every tracking method and getSourcePage use this value.
            activityFrom = intent.getStringExtra("extra_activity_from");
            Log.i("MainMenuVipActivity", "initIntent, mActivityFrom = " + activityFrom);
            if (activityFrom != null) {
                if (activityFrom.equals("MainActivity")) {
                    sendServerEvent("Proshow_sleep_icon_Xmas");
                } else if (activityFrom.equals("RecordFragment")) {
                    sendServerEvent("Proshow_records_viewmore_Xmas");
                } else if (activityFrom.equals("FactorDialog")) {
                    sendServerEvent("Proshow_sleep_addicon_Xmas");
                } else if (activityFrom.equals("RecordFragment2")) {
                    sendServerEvent("Proshow_records_backup_Xmas");
                } else if (activityFrom.equals("RecordFragment_Calendar")) {
                    sendServerEvent("Proshow_Calendar_Xmas");
                } else if (activityFrom.equals("Mp3DetailView")) {
                    sendServerEvent("Proshow_noise_Xmas");
                } else if (activityFrom.equals("SleepingFragment")) {
                    sendServerEvent("Proshow_Sleeping_Notes_Xmas");
                } else if (activityFrom.equals("EditableNoteDetailView")) {
                    sendServerEvent("Proshow_evaluation_note_Xmas");
                } else if (activityFrom.equals("HistoryFragment")) {
                    sendServerEvent("Proshow_Sleeptrend_Xmas");
                } else if (activityFrom.equals("SoundSettingChoose")) {
                    // This must happen before any purchase, since soundName becomes the purchase
                    // type passed to launchBillingFlow and consumePurchase.
                    soundName = intent.getStringExtra("extra_sound_name");
                    sendServerEvent("Proshow_lullabies_Xmas");
                } else if (activityFrom.equals("MainHolidayVipActivity")) {
                    // This source reports a click event rather than a Proshow event.
                    sendServerEvent("Discount_Icon_XmasClick");
                }
            }
        }
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The back image is matched by id because no field keeps it; the buy areas are matched
            // by the references set in initPageBilling.
            if (v.getId() == R.id.back_image) {
                finish();
            } else if (v == buyContainer || v == christmasIcon) {
                // Same check as the popup: a connected client with at least one SKU detail,
                // otherwise a toast and no flow.
                if (VipManager.INSTANCE.isReady() && VipManager.INSTANCE.getSkuDetailsMap().size() > 0) {
                    launchPurchase(yearlySku);
                } else {
                    String str = getAppContext().getResources().getString(R.string.vip_activity_not_support_billing);
                    Toast.makeText(getAppContext(), str, Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    // The page answers billing itself (CommonVipActivity registers it): a new purchase comes as
    // restored; this page has no restore.
    private final VipManager.PurchaseListener purchasesListener = new VipManager.PurchaseListener() {
        @Override
        public void onPurchasesRestored(List<? extends Purchase> purchases) {
            // Copies the purchases into a new List of Purchase and reports them with an OK code,
            // which leads into the success branch of onPurchasesUpdated.
            MainChristmasVipActivity.this.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), new ArrayList<Purchase>(purchases));
        }

        @Override
        public void onPurchasesUpdated(List<? extends Purchase> purchases) {
        }

        @Override
        public void onBillingFailed() {
            // The null list sends errors and cancels to the failure branch, where the code (ERROR
            // here, USER_CANCELED below) goes out with PurchasePro_fail.
            MainChristmasVipActivity.this.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.ERROR).build(), null);
        }

        @Override
        public void onUserCancelled() {
            MainChristmasVipActivity.this.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.USER_CANCELED).build(), null);
        }
    };

    {
        // This instance initializer runs at construction, after the field initializers above it,
        // so purchasesListener is already assigned and reaches the base class before onCreate.
        setBillingListener(purchasesListener);
    }

    private void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // A null result or list is a failure; the failure event is sent only when the result is
        // non-null, carrying its response code.
        if ((null == result || purchases == null)) {
            if (result != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("response", result.getResponseCode());
                FirebaseEvent.INSTANCE.send(getAppContext(), "PurchasePro_fail", bundle);
            }
            return;
        }
        Log.i("BillingManager", "mPurchasesListener, result / purchases = "
                + result.getResponseCode()
                + " / "
                + purchases);
        try {
            // Success needs code 0 and a non-empty list; any other result that comes with a list
            // does nothing.
            if (result.getResponseCode() == 0 && purchases.size() > 0) {
                // apply() notifies registered preference listeners, so prefsListener also sees
                // this write and calls finish as well.
                PreferenceManager.getDefaultSharedPreferences(getAppContext()).edit().putInt("key_int_is_vip", 1).apply();
                setResult(RESULT_OK);
                trackPurchaseSuccess();

                // Verification runs on a background task with the captured list; finish only
                // schedules the close, so calling it after the task is queued does not stop the
                // task.
                TaskRunner.execute(ApiClient.getBaseUrl() + "trade/verify", () -> checkVip(purchases));
                finish();
                // VipManager acknowledged the purchase when billing reported it.
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkVip(List<Purchase> purchases) {
        // The server's answer 1 grants VIP; VipManager then posts VipEvent. The purchase's revenue
        // is tracked with it.
        VipManager.INSTANCE.consumePurchase(purchases, soundName == null ? "" : soundName, "");
    }

    private void launchPurchase(String skuId) {
        // getActivity returns this page, and the purchase type is soundName from initIntent, or an
        // empty string.
        int result = VipManager.INSTANCE.launchBillingFlow(getActivity(), skuId, getPurchaseType(), "");
        if (result != -1) {
            Log.i("BillingManager", "launchBillingFlow, skuId = " + skuId + ", res = " + result);
            // 7: the item is already owned
            if (result == 7) {
                // With code 7 the store already holds the item, so the page grants VIP locally,
                // returns RESULT_OK and closes without waiting for a purchase callback.
                PreferenceManager.getDefaultSharedPreferences(getAppContext()).edit().putInt("key_int_is_vip", 1).apply();
                setResult(RESULT_OK);
                finish();
                FirebaseEvent.INSTANCE.sendDefault(getAppContext(), "PurchasePro_success");
            }
        }

        // Runs on every tap, including when the flow did not start and returned -1.
        trackPurchaseClick();
    }

    private final SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Reacts to the VIP flag whichever screen writes it, so a purchase completed elsewhere
            // also closes this page; other keys are ignored.
            if ("key_int_is_vip".equals(key) && VipActivity.isVip(getAppContext())) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews does the layout work first, and initIntent sets activityFrom and soundName.
        // The click listeners are wired last, in initPageBilling, so no tap can run before both
        // fields are read.
        initViews();
        initIntent();
        initPageBilling();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        FirebaseEvent.INSTANCE.sendDefault(getAppContext(), "PurchasePro_Show");

        // Registered here and unregistered in onDestroy; SharedPreferences keeps listeners weakly,
        // so this field is what holds the listener alive.
        PreferenceManager.getDefaultSharedPreferences(getAppContext()).registerOnSharedPreferenceChangeListener(prefsListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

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
    protected int getContentViewLayoutRes() {
        return R.layout.main_christmas_vip_activity;
    }

    public Context getAppContext() {
        return getApplicationContext();
    }

    @Override
    public String getTag() {
        return "MainMenuVipActivity";
    }

    protected boolean isFullScreen() {
        return false;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected String getReportName() {
        return "PurchasePro_Show";
    }

    @Override
    protected String getSourcePage() {
        // Returns an empty string, never null, when no source was given.
        return activityFrom == null ? "" : activityFrom;
    }

    @Override
    protected String getPurchaseType() {
        return soundName == null ? "" : soundName;
    }
}
