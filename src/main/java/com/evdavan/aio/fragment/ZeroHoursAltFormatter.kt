package com.evdavan.aio.fragment

import com.github.mikephil.charting.formatter.ValueFormatter

class ZeroHoursAltFormatter : ValueFormatter() {
    override fun getFormattedValue(v: Float): String {
        // Values between -1 and 1 also truncate to "0h".
        return if (v == 0f) "0h" else "${v.toInt()}h"
    }
}
