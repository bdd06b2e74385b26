package com.evdavan.aio.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.evdavan.aio.R;
import com.evdavan.aio.network.ApiServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import util.SPUtils;

/** The older purchase-path VIP pages (gift, menu, record, sound, holiday offers). */
@RunWith(RobolectricTestRunner.class)
public class OlderGiftVipPagesTest {

    @Before
    public void onePageAtATime() {
        // VipManager is process-wide: billing answers the page a test opens.
        VipManager.INSTANCE.getListeners().clear();
    }

    private static <T extends Activity> T open(Class<T> page) {
        T activity = Robolectric.buildActivity(page, new Intent(RuntimeEnvironment.getApplication(), page)).setup().get();
        assertEquals(Lifecycle.State.RESUMED, ((LifecycleOwner) activity).getLifecycle().getCurrentState());
        return activity;
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Buying without a store: the page says billing is not supported and VIP stays off. */
    private static void buyUnpaid(Activity page, int buttonId) {
        page.findViewById(buttonId).performClick();
        assertEquals(page.getString(R.string.vip_activity_not_support_billing), ShadowToast.getTextOfLatestToast());
        assertFalse(VipStatusStore.isVip());
    }

    @Test
    public void eachPageOpensWithItsPlansAndFallbackPricesAndBuyingStaysUnpaid() {
        MainGiftVipActivity gift = open(MainGiftVipActivity.class);
        assertEquals("$9.99", text(gift, R.id.month_price_per_month));
        assertEquals("$29.99", text(gift, R.id.year_price_per_month));
        assertEquals("US$24.99/year", text(gift, R.id.current_price_text));
        assertEquals(View.VISIBLE, gift.findViewById(R.id.year_round).getVisibility());
        assertEquals(View.INVISIBLE, gift.findViewById(R.id.month_round).getVisibility());
        buyUnpaid(gift, R.id.buy_container);

        MainGiftVipWeekActivity week = open(MainGiftVipWeekActivity.class);
        assertNotNull(week.findViewById(R.id.countdown_minute_text));
        buyUnpaid(week, R.id.buy_container);

        MainMenuDialogVipActivity menu = open(MainMenuDialogVipActivity.class);
        assertEquals("US $9.99", text(menu, R.id.month_price_per_month));
        assertEquals("US $29.99", text(menu, R.id.year_price_per_month));
        buyUnpaid(menu, R.id.yearly_btn);

        RecordMailVipActivity mail = open(RecordMailVipActivity.class);
        assertEquals("US $29.99", text(mail, R.id.year_price_per_month));
        buyUnpaid(mail, R.id.buy_container);

        RecordDialogVipActivity2 record = open(RecordDialogVipActivity2.class);
        buyUnpaid(record, R.id.buy_container);

        VipSoundActivity sound = open(VipSoundActivity.class);
        assertTrue(sound.findViewById(R.id.vip_sku_year).isSelected());
        buyUnpaid(sound, R.id.buy_container);

        MainHolidayVipActivity holiday = open(MainHolidayVipActivity.class);
        assertEquals(holiday.getString(R.string.vipold_holiday_over_title), ((TextView) ((android.view.ViewGroup)
                holiday.findViewById(R.id.close_image).getParent()).getChildAt(1)).getText().toString());
        buyUnpaid(holiday, R.id.buy_container);
    }

    /** Counts the VipChangedEvents the pages post once the server confirmed a purchase. */
    public static class VipChanges {
        int count;

        @Subscribe
        public void onVipChanged(VipChangedEvent event) {
            count++;
        }
    }

    private static void billingAnswers(int responseCode, String purchaseToken) throws Exception {
        Purchase purchase = purchaseToken == null ? null : new Purchase("{\"orderId\":\"GPA.7\",\"productId\":\"yearly_v106_20191024_29.99\",\"purchaseToken\":\""
                + purchaseToken + "\",\"purchaseState\":0,\"acknowledged\":false}", "signature");
        new VipManager.VipBillingPurchaseHistoryListener().onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(responseCode).build(),
                purchase == null ? null : Collections.singletonList(purchase));
    }

