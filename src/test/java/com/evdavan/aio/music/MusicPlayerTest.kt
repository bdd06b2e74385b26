package com.evdavan.aio.music

import android.app.Application
import android.content.ComponentName
import org.robolectric.RuntimeEnvironment
import com.evdavan.aio.bean.MixPartEntity
import com.evdavan.aio.bean.MixSingleEntity
import com.evdavan.aio.bean.MusicSong
import com.evdavan.aio.music.entity.MixEntity
import com.evdavan.control.play.AudioFileHelper
import com.evdavan.control.sleepdb.MusicDb
import com.evdavan.view.dialog.PlayListDialog
import com.evdavan.view.dialog.PlayerClockDialog
import com.evdavan.view.dialog.MixSaveDialog
import com.warkiz.widget.IndicatorSeekBar
import util.SPUtils
import com.google.gson.reflect.TypeToken
import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import util.GsonUtils
import util.MixPlayerUtils
import java.util.concurrent.Executors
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
    fun sleepTimerSetInTheClockDialogStopsPlaybackWhenItRunsOut() {
        media("http://localhost/waves.mp3", 3_600_000)
        MusicPlayerUtils.playList(listOf(Song("waves", "http://localhost/waves.mp3", 3600)))
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        assertTrue(MusicPlayerUtils.isPlaying)

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = PlayerClockDialog(activity)
        dialog.show()
        dialog.findViewById<android.view.View>(com.evdavan.aio.R.id.clock_radio)!!.performClick()
        dialog.findViewById<IndicatorSeekBar>(com.evdavan.aio.R.id.seek)!!.progress = 5
        dialog.findViewById<android.view.View>(com.evdavan.aio.R.id.done)!!.performClick()
        assertTrue(ClockSongUtils.isTimerRunning())
        assertTrue(SPUtils.getString("musicConfig", "").contains("\"time\":5"))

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

    @Test
    fun mixOfTheMixerIsSavedAndPlaysAgain() {
        // The mixer plays two downloaded sounds.
        listOf("rain", "fire").forEachIndexed { i, name ->
            media(AudioFileHelper.getFilePath(app, "$name.mp3"), 30_000)
            MixPlayerUtils.addMixPlayer(MixPartEntity().apply { id = i + 1L; mixId = 9; this.name = name; icon = "" })
        }
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        assertTrue(MixPlayerUtils.mixPlayers.all { it.player.isPlaying })

        // Named in MixSaveDialog, then saved as MixActivity saves it: the players list as JSON.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var named: Pair<String, String>? = null
        val dialog = MixSaveDialog(activity) { d, title, cover -> named = title to cover; d.dismiss() }
        dialog.show()
        assertEquals(2, dialog.findViewById<android.view.ViewGroup>(com.evdavan.aio.R.id.icon_layout)!!.childCount)
        dialog.findViewById<android.view.View>(com.evdavan.aio.R.id.done)!!.performClick()
        assertEquals("Mix 1" to "https://covers.example/mixed_backgroud01.png", named)
        assertEquals(2, SPUtils.getInt("mix_save_name", 1))
        val mix = MixSingleEntity().apply { name = named!!.first; icon = named!!.second; url = ""; duration = 300 }
        mix.mixJson = GsonUtils.gson.toJson(MixPlayerUtils.mixPlayers)
        val dao = MusicDb.getInstance(app).musicDao
        val id = Executors.newSingleThreadExecutor().submit<Long> { dao.insertMixSingle(mix) }.get()
        MixPlayerUtils.stop()

        val saved = Executors.newSingleThreadExecutor().submit<MixSingleEntity> { dao.getMixSingleById(id) }.get()
        val song = MusicSong(id = id.toString(), name = saved.name, duration = saved.duration.toLong())
        song.mix = GsonUtils.gson.fromJson(saved.mixJson, object : TypeToken<List<MixEntity>>() {}.type)
        MusicPlayerUtils.playList(listOf(song))
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)

        assertEquals("Mix 1", saved.name)
        assertEquals(listOf("rain", "fire"), song.mix!!.map { it.name })
        assertEquals(AudioFileHelper.getFilePath(app, "fire.mp3"), song.mix!![1].path)
        assertTrue(MusicPlayerUtils.isPlaying)
        assertEquals(300_000L, MusicPlayerUtils.duration)
    }

    @Test
    fun playlistDialogListsTheSongsAndPlaysTheOneTapped() {
        media("http://localhost/a.mp3", 600_000)
        media("http://localhost/b.mp3", 600_000)
        val songs = listOf(MusicSong(id = "a", name = "Rain", file_url = "http://localhost/a.mp3"),
            MusicSong(id = "b", name = "Waves", file_url = "http://localhost/b.mp3"))
        MusicPlayerUtils.playList(songs)
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = PlayListDialog(activity)
        dialog.show()
        ShadowLooper.idleMainLooper()
        val list = dialog.findViewById<RecyclerView>(com.evdavan.aio.R.id.music_recycler)!!
        list.measure(1000, 1000)
        list.layout(0, 0, 1000, 1000)
        assertEquals(2, list.childCount)

        list.getChildAt(1).performClick()
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals("b", MusicPlayerUtils.currentSong!!.songId())
        assertTrue(MusicPlayerUtils.isPlaying)
    }
}
