// Stand-in for MPAndroidChart 3.1.0 (not served): Entry, one x/y value with optional data and icon;
// written from the app's callers.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

public class Entry {
    private float x = 0f;
    private float y = 0f;
    private Object mData = null;
    private Drawable mIcon = null;

    public Entry() { }

    public Entry(float x, float y) { this.x = x; this.y = y; }

    public Entry(float x, float y, Object data) { this(x, y); mData = data; }

    public Entry(float x, float y, Drawable icon) { this(x, y); mIcon = icon; }

    public Entry(float x, float y, Drawable icon, Object data) { this(x, y); mIcon = icon; mData = data; }

    public float getX() { return x; }
    public void setX(float x) { this.x = x; }
    public float getY() { return y; }
    public void setY(float y) { this.y = y; }
    public Object getData() { return mData; }
    public void setData(Object data) { mData = data; }
    public Drawable getIcon() { return mIcon; }
    public void setIcon(Drawable icon) { mIcon = icon; }

    public Entry copy() { return new Entry(x, y, mIcon, mData); }

    public boolean equalTo(Entry e) {
        return e != null && e.mData == mData && Math.abs(e.x - x) <= 1e-5f && Math.abs(e.y - y) <= 1e-5f;
    }

    @Override
    public String toString() { return "Entry, x: " + x + " y: " + y; }
}
