package com.evdavan.aio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.evdavan.aio.R;
import com.evdavan.control.play.AlarmPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;

/** The editor's sound picker: a shipped sound is brought onto the device, previewed and returned. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlarmSoundPickTest {

    @Test
    public void pickedSoundIsCopiedPreviewedAndReturned() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlarmSoundActivity.class)
                .putExtra("alarmSound", "exciting");
        AlarmSoundActivity activity = Robolectric.buildActivity(AlarmSoundActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler);
        list.measure(1080, 4000);
        list.layout(0, 0, 1080, 4000);

        list.getChildAt(2).performClick(); // memories.mp3, not yet on the device
        File file = new File(activity.getFilesDir().getParent(), "memories.mp3");
        for (int i = 0; i < 100 && !AlarmPlayer.getInstance(activity).isPlaying(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(file.exists());
        assertTrue(AlarmPlayer.getInstance(activity).isPlaying());

        activity.onBack();
        assertEquals(99, shadowOf(activity).getResultCode());
        assertEquals("memories.mp3", shadowOf(activity).getResultIntent().getStringExtra("alarmSound"));
        assertTrue(activity.isFinishing());
    }
}
