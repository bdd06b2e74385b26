package com.evdavan.aio.vip;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.bumptech.glide.Glide;
import com.evdavan.aio.R;
import com.evdavan.aio.activity.MainActivity;
import com.evdavan.control.SettingsManager;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import util.app.launch.ActivityLauncher;
import util.image.RoundedCornersTransform;
import util.stats.analytics.events.Analytics;
import util.task.TaskRunner;

public class GuideVip4Activity extends CommonVipActivity implements View.OnClickListener {

    private int[] imageResIds = new int[]{
            R.drawable.guide_vip4_activity_img_first,
            R.drawable.guide_vip4_activity_img_second,
            R.drawable.guide_vip4_activity_img_three,
            R.drawable.guide_vip4_activity_img_four
    };

    ImageView firstImage, secondImage, thirdImage, fourthImage;
    TextView discountText, explainText, originalPrice;
    ImageView closeImage;

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.activity_guide_vip4;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );

        firstImage = findViewById(R.id.img_first);
        secondImage = findViewById(R.id.img_second);
        thirdImage = findViewById(R.id.img_three);
        fourthImage = findViewById(R.id.img_four);
        discountText = findViewById(R.id.discount);
        explainText = findViewById(R.id.explain);
        originalPrice = findViewById(R.id.original);
        Glide.D(getContext())
                .l(imageResIds[0])
                .S0(new RoundedCornersTransform(16))
                .into(firstImage);
        Glide.D(getContext())
                .l(imageResIds[1])
                .S0(new RoundedCornersTransform(16))
                .into(secondImage);
        Glide.D(getContext())
                .l(imageResIds[2])
                .S0(new RoundedCornersTransform(16))
                .into(thirdImage);
        Glide.D(getContext())
                .l(imageResIds[3])
                .S0(new RoundedCornersTransform(16))
                .into(fourthImage);
        closeImage = findViewById(R.id.close_image);
        closeImage.setOnClickListener(this);
        findViewById(R.id.restore_text).setOnClickListener(this);
        String yearStr = getString(R.string.vip_sku_year);
        String weekStr = getString(R.string.vip_sku_week);
        TextView title = findViewById(R.id.title);
        TextView buy = findViewById(R.id.buy_tv);
        TextView firstTitle = findViewById(R.id.first_title);
        TextView secondTitle = findViewById(R.id.second_title);
        TextView threeTitle = findViewById(R.id.three_title);
        TextView fourthTitle = findViewById(R.id.four_title);
        Typeface roboto_black = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Black.ttf");
        Typeface roboto_bold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        Typeface roboto_medium = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        title.setTypeface(roboto_black);
        discountText.setTypeface(roboto_black);
        buy.setTypeface(roboto_black);
        explainText.setTypeface(roboto_bold);
        firstTitle.setTypeface(roboto_bold);
        secondTitle.setTypeface(roboto_bold);
        threeTitle.setTypeface(roboto_bold);
        fourthTitle.setTypeface(roboto_bold);
        originalPrice.setTypeface(roboto_medium);
        String price = "$ " + 29.99f + yearStr;
        discountText.setText(price);
        explainText.setText("($0.57" + weekStr + ")");
        originalPrice.setText("$" + 119.99f + yearStr);
        originalPrice.setPaintFlags(originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        findViewById(R.id.buy_container).setOnClickListener(this);
        new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                closeImage.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    private BillingClientStateListener billingStateListener = new BillingClientStateListener() {

        @Override
        public void onBillingSetupFinished(BillingResult result) {
            String setupMessage = "onBillingSetupFinished, result = " + (result != null ? result.b() : result);
            if (result == null) {
                return;
            }

            if (result.b() == BillingClient.BillingResponseCode.OK) {
                MainActivity.billingSupported = true;
                if (billingManager != null) {
                    billingManager.querySkuDetails(BillingManager.subsSkuList, BillingClient.SkuType.SUBS, subsSkuListener);
                    billingManager.querySkuDetails(BillingManager.inappSkuList, BillingClient.SkuType.INAPP, inappSkuListener);
                    String readyMessage = "onBillingSetupFinished, isReady = " + billingManager.isReady();
                }
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
        }
    };

    private SkuDetailsResponseListener subsSkuListener = (billingResult, skuDetailsList) -> {
        if (billingResult != null && billingResult.b() == BillingClient.BillingResponseCode.OK) {
            if (skuDetailsList != null) {
                for (SkuDetails item : skuDetailsList) {
                    if (BillingManager.skuDetailsMap != null) {
                        BillingManager.skuDetailsMap.put(item.n(), item);
                    }
                }
            }
        }
    };

    private SkuDetailsResponseListener inappSkuListener = (billingResult, skuDetailsList) -> {
        if (billingResult != null && billingResult.b() == BillingClient.BillingResponseCode.OK) {
            if (skuDetailsList != null) {
                for (SkuDetails item : skuDetailsList) {
                    if (BillingManager.skuDetailsMap != null) {
                        BillingManager.skuDetailsMap.put(item.n(), item);
                    }
                }
            }
        }
    };

    private AcknowledgePurchaseResponseListener acknowledgeListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            if (billingResult.b() == BillingClient.BillingResponseCode.OK) {
                Analytics.logEvent(getContext(), "PurchasePro_ack_ok");
            }
        }
    };

    private final PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, list) -> onPurchasesUpdated(billingResult, list);
    private void onPurchasesUpdated(BillingResult billingResult, List purchases) {
        if (billingResult != null && purchases != null) {
            String message = "mPurchasesListener, result / purchases = " + billingResult.b() + " / " + purchases;
            try {

                if (billingResult.b() == BillingClient.BillingResponseCode.OK && purchases.size() > 0) {
                    PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putInt("key_int_is_vip", 1).apply();

                    setResult(RESULT_OK);
                    Analytics.logEvent(getContext(), "PurchasePro_success");

                    if (billingManager != null) {
                        billingManager.acknowledgePurchases(purchases, acknowledgeListener);
                        billingManager.handlePurchase(((Purchase) purchases.get(0)).k());
                    }

                    TaskRunner.execute(PurchaseChecker.TASK_NAME, () -> grantRewards(purchases));

                    launchMainActivity();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (billingResult != null) {
            Bundle args = new Bundle();
            args.putInt("response", billingResult.b());
            Analytics.logEventWithBundle(getContext(), "PurchasePro_fail", args);
        }
    }

    private void grantRewards(final List purchases) {
        String from = "pro_suc_channel";
        if (SettingsManager.getInstance().isNewUserTest(getContext())) {
            from = "guide_newuser_test4";
        }
        int code = PurchaseChecker.checkPurchases(getContext(), purchases, from);
        if (code == 1) {
            EventBus.f().q(new PurchaseSuccessEvent());
        }
    }

    private void launchMainActivity() {
        Bundle bundle = null;
        if (!TextUtils.isEmpty(activityFrom)) {
            bundle = new Bundle();
            bundle.putString("extra_activity_from", activityFrom);
        }
        ActivityLauncher.start(getContext(), MainActivity.class, bundle);
    }

    @Override
    public void finish() {
        super.finish();
        if (billingManager != null) {
            billingManager.removePurchasesListener(purchasesUpdatedListener);
            billingManager.release();
        }
        acknowledgeListener = null;
    }

    @Override
    public void initBilling() {
        billingManager = BillingManager.getInstance(getContext());
        billingManager.addPurchasesListener(purchasesUpdatedListener);

        String message = "initBilling, isReady = " + billingManager.isReady();
        if (!billingManager.isReady()) {
            billingManager.startConnection(billingStateListener);
        }
    }

    @Override
    public void onBackPressed() {
        if (closeImage.getVisibility() == View.VISIBLE) {
            launchMainActivity();
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.close_image) {
            Analytics.logEvent(getContext(), "Proshow_guide_newuser_close");
            launchMainActivity();
            finish();
        } else if (view.getId() == R.id.restore_text) {
            restorePurchases();
        } else {
            if (MainActivity.billingSupported && BillingManager.skuDetailsMap.size() > 0) {
                purchase("year_29.99_country_0401");
                Analytics.logEvent(getContext(), "Purchase_guide_newuser_year");
                Analytics.logEvent(getContext(), "PurchasePro_YearlyClick");
            } else {
                String s = getContext().getResources().getString(R.string.vip_activity_not_support_billing);
                Toast.makeText(getContext(), s, Toast.LENGTH_LONG).show();
            }
        }
    }
}
