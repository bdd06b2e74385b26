// Stand-in for AndroidLame 1.0 (com.naman14.androidlame, not served): encodes 16-bit PCM to MP3 by
// handing on to jump3r (de.sciss:jump3r, the served pure-Java port of LAME). Written from the app's
// callers: encode(left, right, samples, mp3buf), flush(mp3buf), close().
package com.naman14.androidlame;

import de.sciss.jump3r.lowlevel.LameEncoder;

import javax.sound.sampled.AudioFormat;

public class AndroidLame {
    private final LameEncoder encoder;
    private final int channels;
    private byte[] pcm = new byte[0];

    public AndroidLame() { this(new LameBuilder()); }

    AndroidLame(LameBuilder b) {
        if (b.outChannels < 1 || b.outChannels > 2) {
            throw new IllegalArgumentException("LAME encodes 1 or 2 channels, not " + b.outChannels);
        }
        if (b.inSampleRate <= 0 || b.outBitrate <= 0 || b.outSampleRate < 0) {
            throw new IllegalArgumentException("sample rates and bit rate must be above 0");
        }
        channels = b.outChannels;
        AudioFormat source = new AudioFormat(b.inSampleRate, 16, channels, true, false);
        int mode = channels == 1 ? LameEncoder.CHANNEL_MODE_MONO : LameEncoder.CHANNEL_MODE_JOINT_STEREO;
        encoder = new LameEncoder(source, b.outBitrate, mode, Math.max(0, Math.min(9, b.quality)), false);
    }

    /**
     * Encodes the first samples of each channel (mono takes the left one); returns the number of MP3
     * bytes written to mp3buf (0 while LAME still buffers a frame).
     */
    public int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf) {
        int bytes = samples * 2 * channels;
        if (pcm.length < bytes) pcm = new byte[bytes];
        int k = 0;
        for (int i = 0; i < samples; i++) {
            k = put(bufferLeft[i], k);
            if (channels == 2) k = put(bufferRight[i], k);
        }
        return encoder.encodeBuffer(pcm, 0, bytes, mp3buf);
    }

    private int put(short s, int k) {
        pcm[k++] = (byte) s;
        pcm[k++] = (byte) (s >> 8);
        return k;
    }

    /** Writes the frames LAME still holds; returns the number of bytes written. */
    public int flush(byte[] mp3buf) { return encoder.encodeFinish(mp3buf); }

    public void close() { encoder.close(); }
}
