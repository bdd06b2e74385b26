// Stand-in for MPAndroidChart 3.1.0 (not served): GradientColor, a start and an end colour;
// written from the app's callers.
package com.github.mikephil.charting.model;

public class GradientColor {
    private int startColor;
    private int endColor;

    public GradientColor(int startColor, int endColor) { this.startColor = startColor; this.endColor = endColor; }

    public int getStartColor() { return startColor; }
    public void setStartColor(int c) { startColor = c; }
    public int getEndColor() { return endColor; }
    public void setEndColor(int c) { endColor = c; }
}
