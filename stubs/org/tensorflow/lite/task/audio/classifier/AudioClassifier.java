// Stand-in for TensorFlow Lite Task Library 0.4.x (org.tensorflow.lite.task.audio.classifier): an
// AudioClassifier whose model (native TFLite, which does not load on a desktop JVM) is replaced by a
// plain rule; the model file named by the caller is not read. Written from the app's callers.
//
// The rule, over the latest 0.975 s of 16 kHz audio (the window of the AudioSet models the app uses):
// - loudness: RMS level in dBFS; below -50 dBFS the window is "Silence".
// - pitch: zero crossings per second / 2 estimate the dominant frequency; snoring is low (< 500 Hz).
// - rhythm: the window is cut into 50 ms frames; snoring comes in bursts, so the share of frames
//   louder than half the loudest frame lies between 15% and 85% (steady sound fills nearly all).
// Low and bursty is "Snoring"; any other sound is "Noise". The winning label scores 0.9 and the other
// two share the rest; the categories are sorted by score, cut at the score threshold and max results.
package org.tensorflow.lite.task.audio.classifier;

import android.content.Context;

import org.tensorflow.lite.support.audio.TensorAudio;
import org.tensorflow.lite.support.label.Category;
import org.tensorflow.lite.task.core.BaseOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AudioClassifier {
    static final int SAMPLE_RATE = 16000;
    static final int WINDOW = 15600;
    static final String SILENCE = "Silence";
    static final String SNORING = "Snoring";
    static final String NOISE = "Noise";

    private final AudioClassifierOptions options;

    private AudioClassifier(AudioClassifierOptions options) { this.options = options; }

    public static AudioClassifier createFromFileAndOptions(Context context, String modelPath, AudioClassifierOptions options) {
        return new AudioClassifier(options);
    }

    public TensorAudio createInputTensorAudio() {
        return TensorAudio.create(TensorAudio.TensorAudioFormat.create(1, SAMPLE_RATE), WINDOW);
    }

    public List<Classifications> classify(TensorAudio tensor) {
        String label = label(tensor.getSamples());
        String[] all = {SILENCE, SNORING, NOISE};
        List<Category> categories = new ArrayList<>();
        for (int i = 0; i < all.length; i++) {
            float score = all[i].equals(label) ? 0.9f : 0.05f;
            if (score >= options.scoreThreshold) categories.add(Category.create(all[i], all[i], score, i));
        }
        Collections.sort(categories, (a, b) -> Float.compare(b.getScore(), a.getScore()));
        if (options.maxResults > 0 && categories.size() > options.maxResults) {
            categories = new ArrayList<>(categories.subList(0, options.maxResults));
        }
        List<Classifications> out = new ArrayList<>();
        out.add(Classifications.create(categories, 0, "scores"));
        return out;
    }

    static String label(float[] s) {
        if (s.length == 0) return SILENCE;
        double sum = 0;
        int crossings = 0;
        for (int i = 0; i < s.length; i++) {
            sum += s[i] * s[i];
            if (i > 0 && (s[i - 1] < 0) != (s[i] < 0)) crossings++;
        }
        double db = 10 * Math.log10(sum / s.length + 1e-12);
        if (db < -50) return SILENCE;
        double dominantHz = crossings / 2.0 / (s.length / (double) SAMPLE_RATE);
        int frame = SAMPLE_RATE / 20;
        int frames = s.length / frame;
        double[] rms = new double[frames];
        double max = 0;
        for (int f = 0; f < frames; f++) {
            double e = 0;
            for (int i = f * frame; i < (f + 1) * frame; i++) e += s[i] * s[i];
            rms[f] = Math.sqrt(e / frame);
            max = Math.max(max, rms[f]);
        }
        int loud = 0;
        for (double r : rms) if (r > max / 2) loud++;
        double loudShare = frames == 0 ? 1 : loud / (double) frames;
        boolean bursty = loudShare >= 0.15 && loudShare <= 0.85;
        return dominantHz < 500 && bursty ? SNORING : NOISE;
    }

    public static class AudioClassifierOptions {
        final float scoreThreshold;
        final int maxResults;
        final BaseOptions baseOptions;

        private AudioClassifierOptions(Builder b) {
            scoreThreshold = b.scoreThreshold;
            maxResults = b.maxResults;
            baseOptions = b.baseOptions;
        }

        public static Builder builder() { return new Builder(); }

        public static class Builder {
            private float scoreThreshold = 0f;
            private int maxResults = -1;
            private BaseOptions baseOptions = BaseOptions.builder().build();

            public Builder setScoreThreshold(float scoreThreshold) { this.scoreThreshold = scoreThreshold; return this; }

            public Builder setMaxResults(int maxResults) { this.maxResults = maxResults; return this; }

            public Builder setBaseOptions(BaseOptions baseOptions) { this.baseOptions = baseOptions; return this; }

            public AudioClassifierOptions build() { return new AudioClassifierOptions(this); }
        }
    }
}
