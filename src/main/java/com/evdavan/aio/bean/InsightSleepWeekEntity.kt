/*
 * Groups sleep records for a current and a previous period, each with its own count, start and end
 * times, and title string resource.
 */
package com.evdavan.aio.bean

import com.evdavan.aio.R

/**
 * With all defaults, empty is true, counts are zero and both lists are empty.
 */
data class InsightSleepWeekEntity(
    var empty: Boolean = true,
    var currentCount: Int = 0,
    var lastCount: Int = 0,
    var currentStartTime: Long = 0L,
    var currentEndTime: Long = 0L,
    var lastStartTime: Long = 0L,
    var lastEndTime: Long = 0L,
    var currentTitle: Int = R.string.insight_sleep_title,
    var lastTitle: Int = R.string.insight_sleep_title,
    var currentData: List<InsightSleepEntity> = ArrayList(),
    var lastData: List<InsightSleepEntity> = ArrayList()
)
