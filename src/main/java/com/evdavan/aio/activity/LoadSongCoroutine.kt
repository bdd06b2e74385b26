/*
 * Looks up the current track in the local music database and refreshes the player's favorite icon
 * from what it finds. Mix entries (any non-MUSIC type, or MUSIC with a mix list) are read from the
 * mix table and shown through FavoriteStateCoroutine. Single songs are read by id and shown
 * through MusicSongFavoriteUpdate. Database work runs on the caller's dispatcher, and only the UI
 * updates switch to the main thread.
 */
package com.evdavan.aio.activity

import com.evdavan.aio.bean.MusicSong
import com.evdavan.aio.music.entity.MusicType
import com.evdavan.aio.music.entity.SongInfo
import com.evdavan.control.sleepdb.MusicDb
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadSongCoroutine(private val info:SongInfo,private val activity: MusicPlayingActivity) {
    suspend fun load() {
        try {
            when(info.musicType()){
                MusicType.MUSIC ->{
                    // A non-null mix list marks the track as a mix, so it is looked up by its
                    // numeric id instead of as a single song.
                    if (info.mixList() != null) {
                        val music = MusicDb.getInstance(activity).musicDao.getMixSingleById(info.songId().toLong())
                        withContext(Dispatchers.Main) {
                            FavoriteStateCoroutine(music, activity).update()
                        }
                    } else {
                        var safeSong =
                            MusicDb.getInstance(activity).musicDao.getSongById(info.songId())
                        // Not stored yet: fall back to the song currently shown and save it
                        if (safeSong == null && activity.currentSong is MusicSong) {
                            safeSong = activity.currentSong as MusicSong
                            MusicDb.getInstance(activity).musicDao.insertMusicSong(safeSong)
                        }
                        withContext(Dispatchers.Main) {
                            MusicSongFavoriteUpdate(safeSong, activity).run()
                        }
                    }
                }else ->{
                val music = MusicDb.getInstance(activity).musicDao.getMixSingleById(info.songId().toLong())
                withContext(Dispatchers.Main) {
                    FavoriteStateCoroutine(music, activity).update()
                }

            }
            }
        }catch (e:Exception){
            // Any failure, such as a song id that toLong cannot parse, is only printed, and the
            // icon keeps its previous state.
            e.printStackTrace()
        }
    }
}
