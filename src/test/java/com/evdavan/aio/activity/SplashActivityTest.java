package com.evdavan.aio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.airbnb.lottie.LottieTask;
import com.evdavan.aio.fragment.guide_v5.GuidedPlanV5Activity;
import com.evdavan.aio.fragment.old_guide_v5.OldGuidedPlanV5Activity;
import com.evdavan.aio.sleeping.SleepingActivity;
import com.evdavan.model.SectionDatabase;
import com.evdavan.aio.vip.SecondVipPrefs;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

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

    @Test
    public void aFirstRunThatIsNotVipGoesToTheQuestionnaire() {
        assertEquals(GuidedPlanV5Activity.class.getName(), startFromTheLauncher().getComponent().getClassName());
    }

    @Test
    public void aLaterRunGoesToTheMainScreen() {
        SecondVipPrefs.setActivityShowed(RuntimeEnvironment.getApplication(), true);
        assertEquals(MainActivity.class.getName(), startFromTheLauncher().getComponent().getClassName());
    }

    @Test
    public void aReturningUserAfterThreeDaysGoesToTheReturningQuestionnaire() {
        SecondVipPrefs.setActivityShowed(RuntimeEnvironment.getApplication(), true);
        util.SPUtils.putLong(util.Constant.KEY_APP_FIRST_OPEN_TIME, System.currentTimeMillis() - 4 * 86400000L);
        assertEquals(OldGuidedPlanV5Activity.class.getName(), startFromTheLauncher().getComponent().getClassName());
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
