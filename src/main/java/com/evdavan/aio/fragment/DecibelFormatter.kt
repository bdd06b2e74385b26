package com.evdavan.aio.fragment

import com.github.mikephil.charting.formatter.ValueFormatter

class DecibelFormatter : ValueFormatter() {
    override fun getFormattedValue(v: Float): String {
        // Truncates toward zero, so 42.7 shows "42db".
        return "${v.toInt()}db"
    }
}
