package com.evdavan.aio.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.evdavan.aio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The older VIP pages: prices fall back to the page's own, and with no store here VIP stays off. */
@RunWith(RobolectricTestRunner.class)
public class OlderVipPagesTest {

    @Test
    public void trialOfferShowsItsFallbackPricesAndWithoutBillingOnlyToasts() {
        ThirdVipActivity page = Robolectric.buildActivity(ThirdVipActivity.class).setup().get();
        assertEquals("First year $9.99, then $29.99 per year",
                ((TextView) page.findViewById(R.id.beta_price_text)).getText().toString());
        assertTrue(ThirdVipActivity.isShowed(page, false));

        page.findViewById(R.id.buy_container).performClick();
        assertEquals(page.getString(R.string.vip_activity_not_support_billing), ShadowToast.getTextOfLatestToast());
        assertEquals("", page.getSku());
        assertFalse(VipStatusStore.isVip());
    }

    @Test
    public void lifetimeOfferAsksBeforeClosingAndClosesOnlyWhenGivenUp() {
        ExpVipActivity page = Robolectric.buildActivity(ExpVipActivity.class).setup().get();
        assertTrue(((TextView) page.findViewById(R.id.lifetime_price)).getText().toString().startsWith("US $ 29.99"));
        assertEquals("lifetime_29.99", page.getSku());

        page.findViewById(R.id.close_image).performClick();
        assertFalse(page.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.give_up).performClick();
        assertTrue(page.isFinishing());
        assertFalse(VipStatusStore.isVip());
    }

    /** GuideVip20 and GuideVip21 (nothing current opens them): year by default, month on its tap. */
    @Test
    public void guidePlanPagesSwitchPlanAndBuyOnlyToastsWithoutBilling() {
        for (Class<? extends GuideVipCommonActivity> type : java.util.List.of(GuideVip20Activity.class, GuideVip21Activity.class)) {
            ShadowToast.reset();
            GuideVipCommonActivity page = Robolectric.buildActivity(type).setup().get();
            assertEquals(Lifecycle.State.RESUMED, page.getLifecycle().getCurrentState());
            assertEquals("22_sm_year", page.getSku());
            page.findViewById(R.id.month_layout).performClick();
            assertEquals("22_sm_month", page.getSku());
            assertTrue(page.findViewById(R.id.month_layout).isSelected());

            page.findViewById(R.id.buy_container).performClick();
            assertEquals(page.getString(R.string.vip_activity_not_support_billing), ShadowToast.getTextOfLatestToast());
            assertFalse(VipStatusStore.isVip());
        }
    }

    @Test
    public void countDownOfferBuysItsYearPlanOnlyWithBillingAndCloses() {
        CountDownVipActivity page = Robolectric.buildActivity(CountDownVipActivity.class).setup().get();
        assertEquals(Lifecycle.State.RESUMED, page.getLifecycle().getCurrentState());
        page.findViewById(R.id.buy_container).performClick();
        assertEquals(page.getString(R.string.vip_activity_not_support_billing), ShadowToast.getTextOfLatestToast());
        assertFalse(VipStatusStore.isVip());

        page.findViewById(R.id.close_img).performClick();
        assertTrue(page.isFinishing());
    }
}
