package com.naman14.androidlame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.sciss.jump3r.lowlevel.LameDecoder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * PCM in gives MP3 out: a tone is encoded in the buffer sizes SleepSamplingService uses (16 kHz
 * mono, 32 kbit/s, buffers of 1.25 x samples + 7200 bytes) and decodes back to the same tone.
 */
public class Mp3EncodeTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void toneEncodesToFramesThatDecodeBack() throws Exception {
        AndroidLame lame = new LameBuilder().setInSampleRate(16000).setOutChannels(1)
                .setOutBitrate(32).setOutSampleRate(16000).build();
        File mp3 = tmp.newFile("tone.mp3");
        short[] pcm = new short[1024];
        byte[] out = new byte[(int) (1.25 * pcm.length + 7200)];
        int n = 0;
        try (FileOutputStream fos = new FileOutputStream(mp3)) {
            for (int chunk = 0; chunk < 32; chunk++) { // about 2 s
                for (int i = 0; i < pcm.length; i++, n++) {
                    pcm[i] = (short) (12000 * Math.sin(2 * Math.PI * 440 * n / 16000.0));
                }
                fos.write(out, 0, lame.encode(pcm, pcm, pcm.length, out));
            }
            fos.write(out, 0, lame.flush(out));
        }
        lame.close();

        byte[] bytes = java.nio.file.Files.readAllBytes(mp3.toPath());
        assertTrue(bytes.length > 1000);
        assertEquals(0xFF, bytes[0] & 0xFF); // an MPEG audio frame sync
        assertEquals(0xE0, bytes[1] & 0xE0);

        LameDecoder decoder = new LameDecoder(mp3.getPath());
        // the decoder fills the buffer from its start with one frame: 576 mono samples at 16 kHz
        ByteBuffer buf = ByteBuffer.allocate(576 * 2).order(ByteOrder.LITTLE_ENDIAN);
        long crossings = 0, samples = 0;
        short prev = 0;
        for (int frame = 0; frame < 50; frame++) {
            buf.clear();
            decoder.decode(buf, true);
            buf.rewind();
            while (buf.remaining() >= 2) {
                short s = buf.getShort();
                if (frame > 5) {
                    if ((prev < 0) != (s < 0)) crossings++;
                    samples++;
                }
                prev = s;
            }
        }
        decoder.close();
        assertTrue(samples > 16000);
        double hz = crossings / 2.0 / (samples / 16000.0);
        assertEquals(440, hz, 20);
    }
}
