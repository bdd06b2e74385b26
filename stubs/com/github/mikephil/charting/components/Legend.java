// Stand-in for MPAndroidChart 3.1.0 (not served): Legend; the app only turns it off, so it keeps its
// settings and the charts draw no legend. Written from the app's callers.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
