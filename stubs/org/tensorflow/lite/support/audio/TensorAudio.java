// Stand-in for TensorFlow Lite Support 0.4.x (org.tensorflow.lite.support.audio): TensorAudio, a
// ring buffer holding the latest samples (as floats in -1..1) that a classifier reads. Written from
// the app's callers.
package org.tensorflow.lite.support.audio;

public class TensorAudio {
    private final TensorAudioFormat format;
    private final float[] buffer;
    private int filled = 0;

    private TensorAudio(TensorAudioFormat format, int sampleCounts) {
        this.format = format;
        buffer = new float[sampleCounts * format.getChannels()];
    }

    public static TensorAudio create(TensorAudioFormat format, int sampleCounts) {
        return new TensorAudio(format, sampleCounts);
    }

    public TensorAudioFormat getFormat() { return format; }

    /** Appends 16-bit samples; the oldest samples drop out when the buffer is full. */
    public void load(short[] src, int offsetInShorts, int sizeInShorts) {
        float[] f = new float[sizeInShorts];
        for (int i = 0; i < sizeInShorts; i++) f[i] = src[offsetInShorts + i] / 32768f;
        load(f, 0, sizeInShorts);
    }

    public void load(float[] src, int offsetInFloats, int sizeInFloats) {
        if (sizeInFloats >= buffer.length) {
            System.arraycopy(src, offsetInFloats + sizeInFloats - buffer.length, buffer, 0, buffer.length);
            filled = buffer.length;
            return;
        }
        int keep = Math.min(filled, buffer.length - sizeInFloats);
        System.arraycopy(buffer, filled - keep, buffer, 0, keep);
        System.arraycopy(src, offsetInFloats, buffer, keep, sizeInFloats);
        filled = keep + sizeInFloats;
    }

    /** The samples loaded so far, oldest first (at most the buffer's size). */
    public float[] getSamples() {
        float[] out = new float[filled];
        System.arraycopy(buffer, 0, out, 0, filled);
        return out;
    }

    public static final class TensorAudioFormat {
        private final int channels;
        private final int sampleRate;

        private TensorAudioFormat(int channels, int sampleRate) {
            this.channels = channels;
            this.sampleRate = sampleRate;
        }

        public static TensorAudioFormat create(int channels, int sampleRate) { return new TensorAudioFormat(channels, sampleRate); }

        public int getChannels() { return channels; }

        public int getSampleRate() { return sampleRate; }
    }
}
