package com.evdavan.aio.fragment

import com.github.mikephil.charting.formatter.ValueFormatter

/** Sleep debt axis in hours: a surplus shows "+2h", a debt "-3h", none "0h". */
class DiffHoursFormatter : ValueFormatter() {
    override fun getFormattedValue(v: Float): String {
        val hours = v.toInt()
        return if (hours > 0) "+${hours}h" else "${hours}h"
    }
}
