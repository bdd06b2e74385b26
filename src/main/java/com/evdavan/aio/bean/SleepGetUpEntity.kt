/*
 * Holds start and end hour and minute, defaulting to 23:00–7:00.
 */
package com.evdavan.aio.bean

data class SleepGetUpEntity(
    var startHour: Int = 23,
    var startMin: Int = 0,
    var endHour: Int = 7,
    var endMin: Int = 0
) {

}
