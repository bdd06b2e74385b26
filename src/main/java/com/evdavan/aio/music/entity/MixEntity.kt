package com.evdavan.aio.music.entity

/**
 * One sound of a mix, as saved in a mix's JSON (the fields of MixPlayerEntity).
 */
class MixEntity {
    var id = 0
    var mixId = ""
    var icon = ""
    var name = ""
    var path = ""
    var volume = 1f
}
