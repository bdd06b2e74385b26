/*
 * Shows the promotional VIP offer with a countdown of the remaining gift time and starts the store
 * purchase flow. The countdown starts at the smaller of the saved gift time and the time until
 * HALLOWEEN_END. It ticks down through one-second handler messages between onResume and onPause,
 * and onDestroy writes it back to SharedPreferences2, where HalloweenReceiver reads it to decide
 * on reminders. Purchases go through the shared VipManager: initBilling registers a listener, a
 * tap on the buy area launches the flow, and a successful update marks the user VIP locally,
 * closes the screen and reports the purchases to the server.
 */
package com.evdavan.aio.halloween;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingResult;
import com.evdavan.aio.R;
import com.evdavan.aio.fragment.SleepFragment;
import com.evdavan.aio.vip.VipChangedEvent;
import com.evdavan.aio.vip.VipManager;
import com.evdavan.aio.vip.VipStatusStore;
import util.FirebaseEvent;
import util.task.TaskRunner;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class MainHalloweenGiftVipActivity extends AppCompatActivity {
    private static final String TAG = "MainGiftVipActivity";

    private TextView hourText;
    private TextView minuteText;
    private View closeImage;
    /**
     * Milliseconds left on the countdown. It is zero or negative once HALLOWEEN_END has passed,
     * and in that case initViews hides the offer.
     */
    private long leftMillis;

    private VipManager billingManager;

    private View buyContainer;

    /**
     * Message 0 drives the countdown: each tick posts the next one a second later, and onPause and
     * onDestroy remove all pending messages to stop it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                updateCountdown();
            }
        }
    };

    /**
     * Registered with VipManager in initBilling and removed in onDestroy; purchase results reach
     * onPurchasesUpdated through it.
     */
    private VipManager.PurchaseListener billingListener = new HalloweenBillingListener(this::onPurchasesUpdated);

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Back and close both just finish the activity. back_image is matched by id because
            // initViews keeps no field for it.
            if (v.getId() == R.id.back_image || v == closeImage) {
                finish();
            } else if (v == buyContainer) {
                // Launches only when VipManager is connected and has details for at least one SKU;
                // otherwise a toast says that billing is not available.
                if (VipManager.INSTANCE.isReady() && VipManager.INSTANCE.getSkuDetailsMap().size() > 0) {
                    launchBilling("yearly_v135_halloween_20201022_20.99");
                } else {
                    String msg = appContext().getResources().getString(R.string.vip_activity_not_support_billing);
                    Toast.makeText(appContext(), msg, Toast.LENGTH_LONG).show();
                }
                // The purchase tap event is sent whether or not the flow was launched.
                TaskRunner.execute("http://cdn.example/event/halloween", new Runnable() {
                    @Override
                    public void run() {
                        FirebaseEvent.INSTANCE.sendDefault(appContext(), "purchase_Halloween");
                    }
                });
            }
        }
    };

    private void launchBilling(String skuid) {
        // -1: the flow did not start (the store is not connected or has not sent this SKU)
        int res = billingManager.launchBillingFlow(activity(), skuid, "purchase_Halloween", "");
        // Any result other than -1 and 7 is only logged; the purchase outcome arrives later
        // through onPurchasesUpdated.
        if (res != -1) {
            Log.i(TAG, "launchBillingFlow, skuId = " + skuid + ", res = " + res);
            // 7: item already owned
            if (res == 7) {
                // An owned item counts as VIP: the flag is stored, RESULT_OK is set and the screen
                // closes.
                PreferenceManager.getDefaultSharedPreferences(appContext()).edit().putInt("key_int_is_vip", 1).apply();
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    private void updateCountdown() {
        // Outside the window, or for a VIP user, the tick chain stops here without posting another
        // message.
        if (!HalloweenForegroundService.isInHalloweenPeriod(System.currentTimeMillis(), appContext())) {
            return;
        }
        // One second per tick, so 600000 ms becomes 599000 ms on the first tick. At zero or below
        // the activity finishes, but this call still renders and posts one more tick, and onPause
        // and onDestroy then remove it.
        leftMillis -= 1000L;
        if (leftMillis <= 0L) {
            finish();
        }
        // The hour and minute fields come from SleepFragment's shared formatters, applied to the
        // remaining milliseconds.
        String hourText = SleepFragment.HOUR_FORMAT.format(leftMillis);
        String minuteText = SleepFragment.MINUTE_FORMAT.format(leftMillis);
        this.hourText.setText(hourText);
        this.minuteText.setText(minuteText);

        Message message = handler.obtainMessage(0);
        handler.sendMessageDelayed(message, 1000L);
    }

    private void initViews() {
        SharedPreferences sp = getSharedPreferences("SharedPreferences2", Context.MODE_PRIVATE);
        // Caps the saved gift time by the time left until HALLOWEEN_END. With 600000 ms saved and
        // two hours left, leftMillis is 600000; with five minutes left it is 300000.
        long appDelta = HalloweenForegroundService.HALLOWEEN_END - System.currentTimeMillis();
        long giftDelta = sp.getLong("halloween_gift_left_duration", 10 * 60 * 1000L);
        Log.i("MainGiftVipActivity", "init, giftDelta, appDelta = " + giftDelta + ", " + appDelta);
        leftMillis = Math.min(giftDelta, appDelta);

        ImageView backres = findViewById(R.id.back_image);
        if (backres != null) {
            backres.setOnClickListener(clickListener);
        }
        hourText = findViewById(R.id.countdown_hour_text);
        minuteText = findViewById(R.id.countdown_minute_text);
        closeImage = findViewById(R.id.close_image);
        closeImage.setOnClickListener(clickListener);
        // The offer container and the over view are complementary: the offer shows only while the
        // window is open for a non-VIP user and the countdown is non-zero.
        findViewById(R.id.halloween_container).setVisibility(HalloweenForegroundService.isInHalloweenPeriod(System.currentTimeMillis(), appContext()) && leftMillis != 0L ? View.VISIBLE : View.GONE);
        findViewById(R.id.halloween_over).setVisibility(HalloweenForegroundService.isInHalloweenPeriod(System.currentTimeMillis(), appContext()) && leftMillis != 0L ? View.GONE : View.VISIBLE);
    }

    private void initBilling() {
        Log.i("MainGiftVipActivity", "initBilling");
        // Uses the shared VipManager instance and starts a connection only when it is not already
        // ready; the buy area gets its listener only after this setup.
        billingManager = VipManager.INSTANCE;
        billingManager.init(appContext());
        billingManager.addListener(billingListener);

        Log.i("MainGiftVipActivity", "initBilling, isReady = " + billingManager.isReady());
        if (!billingManager.isReady()) {
            billingManager.startConnection();
        }

        buyContainer = findViewById(R.id.buy_container);
        buyContainer.setOnClickListener(clickListener);
    }

    public void onPurchasesUpdated(BillingResult responseCode, List purchases) {
        if (responseCode != null && purchases != null) {
            Log.i(TAG, "mPurchasesListener, result / purchases = " + responseCode.getResponseCode() + " / " + purchases);
            try {
                // Response code 0 is the billing library's OK, and a success also needs at least
                // one purchase.
                if (responseCode.getResponseCode() == 0 && purchases.size() > 0) {
                    // Marks the user VIP locally and closes the screen first; the server report
                    // below still runs after finish because it is handed to TaskRunner.
                    PreferenceManager.getDefaultSharedPreferences(appContext()).edit().putInt("key_int_is_vip", 1).apply();
                    setResult(RESULT_OK);
                    finish();
                    // VipManager acknowledges the purchases itself once the store reports them.
                    TaskRunner.execute("http://cdn.example/trade/verify", () -> onPurchaseSuccess(purchases));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (responseCode != null) {
                Bundle bundle = new Bundle();
                int response = responseCode.getResponseCode();
                bundle.putInt("response", response);
            }
        }
    }

    public void onPurchaseSuccess(List purchases) {
        // The server (ApiClient) verifies the purchases; VipChangedEvent goes out only when it says VIP.
        billingManager.reportPurchasesToServer(purchases, "purchase_Halloween", result -> {
            if (result == 1) {
                EventBus.getDefault().post(new VipChangedEvent());
            }
        });
        // The success event is sent as soon as the report has started, whatever the server
        // answers.
        FirebaseEvent.INSTANCE.sendDefault(appContext(), "purchase_Halloween_ok");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_halloween_gift_vip_activity);
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                // Lays the content out behind transparent status and navigation bars on API 21 and
                // later.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

                getWindow().setNavigationBarColor(Color.TRANSPARENT);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }

            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
            Intent intent = getIntent();
            if (intent != null) {
                // Only HalloweenReceiver's notification sets this extra: opening from it removes
                // notification 1005 and records the open.
                if (intent.getBooleanExtra("MainGiftVipActivity", false)) {
                    NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    nm.cancel(1005);
                    TaskRunner.execute("http://cdn.example/event/halloween", new Runnable() {
                        @Override
                        public void run() {
                            FirebaseEvent.INSTANCE.sendDefault(appContext(), "Noti_Halloween_open");
                        }
                    });
                }
            }
            // A VIP user leaves before initViews and initBilling, so billingManager stays null and
            // onDestroy skips removing the listener. isInHalloweenPeriod is false for a VIP user,
            // so no gift time is saved either.
            if (VipStatusStore.isVip()) {
                finish();
                return;
            }
        } catch (Exception e) {
            // A failure above is only printed; setup still goes on to initViews and initBilling.
            e.printStackTrace();
        }

        initViews();
        initBilling();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (billingManager != null) {
            billingManager.removeListener(billingListener);
        }
        // Stops the countdown before the remaining time is saved.
        handler.removeCallbacksAndMessages(null);
        // Saves leftMillis only inside the window, so the next opening and HalloweenReceiver carry
        // on from where this countdown stopped.
        if (HalloweenForegroundService.isInHalloweenPeriod(System.currentTimeMillis(), appContext())) {
            SharedPreferences sp = getSharedPreferences("SharedPreferences2", Context.MODE_PRIVATE);
            sp.edit().putLong("halloween_gift_left_duration", leftMillis).apply();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the countdown on each resume while time is left. onPause already removed the
        // pending tick, so only one chain runs at a time.
        if (leftMillis != 0L) {
            Message message = handler.obtainMessage(0);
            message.sendToTarget();
        }
    }

    public Activity activity() {
        return this;
    }

    public Context appContext() {
        return getApplicationContext();
    }
}
