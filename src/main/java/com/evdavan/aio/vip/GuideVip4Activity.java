/*
 * Shows an onboarding paywall for one yearly plan, with four rounded preview images, fixed price
 * texts including a struck-through reference price, and a close button that appears after three
 * seconds. An instance initializer registers purchasesUpdatedListener as the billing listener, and
 * that listener funnels billing callbacks into onPurchasesUpdated. A successful purchase stores a
 * VIP flag, reports events, hands the purchases to VipManager on a background task and opens
 * MainActivity. finish unregisters the listener.
 */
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

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.bumptech.glide.Glide;
import com.evdavan.aio.R;
import com.evdavan.aio.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import util.Constant;
import util.FirebaseEvent;
import util.SPUtils;
import util.activity.launch.ActivityLauncher;
import util.glide.RoundedCornersTransform;
import util.task.TaskRunner;

public class GuideVip4Activity extends OlderVipActivity implements View.OnClickListener {

    /**
     * The four drawables are loaded by index into the four image views, each with 16 rounded
     * corners.
     */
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

        // Requests dark status bar icons and lets the content draw under the status bar.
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
        Glide.with(getContext())
                .load(imageResIds[0])
                .transform(new RoundedCornersTransform(16))
                .into(firstImage);
        Glide.with(getContext())
                .load(imageResIds[1])
                .transform(new RoundedCornersTransform(16))
                .into(secondImage);
        Glide.with(getContext())
                .load(imageResIds[2])
                .transform(new RoundedCornersTransform(16))
                .into(thirdImage);
        Glide.with(getContext())
                .load(imageResIds[3])
                .transform(new RoundedCornersTransform(16))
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
        // createFromAsset throws if a font file is missing, which would abort onCreate.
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
        // Float concatenation gives "$ 29.99" followed by the year suffix, and the reference price
        // below gives "$119.99" with no space.
        String price = "$ " + 29.99f + yearStr;
        discountText.setText(price);
        explainText.setText("($0.57" + weekStr + ")");
        originalPrice.setText("$" + 119.99f + yearStr);
        originalPrice.setPaintFlags(originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        findViewById(R.id.buy_container).setOnClickListener(this);
        // Counts down 3000 ms in 1000 ms ticks. onFinish reveals the close button, and
        // onBackPressed checks that button, so back does nothing for the first three seconds.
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

    // The page answers billing itself (CommonVipActivity registers it): a new purchase comes as
    // restored, the restore query's answer as updated, which the base page's listener shows.
    private final VipManager.PurchaseListener restoreListener = getBillingListener();
    private final VipManager.PurchaseListener purchasesUpdatedListener = new VipManager.PurchaseListener() {
        @Override
        public void onPurchasesRestored(List<? extends Purchase> list) {
            // Restored purchases are turned into an OK result with a copied list, so they take the
            // same success path as a new purchase.
            GuideVip4Activity.this.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), new ArrayList<Purchase>(list));
        }

        @Override
        public void onPurchasesUpdated(List<? extends Purchase> list) {
            restoreListener.onPurchasesUpdated(list);
        }

        @Override
        public void onBillingFailed() {
            // Failures and cancels pass null purchases, which leads to the fail-event branch with
            // the given response code.
            GuideVip4Activity.this.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.ERROR).build(), null);
        }

        @Override
        public void onUserCancelled() {
            GuideVip4Activity.this.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.USER_CANCELED).build(), null);
        }
    };

    {
        // Instance initializers run in textual order after the field initializers above, so
        // purchasesUpdatedListener is already set when it is registered here.
        setBillingListener(purchasesUpdatedListener);
    }

    /**
     * Success needs a non-null result, an OK code and at least one purchase. OK with an empty list
     * does nothing. Null purchases with a result send PurchasePro_fail with the code, and a null
     * result does nothing.
     */
    private void onPurchasesUpdated(BillingResult billingResult, List purchases) {
        if (billingResult != null && purchases != null) {
            String message = "mPurchasesListener, result / purchases = " + billingResult.getResponseCode() + " / " + purchases;
            try {

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases.size() > 0) {
                    // Stores 1 under key_int_is_vip in the default shared preferences.
                    PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putInt("key_int_is_vip", 1).apply();

                    setResult(RESULT_OK);
                    FirebaseEvent.INSTANCE.sendDefault(getContext(), "PurchasePro_success");

                    // VipManager acknowledged the purchase when billing reported it.
                    TaskRunner.execute("PurchaseChecker", () -> grantRewards(purchases));

                    launchMainActivity();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (billingResult != null) {
            Bundle args = new Bundle();
            args.putInt("response", billingResult.getResponseCode());
            FirebaseEvent.INSTANCE.send(getContext(), "PurchasePro_fail", args);
        }
    }

    /**
     * Runs on the PurchaseChecker task. The tag is guide_newuser_test4 when Constant.KEY_USER
     * reads 1, which is also its default when unset, and pro_suc_channel otherwise.
     */
    private void grantRewards(final List purchases) {
        String from = "pro_suc_channel";
        if (SPUtils.getInt(Constant.KEY_USER, 1) == 1) {
            from = "guide_newuser_test4";
        }
        // The server's answer 1 grants the reward; VipManager then posts VipEvent. The purchase's
        // revenue is tracked with it.
        VipManager.INSTANCE.consumePurchase((List<Purchase>) purchases, from, "");
    }

    /**
     * Passes the getFromActivity value under extra_activity_from, or a null bundle when it is
     * empty.
     */
    private void launchMainActivity() {
        Bundle bundle = null;
        if (!TextUtils.isEmpty(getFromActivity())) {
            bundle = new Bundle();
            bundle.putString("extra_activity_from", getFromActivity());
        }
        ActivityLauncher.start(getContext(), MainActivity.class, bundle);
    }

    @Override
    public void finish() {
        super.finish();
        // Removes purchasesUpdatedListener from VipManager whenever this page finishes, by any
        // path.
        VipManager.INSTANCE.removeListener(purchasesUpdatedListener);
    }

    @Override
    protected String getReportName() {
        // This is the same tag that grantRewards uses for a user whose KEY_USER value is 1.
        return "guide_newuser_test4";
    }

    @Override
    public void onBackPressed() {
        // super is never called, so back is ignored until the close button is visible, and after
        // that it acts like close without the close event.
        if (closeImage.getVisibility() == View.VISIBLE) {
            launchMainActivity();
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.close_image) {
            FirebaseEvent.INSTANCE.sendDefault(getContext(), "Proshow_guide_newuser_close");
            launchMainActivity();
            finish();
        } else if (view.getId() == R.id.restore_text) {
            restorePurchase();
        } else {
            // This branch handles buy_container, the only other view registered here. It requires
            // VipManager to be ready and its details map to be non-empty, not that it holds this
            // specific id. Both events are sent after the flow is launched.
            if (VipManager.INSTANCE.isReady() && VipManager.INSTANCE.getSkuDetailsMap().size() > 0) {
                VipManager.INSTANCE.launchBillingFlow(getActivity(), "year_29.99_country_0401", getPurchaseType(), "");
                FirebaseEvent.INSTANCE.sendDefault(getContext(), "Purchase_guide_newuser_year");
                FirebaseEvent.INSTANCE.sendDefault(getContext(), "PurchasePro_YearlyClick");
            } else {
                String s = getContext().getResources().getString(R.string.vip_activity_not_support_billing);
                Toast.makeText(getContext(), s, Toast.LENGTH_LONG).show();
            }
        }
    }
}
