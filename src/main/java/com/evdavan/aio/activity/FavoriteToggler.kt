/*
 * Flips the favorite flag of the song whose id equals the activity's album id, stores it with a
 * fresh timestamp, then refreshes the UI; if no song is found, nothing changes.
 */
package com.evdavan.aio.activity

import com.evdavan.control.sleepdb.MusicDb
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FavoriteToggler(
    private val activity: MusicCollectionActivity
) {
    suspend fun run() {
        val musicById =
            MusicDb.getInstance(activity).musicDao.getSongById(activity.albumId)
        if (musicById != null) {
            musicById.favoriteTime = System.currentTimeMillis()
            musicById.favorite = !musicById.favorite
            MusicDb.getInstance(activity).musicDao.updateSongFavorite(
                musicById.favorite,
                musicById.favoriteTime,
                musicById.id
            )
            // The UI step touches views, so it switches to the main dispatcher.
            withContext(Dispatchers.Main) {
                FavoriteToggleUiUpdater(activity, musicById).run()
            }
        }
    }
}
