package com.evdavan.aio.wellness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.evdavan.aio.R;
import com.evdavan.aio.activity.HeartRateDataActivity;
import com.evdavan.aio.activity.HeartRateMeasureActivity;
import com.evdavan.aio.activity.HeartRateTipsActivity;
import com.evdavan.aio.bean.HeartRateEntity;
import com.evdavan.control.sleepdb.BiologyDb;
import com.evdavan.control.sleepdb.HeartRateDao;

import net.vallavan.heartrateometer.HeartRateOmeter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Heart rate by camera: frames of a known pulse give that rate, shown in the result and stored. */
@RunWith(RobolectricTestRunner.class)
public class HeartRateJobTest {

    /** A width x height NV21 frame of one luma and neutral chroma, so its red follows the luma. */
    private static byte[] frame(int luma, int width, int height) {
        byte[] yuv = new byte[width * height * 3 / 2];
        for (int i = 0; i < yuv.length; i++) yuv[i] = (byte) (i < width * height ? luma : 128);
        return yuv;
    }

    /** A fingertip's red pulsing at bpm, as an 8x8 frame taken at timeMillis. */
    private static byte[] pulseFrame(double bpm, long timeMillis) {
        return frame(pulseLuma(bpm, timeMillis), 8, 8);
    }

    private static int pulseLuma(double bpm, long timeMillis) {
        return (int) (200 + 10 * Math.sin(2 * Math.PI * bpm / 60.0 * timeMillis / 1000.0));
    }

    /** Robolectric's camera, keeping the one the screen opens so that the test can be its lens. */
    @Implements(Camera.class)
    public static class OpenedCamera extends ShadowCamera {
        static Camera last;

        @Implementation
        protected static Camera open() {
            return last = ShadowCamera.open();
        }
    }

    @Test
    public void framesAtAKnownPulseGiveThatRate() {
        List<Integer> rates = new ArrayList<>();
        List<Boolean> finger = new ArrayList<>();
        HeartRateOmeter meter = new HeartRateOmeter().withAverageAfterSeconds(3);
        meter.setFingerDetectionListener(on -> { finger.add(on); return null; });
        meter.setBpmListener(bpm -> { rates.add(bpm.getValue()); return null; });
        for (long t = 0; t < 10_000; t += 33) meter.onPreviewFrame(pulseFrame(110, t), 8, 8, t);
        meter.onPreviewFrame(frame(40, 8, 8), 8, 8, 10_000);

        assertTrue(rates.size() > 3);
        assertEquals(110, rates.get(rates.size() - 1), 2);
        assertEquals(List.of(true, false), finger);
    }

    @Test
    // The screen and the meter time the measurement by the clock, which here is the looper's.
    @Config(shadows = OpenedCamera.class,
            instrumentedPackages = {"com.evdavan.aio.activity.HeartRateMeasureActivity", "net.vallavan.heartrateometer"})
    public void aMeasurementShowsTheResultAndStoresIt() throws Exception {
        HeartRateMeasureActivity activity = Robolectric.buildActivity(HeartRateMeasureActivity.class).setup().get();
        HeartRateDao dao = BiologyDb.getInstance(activity).heartRateDao();
        int before = dao.getAll().size();
        // The preview surface appears; then a fingertip pulsing at 72 bpm covers the lens, 30 frames a second.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) activity.findViewById(R.id.preview)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) callback.surfaceCreated(holder);
        Camera.Size size = OpenedCamera.last.getParameters().getPreviewSize();
        Map<Integer, byte[]> frames = new HashMap<>();
        for (int i = 0; i < 20 * 30 && ShadowDialog.getLatestDialog() == null; i++) {
            int luma = pulseLuma(72, SystemClock.uptimeMillis());
            shadowOf(OpenedCamera.last).invokePreviewCallback(frames.computeIfAbsent(luma, l -> frame(l, size.width, size.height)));
            ShadowLooper.idleMainLooper(33, TimeUnit.MILLISECONDS);
        }
        assertTrue(((TextView) activity.findViewById(R.id.measuring_loading)).getText().toString().contains("(100%)"));

        Dialog result = ShadowDialog.getLatestDialog();
        assertNotNull(result);
        assertTrue(result.isShowing());

        // The row is written on a background thread.
        List<HeartRateEntity> stored = dao.getAll();
        for (int tries = 0; tries < 50 && stored.size() == before; tries++) {
            Thread.sleep(20);
            stored = dao.getAll();
        }
        assertEquals(before + 1, stored.size());
        HeartRateEntity row = stored.get(0);
        for (HeartRateEntity e : stored) if (e.getMeasureTime() > row.getMeasureTime()) row = e;
        assertEquals(72, row.getBmp(), 3);
        assertEquals(0, row.getHeartState());
    }

    @Test
    public void theHistoryShowsTheHighestAndLowestStoredRateAndHeadsWithTheNewest() throws Exception {
        BiologyDb db = BiologyDb.getInstance(RuntimeEnvironment.getApplication());
        long now = System.currentTimeMillis(); // later than any reading stored before
        db.heartRateDao().insert(new HeartRateEntity(0, 35, now, "", 0, 1));
        db.heartRateDao().insert(new HeartRateEntity(0, 199, now + 1_000L, "", 0, 2));
        HeartRateDataActivity activity = Robolectric.buildActivity(HeartRateDataActivity.class).setup().get();
        TextView max = activity.findViewById(R.id.max);
        for (int tries = 0; tries < 100 && max.getText().length() == 0; tries++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("199", max.getText().toString());
        assertEquals("35", ((TextView) activity.findViewById(R.id.min)).getText().toString());
        assertEquals("199", ((TextView) activity.findViewById(R.id.current)).getText().toString());
    }

    @Test
    public void theTipsOpenTheMeasurementWithTheCameraAllowed() {
        // The manifest asks for the camera, and the host grants what the manifest asks.
        HeartRateTipsActivity tips = Robolectric.buildActivity(HeartRateTipsActivity.class).setup().get();
        tips.findViewById(R.id.heart_start).performClick();
        Intent next = shadowOf(tips).getNextStartedActivity();
        assertEquals(HeartRateMeasureActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("open", false));
        assertTrue(tips.isFinishing());
    }
}
