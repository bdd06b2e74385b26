/*
 * Holds one code string with a Long validity_period and a count that defaults to one.
 */
package com.evdavan.aio.bean

data class GiftCodeEntity(
    var code: String = "",
    var validity_period: Long = 0L,
    var count: Int = 1
)
