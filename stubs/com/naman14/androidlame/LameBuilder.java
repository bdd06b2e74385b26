// Stand-in for AndroidLame 1.0 (com.naman14.androidlame, not served): LameBuilder, the encoder's
// settings; build() gives an AndroidLame that encodes with jump3r (the served pure-Java LAME port).
// Written from the app's callers.
package com.naman14.androidlame;

public class LameBuilder {
    int inSampleRate = 44100;
    int outSampleRate = 0;
    int outBitrate = 128;
    int outChannels = 2;
    int quality = 5;

    public LameBuilder setInSampleRate(int inSampleRate) { this.inSampleRate = inSampleRate; return this; }

    /** 0 = the same as the input rate. */
    public LameBuilder setOutSampleRate(int outSampleRate) { this.outSampleRate = outSampleRate; return this; }

    /** Constant bit rate in kbit/s. */
    public LameBuilder setOutBitrate(int outBitrate) { this.outBitrate = outBitrate; return this; }

    /**
     * 1 (mono) or 2 (stereo). As LAME's lame_set_num_channels, which the library passes it to, any
     * other count is refused there and the default of 2 channels stays.
     */
    public LameBuilder setOutChannels(int outChannels) {
        if (outChannels >= 1 && outChannels <= 2) this.outChannels = outChannels;
        return this;
    }

    /** 0 (best, slowest) .. 9 (worst, fastest). */
    public LameBuilder setQuality(int quality) { this.quality = quality; return this; }

    /** @throws IllegalArgumentException for settings LAME refuses (rates or bit rate not above 0). */
    public AndroidLame build() { return new AndroidLame(this); }
}
