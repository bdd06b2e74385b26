/*
 * Plays one song by wrapping it in a single-item playlist.
 */
package com.evdavan.aio.activity

import com.evdavan.aio.bean.MusicSong
import com.evdavan.aio.music.MusicPlayerUtils

suspend fun playSongCoroutine(song: MusicSong) {
    MusicPlayerUtils.playList(mutableListOf(song))
}
