package com.evdavan.aio.vip;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.f_2;
import com.android.billingclient.api.h;
import com.android.billingclient.api.o;
import com.android.billingclient.api.q;
import com.evdavan.aio.R;
import com.evdavan.aio.activity.MainActivity;
import com.evdavan.aio.viewmodel.GuideVipViewModel;

import java.util.ArrayList;
import java.util.List;

import util.android.widget.RoundRectLayout;
import util.display.metrics.DisplayUtils;
import util.services.analytics.tracker.Analytics;
import util.services.ui.activity.ActivityHelper;
import util.tasks.TaskRunner;

public class GuideVipActivity extends CommonVipActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private ImageView freeVipIcon;
    private TextView freeTitle;
    private TextView freeContent;
    private TextView weekPriceText;
    private TextView yearPriceText;
    private LinearLayoutCompat pointContainer;

    private int[] pageImages = new int[]{R.drawable.free_vip_image1, R.drawable.free_vip_image2, R.drawable.free_vip_image3, R.drawable.free_vip_image4};
    private int[] pageIcons = new int[]{R.drawable.free_vip_icon1, R.drawable.free_vip_icon2, R.drawable.free_vip_icon3, R.drawable.free_vip_icon4};
    private final int[] titleResIds = {R.string.free_vip_title1, R.string.free_vip_title2, R.string.free_vip_title3, R.string.free_vip_title4};
    private final int[] contentResIds = {R.string.free_vip_content1, R.string.free_vip_content2, R.string.free_vip_content3, R.string.free_vip_content4};

    private String soundName;
    public static int currentPage = 0;
    private c_2 ackListener = new c_2() {
        @Override
        public void c(h result) {
            if (result.b() == 0) {
                Analytics.logEvent(getContext(), "PurchasePro_ack_ok");
            }
        }
    };

    //判断订阅是支持
    private f_2 billingStateListener = new f_2() {
        @Override
        public void f(h result) {
            String message = "onBillingSetupFinished, result = " + (result != null ? result.b() : result);
            if (result != null && result.b() == 0) {
                MainActivity.billingAvailable = true;
                if (billingManager != null) {
                    billingManager.queryDetails(BillingManager.TYPE_SUBS,
                            "subs", subsDetailsListener); // subs
                    billingManager.queryDetails(BillingManager.TYPE_INAPP,
                            "inapp", inAppDetailsListener); // inapp
                    String readyMessage = "onBillingSetupFinished, isReady = " + billingManager.isReady();
                }
            }
        }

        @Override
        public void h() {
        }
    };

    private q subsDetailsListener = (result, skuDetailsList) -> {
            if (result != null && result.b() == 0 && skuDetailsList != null) {
                if (BillingManager.SKU_DETAILS_MAP != null) {
                    for (SkuDetails skuDetails: skuDetailsList) {
                        BillingManager.SKU_DETAILS_MAP.put(skuDetails.n(), skuDetails);
                    }
                }
            }
    };

    private q inAppDetailsListener = (result, skuDetailsList) -> {
            if (result != null && result.b() == 0 && skuDetailsList != null) {
                if (BillingManager.SKU_DETAILS_MAP != null) {
                    for (SkuDetails skuDetails: skuDetailsList) {
                        BillingManager.SKU_DETAILS_MAP.put(skuDetails.n(), skuDetails);
                    }
                }
            }
    };

    private final o purchasesListener = (result, purchases) -> handlePurchases(result, purchases);

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.guide_vip_activity;
    }

    @Override
    protected String getTag() {
        return null;
    }

    @Override
    protected boolean enableImmersiveMode() {
        return false;
    }

    @Override
    protected boolean enableTransparentTitleBar() {
                return false;
              }

    @Override
    protected boolean enableTitleBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHelper.beforeCreate(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        super.onCreate(savedInstanceState);
        soundName = getIntent().getStringExtra("extra_sound_name");
        initViews();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new ImagePagerAdapter());
        freeVipIcon = (ImageView) findViewById(R.id.free_vip_icon);
        freeTitle = (TextView) findViewById(R.id.free_title);
        freeContent = (TextView) findViewById(R.id.free_content);
        weekPriceText = (TextView) findViewById(R.id.week);
        yearPriceText = (TextView) findViewById(R.id.year);
        pointContainer = (LinearLayoutCompat) findViewById(R.id.pointContainer);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                int currentItem = position % pageImages.length;
                freeVipIcon.setImageResource(pageIcons[currentItem]);
                freeTitle.setText(titleResIds[currentItem]);
                freeContent.setText(contentResIds[currentItem]);
                updatePointIndicator(currentItem);
            }

            @Override
            public void onPageScrolled(int position, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        LinearLayout.LayoutParams params = new LinearLayoutCompat.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        int margin_3 = DisplayUtils.dpToPx(this, 3);
        int margin_6 = DisplayUtils.dpToPx(this, 6);
        params.setMargins(margin_3, margin_6, margin_3, margin_6);

        final int length = pageImages.length;
        for (int i = 0; i < length; i++) {
            ImageView mIvTip = new ImageView(this);
            mIvTip.setLayoutParams(params);
            mIvTip.setImageResource(
                    R.drawable.guide_no_select_point);
            if (currentPage == i) {
                mIvTip.setImageResource(R.drawable.guide_select_point);
            }
            pointContainer.addView(mIvTip);
        }

        String subYearDes = getString(R.string.vip_sku_year);
        String subWeekDes = getString(R.string.vip_sku_week);

        float subYearPrice = 29.99f;
        String subscribeWeek = "($0.57" + subWeekDes + ")";

        yearPriceText.setText("$ " + subYearPrice + "" + subYearDes);
        weekPriceText.setText(subscribeWeek);
        findViewById(R.id.close_image).setOnClickListener(this);
        findViewById(R.id.restore_text).setOnClickListener(this);
        findViewById(R.id.year_container).setOnClickListener(this);
        findViewById(R.id.free_container).setOnClickListener(this);
        viewPager.setCurrentItem(currentPage);
        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        viewModelProvider.get(GuideVipViewModel.class).requestVipTrial().observe(
                this,
                aBoolean -> showFreeOffer(aBoolean));
    }

    private void showFreeOffer(Boolean aBoolean) {
        if (aBoolean) {
            RoundRectLayout yearLayout = (RoundRectLayout) findViewById(R.id.year_container);
            yearLayout.setPaintColor(getResources().getColor(R.color.white_transparent_15));
            findViewById(R.id.free_explain).setVisibility(View.VISIBLE);
            findViewById(R.id.free_container).setVisibility(View.VISIBLE);
        }
    }

    class ImagePagerAdapter extends PagerAdapter {
        List<ImageView> pageViews = new ArrayList<>();

        ImagePagerAdapter() {
            final int length = pageImages.length;
            for (int i = 0; i < length; i++) {
                ImageView imageView = new ImageView(GuideVipActivity.this);
                imageView.setImageResource(pageImages[i]);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                pageViews.add(imageView);
            }
        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            view.removeView(pageViews.get(position % pageImages.length));
        }

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pageViews.get(position % pageImages.length);
            container.addView(view);
            return view;
        }

    }

    @Override
    public void initBilling() {
        billingManager = BillingManager.getInstance(getContext());
        billingManager.addStateListener(purchasesListener);
        String message = "initBilling, isReady = " + billingManager.isReady();
        if (!billingManager.isReady()) {
            billingManager.startConnection(billingStateListener);
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (billingManager != null) {
            billingManager.removeListener(purchasesListener);
            billingManager.release();
        }
        ackListener = null;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.close_image) {
            Analytics.logEvent(getContext(), "Proshow_guide_newuser_close");
            finish();
        } else if (view.getId() == R.id.restore_text) {
            restorePurchases();
        } else if (view.getId() == R.id.free_container) {
            if (MainActivity.billingAvailable && BillingManager.SKU_DETAILS_MAP.size() > 0) {
                launchPurchase("year_trial_210910");
            } else {
                String text = getContext().getResources().getString(R.string.vip_activity_not_support_billing);
                Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show();
            }
        } else {
            if (MainActivity.billingAvailable && BillingManager.SKU_DETAILS_MAP.size() > 0) {
                launchPurchase("year_29.99_country_0401");
                Analytics.logEvent(getContext(), "Purchase_guide_newuser_year");
                Analytics.logEvent(getContext(), "PurchasePro_YearlyClick");
            } else {
                String text = getContext().getResources().getString(R.string.vip_activity_not_support_billing);
                Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show();
            }
        }
    }

    private void handlePurchases(h result, List<Purchase> purchases) {
        if (result == null || purchases == null) {
            if (result != null) {
                Bundle params = new Bundle();
                params.putInt("response", result.b());
                Analytics.logEventWithParams(getContext(),"PurchasePro_fail",params);
            }
            return;
        }
        String message = "mPurchasesListener, result / purchases = " + result.b() + " / " + purchases;
        try {
            if (result.b() == 0 && purchases.size() > 0) {
                PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putInt("key_int_is_vip", 1).apply();
                setResult(RESULT_OK);
                Analytics.logEvent(getContext(), "PurchasePro_success");
                TaskRunner.execute(PurchaseChecker.EXECUTOR, () -> notifyVipChanged(purchases));
                if (billingManager != null) {
                    billingManager.acknowledge(purchases, ackListener);
                    billingManager.recordPurchaseToken(purchases.get(0).k());
                }
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyVipChanged(final List<Purchase> purchases) {
        int state = PurchaseChecker.checkPurchases(getContext(), purchases, soundName);
        if (state == 1) {
            org.greenrobot.eventbus.c_2.f().q(new PurchaseSuccessEvent());
        }
    }

    private void updatePointIndicator(int currentPoint) {
        for (int i = 0; i < pointContainer.getChildCount(); i++) {
            if (i == currentPoint) {
                ((ImageView) pointContainer.getChildAt(i)).setImageResource(
                        R.drawable.guide_select_point);
            } else {
                ((ImageView) pointContainer.getChildAt(i)).setImageResource(
                        R.drawable.guide_no_select_point);
            }
            //强制重绘
            pointContainer.getChildAt(i).requestLayout();
        }
    }
}
