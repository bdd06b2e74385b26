package com.evdavan.aio.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieTask;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.evdavan.aio.Finger;
import com.evdavan.aio.R;
import com.evdavan.aio.activity.MainActivity;
import com.evdavan.aio.firebase.DeviceFirebase;
import com.evdavan.aio.network.ApiServer;
import com.evdavan.aio.vip.pay1dialog.RetainPay3VipActivity;
import com.evdavan.aio.vip.pay1dialog.RetainPayVipActivity;
import com.evdavan.aio.vip.temp.HappyVipActivity;
import com.evdavan.view.dialog.GeneralTipsDialog;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import util.FirstVipUtils;

/** The paywalls as the app opens them: no Play Store here, so buying starts the flow and VIP stays off. */
@RunWith(RobolectricTestRunner.class)
public class VipPaywallTest {

    @Before
    public void oneOpenPage() {
        // VipManager is a process-wide object: the store answers the page a test opens.
        VipManager.INSTANCE.getListeners().clear();
    }

    private static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The guide's paywall as the remote config routes it: its prices, and buying refused without a store. */
    private static <T extends Activity> T firstPaywallStaysUnpaid(Class<T> expected, String yearPrice) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FirstVipUtils.INSTANCE.openVipPager("guide", null, host, "v5");
        T page = follow(host, expected);
        assertEquals(yearPrice, text(page, R.id.year));
        assertEquals("$9.99", text(page, R.id.month_discount));