    /** Lets the verify call (worker thread, then the API server, then the main thread) run. */
    private static void settle(VipChanges changes, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds && changes.count == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aSoundPurchaseIsConfirmedOnlyWhenTheServerKnowsIt() throws Exception {
        ApiServer server = ApiServer.start();
        server.validatePurchase("token-paid");
        VipChanges changes = new VipChanges();
        EventBus.getDefault().register(changes);
        try {
            VipSoundActivity unknown = open(VipSoundActivity.class);
            billingAnswers(BillingClient.BillingResponseCode.OK, "token-unknown");
            assertTrue(unknown.isFinishing());
            settle(changes, 30);
            assertEquals(0, changes.count);

            VipSoundActivity paid = open(VipSoundActivity.class);
            billingAnswers(BillingClient.BillingResponseCode.OK, "token-paid");
            assertTrue(paid.isFinishing());
            settle(changes, 100);
            assertEquals(1, changes.count);
        } finally {
            EventBus.getDefault().unregister(changes);
        }
    }

    @Test
    public void aCancelledPurchaseLeavesTheOfferOpenAndVipOff() throws Exception {
        SPUtils.putLong("AppFirstOpenTime", System.currentTimeMillis());
        MainGiftVipActivity gift = open(MainGiftVipActivity.class);
        billingAnswers(BillingClient.BillingResponseCode.USER_CANCELED, null);
        assertFalse(gift.isFinishing());
        assertFalse(VipStatusStore.isVip());
    }

    @Test
    public void theGiftOfferEndsADayAfterTheFirstStartAndKeepsWhatIsLeft() {
        SPUtils.putLong("AppFirstOpenTime", System.currentTimeMillis());
        ActivityController<MainGiftVipActivity> controller = Robolectric.buildActivity(MainGiftVipActivity.class).setup();
        MainGiftVipActivity fresh = controller.get();
        // Ten minutes for the gift: the countdown shows minutes and seconds.
        assertEquals("09", text(fresh, R.id.countdown_hour_text));
        assertEquals("59", text(fresh, R.id.countdown_minute_text));
        controller.pause().stop().destroy();
        long left = fresh.getSharedPreferences("SharedPreferences2", Context.MODE_PRIVATE).getLong("gift_left_duration", 0);
        assertTrue(left > 0 && left < 10 * 60 * 1000);

        SPUtils.putLong("AppFirstOpenTime", System.currentTimeMillis() - 24 * 60 * 60 * 1000L + 1500);
        MainGiftVipActivity ending = open(MainGiftVipActivity.class);
        assertFalse(ending.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(ending.isFinishing());
    }

    @Test
    public void theMailOfferClosesOnceItsDayIsOver() {
        RecordMailVipActivity first = open(RecordMailVipActivity.class);
        assertFalse(first.isFinishing());
        assertTrue(first.getSharedPreferences("SharedPreferences2", Context.MODE_PRIVATE).getLong("key_mail_vip_start_time", -1) > 0);

        first.getSharedPreferences("SharedPreferences2", Context.MODE_PRIVATE).edit()
                .putLong("key_mail_vip_start_time", System.currentTimeMillis() - 25 * 60 * 60 * 1000L).commit();
        RecordMailVipActivity later = open(RecordMailVipActivity.class);
        assertTrue(later.isFinishing());
    }

    @Test
    public void theRecordOfferClosesWhenTheUserBecomesVip() {
        RecordDialogVipActivity2 record = open(RecordDialogVipActivity2.class);
        assertFalse(record.isFinishing());
        VipStatusStore.saveVip(1);
        assertTrue(record.isFinishing());
    }

    @Test
    public void theMenuOfferMarksTheChosenPlan() {
        MainMenuDialogVipActivity menu = open(MainMenuDialogVipActivity.class);
        menu.findViewById(R.id.month_container).performClick();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.month_round).getVisibility());
        assertEquals(View.INVISIBLE, menu.findViewById(R.id.year_round).getVisibility());
        menu.findViewById(R.id.root_view).performClick();
        assertTrue(menu.isFinishing());
    }
}
