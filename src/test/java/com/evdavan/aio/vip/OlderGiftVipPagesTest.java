package com.evdavan.aio.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.evdavan.aio.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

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
}
