/*
 * Describes one sound in a mix, with its volume, path and display fields.
 */
package com.evdavan.aio.bean

import android.media.MediaPlayer

import com.google.gson.annotations.Expose

class MixPlayerEntity {
    var id = 0
    var type = 0

    @Expose
    var color = 0
    var mixId = ""
    var icon = ""
    var name = ""
    var path = ""
    var volume = 1f

    @Expose
    var player = MediaPlayer()

    /**
     * Joins id and mixId, so id 3 in mix abc gives 3-abc.
     */
    val compositeKey: String
        get() = "$id-$mixId"
}
