package com.evdavan.aio.trend;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

/**
 * Formatter that maps float x values to fixed string labels based on integer indices.
 */
public class IndexAxisFormatter extends ValueFormatter {
    private final List<String> labels;
    private final int startIndex;

    public IndexAxisFormatter(List<String> labels, int startIndex) {
        this.labels = labels;
        this.startIndex = startIndex;
    }

    @Override
    public String getFormattedValue(float value) {
        // Rounds to the nearest index, so with startIndex 1 the value 3.4 picks labels[2].
        int index = Math.round(value) - startIndex;
        if (index >= 0 && index < labels.size()) {
            return labels.get(index);
        }
        // Out-of-range values get an empty label instead of an exception.
        return "";
    }
}
