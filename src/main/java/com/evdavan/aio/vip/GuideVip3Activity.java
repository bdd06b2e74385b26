/*
 * Shows a paywall page with an endlessly looping six-image carousel and two plan rows, with the
 * first sku id selected by default. onCreate wires the views, fills the price labels from fixed
 * fallbacks and then from any ProductDetails already in VipManager's map, and starts the pager at
 * item 600. A Handler moves the pager one page every ten seconds, and onPageSelected records the
 * page, recolours the indicators, swaps the description and audio, and re-arms that timer. Tapping
 * a plan row selects it and starts billing, and every finish opens MainActivity first.
 */
package com.evdavan.aio.vip;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.evdavan.aio.R;
import com.evdavan.aio.activity.MainActivity;
import com.evdavan.aio.mp3.Mp3Player;

import java.util.ArrayList;
import java.util.List;

import util.SpanUtils;
import util.android.widget.RoundRectLayout;
import util.FirebaseEvent;
import util.activity.launch.ActivityLauncher;

public class GuideVip3Activity extends OlderVipActivity {

    public static final String TAG = "GuideVip3Activity";

    private View lifetimeLayout;
    private View lifetimeImage;
    private TextView lifetimeMonth;
    private View yearLayout;
    private View yearImage;
    private TextView lifetimePrice;
    private TextView yearPrice;

    private ViewPager viewPager;
    private RoundRectLayout[] indicators;
    private TextView pagerDesc;

