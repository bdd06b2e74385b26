package com.evdavan.aio.music

import android.app.Application
import android.content.ComponentName
import org.robolectric.RuntimeEnvironment
import com.evdavan.aio.music.entity.MixEntity
import com.evdavan.aio.music.entity.MusicType
import com.evdavan.aio.music.entity.SongInfo
import com.evdavan.aio.music.listenter.OnDefaultProgressListener
import com.evdavan.aio.music.service.MusicPlayService
import com.evdavan.aio.music.utils.ClockSongUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

/** Songs and mixes play through MusicPlayerUtils and MusicPlayService; the sleep timer ends them. */
@RunWith(RobolectricTestRunner::class)
class MusicPlayerTest {

    private class Song(
        val id: String, val url: String, val seconds: Long, val mix: List<MixEntity>? = null
    ) : SongInfo {
        override fun songTitle() = id
        override fun musicType() = if (mix.isNullOrEmpty()) MusicType.MUSIC else MusicType.MIX
        override fun songDuration() = seconds
        override fun mixList() = mix
        override fun songId() = id
        override fun songName() = id
        override fun coverUrl() = ""
        override fun fileUrl() = url
        override fun extendInfo() = ""
    }

    private lateinit var app: Application

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        // Android would bind the declared service: hand its binder to bindService as the system does.
        val service = Robolectric.buildService(MusicPlayService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MusicPlayService::class.java), service.onBind(null)
        )
        MusicPlayerUtils.initialize(app)
        // A screen showing the player listens to it (the timer follows the player through them).
        MusicPlayerUtils.registerListener(javaClass, OnDefaultProgressListener())
    }

    @After
    fun tearDown() {
        MusicPlayerUtils.releaseService()
        MusicPlayerUtils.unregisterListener(javaClass)
        ClockSongUtils.setClock(false)
    }

    private fun media(url: String, millis: Int) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(millis, 10))
    }

    @Test
    fun songPlaysPausesAndResumes() {
        media("http://localhost/rain.mp3", 600_000)
        MusicPlayerUtils.playList(listOf(Song("rain", "http://localhost/rain.mp3", 600)))
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)

        assertTrue(MusicPlayerUtils.isPlaying)
        assertEquals("rain", MusicPlayerUtils.currentSong!!.songId())
        assertEquals(600_000L, MusicPlayerUtils.duration)

        MusicPlayerUtils.togglePlayback()
        assertFalse(MusicPlayerUtils.isPlaying)
        MusicPlayerUtils.togglePlayback()
        assertTrue(MusicPlayerUtils.isPlaying)
    }

    @Test
    fun sleepTimerStopsPlaybackWhenItRunsOut() {
        ClockSongUtils.setTime(5)
        ClockSongUtils.setClock(true)
        media("http://localhost/waves.mp3", 3_600_000)
        MusicPlayerUtils.playList(listOf(Song("waves", "http://localhost/waves.mp3", 3600)))
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        assertTrue(MusicPlayerUtils.isPlaying)
        assertTrue(ClockSongUtils.isTimerRunning())

        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.MINUTES)
        assertTrue(MusicPlayerUtils.isPlaying)
        ShadowLooper.idleMainLooper(61, java.util.concurrent.TimeUnit.SECONDS)
        assertFalse(MusicPlayerUtils.isPlaying)
        assertFalse(ClockSongUtils.isTimerRunning())
    }

    @Test
    fun mixPlaysItsSoundsTogetherForItsDuration() {
        val parts = listOf("rain", "fire").map { name ->
            media("/sounds/$name.mp3", 30_000)
            MixEntity().apply { this.name = name; path = "/sounds/$name.mp3"; volume = 0.5f }
        }
        MusicPlayerUtils.playList(listOf(Song("7", "", 300, parts)))
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.MINUTES)
        assertTrue(MusicPlayerUtils.isPlaying)
        assertEquals(300_000L, MusicPlayerUtils.duration)

        // In single-song mode the mix starts again at its end.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.MINUTES)
        assertTrue(MusicPlayerUtils.isPlaying)
        assertTrue(MusicPlayerUtils.currentPosition in 55_000L..60_000L)
    }
}
