package com.evdavan.aio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.airbnb.lottie.LottieTask;
import com.evdavan.aio.fragment.guide_v5.GuidedPlanV5Activity;
import com.evdavan.aio.vip.SecondVipPrefs;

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
}
