// Stand-in for MPAndroidChart 3.1.0 (not served): Range, the span one stack part covers; written from
// the app's callers.
package com.github.mikephil.charting.highlight;

public final class Range {
    public float from;
    public float to;

    public Range(float from, float to) { this.from = from; this.to = to; }

    public boolean contains(float value) { return value > from && value <= to; }
}
