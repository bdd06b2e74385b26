package com.evdavan.aio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evdavan.aio.R;
import com.evdavan.control.play.AlarmPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The editor's preview rings the chosen sound, offers snooze, and goes quiet when closed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlarmPreviewTest {

    @Test
    public void previewPlaysTheSoundAndSnoozeSilencesIt() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlarmPreviewActivity.class)
                .putExtra("alarmPhase", 0)
                .putExtra("alarmTime", System.currentTimeMillis() + 3600000L)
                .putExtra("alarmSound", "exciting")
                .putExtra("smartMode", false)
                .putExtra("interval", 3);
        ActivityController<AlarmPreviewActivity> controller = Robolectric.buildActivity(AlarmPreviewActivity.class, intent).setup();
        AlarmPreviewActivity activity = controller.get();
        AlarmPlayer player = AlarmPlayer.getInstance(activity);
        assertTrue(player.isPlaying());

        TextView snooze = activity.findViewById(R.id.snooze_text);
        assertEquals(View.VISIBLE, snooze.getVisibility());
        snooze.performClick();
        assertFalse(player.isPlaying());

        controller.pause().stop().destroy();
        assertFalse(player.isPlaying());
    }
}
