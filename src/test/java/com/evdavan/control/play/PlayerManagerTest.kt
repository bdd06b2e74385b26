package com.evdavan.control.play

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.util.concurrent.TimeUnit

/** A recorded clip plays through PlayerManager: progress, pause/resume, and its end reach the screen. */
@RunWith(RobolectricTestRunner::class)
class PlayerManagerTest {

    @After
    fun tearDown() {
        PlayerManager.getInstance().release()
        PlayerManager.getInstance().listeners.clear()
    }

    @Test
    fun clipReportsProgressPausesAndCompletes() {
        val path = "/data/noise/clip.mp3"
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(10_000, 10))
        var max = 0
        var progress = 0
        var completed = false
        val manager = PlayerManager.getInstance()
        manager.listeners.add(object : PlayerManager.PlayListener {
            override fun onProgress(progress1: Int, max1: Int) { progress = progress1; max = max1 }
            override fun onComplete() { completed = true }
        })

        manager.play(RuntimeEnvironment.getApplication(), path)
        assertTrue(manager.isLoading())
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertTrue(manager.isPlaying())
        assertEquals(10_000, max)
        assertTrue(progress in 2_500..3_000)

        manager.pause()
        assertEquals(PlayerManager.PlaybackStatus.Paused, manager.status)
        manager.resume()
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS)
        assertTrue(completed)
        assertFalse(manager.isPlaying())
    }
}
