package com.evdavan.aio.music.listenter

import com.evdavan.aio.music.entity.SongInfo

/** What a screen hears from MusicPlayerUtils about the song being played. */
interface OnProgressListener {
    fun onLongProgress(duration: Long, position: Long)
    fun onStringProgress(duration: String, position: String)
    fun onBufferingUpdate(bufferPercentage: Int)
    fun onError()
    fun onStart()
    fun onCurrentSong(info: SongInfo?)
    fun clockTime(time: String)
    fun onClose()
}
