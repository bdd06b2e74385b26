// Stand-in for MPAndroidChart 3.1.0 (not served): BarEntry, a bar value or a stack of values;
// written from the app's callers.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.highlight.Range;

public class BarEntry extends Entry {
    private float[] mYVals;
    private Range[] mRanges;
    private float mNegativeSum;
    private float mPositiveSum;

    public BarEntry(float x, float y) { super(x, y); }

    public BarEntry(float x, float y, Object data) { super(x, y, data); }

    public BarEntry(float x, float y, Drawable icon) { super(x, y, icon); }

    public BarEntry(float x, float y, Drawable icon, Object data) { super(x, y, icon, data); }

    public BarEntry(float x, float[] vals) { super(x, sum(vals)); setStack(vals); }

    public BarEntry(float x, float[] vals, Object data) { super(x, sum(vals), data); setStack(vals); }

    public BarEntry(float x, float[] vals, Drawable icon) { super(x, sum(vals), icon); setStack(vals); }

    private static float sum(float[] vals) {
        float s = 0f;
        if (vals != null) for (float v : vals) s += v;
        return s;
    }

    private void setStack(float[] vals) {
        mYVals = vals;
        mPositiveSum = 0f;
        mNegativeSum = 0f;
        if (vals == null) { mRanges = null; return; }
        for (float v : vals) {
            if (v <= 0f) mNegativeSum += Math.abs(v); else mPositiveSum += v;
        }
        // Positive parts stack up from 0, negative parts stack down from 0.
        mRanges = new Range[vals.length];
        float neg = 0f, pos = 0f;
        for (int i = 0; i < vals.length; i++) {
            float v = vals[i];
            if (v < 0f) { mRanges[i] = new Range(neg, neg + v); neg += v; }
            else { mRanges[i] = new Range(pos, pos + v); pos += v; }
        }
    }

    public float[] getYVals() { return mYVals; }

    public void setVals(float[] vals) { setY(sum(vals)); setStack(vals); }

    @Override
    public float getY() { return super.getY(); }

    public Range[] getRanges() { return mRanges; }
    public boolean isStacked() { return mYVals != null; }
    public float getNegativeSum() { return mNegativeSum; }
    public float getPositiveSum() { return mPositiveSum; }

    @Override
    public BarEntry copy() {
        BarEntry c = mYVals != null ? new BarEntry(getX(), mYVals, getData()) : new BarEntry(getX(), getY(), getData());
        c.setIcon(getIcon());
        return c;
    }
}
