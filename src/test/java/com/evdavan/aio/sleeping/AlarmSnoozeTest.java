package com.evdavan.aio.sleeping;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.evdavan.aio.bean.AlarmEntity;
import com.evdavan.control.alarm.AlarmController;
import com.evdavan.control.alarm.AlarmForegroundService;
import com.evdavan.control.play.AlarmPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** Snooze on the ringing screen: the sound stops for the alarm's snooze minutes, then rings again. */
@RunWith(RobolectricTestRunner.class)
// AlarmViews counts the snooze down on the wall clock: instrumented, it reads Robolectric's clock.
@Config(application = Application.class, instrumentedPackages = {"com.evdavan.aio.sleeping"})
public class AlarmSnoozeTest {

    @Test
    public void snoozeSilencesForTheChosenMinutesThenRingsAgain() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        AlarmForegroundService.stop(context);
        AlarmEntity alarm = new AlarmEntity();
        alarm.setSmartMode(false);
        alarm.setSnoozeInterval(3); // 10 minutes
        alarm.setEnabled(true);
        AlarmController.getAlarms(context).add(alarm);
        AlarmForegroundService.refresh(context);
        AlarmForegroundService.startAlarm(context);
        assertTrue(AlarmPlayer.getInstance(context).isPlaying());

        AlarmViews views = new AlarmViews();
        LifecycleOwner owner = new LifecycleOwner() {
            final LifecycleRegistry registry = new LifecycleRegistry(this);

            @Override
            public LifecycleRegistry getLifecycle() {
                return registry;
            }
        };
        views.onAttach(context, owner);
        views.mSnoozeText = new TextView(context);
        views.mSnoozeText.setSelected(true);

        views.onClick(views.mSnoozeText);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
        assertFalse(AlarmPlayer.getInstance(context).isPlaying());
        assertTrue(AlarmViews.getIsSnooze());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1).plusSeconds(5));
        assertTrue(AlarmPlayer.getInstance(context).isPlaying());
        assertTrue(AlarmForegroundService.isRinging);
        assertFalse(AlarmViews.getIsSnooze());
        views.stopSnoozeLoop();
        AlarmForegroundService.stop(context);
    }
}
