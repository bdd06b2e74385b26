package com.evdavan.aio.fragment

import com.github.mikephil.charting.formatter.ValueFormatter

class PercentFormatter : ValueFormatter() {
    override fun getFormattedValue(v: Float): String {
        // Truncates toward zero, so 99.9 shows "99%".
        return "${v.toInt()}%"
    }
}
