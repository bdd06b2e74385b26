// Stand-in for MPAndroidChart 3.1.0 (not served): BarBuffer, four floats per bar (left, top, right,
// bottom in values); written from the app's callers.
package com.github.mikephil.charting.buffer;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Range;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarBuffer extends AbstractBuffer<IBarDataSet> {
    protected int mDataSetIndex = 0;
    protected int mDataSetCount = 1;
    protected boolean mContainsStacks = false;
    protected boolean mInverted = false;
    protected float mBarWidth = 1f;

    public BarBuffer(int size, int dataSetCount, boolean containsStacks) {
        super(size);
        mDataSetCount = dataSetCount;
        mContainsStacks = containsStacks;
    }

    public void setBarWidth(float barWidth) { mBarWidth = barWidth; }
    public void setDataSet(int index) { mDataSetIndex = index; }
    public void setInverted(boolean inverted) { mInverted = inverted; }

    protected void addBar(float left, float top, float right, float bottom) {
        if (index + 4 > buffer.length) return;
        buffer[index++] = left;
        buffer[index++] = top;
        buffer[index++] = right;
        buffer[index++] = bottom;
    }

    /** The first entryCount * phaseX entries; each bar (or stack part) spans its value to 0, scaled by phaseY. */
    @Override
    public void feed(IBarDataSet data) {
        reset();
        int count = (int) Math.ceil(data.getEntryCount() * phaseX);
        float half = mBarWidth / 2f;
        for (int i = 0; i < count; i++) {
            BarEntry e = data.getEntryForIndex(i);
            if (e == null) continue;
            float x = e.getX();
            float left = x - half, right = x + half;
            if (!mContainsStacks || e.getYVals() == null) {
                addRange(left, right, e.getY(), 0f);
            } else {
                for (Range r : e.getRanges()) addRange(left, right, r.to, r.from);
            }
        }
    }

    private void addRange(float left, float right, float a, float b) {
        float top = Math.max(a, b), bottom = Math.min(a, b);
        if (mInverted) { float t = top; top = bottom; bottom = t; }
        addBar(left, top * phaseY, right, bottom * phaseY);
    }
}
