package com.evdavan.control.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.evdavan.aio.App;
import com.evdavan.aio.StartApp;
import com.evdavan.aio.vip.VipStatusStore;
import com.evdavan.control.ad.interstitial.InterstitialAdBean;
import com.evdavan.control.ad.interstitial.InterstitialAdDao;
import com.evdavan.control.ad.interstitial.InterstitialAdDb;
import com.evdavan.control.admob.AdMobManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void nonVipAdPathsRunAndEndInNoAd() throws Exception {
        VipStatusStore.saveVip(0);
        App app = (App) RuntimeEnvironment.getApplication();
        StartApp.startProviders(app); // as the process starts (the lifecycle library's start-up entry)
        ActivityController<Activity> launched = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = launched.get();

        // App open: the launch sends a request, which brings no ad, and so does the return to the
        // foreground (the process counts as in the background a moment after its last screen stops).
        assertNotNull(ReflectionHelpers.getField(app.appOpenManager, "loadCallback"));
        ReflectionHelpers.setField(app.appOpenManager, "loadCallback", null);
        launched.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        launched.restart().start().resume();
        assertNotNull(ReflectionHelpers.getField(app.appOpenManager, "loadCallback"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(app.appOpenManager.isAdAvailable());

        // Rewarded: the load reports false and the reward callback never fires.
        Boolean[] loaded = {null};
        Boolean[] rewarded = {null};
        AdMobManager.INSTANCE.loadRewardedAd(activity, "", "40010", true,
                l -> { loaded[0] = l; return Unit.INSTANCE; },
                r -> { rewarded[0] = r; return Unit.INSTANCE; });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.FALSE, loaded[0]);
        assertNull(rewarded[0]);

        // Interstitial: nothing cached, so it loads instead of showing, and stays not ready.
        boolean[] shown = {false};
        AdMobManager.INSTANCE.showInterstitial(activity, AdMobManager.HOME_INTERSTITIAL_KEY, true,
                () -> { shown[0] = true; return Unit.INSTANCE; });
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AdMobManager.INSTANCE.isInterstitialReady());
        assertFalse(shown[0]);

        // Native: no ad reaches the screen.
        boolean[] nativeShown = {false};
        AdMobManager.INSTANCE.loadNativeAd(activity, "", () -> Unit.INSTANCE,
                ad -> { nativeShown[0] = true; return Unit.INSTANCE; });
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(nativeShown[0]);
    }

    @Test
    public void vipUserGetsNoAppOpenRequest() {
        VipStatusStore.saveVip(1);
        App app = (App) RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        app.appOpenManager.onStart();
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        assertFalse(app.appOpenManager.isAdAvailable());
    }

    @Test
    public void dailyCapHoldsForADayThenResets() {
        long now = util.ServiceTimeUtils.getServiceNowTime();
        util.SPUtils.putString("cap_test", "{\"count\":3,\"time\":" + (now - 60_000L) + "}");
        assertFalse(AdMobManager.INSTANCE.canShowByDailyLimit("cap_test", 3));
        assertTrue(AdMobManager.INSTANCE.canShowByDailyLimit("cap_test", 4));

        util.SPUtils.putString("cap_test", "{\"count\":3,\"time\":" + (now - 25L * 3600_000L) + "}");
        assertTrue(AdMobManager.INSTANCE.canShowByDailyLimit("cap_test", 3));
        assertTrue(util.SPUtils.getString("cap_test", "").contains("\"count\":0"));
    }

    @Test
    public void interstitialCapCountsShowsOfOneScreenInTheWindow() throws Exception {
        // The app reaches the database off the main thread (Rx io), as here.
        Throwable[] failure = {null};
        Thread worker = new Thread(() -> {
            try {
                countShows();
            } catch (Throwable t) {
                failure[0] = t;
            }
        });
        worker.start();
        worker.join();
        if (failure[0] != null) throw new AssertionError(failure[0]);
    }

    private void countShows() {
        InterstitialAdDao dao = InterstitialAdDb.getInstance(RuntimeEnvironment.getApplication()).getInterstitialAdDao();
        long now = System.currentTimeMillis();
        long[] times = {now - 90_000_000L, now - 1000, now};
        for (long t : times) {
            InterstitialAdBean bean = new InterstitialAdBean();
            bean.tag = "music";
            bean.showedTime = t;
            dao.insert(bean);
        }
        InterstitialAdBean other = new InterstitialAdBean();
        other.tag = "home";
        other.showedTime = now;
        dao.insert(other);

        long dayStart = now - 86_400_000L;
        dao.deleteBefore("music", dayStart);
        assertEquals(2, dao.countBetween("music", dayStart, now));
        assertEquals(3, dao.getAll().size());
    }
}
