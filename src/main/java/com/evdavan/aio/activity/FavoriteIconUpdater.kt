package com.evdavan.aio.activity

import android.view.View
import com.evdavan.aio.bean.MusicSong

class FavoriteIconUpdater(
    private val music: MusicSong?,
    private val activity: MusicCollectionActivity
) {
    fun run() {
        if (music != null) {
            activity.mFavoriteIv.setSelected(music.favorite)
        }
        // The icon is hidden when no song is loaded.
        if (music == null) {
            activity.mFavoriteIv.setVisibility(View.GONE)
        }
    }
}
