package com.evdavan.aio.music.utils

import com.evdavan.aio.App
import com.evdavan.aio.bean.MixSingleEntity
import com.evdavan.aio.bean.MusicSong
import com.evdavan.aio.music.entity.MixEntity
import com.evdavan.control.sleepdb.MusicDb
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.Executors

/** The player's favourite button keeps songs and mixes as favourites in MusicDb, which lists them. */
@RunWith(RobolectricTestRunner::class)
class FavoritesTest {

    /** Room refuses the main thread; the player runs these on a background dispatcher too. */
    private fun <T> io(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    @Test
    fun favouriteSongAndMixAreStoredAndListed() {
        val dao = MusicDb.getInstance(App.application).musicDao
        val song = MusicSong(id = "42", name = "Rain", file_url = "http://localhost/rain.mp3", fid = 3)
        io { ClockSongUtils.addSongToList(song) }
        assertTrue("42" in io { dao.getFavoriteSongs(true) }.map { it.id })
        assertTrue(io { ClockSongUtils.isSongExistInList(song) } is MusicSong)

        val mixId = io {
            dao.insertMixSingle(MixSingleEntity().apply { name = "Night"; icon = ""; url = ""; mixJson = "[]" })
        }
        val mixSong = MusicSong(id = mixId.toString(), name = "Night")
        mixSong.mix = listOf(MixEntity().apply { name = "rain" })
        assertNull(io { ClockSongUtils.isSongExistInList(mixSong) })
        io { ClockSongUtils.addSongToList(mixSong) }
        assertTrue(io { ClockSongUtils.isSongExistInList(mixSong) } is MixSingleEntity)
        assertTrue(mixId in io { dao.getMixSinglesByFav(true) }.map { it.id })

        val found = io { ClockSongUtils.isSongExistInList(song) }!!
        io { ClockSongUtils.removeSongFromList(found) }
        assertFalse("42" in io { dao.getFavoriteSongs(true) }.map { it.id })
    }
}
