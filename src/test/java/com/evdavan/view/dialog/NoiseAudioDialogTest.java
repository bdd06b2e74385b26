package com.evdavan.view.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentActivity;

import com.evdavan.aio.R;
import com.evdavan.aio.bean.ManageAudioEntity;
import com.evdavan.aio.network.ApiServer;
import com.evdavan.control.play.AudioFileHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/**
 * The recorded-noise dialog (opened from the favourite noises, the records and the clip lists):
 * sharing uploads the clip to the API server and shares its link; labels are VIP only.
 */
@RunWith(RobolectricTestRunner.class)
public class NoiseAudioDialogTest {

    private static ManageAudioEntity.AudioEntity clip(FragmentActivity activity, byte[] bytes) throws Exception {
        ManageAudioEntity.AudioEntity entity = new ManageAudioEntity.AudioEntity();
        entity.fileName = "1700000000000.mp3";
        entity.totalDur = 65_432;
        Files.write(new File(AudioFileHelper.getFilePath(activity, entity.fileName)).toPath(), bytes);
        return entity;
    }

    @Test
    public void shareUploadsTheClipAndSharesItsLink() throws Exception {
        ApiServer.start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        byte[] bytes = {1, 2, 3, 4, 5, 6, 7};
        NoiseAudioDialog dialog = new NoiseAudioDialog(activity, activity, clip(activity, bytes), false);
        dialog.show();
        View progress = dialog.findViewById(R.id.progress);

        dialog.findViewById(R.id.share_container).performClick();
        for (int i = 0; i < 100 && progress.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertNotNull(chooser);
        String text = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        String link = text.substring(text.lastIndexOf('\n') + 1);
        assertTrue(link, link.endsWith("/1700000000000.mp3?duration=65&lang=en"));
        try (InputStream in = new URL(link).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    public void withoutNoiseVipALabelIsNotKept() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ManageAudioEntity.AudioEntity entity = clip(activity, new byte[]{1});
        NoiseAudioDialog dialog = new NoiseAudioDialog(activity, activity, entity, false);
        dialog.show();
        CheckBox snoring = dialog.findViewById(R.id.snoring);

        snoring.setPressed(true);
        snoring.performClick();

        assertFalse(snoring.isChecked());
        assertEquals(0, entity.labelIndex);
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }
}
