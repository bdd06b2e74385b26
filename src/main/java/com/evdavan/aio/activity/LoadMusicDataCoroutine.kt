/*
 * Reads favorite mixes and favorite songs from the music database on the calling dispatcher, then
 * applies them on the main thread.
 */
package com.evdavan.aio.activity

import com.evdavan.aio.bean.TabTopEntity
import com.evdavan.control.sleepdb.MusicDb
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MusicActivity.loadMusicDataCoroutine(tabs: List<TabTopEntity>) {
    val mixList = MusicDb.getInstance(this).musicDao.getMixSinglesByFav(true)
    val songList = MusicDb.getInstance(this).musicDao.getFavoriteSongs(true)
    withContext(Dispatchers.Main) {
        applyMusicDataCoroutine(mixList, songList, tabs)
    }
}
