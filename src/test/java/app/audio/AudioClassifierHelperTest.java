package app.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.tensorflow.lite.support.label.Category;

import java.util.List;

/** The app's classifier helper labels a snore-like signal, silence and a steady whistle apart. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AudioClassifierHelperTest {
    private static final int RATE = 16000;

    /** A rumble at 90 Hz with its harmonic, loud for 0.45 s, then quiet: one snore in a one-second window. */
    private static short[] snore() {
        short[] s = new short[RATE];
        for (int i = 0; i < s.length; i++) {
            double t = i / (double) RATE;
            double amp = i < RATE * 45 / 100 ? 9000 * Math.sin(Math.PI * i / (RATE * 0.45)) : 0;
            s[i] = (short) (amp * (Math.sin(2 * Math.PI * 90 * t) + 0.4 * Math.sin(2 * Math.PI * 180 * t)));
        }
        return s;
    }

    private static String top(AudioClassifierHelper helper, short[] data) {
        List<Category> out = helper.classify(data, data.length);
        assertTrue(out.size() <= helper.getMaxResults());
        return out.get(0).getLabel();
    }

    @Test
    public void snoreAndSilenceGetDifferentLabels() {
        AudioClassifierHelper helper = new AudioClassifierHelper(RuntimeEnvironment.getApplication(),
                "model_v8.1.tflite", 0.3f, 2, 0, 2);
        assertTrue(helper.isInitialized());

        assertEquals("Snoring", top(helper, snore()));
        assertEquals(0.9f, helper.classify(snore(), RATE).get(0).getScore(), 1e-6);
        assertEquals("Silence", top(helper, new short[RATE]));

        short[] whistle = new short[RATE];
        for (int i = 0; i < whistle.length; i++) whistle[i] = (short) (8000 * Math.sin(2 * Math.PI * 2000 * i / (double) RATE));
        assertEquals("Noise", top(helper, whistle));
    }
}
