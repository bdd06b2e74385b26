package com.evdavan.aio.vip;

import static com.evdavan.aio.LooperWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.adjust.sdk.AdjustAttribution;
import com.evdavan.aio.Finger;
import com.evdavan.aio.R;
import com.evdavan.aio.activity.MainActivity;
import com.evdavan.aio.firebase.DeviceFirebase;
import com.evdavan.aio.vip.again_vip.GuideVipAuditOldActivity;
import com.evdavan.aio.vip.again_vip_dialog.RetainOldPayCloseVipActivity;
import com.evdavan.aio.vip.pay2.CountDownAuditVip2Activity;
import com.evdavan.aio.vip.pay2.CountDownVip2Activity;
import com.evdavan.aio.vip.pay2.CountDownVip6Activity;
import com.evdavan.aio.vip.pay2.CountDownVip7Activity;
import com.evdavan.control.SleepSamplingService;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import util.ChannelUtils;
import util.Constant;
import util.FirstVipUtils;
import util.SPUtils;

/** The returning-user paywall with its retention offer, and the count-down paywalls of the offer window. */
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
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the window is shown, so a Lottie drawable is visible and plays
    public void countDownPaywallOpensWhileTheOfferRunsCountsDownAfterItsStartAndStaysUnpaidWithoutStore() throws Exception {
        // The first run's splash records the first open; the main screen then opens its one-time offer.
        SPUtils.putLong(Constant.KEY_APP_FIRST_OPEN_TIME_V161, System.currentTimeMillis());
        // A new process: no returning guide opened and no night being recorded (other tests leave these set).
        Constant.oldOpen = false;
        SleepSamplingService.isServiceRunning = false;
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        CountDownAuditVip2Activity page = follow(home, CountDownAuditVip2Activity.class);
        assertEquals("$29.99", text(page, R.id.year));

        startCountsDownFromAnHour(page);
        refusesBuyAndCloses(page);

        // A later open (More → Get Premium): no intro, the count runs on.
        Finger.tap(home.findViewById(R.id.main_rg).findViewById(R.id.more));
        Finger.tap(Finger.scrolledTo(home.findViewById(R.id.vip_container)));
        laterOpenCountsDownAndCloses(follow(home, CountDownAuditVip2Activity.class));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void videoAdUsersCountDownPaywallsEndTheirIntroInTheCountDown() throws Exception {
        // A user who came from a video ad gets the store's count-down pages, which the remote config routes.
        DeviceFirebase.init();
        AdjustAttribution videoAd = new AdjustAttribution();
        videoAd.network = "Google Ads ACI";
        videoAd.trackerName = "Google Ads ACI::SM|Video_SM_01";
        ChannelUtils.INSTANCE.setAttribution(videoAd);
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        try {
            startCountsDownFromAnHour(countDownPaywall(config, 0L, CountDownVip2Activity.class));
            laterOpenCountsDownAndCloses(countDownPaywall(config, 0L, CountDownVip2Activity.class));
            Activity route7 = countDownPaywall(config, 7L, CountDownVip7Activity.class);
            startCountsDownFromAnHour(route7);
            assertFalse(route7.findViewById(R.id.lottie).isShown());
            refusesBuyAndCloses(route7);
            // Left untapped, this one's intro plays on by itself once its first animation ends, and goes with its Start and discs.
            Activity six = countDownPaywall(config, 6L, CountDownVip6Activity.class);
            countsDownFromAnHour(six);
            for (int id : new int[] {R.id.start, R.id.lottie, R.id.heard}) assertFalse(six.findViewById(id).isShown());
            refusesBuyAndCloses(six);
        } finally {
            ChannelUtils.INSTANCE.setAttribution(null);
            config.setDefaultsAsync(R.xml.remote_config_defaults);
            config.activate();
        }
    }

    /** The count-down paywall that the remote config's route picks for a user who is not reviewing (an hour's offer). */
    private static <T extends Activity> T countDownPaywall(FirebaseRemoteConfig config, long route, Class<T> expected) {
        config.setDefaultsAsync(Map.of("App_Review", (Object) 0L, "vip_pay2", route, "app_countdown_seconds", 3600L));
        config.activate();
        shadowOf(Looper.getMainLooper()).idle();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        SecondVipPrefs.setCountdownStartTime(home, System.currentTimeMillis());
        VipNavigator.INSTANCE.startVipByConfig(home, "home", false);
        return follow(home, expected);
    }

    /** First open: the intro waits for Start, and its animation's end hides it and starts the count. */
    private static void startCountsDownFromAnHour(Activity page) throws InterruptedException {
        assertTrue(page.findViewById(R.id.play_vip).isShown());
        assertEquals(page.getString(R.string.vip_count_down_start), text(page, R.id.start));
        Finger.tap(Finger.scrolledTo(page.findViewById(R.id.start)));
        countsDownFromAnHour(page);
        assertFalse(page.findViewById(R.id.start).isShown());
    }

    /** Later opens: no Start, no intro bar and no disc; the count runs, buying is refused and the page closes. */
    private static void laterOpenCountsDownAndCloses(Activity page) throws InterruptedException {
        for (int id : new int[] {R.id.play_vip, R.id.start, R.id.lottie}) assertFalse(page.findViewById(id).isShown());
        countsDownFromAnHour(page);
        refusesBuyAndCloses(page);
    }

    private static void refusesBuyAndCloses(Activity page) {
        Finger.tap(Finger.scrolledTo(page.findViewById(R.id.buy_container)));
        assertEquals(page.getString(R.string.vip_activity_not_support_billing), ShadowToast.getTextOfLatestToast());
        assertFalse(VipStatusStore.isVip());
        Finger.tap(Finger.scrolledTo(page.findViewById(R.id.close_img)));
        assertTrue(page.isFinishing());
    }

    private static void countsDownFromAnHour(Activity page) throws InterruptedException {
        waitFor(() -> !page.findViewById(R.id.play_vip).isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("59", text(page, R.id.minute_text));
        assertTrue(text(page, R.id.second_text).startsWith("5"));
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
