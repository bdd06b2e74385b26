/*
 * Restores a fixed default set of free music entries in one batch insert, then posts a
 * MusicRefreshEvent.
 */
package com.evdavan.aio.activity

import com.evdavan.aio.bean.MusicFreeEntity
import com.evdavan.aio.bean.MusicRefreshEvent
import com.evdavan.control.sleepdb.MusicDb
import org.greenrobot.eventbus.EventBus

fun MusicActivity.resetDefaultMusicCoroutine() {
    // Six fixed ids, passed to the batch insert in the order listed here.
    val list: MutableList<MusicFreeEntity> =
        mutableListOf(
            MusicFreeEntity(musicId = "M10015"),
            MusicFreeEntity(musicId = "M10001"),
            MusicFreeEntity(musicId = "M04009"),
            MusicFreeEntity(musicId = "M10003"),
            MusicFreeEntity(musicId = "M10005"),
            MusicFreeEntity(musicId = "M10006")
        )
    MusicDb.getInstance(this).musicDao
        .insertMusicFrees(list)
    EventBus.getDefault().post(MusicRefreshEvent())
}
