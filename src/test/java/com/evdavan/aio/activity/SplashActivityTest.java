package com.evdavan.aio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.adjust.sdk.AdjustAttribution;
import com.airbnb.lottie.LottieTask;
import com.evdavan.aio.Finger;
import com.evdavan.aio.R;
import com.evdavan.aio.firebase.DeviceFirebase;
import com.evdavan.aio.fragment.guide_v5.GuideWalk;
import com.evdavan.aio.fragment.guide_v5.GuidedPlanV5Activity;
import com.evdavan.aio.fragment.guide_v6.GuidedPlanV6Activity;
import com.evdavan.aio.fragment.old_guide_v5.OldGuidedPlanV5Activity;
import com.evdavan.aio.sleeping.SleepingActivity;
import com.evdavan.model.SectionDatabase;
import com.evdavan.aio.vip.GuideVip57Activity;
import com.evdavan.aio.vip.SecondVipPrefs;
import com.evdavan.aio.vip.again_vip.GuideVipAuditOldActivity;
import com.evdavan.aio.vip.again_vip_dialog.RetainOldPayCloseVipActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import util.ChannelUtils;
import util.Constant;

/** The app starts: the launcher's splash hands over to the questionnaire or to the main screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the logo animation starts when its drawable is shown, which native graphics do
public class SplashActivityTest {

    @Before
    public void parseAnimationsInPlace() {
        LottieTask.EXECUTOR = Runnable::run;
        // The splash's start-up checks (a night being recorded, ...) run in place, so they are done
        // before its 1.5 s logo animation ends on Robolectric's clock.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
    }

    private static Intent startFromTheLauncher() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(splash.get().isFinishing());
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * A first start of an install from a video ad, by finger: the questionnaire (variant 5, then 6, which the
     * remote config's newuser_guide picks) page by page, each reading as words, page 1's e-mail link, then the paywall of route 57,
     * whose close leads to Main.
     */
    private void firstStartsGoThroughTheQuestionnaireToThePaywallAndMain() {
        shadowOf(Looper.getMainLooper()).idle(); // App's remote-config activation is done
        DeviceFirebase.init();
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        config.setDefaultsAsync(Map.of("App_Review", 0L, "vip_guide_pay1", 57L));
        config.activate();
        AdjustAttribution videoAd = new AdjustAttribution();
        videoAd.network = "Google Ads ACI";
        videoAd.trackerName = "Google Ads ACI::SM|Video_SM_01";
        ChannelUtils.INSTANCE.setAttribution(videoAd);
        try {
            for (Class<? extends FragmentActivity> variant : List.of(GuidedPlanV5Activity.class, GuidedPlanV6Activity.class)) {
                Constant.guideAbTest = variant == GuidedPlanV5Activity.class ? 5L : 6L;
                Intent open = startFromTheLauncher();
                assertEquals(variant.getName(), open.getComponent().getClassName());
                FragmentActivity guide = Robolectric.buildActivity(variant, open).setup().get();
                ViewPager2 pager = guide.findViewById(R.id.viewPager);
                assertEquals(pager.getAdapter().getItemCount(), GuideWalk.walk(guide, (page, view) -> GuideWalk.assertNoViewNames("page " + (page + 1), view)).size());
                Intent next = shadowOf(guide).getNextStartedActivity(); // the latest first
                assertEquals(GuideVip57Activity.class.getName(), next.getComponent().getClassName());
                if (variant == GuidedPlanV5Activity.class) {
                    assertEquals(EmailActiveActivity.class.getName(),
                            shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
                }
                GuideVip57Activity paywall = Robolectric.buildActivity(GuideVip57Activity.class, next).setup().get();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                Finger.tap(paywall.findViewById(R.id.close_img));
                assertEquals(MainActivity.class.getName(), shadowOf(paywall).getNextStartedActivity().getComponent().getClassName());
            }
        } finally {
            Constant.guideAbTest = 5L;
            ChannelUtils.INSTANCE.setAttribution(null);
            config.setDefaultsAsync(R.xml.remote_config_defaults);
            config.activate();
        }
    }

    @Test
    public void aFirstRunGoesByFingerThroughTheQuestionnaireToThePaywallAndMain() {
        firstStartsGoThroughTheQuestionnaireToThePaywallAndMain();
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void aFirstRunInATallWindowGoesByFingerThroughTheQuestionnaireToThePaywallAndMain() {
        firstStartsGoThroughTheQuestionnaireToThePaywallAndMain();
    }

    @Test
    public void aLaterRunGoesToTheMainScreen() {
        SecondVipPrefs.setActivityShowed(RuntimeEnvironment.getApplication(), true);
        assertEquals(MainActivity.class.getName(), startFromTheLauncher().getComponent().getClassName());
    }

    @Test
    public void aReturningUserAfterThreeDaysGoesOnceThroughTheReturningQuestionnaireAndItsPaywallToMain() throws Exception {
        SecondVipPrefs.setActivityShowed(RuntimeEnvironment.getApplication(), true);
        util.SPUtils.putLong(util.Constant.KEY_APP_FIRST_OPEN_TIME, System.currentTimeMillis() - 4 * 86400000L);
        Intent open = startFromTheLauncher();
        assertEquals(OldGuidedPlanV5Activity.class.getName(), open.getComponent().getClassName());
        FragmentActivity guide = Robolectric.buildActivity(OldGuidedPlanV5Activity.class, open).setup().get();
        GuideWalk.walk(guide, (page, view) -> { });
        GuideVipAuditOldActivity paywall = Robolectric.buildActivity(GuideVipAuditOldActivity.class, shadowOf(guide).getNextStartedActivity()).setup().get();
        paywall.getOnBackPressedDispatcher().onBackPressed(); // closing shows the retention offer
        Intent offer = shadowOf(paywall).getNextStartedActivity();
        RetainOldPayCloseVipActivity retain = Robolectric.buildActivity(RetainOldPayCloseVipActivity.class, offer).setup().get();
        Thread.sleep(2300); // its intro waits 2 s off the main thread
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Finger.tap(retain.findViewById(R.id.close));
        assertEquals(MainActivity.class.getName(), shadowOf(retain).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), startFromTheLauncher().getComponent().getClassName());
    }

    @Test
    public void aNightStillBeingRecordedGoesBackToTheSleepingScreen() {
        long start = System.currentTimeMillis() - 3600000L;
        SectionDatabase.getInstance(RuntimeEnvironment.getApplication())
                .insertSection(start, start, 0, 1, 0, 0, "", "", 0, 0, 0, 0);
        SleepingActivity.writeStartTime(RuntimeEnvironment.getApplication(), start);
        Intent main = startFromTheLauncher();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("SleepingActivity", main.getStringExtra("extra_activity_from"));
    }
}
