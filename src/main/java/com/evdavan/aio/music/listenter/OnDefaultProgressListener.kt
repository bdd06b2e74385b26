package com.evdavan.aio.music.listenter

import com.evdavan.aio.music.entity.SongInfo

/** An OnProgressListener that ignores every callback; screens override the ones they need. */
open class OnDefaultProgressListener : OnProgressListener {
    override fun onLongProgress(duration: Long, position: Long) {}
    override fun onStringProgress(duration: String, position: String) {}
    override fun onBufferingUpdate(bufferPercentage: Int) {}
    override fun onError() {}
    override fun onStart() {}
    override fun onCurrentSong(info: SongInfo?) {}
    override fun clockTime(time: String) {}
    override fun onClose() {}
}
