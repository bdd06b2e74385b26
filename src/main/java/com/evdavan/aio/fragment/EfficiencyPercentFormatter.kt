package com.evdavan.aio.fragment

import com.github.mikephil.charting.formatter.ValueFormatter

/** Sleep efficiency axis (0 to 100): 85.6 shows "85%". */
class EfficiencyPercentFormatter : ValueFormatter() {
    override fun getFormattedValue(v: Float): String {
        return "${v.toInt()}%"
    }
}
