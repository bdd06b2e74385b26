package com.evdavan.aio.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evdavan.aio.R;
import com.evdavan.aio.activity.MainActivity;
import com.evdavan.aio.vip.again_vip.GuideVipAuditOldActivity;
import com.evdavan.aio.vip.again_vip_dialog.RetainOldPayCloseVipActivity;
import com.evdavan.aio.vip.pay2.CountDownAuditVip2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import util.FirstVipUtils;

/** The returning-user paywall with its retention offer, and the count-down paywall of the offer window. */
@RunWith(RobolectricTestRunner.class)
public class ReturningUserAndCountDownPaywallTest {

    private static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    @Test
    public void returningUserPaywallBackOffersRetentionWhichClosesToMainAfterItsIntro() throws Exception {
        Activity onboarding = Robolectric.buildActivity(Activity.class).setup().get();
        FirstVipUtils.INSTANCE.openVipOidPager("old_guide", null, onboarding, "g4");
        // Review channel here: the audit variant of the returning-user paywall.
        GuideVipAuditOldActivity page = follow(onboarding, GuideVipAuditOldActivity.class);
        assertEquals("$39.33", ((TextView) page.findViewById(R.id.year)).getText().toString());
        page.findViewById(R.id.buy_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.vip_activity_not_support_billing), ShadowToast.getTextOfLatestToast());

        page.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(page.isFinishing());
        RetainOldPayCloseVipActivity offer = follow(page, RetainOldPayCloseVipActivity.class);
        assertEquals("old_guide", offer.getIntent().getStringExtra("extra_activity_from"));

        // Close is ignored while the intro (2 s wait, then the card's animations) runs.
        offer.findViewById(R.id.close).performClick();
        assertFalse(offer.isFinishing());
        assertNull(shadowOf(offer).getNextStartedActivity());
        Thread.sleep(2300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        offer.findViewById(R.id.close).performClick();
        assertTrue(offer.isFinishing());
        Intent main = shadowOf(offer).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("old_guide", main.getStringExtra("extra_activity_from"));
        assertFalse(VipStatusStore.isVip());
    }

    @Test
    public void countDownPaywallOpensWhileTheOfferRunsAndStaysUnpaidWithoutStore() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // As MainActivity starts the one-time offer: the count-down start, then the paywall.
        SecondVipPrefs.setCountdownStartTime(home, System.currentTimeMillis());
        VipNavigator.INSTANCE.startVipByConfig(home, "home", false);
        CountDownAuditVip2Activity page = follow(home, CountDownAuditVip2Activity.class);
        assertEquals("$29.99", ((TextView) page.findViewById(R.id.year)).getText().toString());

        page.findViewById(R.id.buy_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.vip_activity_not_support_billing), ShadowToast.getTextOfLatestToast());
        assertFalse(VipStatusStore.isVip());
    }
}
