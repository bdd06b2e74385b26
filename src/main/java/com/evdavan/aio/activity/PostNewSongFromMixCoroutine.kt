/*
 * Builds a MusicSong from a mix entry by copying its id, cover, duration, file URL, name and
 * favorite fields. It sets the song's mix list by parsing the other entity's JSON with
 * PlaylistTypeToken, updates the favorite icon and posts the song on EventBus.
 */
package com.evdavan.aio.activity

import com.evdavan.aio.bean.MixSingleEntity
import com.evdavan.aio.bean.MusicSong
import org.greenrobot.eventbus.EventBus
import util.GsonUtils

class PostNewSongFromMixCoroutine(private val activity: MusicPlayingActivity, private val music:MixSingleEntity, private val mix:MixSingleEntity) {
    fun post() {

        activity.favoriteIv.isSelected = music.isFavorite
        val newSong = MusicSong(id=music.id.toString(),cover_url=music.icon, duration=music.duration.toLong(),file_url=music.url,favoriteTime=music.favoriteTime,favorite=music.isFavorite,name=music.name)
        newSong.mix = GsonUtils.gson.fromJson(mix.mixJson,PlaylistTypeToken().type)

        EventBus.getDefault().post(newSong)


    }
}
