/*
 * Holds one diary entry: date, a float duration, sleepIn and getUp values, and a note.
 */
package com.evdavan.aio.bean

data class SleepDiaryEntity(
    var date: Long = 0,
    var duration: Float = 0f,
    var sleepIn: Long = 0,
    var getUp: Long = 0,
    var note: String = ""
)
