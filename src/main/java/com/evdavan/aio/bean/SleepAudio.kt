/*
 * Holds a position starting at 1, a time text that defaults to "00:00", a type, longTime and
 * mp3Id.
 */
package com.evdavan.aio.bean

data class SleepAudio(
    var pos: Int = 1,
    var time: String = "00:00",
    var type: Int = 0,
    var longTime: Long = 0,
    var mp3Id: Long = 0
)
