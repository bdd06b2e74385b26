/*
 * Applies loaded favorites to the activity: it sets specifiedLevel1 to 3 when both lists are
 * empty, then builds the tabs.
 */
package com.evdavan.aio.activity

import com.evdavan.aio.bean.MixSingleEntity
import com.evdavan.aio.bean.MusicSong
import com.evdavan.aio.bean.TabTopEntity

fun MusicActivity.applyMusicDataCoroutine(mixList: List<MixSingleEntity>, songList: List<MusicSong>, tabs: List<TabTopEntity>) {
    if (mixList.isEmpty() && songList.isEmpty()) {
        specifiedLevel1 = 3
    }
    setupTabsHandler(tabs.toMutableList())
}
