/*
 * Shows a song's current favorite state on the activity's icon, then posts that song to the
 * default EventBus.
 */
package com.evdavan.aio.activity

import com.evdavan.aio.bean.MusicSong
import org.greenrobot.eventbus.EventBus

class FavoriteToggleUiUpdater(
    private val activity: MusicCollectionActivity,
    private val music: MusicSong
) {
    fun run() {
        activity.mFavoriteIv.setSelected(music.favorite)
        EventBus.getDefault().post(this.music)
    }
}
