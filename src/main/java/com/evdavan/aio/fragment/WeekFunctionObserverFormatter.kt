package com.evdavan.aio.fragment

import com.github.mikephil.charting.formatter.ValueFormatter

/** Bedtime axis of the trend chart: hours counted from 20:00, so 2 shows "22:00" and 6 shows "2:00". */
class WeekFunctionObserverFormatter : ValueFormatter() {
    override fun getFormattedValue(v: Float): String {
        return if (v < 4) {
            "${(20 + v).toInt()}:00"
        } else "${(v - 4).toInt()}:00"
    }
}
