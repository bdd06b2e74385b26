// Stand-in for MPAndroidChart 3.1.0 (not served): IndexAxisValueFormatter, the label at the value's
// (rounded) index, or "" outside the list; written from the app's callers.
package com.github.mikephil.charting.formatter;

import java.util.Collection;

public class IndexAxisValueFormatter extends ValueFormatter {
    private String[] mValues = new String[0];

    public IndexAxisValueFormatter() { }

    public IndexAxisValueFormatter(String[] values) { if (values != null) mValues = values; }

    public IndexAxisValueFormatter(Collection<String> values) { if (values != null) mValues = values.toArray(new String[0]); }

    @Override
    public String getFormattedValue(float value) {
        int index = Math.round(value);
        if (index < 0 || index >= mValues.length || index != (int) value) return "";
        return mValues[index];
    }

    public String[] getValues() { return mValues; }

    public void setValues(String[] values) { mValues = values == null ? new String[0] : values; }
}