        page.findViewById(R.id.buy_container).performClick();
        assertEquals(page.getString(R.string.vip_activity_not_support_billing), ShadowToast.getTextOfLatestToast());
        assertFalse(VipStatusStore.isVip());
        return page;
    }

    /** The store answers the purchase flow: cancelled by the user. */
    private static void cancelPurchase() {
        new VipManager.VipBillingPurchaseHistoryListener().onPurchasesUpdated(BillingResult.newBuilder()
                .setResponseCode(BillingClient.BillingResponseCode.USER_CANCELED).build(), null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void firstPaywallShowsFallbackPricesAndBuysTheYearPlanWhileVipStaysOff() {
        GuideVipAuditActivity page = firstPaywallStaysUnpaid(GuideVipAuditActivity.class, "$39.33");
        assertEquals(page.getYearSkuEntity().getPlanId(), page.getPlanId());
    }

    @Test
    public void aCancelledPurchaseOpensTheRetentionPageOnce() {
        // The retention offer is switched on from the remote config (off when unset); the guide's route is 58.
        DeviceFirebase.init();
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        config.setDefaultsAsync(Map.of("Pay1_CancelPopup", 1L, "App_Review", 2L, "vip_guide_pay1", 58L));
        try {
            GuideVip55Activity page = Robolectric.buildActivity(GuideVip55Activity.class,
                    new Intent().putExtra("src", "v5")).setup().get();
            cancelPurchase();
            assertEquals(RetainPayVipActivity.class.getName(),
                    shadowOf(page).getNextStartedActivity().getComponent().getClassName());
            cancelPurchase();
            assertNull(shadowOf(page).getNextStartedActivity());

            // Route 58's paywall shows its plans, stays unpaid, and offers its retention page too.
            GuideVip58NActivity route58 = firstPaywallStaysUnpaid(GuideVip58NActivity.class, "$3.33");
            cancelPurchase();
            follow(route58, RetainPayVipActivity.class);
        } finally {
            config.setDefaultsAsync(R.xml.remote_config_defaults);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // a Lottie drawable plays where it is drawn
    public void closingTheRetentionOfferPlaysTheGuidePaywallsDiscountToItsEnd() {
        LottieTask.EXECUTOR = Runnable::run;
        DeviceFirebase.init();
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        Map<Long, Class<? extends GuideVipCommonActivity>> paywalls = Map.of(55L, GuideVip55Activity.class,
                56L, GuideVip56Activity.class, 58L, GuideVip58NActivity.class);
        try {
            for (Map.Entry<Long, Class<? extends GuideVipCommonActivity>> route : paywalls.entrySet()) {
                config.setDefaultsAsync(Map.of("Pay1_CancelPopup", 3L, "App_Review", 2L, "vip_guide_pay1", route.getKey()));
                config.activate();
                Activity host = Robolectric.buildActivity(Activity.class).setup().get();
                FirstVipUtils.INSTANCE.openVipPager("guide", null, host, "v5");
                Activity page = follow(host, route.getValue());
                View bar = page.findViewById(R.id.count_time_layout), seconds = page.findViewById(R.id.second_text),
                        hundredths = page.findViewById(R.id.run_second_text);
                // No offer yet: neither the discount nor the count-down or its digits shows.
                assertFalse(page.findViewById(R.id.discount_anim).isShown());
                assertFalse(bar.isShown() || seconds.isShown() || hundredths.isShown());
                Finger.tap(Finger.scrolledTo(page.findViewById(R.id.buy_container)));
                cancelPurchase();
                // The retention offer's close hands its year plan to the paywall, whose discount
                // animation plays to its end, then gives way to the price animations.
                Finger.tap(follow(page, RetainPay3VipActivity.class).findViewById(R.id.close));
                assertEquals(View.VISIBLE, bar.getVisibility());
                assertEquals(View.GONE, page.findViewById(R.id.discount_anim).getVisibility());
                // The count-down's digits show in its bar, and go with it when the count-down ends.
                assertTrue(seconds.getParent() == bar && hundredths.getParent() == bar && hundredths.isShown());
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
                assertFalse(bar.isShown() || seconds.isShown() || hundredths.isShown());
            }
        } finally {
            config.setDefaultsAsync(R.xml.remote_config_defaults);
            config.activate();
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels
    public void theGuidePaywallsBuyButtonIsDrawnInItsColourFrameAfterFrame() {
        GuideVip55Activity page = Robolectric.buildActivity(GuideVip55Activity.class,
                new Intent().putExtra("src", "v5")).setup().get();
        View buy = page.findViewById(R.id.buy_container);
        View list = (View) buy.getParent();
        for (int i = 0; i < 2; i++) {
            Bitmap frame = Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888);
            list.draw(new Canvas(frame));
            assertEquals("frame " + i, Color.GRAY, frame.getPixel(buy.getLeft() + buy.getWidth() / 2, buy.getTop() + buy.getHeight() / 2));
        }
    }

    @Test
    public void everyPayPageTheAppOpensIsDeclared() {
        // As on a device: starting a page the manifest does not declare throws.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The QA list of pay pages opens each on a tap.
        VipPayTestActivity list = Robolectric.buildActivity(VipPayTestActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 100_000);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.findViewHolderForAdapterPosition(i).itemView.performClick();
            assertNotNull(shadowOf(list).getNextStartedActivity());
        }
        // The main screen's offer banner, in both variants, and the offer on leaving a first paywall.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DeviceFirebase.init();
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        try {
            config.setDefaultsAsync(Map.of("App_Review", (Object) 0L, "Guide_close_pay1", 1L));
            config.activate();
            assertTrue(VipNavigator.INSTANCE.showClosePayVip(list));
            main.findViewById(R.id.give_live).performClick();
            assertEquals(HomeCountDownVipActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            config.setDefaultsAsync(Map.of("App_Review", (Object) 1L));
            config.activate();
            main.findViewById(R.id.give_live).performClick();
            assertEquals(HomeCountDownAuditVipActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        } finally {
            config.setDefaultsAsync(R.xml.remote_config_defaults);
            config.activate();
        }
    }

    @Test
    public void happyVipBuysItsYearPlanAtThePagePriceWithoutGrantingVip() {
        HappyVipActivity page = Robolectric.buildActivity(HappyVipActivity.class).setup().get();
        assertEquals("$19.99", text(page, R.id.year));

        page.findViewById(R.id.buy_container).performClick();
        assertEquals("year_19.99_ctybased_0401", page.getSku());
        assertEquals(page.getString(R.string.vip_activity_not_support_billing), ShadowToast.getTextOfLatestToast());
        assertFalse(VipStatusStore.isVip());
    }

    @Test
    public void restoreWithNothingOwnedSaysSoAndVipStaysOff() throws Exception {
        ApiServer.start();
        HappyVipActivity page = Robolectric.buildActivity(HappyVipActivity.class).setup().get();
        page.findViewById(R.id.restore_text).performClick();

        // The store answers "nothing owned" (the test's own call: there is no store here).
        new VipManager.VipBillingPurchaseListListener(Collections.emptyList()).onQueryPurchasesResponse(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.emptyList());
        Dialog shown = null;
        for (int i = 0; i < 100 && !((shown = ShadowDialog.getLatestDialog()) instanceof GeneralTipsDialog); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shown instanceof GeneralTipsDialog);
        assertFalse(VipStatusStore.isVip());
        assertFalse(page.isFinishing());
    }
}
