/*
 * Mirrors a mix entry's favorite flag onto the player screen's favorite icon.
 */
package com.evdavan.aio.activity

import com.evdavan.aio.bean.MixSingleEntity

class FavoriteStateCoroutine(val music: MixSingleEntity,val activity: MusicPlayingActivity) {
    fun update() {

        activity.favoriteIv.isSelected = music.isFavorite
    }
}
