// Stand-in for MPAndroidChart 3.1.0 (not served): DataSet, the entries of one data set (in x order)
// and their bounds; written from the app's callers.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> extends BaseDataSet<T> {
    protected List<T> mEntries;
    protected float mYMax = -Float.MAX_VALUE;
    protected float mYMin = Float.MAX_VALUE;
    protected float mXMax = -Float.MAX_VALUE;
    protected float mXMin = Float.MAX_VALUE;

    public enum Rounding { UP, DOWN, CLOSEST }

    public DataSet(List<T> entries, String label) {
        super(label);
        mEntries = entries == null ? new ArrayList<>() : entries;
        calcMinMax();
    }

    @Override
    public void calcMinMax() {
        mYMax = -Float.MAX_VALUE;
        mYMin = Float.MAX_VALUE;
        mXMax = -Float.MAX_VALUE;
        mXMin = Float.MAX_VALUE;
        if (mEntries == null) return;
        for (T e : mEntries) calcMinMax(e);
    }

    protected void calcMinMax(T e) {
        if (e == null) return;
        mXMin = Math.min(mXMin, e.getX());
        mXMax = Math.max(mXMax, e.getX());
        mYMin = Math.min(mYMin, e.getY());
        mYMax = Math.max(mYMax, e.getY());
    }

    @Override
    public void calcMinMaxY(float fromX, float toX) {
        mYMax = -Float.MAX_VALUE;
        mYMin = Float.MAX_VALUE;
        for (T e : mEntries) {
            if (e.getX() >= fromX && e.getX() <= toX) {
                mYMin = Math.min(mYMin, e.getY());
                mYMax = Math.max(mYMax, e.getY());
            }
        }
    }

    @Override public int getEntryCount() { return mEntries.size(); }
    public List<T> getEntries() { return mEntries; }

    public void setEntries(List<T> entries) { mEntries = entries; notifyDataSetChanged(); }

    public void setValues(List<T> values) { setEntries(values); }

    public List<T> getValues() { return mEntries; }

    @Override public float getYMin() { return mYMin; }
    @Override public float getYMax() { return mYMax; }
    @Override public float getXMin() { return mXMin; }
    @Override public float getXMax() { return mXMax; }

    @Override
    public boolean addEntry(T e) {
        if (e == null) return false;
        if (mEntries == null) mEntries = new ArrayList<>();
        calcMinMax(e);
        return mEntries.add(e);
    }

    public void addEntryOrdered(T e) {
        int i = 0;
        while (i < mEntries.size() && mEntries.get(i).getX() <= e.getX()) i++;
        mEntries.add(i, e);
        calcMinMax(e);
    }

    @Override
    public boolean removeEntry(T e) {
        boolean removed = mEntries != null && mEntries.remove(e);
        if (removed) calcMinMax();
        return removed;
    }

    @Override public void clear() { mEntries.clear(); notifyDataSetChanged(); }

    @Override public int getEntryIndex(T e) { return mEntries.indexOf(e); }

    @Override
    public T getEntryForIndex(int index) {
        if (index < 0 || index >= mEntries.size()) return null;
        return mEntries.get(index);
    }

    /**
     * Index of the entry with the x nearest to xValue (the entries are in x order); among entries
     * with that same x, the one whose y is nearest to closestToY. UP/DOWN take the next entry at or
     * above / at or below xValue where there is one.
     */
    @Override
    public int getEntryIndex(float xValue, float closestToY, Rounding rounding) {
        if (mEntries == null || mEntries.isEmpty()) return -1;
        int best = 0;
        float bestDist = Float.MAX_VALUE;
        for (int i = 0; i < mEntries.size(); i++) {
            float d = Math.abs(mEntries.get(i).getX() - xValue);
            if (d < bestDist) { bestDist = d; best = i; }
        }
        float bestX = mEntries.get(best).getX();
        if (rounding == Rounding.UP && bestX < xValue && best < mEntries.size() - 1) best++;
        else if (rounding == Rounding.DOWN && bestX > xValue && best > 0) best--;
        if (!Float.isNaN(closestToY)) {
            float x = mEntries.get(best).getX();
            int first = best;
            while (first > 0 && mEntries.get(first - 1).getX() == x) first--;
            float yDist = Float.MAX_VALUE;
            for (int i = first; i < mEntries.size() && mEntries.get(i).getX() == x; i++) {
                float d = Math.abs(mEntries.get(i).getY() - closestToY);
                if (d < yDist) { yDist = d; best = i; }
            }
        }
        return best;
    }

    @Override
    public T getEntryForXValue(float xValue, float closestToY, Rounding rounding) {
        int index = getEntryIndex(xValue, closestToY, rounding);
        return index > -1 ? mEntries.get(index) : null;
    }

    @Override
    public T getEntryForXValue(float xValue, float closestToY) {
        return getEntryForXValue(xValue, closestToY, Rounding.CLOSEST);
    }

    @Override
    public List<T> getEntriesForXValue(float xValue) {
        List<T> out = new ArrayList<>();
        for (T e : mEntries) if (e.getX() == xValue) out.add(e);
        return out;
    }
}
