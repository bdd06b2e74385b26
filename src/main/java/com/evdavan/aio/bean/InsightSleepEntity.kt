/*
 * Holds one sleep record: a time value and five durations, each zero by default.
 */
package com.evdavan.aio.bean

data class InsightSleepEntity(
    var time: Long = 0L,
    var sleepDuration: Int = 0,
    var deepDuration: Int = 0,
    var lightDuration: Int = 0,
    var remDuration: Int = 0,
    var awakeDuration: Int = 0
)
