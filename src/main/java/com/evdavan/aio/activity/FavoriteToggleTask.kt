/*
 * Flips the favorite state of one database row chosen from a SongInfo, writes it back, then posts
 * the updated entity on the main dispatcher. The suspending toggle must be called from a
 * coroutine. Database reads and writes run on the caller's dispatcher, and only the post switches
 * to Dispatchers.Main. Three paths pick the table and the post class: a MUSIC item with a mix
 * list, a MUSIC item without one, and any other type. A missing row ends the call silently, and
 * any Exception is printed and swallowed.
 */
package com.evdavan.aio.activity

import com.orhanobut.logger.Logger
import com.evdavan.aio.music.entity.MusicType
import com.evdavan.aio.music.entity.SongInfo
import com.evdavan.control.sleepdb.MusicDb
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Toggles the favorite state of the given song or mix in the music database,
 * then hands the updated entry back to the main thread.
 */
class FavoriteToggleTask(
    private val songInfo: SongInfo,
    private val owner: MusicPlayingActivity,
) {
    /**
     * When the lookup returns null, nothing is posted. When a lookup, update or post throws, the
     * catch below also leaves nothing posted.
     */
    suspend fun toggle() {
        try {
            if (songInfo.musicType() == MusicType.MUSIC) {
                // A MUSIC item carrying a mix list is handled as a mix single, looked up by its id
                // converted to Long. MUSIC items without a list go to the song table.
                if (songInfo.mixList() != null) {
                    val mixSingle = MusicDb.getInstance(owner)
                        .musicDao.getMixSingleById(songInfo.songId().toLong())
                    if (mixSingle == null) {
                        return
                    }
                    mixSingle.apply {
                        // removeFav is flipped in memory first, so the value written by
                        // updateMixFav matches the value in the object that gets posted.
                        removeFav = !removeFav
                        favTime = System.currentTimeMillis()

                        MusicDb.getInstance(owner).musicDao.
                            updateMixFav(id, removeFav, System.currentTimeMillis())
                    }
                    // The same mixSingle instance is passed as both constructor arguments.
                    withContext(Dispatchers.Main) {
                        PostNewSongCoroutine(owner, mixSingle, mixSingle).post()
                    }
                } else {
                    Logger.e("sign()>>" + songInfo.songId())
                    val entity = MusicDb.getInstance(owner)
                        .musicDao.getSongById(songInfo.songId())
                    if (entity == null) {
                        return
                    }

                    entity.apply {
                        // Both in-memory fields are set before updateSongFavorite writes them, so
                        // the posted entity matches the stored row.
                        favoriteTime = System.currentTimeMillis()
                        favorite = !favorite

                        MusicDb.getInstance(owner).musicDao.updateSongFavorite(favorite, favoriteTime, id)
                    }

                    withContext(Dispatchers.Main) {
                        PostFavoriteSongCoroutine(owner, entity).post()
                    }
                }

            } else {
                // Every non-MUSIC type is treated as a mix single, whatever mixList holds.
                val mixSingle = MusicDb.getInstance(owner)
                    .musicDao.getMixSingleById(songInfo.songId().toLong())
                if (mixSingle == null) return
                mixSingle.apply {
                    removeFav = !removeFav
                    favTime = System.currentTimeMillis()
                    MusicDb.getInstance(owner).musicDao.
                        updateMixFav(id, removeFav, System.currentTimeMillis())
                    // Here the main-thread post sits inside apply, but it still runs only after
                    // updateMixFav has returned.
                    withContext(Dispatchers.Main) {
                        PostNewSongFromMixCoroutine(owner, mixSingle, mixSingle).post()
                    }
                }
            }
        } catch (t: Exception) {
            t.printStackTrace()
        }
    }
}
