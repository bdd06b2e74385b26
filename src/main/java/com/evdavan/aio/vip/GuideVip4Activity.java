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

import com.bumptech.glide.Glide;
import com.evdavan.aio.R;
import com.evdavan.aio.activity.MainActivity;

import util.Constant;
import util.FirebaseEvent;
import util.SPUtils;
import util.activity.launch.ActivityLauncher;
import util.glide.RoundedCornersTransform;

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

    // The purchase is told to the server under the page's source (it grants the new-user reward).
    @Override
    protected String getPurchaseType() {
        String from = "pro_suc_channel";
        if (SPUtils.getInt(Constant.KEY_USER, 1) == 1) {
            from = "guide_newuser_test4";
        }
        return from;
    }

    @Override
    public void onPurchaseSuccessHook() {
        FirebaseEvent.INSTANCE.sendDefault(getContext(), "PurchasePro_success");
    }

    @Override
    public void onPurchaseComplete() {
        launchMainActivity();
    }

    // The older page had no scene, platform or channel codes.
    @Override
    public String getPayScene() {
        return "";
    }

    @Override
    public String getPayPlatform() {
        return "";
    }

    @Override
    public String getPayChannel() {
        return "";
    }

    @Override
    public String getPageName() {
        return "guide_newuser_test4";
    }

    @Override
    protected String getSourcePage() {
        return getPurchaseType();
    }

    private void launchMainActivity() {
        Bundle bundle = null;
        if (!TextUtils.isEmpty(getFromActivity())) {
            bundle = new Bundle();
            bundle.putString("extra_activity_from", getFromActivity());
        }
        ActivityLauncher.start(getContext(), MainActivity.class, bundle);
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
            FirebaseEvent.INSTANCE.sendDefault(getContext(), "Proshow_guide_newuser_close");
            launchMainActivity();
            finish();
        } else if (view.getId() == R.id.restore_text) {
            restorePurchase();
        } else {
            if (VipManager.INSTANCE.isReady() && VipManager.INSTANCE.getSkuDetailsMap().size() > 0) {
                launchBillingFlow("year_29.99_country_0401", "");
                FirebaseEvent.INSTANCE.sendDefault(getContext(), "Purchase_guide_newuser_year");
                FirebaseEvent.INSTANCE.sendDefault(getContext(), "PurchasePro_YearlyClick");
            } else {
                String s = getContext().getResources().getString(R.string.vip_activity_not_support_billing);
                Toast.makeText(getContext(), s, Toast.LENGTH_LONG).show();
            }
        }
    }
}
