package com.evdavan.aio.activity

import com.evdavan.aio.bean.MusicSong
import org.greenrobot.eventbus.EventBus

class PostFavoriteSongCoroutine(private val activity: MusicPlayingActivity, private val music:MusicSong) {
    fun post() {

        // The icon is set before posting, so it matches music.favorite.
        activity.favoriteIv.isSelected = music.favorite

        EventBus.getDefault().post(music)


    }
}
