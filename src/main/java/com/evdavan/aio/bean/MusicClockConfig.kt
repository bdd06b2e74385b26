/*
 * Holds music timer settings: the timer is off and time is 30 by default.
 */
package com.evdavan.aio.bean

data class MusicClockConfig(
    var clock: Boolean = false,
    var time: Int = 30,
    var smartClock: Boolean = false,
    var completePlay: Boolean = false
)
