// Stand-in for MPAndroidChart 3.1.0 (not served): MPPointD, a double point; written from the app's callers.
package com.github.mikephil.charting.utils;

public class MPPointD {
    public double x;
    public double y;

    public MPPointD(double x, double y) { this.x = x; this.y = y; }

    public static MPPointD getInstance(double x, double y) { return new MPPointD(x, y); }

    public static void recycleInstance(MPPointD p) { }
}
