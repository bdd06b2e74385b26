/*
 * Holds summary values and per-point float series in one mutable data class. Every field has a
 * default (zero, "00:00", an empty list, or true for empty), so a no-argument instance stands for
 * a blank result.
 */
package com.evdavan.aio.bean

/**
 * As a data class, its equals, hashCode and copy cover every constructor field. copy shares the
 * same list instances. ratingBar, noteBar and sleepStateBar are val, so their contents can change
 * but the references cannot be reassigned.
 */
data class TrendEntity(
        var scoreAvg: Float = 0f,
        var durationAvg: Long = 0,
        var fallSleepAvg: String = "00:00",
        var wakeAvg: String = "00:00",
        var sleepRatio: Int = 0,
        var sleepDurationCount: Long = 0,
        var timeX: MutableList<String> = mutableListOf(),
        var sleepCount: MutableList<Float> = mutableListOf(),
        var sleepStart: MutableList<Float> = mutableListOf(),
        var sleepEnd: MutableList<Float> = mutableListOf(),
        var diffBar: MutableList<Float> = mutableListOf(),
        var targetBar: MutableList<Float> = mutableListOf(),
        var sleepRatioBar: MutableList<Float> = mutableListOf(),
        var sleepNoise: MutableList<Float> = mutableListOf(),
        var sleepStay: MutableList<Float> = mutableListOf(),
        var sleepIn: MutableList<Float> = mutableListOf(),
        val ratingBar: MutableList<Float> = mutableListOf(),
        val noteBar: MutableList<Float> = mutableListOf(),
        var empty: Boolean = true,
        val sleepStateBar: MutableList<FloatArray> = mutableListOf()
)
