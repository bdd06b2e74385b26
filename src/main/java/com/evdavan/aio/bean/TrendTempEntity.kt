/*
 * Holds one sleep section's timing, score, note counts, rating and sleepState samples; every
 * property has a default, so an instance can be built empty and filled later.
 */
package com.evdavan.aio.bean

/**
 * sleepState is a FloatArray, so the generated equals and hashCode compare it by reference, not
 * contents; goalDuration's default multiplies Ints to 28,800,000, which fits before widening to
 * Long.
 */
data class TrendTempEntity(

        var sectionId: Long = 0,
        var score: Float = 0f,
        var sectionStartDate: Long = 0,
        var sectionEndDate: Long = 0,
        var duration: Long = 0,
        var goalDuration: Long = 8000 * 3600,
        var sleepRatio: Int = -1,
        var time: String = "",
        var noise: Float = 25f,
        var stay: Float = 0f,
        var sleepIn: Float = 0f,

        var noteBathCount: Int = 0,
        var noteDrinkCount: Int = 0,
        var noteSexCount: Int = 0,
        var noteDreamCount: Int = 0,
        var noteBabyCount: Int = 0,
        var rating: Int = 1,
        var sleepState: FloatArray = floatArrayOf()
)
