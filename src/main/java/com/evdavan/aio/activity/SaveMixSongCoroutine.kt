package com.evdavan.aio.activity

import com.google.gson.Gson
import com.evdavan.aio.bean.MixSingleEntity
import com.evdavan.aio.bean.MusicSong
import com.evdavan.control.sleepdb.MusicDb
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

suspend fun MusicActivity.saveMixSongCoroutine(mixEntity: MixSingleEntity) {
    // The new row id is turned into a string to serve as the song's id.
    val id: String = MusicDb.getInstance(this).musicDao.insertMixSingle(mixEntity).toString()
    val song = MusicSong(
        cover_url = mixEntity.icon,
        id = id,
        favoriteTime = mixEntity.favTime,
        name = mixEntity.name,
        duration = mixEntity.duration.toLong(),
        listedFree = true
    )
    song.mix = Gson().fromJson(
        mixEntity.mixJson, MixListTypeToken().type
    )
    EventBus.getDefault().post(song)
    // The song event is always posted; playback only starts, on the main thread, when
    // playingBeforeMix is set.
    if (playingBeforeMix) {
        withContext(Dispatchers.Main) { playSongCoroutine(song) }
    }
}
