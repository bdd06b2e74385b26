package com.evdavan.aio.activity

import com.google.gson.Gson
import com.evdavan.aio.bean.MixSingleEntity
import com.evdavan.aio.bean.MusicSong
import com.evdavan.control.sleepdb.MusicDb
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

suspend fun MusicActivity.saveMixSongCoroutine(mixEntity: MixSingleEntity) {
    // The value from z is turned into a string to serve as the song's musicId.
    val id: String = MusicDb.h(this).i().z(mixEntity).toString()
    val song = MusicSong(
        cover = mixEntity.c(),
        musicId = id,
        createTime = mixEntity.a(),
        name = mixEntity.h(),
        duration = mixEntity.b(),
        isMix = true,
        isMixFree = true
    )
    song.mix = Gson().s(
        mixEntity.f(), MixListTypeToken().type
    )
    EventBus.getDefault().post(song)
    // The song event is always posted; playback only starts, on the main thread, when
    // isPlayingBeforeMix is set.
    if (isPlayingBeforeMix) {
        withContext(Dispatchers.Main) { playSongCoroutine(song) }
    }
}
