package com.evdavan.view.widget.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evdavan.aio.R;
import com.evdavan.aio.sleeping.SleepingActivity;
import com.evdavan.aio.sleeping.SleepingFragment;
import com.evdavan.control.AppWidgetRouterActivity;
import com.evdavan.control.SleepSamplingService;
import com.evdavan.model.SectionDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import util.SPUtils;

/**
 * The home-screen widget: its start button goes through AppWidgetRouterActivity to the sleeping
 * screen, which opens a night in SectionDatabase (mark 1); a night stopped under 30 minutes is
 * ended with mark -3 once the user quits.
 */
@RunWith(RobolectricTestRunner.class)
public class SleepWidgetJobTest {

    @Test
    public void widgetStartsANightThatIsKeptOnStop() {
        Application app = RuntimeEnvironment.getApplication();
        SleepSamplingService.isSampling = false;
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int id = shadowOf(manager).createWidget(SleepWidgetProvider.class, R.layout.sleep_widget_layout);
        View widget = shadowOf(manager).getViewFor(id);
        assertEquals("--", ((TextView) widget.findViewById(R.id.duration)).getText().toString());
        assertEquals(app.getString(R.string.sleep_button), ((TextView) widget.findViewById(R.id.start)).getText().toString());

        // an app that has been opened before: the router opens the sleeping screen
        SPUtils.putLong("AppFirstOpenTime", System.currentTimeMillis());
        widget.findViewById(R.id.start).performClick();
        Intent router = shadowOf(app).getNextStartedActivity();
        assertEquals(AppWidgetRouterActivity.class.getName(), router.getComponent().getClassName());
        assertEquals(true, Robolectric.buildActivity(AppWidgetRouterActivity.class, router).create().get().isFinishing());
        Intent sleeping = shadowOf(app).getNextStartedActivity();
        assertEquals(SleepingActivity.class.getName(), sleeping.getComponent().getClassName());
        assertFalse(sleeping.getBooleanExtra("run", true));

        // the sleeping screen opens the night (mark 1: open)
        SleepingActivity activity = Robolectric.buildActivity(SleepingActivity.class, sleeping).setup().get();
        long section = SleepingActivity.readSectionStartId(app, -1);
        SectionDatabase db = SectionDatabase.getInstance(app);
        assertEquals(1L, db.getSectionMark(section));

        // stopped at once: a night under 30 minutes asks, and quitting ends it with mark -3
        org.greenrobot.eventbus.EventBus.getDefault().post(new SleepingFragment.StopSleepEvent(false));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.sleeping_time_not_enough),
                ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        dialog.findViewById(R.id.ok).performClick();
        waitForMark(db, section, -3L);
        // the screen closes from the mark's callback, which reaches the main thread after the write
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            pause();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void widgetOfARunningNightShowsItsElapsedTimeAndTheEndButton() {
        Application app = RuntimeEnvironment.getApplication();
        SleepSamplingService.isSampling = true;
        SleepSamplingService.sessionStartTime = System.currentTimeMillis() - 2 * 3600_000L - 60_000L;
        try {
            AppWidgetManager manager = AppWidgetManager.getInstance(app);
            View widget = shadowOf(manager).getViewFor(
                    shadowOf(manager).createWidget(SleepWidgetProvider.class, R.layout.sleep_widget_layout));
            assertEquals(app.getString(R.string.end_sleep_widget), ((TextView) widget.findViewById(R.id.start)).getText().toString());
            assertEquals(app.getString(R.string.time_in_bed), ((TextView) widget.findViewById(R.id.title)).getText().toString());
            assertEquals(util.Util.formatDurationNoXhYmin(2 * 3600_000L + 60_000L),
                    ((TextView) widget.findViewById(R.id.duration)).getText().toString());
        } finally {
            SleepSamplingService.isSampling = false;
        }
    }

    private static void waitForMark(SectionDatabase db, long section, long mark) {
        for (int i = 0; i < 100 && db.getSectionMark(section) != mark; i++) {
            pause();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(mark, db.getSectionMark(section));
    }

    private static void pause() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
