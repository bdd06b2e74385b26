package com.evdavan.aio.fragment

import com.github.mikephil.charting.formatter.ValueFormatter

class HoursFormatter : ValueFormatter() {
    override fun getFormattedValue(v: Float): String {
        // Truncates toward zero, so 7.8 shows "7h".
        return "${v.toInt()}h"
    }
}
