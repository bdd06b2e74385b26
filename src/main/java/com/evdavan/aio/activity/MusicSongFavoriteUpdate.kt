package com.evdavan.aio.activity

import android.view.View
import com.evdavan.aio.bean.MusicSong

/**
 * Shows a stored song's favourite state on the player's favourite icon; with no stored song the
 * icon is hidden. Touches a view, so it is run on the main thread.
 */
class MusicSongFavoriteUpdate(
    private val music: MusicSong?,
    private val activity: MusicPlayingActivity
) {
    fun run() {
        if (music != null) {
            activity.favoriteIv.isSelected = music.favorite
        } else {
            activity.favoriteIv.visibility = View.GONE
        }
    }
}
