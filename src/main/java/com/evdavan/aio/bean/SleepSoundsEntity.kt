/*
 * Holds a sound's image, name and url strings, all empty by default.
 */
package com.evdavan.aio.bean

data class SleepSoundsEntity(
    var image: String = "",
    var name: String = "",
    var url: String = ""
) {

}
