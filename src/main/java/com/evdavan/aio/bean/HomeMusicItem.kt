/*
 * Groups a music entry's name, style and ids, which default to -1, with its MusicSong list.
 */
package com.evdavan.aio.bean

data class HomeMusicItem(
    var name: String = "",
    var style: Int = -1,
    var first_id: Int = -1,
    var second_id: Int = -1,
    var subs: MutableList<MusicSong> = mutableListOf(),
)
