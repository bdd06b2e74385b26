package com.evdavan.aio.wellness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.evdavan.aio.activity.HeartRateMeasureActivity;
import com.evdavan.aio.bean.HeartRateEntity;
import com.evdavan.control.sleepdb.BiologyDb;

import net.vallavan.heartrateometer.HeartRateOmeter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Heart rate by camera: frames of a known pulse give that rate, shown in the result and stored. */
@RunWith(RobolectricTestRunner.class)
public class HeartRateJobTest {

    /** An 8x8 NV21 frame of one luma and neutral chroma, so its red follows the luma. */
    private static byte[] frame(int luma) {
        byte[] yuv = new byte[8 * 8 * 3 / 2];
        for (int i = 0; i < yuv.length; i++) yuv[i] = (byte) (i < 64 ? luma : 128);
        return yuv;
    }

    /** A fingertip's red pulsing at bpm, sampled at 30 frames a second. */
    private static byte[] pulseFrame(double bpm, long timeMillis) {
        return frame((int) (200 + 10 * Math.sin(2 * Math.PI * bpm / 60.0 * timeMillis / 1000.0)));
    }

    @Test
    public void framesAtAKnownPulseGiveThatRate() {
        List<Integer> rates = new ArrayList<>();
        List<Boolean> finger = new ArrayList<>();
        HeartRateOmeter meter = new HeartRateOmeter().withAverageAfterSeconds(3);
        meter.setFingerDetectionListener(on -> { finger.add(on); return null; });
        meter.setBpmListener(bpm -> { rates.add(bpm.getValue()); return null; });
        for (long t = 0; t < 10_000; t += 33) meter.onPreviewFrame(pulseFrame(110, t), 8, 8, t);
        meter.onPreviewFrame(frame(40), 8, 8, 10_000);

        assertTrue(rates.size() > 3);
        assertEquals(110, rates.get(rates.size() - 1), 2);
        assertEquals(List.of(true, false), finger);
    }

    @Test
    public void aMeasurementShowsTheResultAndStoresIt() throws Exception {
        HeartRateMeasureActivity activity = Robolectric.buildActivity(HeartRateMeasureActivity.class).setup().get();
        HeartRateOmeter meter = activity.getHeartRateMeter();
        assertNotNull(meter);
        // The activity times its 15 s window by the clock, the meter by the frames' own times.
        for (long t = 0; t < 18_000; t += 33) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(33));
            meter.onPreviewFrame(pulseFrame(72, t), 8, 8, t);
        }
        Dialog result = ShadowDialog.getLatestDialog();
        assertNotNull(result);
        assertTrue(result.isShowing());

        List<HeartRateEntity> stored = new ArrayList<>();
        for (int tries = 0; tries < 50 && stored.isEmpty(); tries++) {
            Thread.sleep(20);
            stored = BiologyDb.getInstance(activity).heartRateDao().getAll();
        }
        assertEquals(1, stored.size());
        assertEquals(72, stored.get(0).getBmp(), 3);
        assertEquals(0, stored.get(0).getHeartState());
    }
}
