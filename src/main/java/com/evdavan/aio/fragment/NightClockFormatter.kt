package com.evdavan.aio.fragment

import com.github.mikephil.charting.formatter.ValueFormatter

class NightClockFormatter : ValueFormatter() {
    override fun getFormattedValue(v: Float): String {
        // Axis starts at 20:00. For example, 2 gives "22:00" and 6 gives "2:00".
        return if (v < 4) {
            "${(20 + v).toInt()}:00"
        } else "${(v - 4).toInt()}:00"
    }
}
