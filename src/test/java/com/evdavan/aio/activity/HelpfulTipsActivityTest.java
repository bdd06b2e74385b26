package com.evdavan.aio.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.PowerManager;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.evdavan.aio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Helpful tips: battery exemption state, and the setup steps page. */
@RunWith(RobolectricTestRunner.class)
public class HelpfulTipsActivityTest {

    @Test
    public void showsTheBatteryStepUntilTheAppIsExemptAndOpensTheSetupSteps() {
        HelpfulTipsActivity activity = Robolectric.buildActivity(HelpfulTipsActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.battery_lock).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.helpful_ok).getVisibility());

        activity.findViewById(R.id.setting_lock).performClick();
        assertEquals(SetupStepActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        HelpfulTipsActivity exempt = Robolectric.buildActivity(HelpfulTipsActivity.class).setup().get();
        assertEquals(View.INVISIBLE, exempt.findViewById(R.id.battery_lock).getVisibility());
        assertEquals(View.VISIBLE, exempt.findViewById(R.id.helpful_ok).getVisibility());
    }
}
