/*
 * Records the activity's firstPlayItemId as a free music entry, then posts a MusicRefreshEvent so
 * subscribers reload.
 */
package com.evdavan.aio.activity

import com.evdavan.aio.bean.MusicFreeEntity
import com.evdavan.aio.bean.MusicRefreshEvent
import com.evdavan.control.sleepdb.MusicDb
import org.greenrobot.eventbus.EventBus

fun MusicActivity.refreshMusicFreeCoroutine() {
    MusicDb.getInstance(this).musicDao.insertMusicFree(
        MusicFreeEntity(musicId = this.firstPlayItemId)
    )
    EventBus.getDefault().post(MusicRefreshEvent())
}
