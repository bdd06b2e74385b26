// Stand-in for MPAndroidChart 3.1.0 (not served): BarLineScatterCandleBubbleData; written from the app's callers.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;

import java.util.List;

public abstract class BarLineScatterCandleBubbleData<T extends IBarLineScatterCandleBubbleDataSet<? extends Entry>>
        extends ChartData<T> {
    public BarLineScatterCandleBubbleData() { super(); }

    @SafeVarargs
    public BarLineScatterCandleBubbleData(T... sets) { super(sets); }

    public BarLineScatterCandleBubbleData(List<T> sets) { super(sets); }
}
