package com.evdavan.aio.fragment

import com.github.mikephil.charting.formatter.ValueFormatter

class NightClockAltFormatter : ValueFormatter() {
    override fun getFormattedValue(v: Float): String {
        // Axis starts at 20:00. For example, 3 gives "23:00" and 4 gives "0:00".
        return if (v < 4) {
            "${(20 + v).toInt()}:00"
        } else "${(v - 4).toInt()}:00"
    }
}
