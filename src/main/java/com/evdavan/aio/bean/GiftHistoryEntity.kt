/*
 * Records a Long use_time and a count that defaults to one.
 */
package com.evdavan.aio.bean

data class GiftHistoryEntity(
    var use_time: Long = 0L,
    var count: Int = 1
)
