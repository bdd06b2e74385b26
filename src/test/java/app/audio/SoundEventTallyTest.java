package app.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SoundEventTallyTest {

    /** One second at 16 kHz: a 100 Hz tone in 100 ms bursts with 150 ms pauses, as snoring comes. */
    static short[] snore() {
        short[] s = new short[16000];
        for (int i = 0; i < s.length; i++) {
            boolean on = (i % 4000) < 1600;
            s[i] = on ? (short) (8000 * Math.sin(2 * Math.PI * 100 * i / 16000.0)) : 0;
        }
        return s;
    }

    @Test
    public void snoringInAClipIsCountedAndWinsTheClipsLabel() {
        SoundEventTally.INSTANCE.initialize(RuntimeEnvironment.getApplication());
        assertFalse(SoundEventTally.INSTANCE.hasSoundEvent(new short[16000], 16000));
        short[] snore = snore();
        assertTrue(SoundEventTally.INSTANCE.hasSoundEvent(snore, snore.length));
        assertEquals(2, SoundEventTally.INSTANCE.getDominantClass());
        // The tally starts again after each clip.
        assertEquals(-100, SoundEventTally.INSTANCE.getDominantClass());
    }
}
