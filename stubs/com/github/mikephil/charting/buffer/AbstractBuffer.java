// Stand-in for MPAndroidChart 3.1.0 (not served): AbstractBuffer, a float buffer filled from a data
// set before it is transformed to pixels; written from the app's callers.
package com.github.mikephil.charting.buffer;

public abstract class AbstractBuffer<T> {
    protected int index = 0;
    public final float[] buffer;
    protected float phaseX = 1f;
    protected float phaseY = 1f;

    public AbstractBuffer(int size) { buffer = new float[size]; }

    public void reset() { index = 0; }

    /** How many floats the last feed wrote. */
    public int size() { return index; }

    public void setPhases(float phaseX, float phaseY) { this.phaseX = phaseX; this.phaseY = phaseY; }

    public abstract void feed(T data);
}