    /**
     * The same name is sent as the success event by onPurchaseResult and is returned by
     * getReportName.
     */
    protected String getEventName() {
        return "pro_suc_lunbo";
    }

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.guide_vip3_activity;
    }

    /**
     * Index 0 drives lifetimeLayout and index 1 drives yearLayout in selectSku, and updatePrices
     * looks up these same ids in VipManager's map, so the order of the entries matters.
     */
    private final String[] skuIds = new String[]{
            "year_29.99_country_0401",
            "month_9.99_country_0401"
    };

    /**
     * This array is indexed by page position modulo its length. It must stay the same length as
     * imageResIds and indicators (six), so that a page's text, image and dot line up.
     */
    private final int[] descResIds = new int[]{
            R.string.guide_vip3_activity_desc_first,
            R.string.guide_vip3_activity_desc_second,
            R.string.guide_vip3_activity_desc_third,
            R.string.guide_vip3_activity_desc_forth,
            R.string.guide_vip3_activity_desc_fifth,
            R.string.guide_vip3_activity_desc_sixth
    };

    private int[] imageResIds = new int[]{
            R.drawable.guide_vip3_activity_img_first,
            R.drawable.guide_vip3_activity_img_second,
            R.drawable.guide_vip3_activity_img_third,
            R.drawable.guide_vip3_activity_img_forth,
            R.drawable.guide_vip3_activity_img_fifth,
            R.drawable.guide_vip3_activity_img_sixth
    };

    /**
     * launchBillingFlow reads this field, so a plan must be chosen through selectSku before
     * buying.
     */
    private String selectedSku = skuIds[0];

    /**
     * The adapter reports Integer.MAX_VALUE items, so starting at 600 leaves room to swipe
     * backwards. Since 600 % 6 == 0, the first image, text and dot show. onPageSelected overwrites
     * this value, so the timer continues from wherever the user swiped to.
     */
    private int currentPage = 600;
    /**
     * Message 0 advances the pager. The onPageSelected call that follows posts the next message,
     * so the cycle runs until onPause or onDestroy clears the queue.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 0) {
                // viewPager is only assigned in onCreate, and this guard covers a message that
                // arrives before that.
                if (viewPager == null) {
                    return;
                }

                currentPage++;
                viewPager.setCurrentItem(currentPage);
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // This check sits outside the else-if chain. buy_container matches none of the later
            // branches, so for that view only this billing call runs.
            if (v.getId() == R.id.buy_container) {
                if (VipManager.INSTANCE.isReady()) {
                    launchBillingFlow(selectedSku, "");
                } else {
                    String s = getContext().getResources().getString(R.string.vip_activity_not_support_billing);
                    Toast.makeText(getContext(), s, Toast.LENGTH_LONG).show();
                }

            }

            if (v.getId() == R.id.close_image) {
                finish();
            } else if (v == lifetimeLayout) {

                // selectSku has to run before launchBillingFlow, because billing reads
                // selectedSku.
                selectSku(0);

                if (VipManager.INSTANCE.isReady()) {
                    launchBillingFlow(selectedSku, "");
                } else {
                    String s = getContext().getResources().getString(R.string.vip_activity_not_support_billing);
                    Toast.makeText(getContext(), s, Toast.LENGTH_LONG).show();
                }
            } else if (v == yearLayout) {

                selectSku(1);

                if (VipManager.INSTANCE.isReady()) {
                    launchBillingFlow(selectedSku, "");
                } else {
                    String s = getContext().getResources().getString(R.string.vip_activity_not_support_billing);
                    Toast.makeText(getContext(), s, Toast.LENGTH_LONG).show();
                }
            } else if (v.getId() == R.id.restore_text) {
                restorePurchase();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViewById(R.id.buy_container).setOnClickListener(clickListener);
        findViewById(R.id.close_image).setOnClickListener(clickListener);

        lifetimeLayout = findViewById(R.id.lifetime_layout);
        lifetimeLayout.setOnClickListener(clickListener);
        lifetimeImage = findViewById(R.id.lifetime_img);
        lifetimeMonth = findViewById(R.id.lifetime_month);

        yearLayout = findViewById(R.id.year_layout);
        yearLayout.setOnClickListener(clickListener);
        yearImage = findViewById(R.id.year_img);
        lifetimePrice = findViewById(R.id.lifetime_price);
        yearPrice = findViewById(R.id.year_price);

        // The plan rows and their images must already be found, since both calls write to them.
        // selectSku(0) also sets the initial highlight.
        updatePrices();
        selectSku(0);

        viewPager = findViewById(R.id.view_pager);
        // Keeps the current page and two on each side attached, at most five pages. The adapter
        // hands out the same six ImageViews by position modulo six, so a limit of three or more
        // would need one view at two positions at once.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(pageChangeListener);
        ImagePagerAdapter adapter = new ImagePagerAdapter();
        viewPager.setAdapter(adapter);

        // There must be six dots, matching descResIds and imageResIds, because updateIndicators
        // wraps with indicators.length.
        indicators = new RoundRectLayout[6];
        indicators[0] = findViewById(R.id.indicator_first);
        indicators[1] = findViewById(R.id.indicator_second);
        indicators[2] = findViewById(R.id.indicator_third);
        indicators[3] = findViewById(R.id.indicator_forth);
        indicators[4] = findViewById(R.id.indicator_fifth);
        indicators[5] = findViewById(R.id.indicator_sixth);

        viewPager.setCurrentItem(currentPage);

        pagerDesc = findViewById(R.id.pager_desc);
        // pagerDesc is found only after setCurrentItem, so the first description is set here
        // directly. That is also why onPageSelected checks it for null.
        pagerDesc.setText(descResIds[0]);

        findViewById(R.id.restore_text).setOnClickListener(clickListener);

    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    protected String getReportName() {
        return getEventName();
    }

    /**
     * Passes the same substring to SpanUtils.highlight with the given colour and then to
     * applyStyle with bold.
     */
    private SpannableStringBuilder buildHighlightedText(String fullText, int color, String highlightText) {
        SpannableStringBuilder ssb = SpanUtils.highlight(fullText, color, highlightText);
        return SpanUtils.applyStyle(ssb, android.graphics.Typeface.BOLD, highlightText);
    }

    /**
     * Always gives two decimals, for example 29.99f / 12 ≈ 2.4992 becomes "2.50". The lint warning
     * is suppressed, so the device's default locale picks the decimal separator.
     */
    @SuppressLint("DefaultLocale")
    private String formatPrice(float price) {
        return String.format("%.2f", price);
    }

    /**
     * position must be 0 or 1, or the array access throws. Exactly one row ends up selected, with
     * its image visible and the other's gone.
     */
    private void selectSku(int position) {
        selectedSku = skuIds[position];
        if (skuIds[0].equals(selectedSku)) {
            lifetimeLayout.setSelected(true);
            lifetimeImage.setVisibility(View.VISIBLE);
            yearLayout.setSelected(false);
            yearImage.setVisibility(View.GONE);
        } else if (skuIds[1].equals(selectedSku)) {
            lifetimeLayout.setSelected(false);
            lifetimeImage.setVisibility(View.GONE);
            yearLayout.setSelected(true);
            yearImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * First writes fixed fallback text, then overwrites each label when VipManager's map holds
     * ProductDetails for that sku id. It is called only from onCreate, so the labels reflect the
     * map as it is at that moment.
     */
    private void updatePrices() {

        float lifetimeOriginPrice = 199.99f;

        String SKU_PRO_YEAR = getString(R.string.vip_sku_year);
        String SKU_PRO_MONTH = getString(R.string.vip_sku_month);

        float lifetimePriceValue = 29.99f;
        // Float concatenation uses Float.toString, giving "$ 29.99" and "$ 199.99" followed by the
        // year suffix, three spaces apart.
        String localLifetimePrice = "$ " + lifetimePriceValue + SKU_PRO_YEAR;
        String lifetimeText = localLifetimePrice + "   $ " + lifetimeOriginPrice + SKU_PRO_YEAR;
        SpannableStringBuilder ssb = buildHighlightedText(lifetimeText, Color.parseColor("#FFFFFF"), localLifetimePrice);
        lifetimePrice.setText(SpanUtils.applyStrikethrough(ssb, "$ " + lifetimeOriginPrice + SKU_PRO_YEAR));

        // 29.99 / 12 is shown as "$ 2.50" followed by the month suffix.
        lifetimeMonth.setText("$ " + formatPrice(lifetimePriceValue / 12) + SKU_PRO_MONTH);

        float yearPriceValue = 9.99f;
        yearPrice.setText("$ " + formatPrice(yearPriceValue) + SKU_PRO_MONTH);

        ProductDetails lifetimeSku = VipManager.INSTANCE.getSkuDetailsMap().get(skuIds[0]);
        if (lifetimeSku != null) {
            String pricePlan = VipManager.INSTANCE.getPriceInfo(lifetimeSku, "").getCurrencyCode();
            // Micros are divided twice by 1000, for example 29990000 becomes 29.99.
            float lifetimePriceAmount = VipManager.INSTANCE.getPriceInfo(lifetimeSku, "").getPriceMicros() / 1000f / 1000f;
            String lifetimePriceStr = pricePlan + " " + formatPrice(lifetimePriceAmount) + SKU_PRO_YEAR;
            // The struck-through reference keeps the fixed 199.99 figure but takes the store's
            // currency code.
            String lifetimePriceStrOriginText = pricePlan + " " + lifetimeOriginPrice + SKU_PRO_YEAR;
            lifetimeText = lifetimePriceStr + "   " + lifetimePriceStrOriginText;
            ssb = buildHighlightedText(lifetimeText, Color.parseColor("#FFFFFF"), lifetimePriceStr);
            lifetimePrice.setText(SpanUtils.applyStrikethrough(ssb, lifetimePriceStrOriginText));

            lifetimeMonth.setText(pricePlan + " " + formatPrice((lifetimePriceAmount / 12)) + SKU_PRO_MONTH);
        }

        ProductDetails yearSku = VipManager.INSTANCE.getSkuDetailsMap().get(skuIds[1]);
        if (yearSku != null) {
            String pricePlan = VipManager.INSTANCE.getPriceInfo(yearSku, "").getCurrencyCode();
            float monthPrice = VipManager.INSTANCE.getPriceInfo(yearSku, "").getPriceMicros() / 1000f / 1000f;
            String month = getString(R.string.vip_sku_month);
            String monthStr = pricePlan + " " + formatPrice(monthPrice);
            yearPrice.setText(monthStr + month);
        }
    }

    /**
     * Dims every dot, then brightens the one at index modulo six, so position 601 lights indicator
     * 1.
     */
    private void updateIndicators(int index) {
        for (RoundRectLayout indicator : indicators) {
            indicator.setPaintColor(getContext().getResources().getColor(R.color.white_transparent_50));
        }

        indicators[index % indicators.length].setPaintColor(getContext().getResources().getColor(R.color.white));
    }

    /**
     * Copies each returned ProductDetails into VipManager's map, keyed by product id. A non-OK or
     * null result, or a null list, leaves the map unchanged, and any exception is only printed.
     */
    private ProductDetailsResponseListener subsSkuListener = (billingResult, skuDetailsList1) -> {
        try {
            if (billingResult != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                if (skuDetailsList1 != null) {
                    for (ProductDetails item : skuDetailsList1) {
                        if (VipManager.INSTANCE.getSkuDetailsMap() != null) {
                            VipManager.INSTANCE.getSkuDetailsMap().put(item.getProductId(), item);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    };

    /**
     * Handles the in-app results exactly as subsSkuListener handles the subscription results.
     */
    private ProductDetailsResponseListener inappSkuListener = (billingResult, skuDetailsList2) -> {
        try {
            if (billingResult != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                if (skuDetailsList2 != null) {
                    for (ProductDetails item : skuDetailsList2) {
                        if (VipManager.INSTANCE.getSkuDetailsMap() != null) {
                            VipManager.INSTANCE.getSkuDetailsMap().put(item.getProductId(), item);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    };

    /**
     * Subscription and in-app details are queried separately, and only after an OK setup while
     * VipManager reports ready. A null result returns early.
     */
    public void onBillingSetupFinished(BillingResult result) {
        try {
            String setupMessage = "onBillingSetupFinished, result = " + (result != null ? result.getResponseCode() : result);
            if (result == null) {
                return;
            }

            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                if (VipManager.INSTANCE.isReady()) {
                    VipManager.INSTANCE.queryProductDetailsByType(VipManager.INSTANCE.getSubsList(), BillingClient.ProductType.SUBS);
                    VipManager.INSTANCE.queryProductDetailsByType(VipManager.INSTANCE.getSkuList(), BillingClient.ProductType.INAPP);
                    String readyMessage = "onBillingSetupFinished, isReady = " + VipManager.INSTANCE.isReady();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPurchaseSuccessHook() {
        // Reuses response code 0, the only value for which onPurchaseResult sends the success
        // event.
        onPurchaseResult(0);
    }

    public void onPurchaseResult(int responseCode) {
        if (responseCode == 0) {
            FirebaseEvent.INSTANCE.sendDefault(getContext(), "pro_suc_lunbo");
        }
    }

    /**
     * Passes the getFromActivity value under extra_activity_from, or a null bundle when it is
     * empty.
     */
    private void openMainActivity() {
        Bundle bundle = null;
        if (!TextUtils.isEmpty(getFromActivity())) {
            bundle = new Bundle();
            bundle.putString("extra_activity_from", getFromActivity());
        }
        ActivityLauncher.start(getContext(), MainActivity.class, bundle);
    }

    @Override
    public void finish() {
        // Runs on every finish, including the close button, so leaving this page always opens
        // MainActivity.
        openMainActivity();
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clears the queue first, so repeated resumes never stack a second timer.
        handler.removeCallbacksAndMessages(null);
        handler.sendMessageDelayed(handler.obtainMessage(0), 10 * 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops the carousel while the page is hidden. onResume restarts it.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the audio that onPageSelected may have started.
        Mp3Player.get().stop();
        handler.removeCallbacksAndMessages(null);
    }

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            try {
                String message = "onPageSelected, position = " + position;

                // 将当前的页数记录
                currentPage = position;

                updateIndicators(position);
                //描述语变化
                if (pagerDesc != null) {
                    pagerDesc.setText(descResIds[position % descResIds.length]);
                }

                //声音跟着变化 需要先停止声音
                try {
                    // Has its own try, so a failed stop still lets the new asset play.
                    Mp3Player.get().stop();
                }catch (Throwable e){
                    e.printStackTrace();
                }

                // Only positions 0 and 1 modulo six have audio, the others stay silent after the
                // stop. For example, 600 plays new_noise.mp3.
                if (position % imageResIds.length == 0) {
                    Mp3Player.get().playAsset(getContext(), "new_noise.mp3");
                } else if (position % imageResIds.length == 1) {
                    Mp3Player.get().playAsset(getContext(), "Melody_soothe_mood.mp3");
                }

                // Restarts the ten-second delay, so a manual swipe pushes the next automatic
                // advance a full ten seconds away.
                handler.removeCallbacksAndMessages(null);
                Message msg = handler.obtainMessage(0);
                handler.sendMessageDelayed(msg, 10 * 1000);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Builds six ImageViews once and serves position p with views.get(p % 6). Because the count is
     * Integer.MAX_VALUE, the pager never reaches an end in practice.
     */
    class ImagePagerAdapter extends PagerAdapter {

        List<ImageView> views = new ArrayList<>();

        ImagePagerAdapter() {
            for (int i = 0; i < imageResIds.length; i++) {
                ImageView imageView = new ImageView(GuideVip3Activity.this);
                imageView.setImageResource(imageResIds[i]);
                views.add(imageView);
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the shared view for this position modulo six. The offscreen limit keeps that
            // view from being attached elsewhere at the same time.
            container.removeView(views.get(position % imageResIds.length));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = views.get(position % imageResIds.length);
            container.addView(v);
            return v;
        }

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

}
