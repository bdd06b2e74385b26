package com.evdavan.aio.sleeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavan.aio.R;
import com.evdavan.aio.record.VipResultActivity;
import com.evdavan.control.SleepSamplingService;
import com.evdavan.model.SectionDatabase;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * A night stopped normally: SleepingActivity keeps it and opens its report, whose first resume asks
 * for the night's rating; the tapped rating is stored with the night.
 */
@RunWith(RobolectricTestRunner.class)
public class NightReportTest {

    @Test
    public void aStoppedNightOpensItsReportWhichAsksForTheRating() {
        Application app = RuntimeEnvironment.getApplication();
        SleepSamplingService.isSampling = false;
        SleepingActivity sleeping = Robolectric.buildActivity(SleepingActivity.class,
                new Intent(app, SleepingActivity.class)).setup().get();
        long section = SleepingActivity.readSectionStartId(app, -1);
        SleepingActivity.writeStartTime(app, System.currentTimeMillis() - 8 * 3600_000L);

        // stopped after eight hours: with few samples the user is asked (the night's first minute
        // decides whether it has any) and keeps the night; else it is kept at once
        EventBus.getDefault().post(new SleepingFragment.StopSleepEvent(false));
        shadowOf(Looper.getMainLooper()).idle();
        String keepText = app.getString(R.string.sleeping_activity_keep_record_content);
        for (Dialog keep : ShadowDialog.getShownDialogs()) {
            TextView content = keep.findViewById(R.id.content);
            if (keep.isShowing() && content != null && keepText.contentEquals(content.getText())) {
                keep.findViewById(R.id.ok).performClick();
            }
        }
        Intent report = null;
        for (int i = 0; i < 100 && report == null; i++) {
            pause();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            report = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(VipResultActivity.class.getName(), report.getComponent().getClassName());
        assertTrue(sleeping.isFinishing());

        Robolectric.buildActivity(VipResultActivity.class, report).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog rating = ShadowDialog.getLatestDialog();
        ImageView fourth = rating.findViewById(R.id.icon4);
        fourth.performClick();
        assertEquals(1f, fourth.getAlpha(), 0f);
        rating.findViewById(R.id.done).performClick();
        for (int i = 0; i < 100 && rating.isShowing(); i++) {
            pause();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(3L, SectionDatabase.getInstance(app).getSectionById(section).sectionRatings);
    }

    /** The night's end mark and the rating are written off the main thread. */
    private static void pause() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
