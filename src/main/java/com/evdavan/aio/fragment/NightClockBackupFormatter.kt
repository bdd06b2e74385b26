package com.evdavan.aio.fragment

import com.github.mikephil.charting.formatter.ValueFormatter

class NightClockBackupFormatter : ValueFormatter() {
    override fun getFormattedValue(v: Float): String {
        // Axis starts at 20:00. For example, 1 gives "21:00" and 10 gives "6:00".
        return if (v < 4) {
            "${(20 + v).toInt()}:00"
        } else "${(v - 4).toInt()}:00"
    }
}
