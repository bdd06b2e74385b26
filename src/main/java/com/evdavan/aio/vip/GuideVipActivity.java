/*
 * Shows a paywall that pairs an endlessly swipeable four-page image carousel with a row of page
 * dots and a matching icon, title and body text, and offers a yearly plan plus an optional free
 * trial. Views are wired once in initViews after the base class has run onCreate; the page
 * listener maps the pager's unbounded position onto the four-entry resource arrays and keeps the
 * dots in step. A ViewModel result decides whether the trial option becomes visible, and clicks
 * either close, restore, or start billing through VipManager once it reports ready with product
 * details loaded.
 */
package com.evdavan.aio.vip;

import android.os.Bundle;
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

import com.evdavan.aio.R;
import com.evdavan.aio.viewmodel.GuideVipViewModel;

import java.util.ArrayList;
import java.util.List;

import util.android.widget.RoundRectLayout;
import app.common.DensityUtils;
import util.FirebaseEvent;
import util.ext.window.style.WindowStyler;

public class GuideVipActivity extends OlderVipActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private ImageView freeVipIcon;
    private TextView freeTitle;
    private TextView freeContent;
    private TextView weekPriceText;
    private TextView yearPriceText;
    private LinearLayoutCompat pointContainer;

    /**
     * The four parallel arrays are indexed by the same page index, so they must stay the same
     * length; pageImages.length is the modulus used everywhere.
     */
    private int[] pageImages = new int[]{R.drawable.free_vip_image1, R.drawable.free_vip_image2, R.drawable.free_vip_image3, R.drawable.free_vip_image4};
    private int[] pageIcons = new int[]{R.drawable.free_vip_icon1, R.drawable.free_vip_icon2, R.drawable.free_vip_icon3, R.drawable.free_vip_icon4};
    private final int[] titleResIds = {R.string.free_vip_title1, R.string.free_vip_title2, R.string.free_vip_title3, R.string.free_vip_title4};
    private final int[] contentResIds = {R.string.free_vip_content1, R.string.free_vip_content2, R.string.free_vip_content3, R.string.free_vip_content4};

    private String soundName;
    /**
     * Static, so the last selected pager position survives between instances of this screen in the
     * same process; both the initial dot loop and setCurrentItem read it.
     */
    public static int currentPage = 0;
    // Billing (connection, SKU details, purchase updates, acknowledgement) runs through VipManager
    // and CommonVipActivity.
    @Override
    public void onPurchaseSuccessHook() {
        FirebaseEvent.INSTANCE.sendDefault(getContext(), "PurchasePro_success");
    }

    @Override
    protected String getReportName() {
        return "Proshow_guide_newuser";
    }

    @Override
    protected String getPurchaseType() {
        return "Purchase_guide_newuser";
    }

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

    protected boolean enableTransparentTitleBar() {
                return false;
              }

    protected boolean enableTitleBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        WindowStyler.apply(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // initViews runs after super.onCreate because it dereferences views found in the content
        // layout without null checks.
        super.onCreate(savedInstanceState);
        soundName = getIntent().getStringExtra("extra_sound_name");
        initViews();
    }

    private void initViews() {
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new ImagePagerAdapter());
        freeVipIcon = findViewById(R.id.free_vip_icon);
        freeTitle = findViewById(R.id.free_title);
        freeContent = findViewById(R.id.free_content);
        weekPriceText = findViewById(R.id.week);
        yearPriceText = findViewById(R.id.year);
        pointContainer = findViewById(R.id.pointContainer);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Stores the raw pager position, which can grow far beyond 3; only the reduced
                // index is used for lookups.
                currentPage = position;
                // Wraps the unbounded position onto the four pages, e.g. position 6 gives 6 % 4 =
                // 2, the third image's icon and texts.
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

        // One LayoutParams instance is shared by every dot: 3dp left and right, 6dp top and
        // bottom, vertically centred.
        LinearLayout.LayoutParams params = new LinearLayoutCompat.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        int margin_3 = DensityUtils.dpToPx(this, 3);
        int margin_6 = DensityUtils.dpToPx(this, 6);
        params.setMargins(margin_3, margin_6, margin_3, margin_6);

        // One dot per page image, with only the dot matching currentPage drawn as selected, so the
        // row starts in step with the page restored below.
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
        // Restores the remembered position after the adapter and listener are attached, so a
        // change of page goes through onPageSelected.
        viewPager.setCurrentItem(currentPage);
        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        // The trial flag is observed with this activity as lifecycle owner, so showFreeOffer only
        // runs while the screen is active.
        viewModelProvider.get(GuideVipViewModel.class).requestVipTrial().observe(
                this,
                aBoolean -> showFreeOffer(aBoolean));
    }

    private void showFreeOffer(Boolean aBoolean) {
        // Only a true result changes the layout: it fades the yearly container and reveals the
        // trial explanation and button; false leaves the layout as inflated.
        if (aBoolean) {
            RoundRectLayout yearLayout = findViewById(R.id.year_container);
            yearLayout.setPaintColor(getResources().getColor(R.color.white_transparent_15));
            findViewById(R.id.free_explain).setVisibility(View.VISIBLE);
            findViewById(R.id.free_container).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds exactly one ImageView per page up front and reuses them for every virtual position
     * that maps to the same index.
     */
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
            // An effectively unlimited count lets the user keep swiping, with positions folded
            // back onto the four cached views by the modulus.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key object, so identity
            // comparison is enough.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the cached view for this position's page index; destroyItem removes the same
            // view by the same modulus.
            View view = pageViews.get(position % pageImages.length);
            container.addView(view);
            return view;
        }

    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.close_image) {
            FirebaseEvent.INSTANCE.sendDefault(getContext(), "Proshow_guide_newuser_close");
            finish();
        } else if (view.getId() == R.id.restore_text) {
            restorePurchase();
        } else if (view.getId() == R.id.free_container) {
            // The trial is launched only when billing is ready and at least one product detail has
            // loaded; otherwise a toast says billing is not supported.
            if (VipManager.INSTANCE.isReady() && VipManager.INSTANCE.getSkuDetailsMap().size() > 0) {
                launchBillingFlow("year_trial_210910", "");
            } else {
                String text = getContext().getResources().getString(R.string.vip_activity_not_support_billing);
                Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show();
            }
        } else {
            if (VipManager.INSTANCE.isReady() && VipManager.INSTANCE.getSkuDetailsMap().size() > 0) {
                launchBillingFlow("year_29.99_country_0401", "");
                FirebaseEvent.INSTANCE.sendDefault(getContext(), "Purchase_guide_newuser_year");
                FirebaseEvent.INSTANCE.sendDefault(getContext(), "PurchasePro_YearlyClick");
            } else {
                String text = getContext().getResources().getString(R.string.vip_activity_not_support_billing);
                Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Marks only the child whose index equals currentPoint as selected, e.g. currentPoint 2
     * highlights the third dot and resets the other three.
     */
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
