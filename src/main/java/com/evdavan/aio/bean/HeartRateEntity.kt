/*
 * Holds one bmp reading, and measureTime defaults to the construction time in epoch milliseconds.
 */
package com.evdavan.aio.bean

data class HeartRateEntity(
    var id: Long = 0,
    val bmp: Int,
    var measureTime: Long = System.currentTimeMillis(),
    var measureDate: String = "",
    var delete: Int = 0,
    var heartState: Int = 0
)
