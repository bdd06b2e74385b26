package com.evdavan.aio.music.listenter

/** Callbacks from MusicPlayService's player to MusicPlayerUtils. */
interface MusicPlayerListener {
    fun onBuffering(bufferPercentage: Int)
    fun onError()
    fun onPlaybackComplete()
    fun onStart()
}
