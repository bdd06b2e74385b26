/*
 * Converts a mix entry into a MusicSong and attaches the mix list parsed from the second entity's
 * JSON. It then syncs the favorite icon and posts the new song on the default EventBus.
 */
package com.evdavan.aio.activity

import com.evdavan.aio.bean.MixSingleEntity
import com.evdavan.aio.bean.MusicSong
import org.greenrobot.eventbus.EventBus
import util.GsonUtils

class PostNewSongCoroutine(private val activity: MusicPlayingActivity, private val music:MixSingleEntity, private val mix:MixSingleEntity) {
    fun post() {

        activity.favoriteIv.isSelected = music.isFavorite
        val newSong = MusicSong(id=music.id.toString(),cover_url=music.icon, duration=music.duration.toLong(),file_url=music.url,favoriteTime=music.favoriteTime,favorite=music.isFavorite,name=music.name)
        newSong.mix = GsonUtils.gson.fromJson(mix.mixJson,SongListTypeToken().type)

        EventBus.getDefault().post(newSong)


    }
}
