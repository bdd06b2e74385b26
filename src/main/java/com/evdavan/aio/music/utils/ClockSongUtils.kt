package com.evdavan.aio.music.utils

import android.os.CountDownTimer
import com.evdavan.aio.App
import com.evdavan.aio.bean.MixSingleEntity
import com.evdavan.aio.bean.MusicSong
import com.evdavan.aio.music.MusicPlayerUtils
import com.evdavan.aio.music.entity.MusicType
import com.evdavan.aio.music.entity.SongInfo
import com.evdavan.control.sleepdb.MusicDb

/**
 * The player's sleep timer. While the clock is on, it counts down the set minutes as long as music
 * plays (paused with the music, resumed with it). When it runs out, playback pauses at once, or,
 * with completePlay, at the end of the current song (MusicPlayerUtils.completePause).
 */
object ClockSongUtils {
    interface OnClockLinsenter {
        fun onTick(millisUntilFinished: String)
        fun onFinish()
    }

    /** Countdown length in minutes. */
    private var time = 30
    private var clock = false
    private var completePlay = false
    private var smartClock = false

    private var remaining = time * 60_000L
    private var timer: CountDownTimer? = null
    private var paused = false
    private var listener: OnClockLinsenter? = null

    fun setTime(minutes: Int) {
        time = minutes
    }

    /** Sets the countdown again to the full time (after the minutes changed). */
    fun applyClock() {
        cancelTimer()
    }

    fun setClock(enabled: Boolean) {
        clock = enabled
        if (!enabled) cancelTimer()
    }

    fun setCompletePlay(complete: Boolean) {
        completePlay = complete
    }

    fun setSmartClock(smart: Boolean) {
        smartClock = smart
    }

    fun setOnClockListener(listener: OnClockLinsenter) {
        this.listener = listener
    }

    /** The clock is on: a countdown is running, paused, or has run out. */
    fun isTimerSet(): Boolean = clock

    fun isTimerRunning(): Boolean = timer != null

    fun isTimerPaused(): Boolean = paused

    /** The countdown is running; the clock, not the sleep detection, ends the music. */
    fun isClockPlaying(): Boolean = isTimerRunning()

    /** The music ends only once the current song is complete. */
    fun isClockReady(): Boolean = completePlay

    /** Starts the countdown, or goes on from where it was paused. */
    fun resumeTimer() {
        if (!clock || timer != null) return
        if (!paused) remaining = time * 60_000L
        paused = false
        timer = object : CountDownTimer(remaining, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                remaining = millisUntilFinished
                listener?.onTick(formatTime(millisUntilFinished))
            }

            override fun onFinish() {
                timer = null
                remaining = 0
                listener?.onTick(formatTime(0))
                if (completePlay) {
                    MusicPlayerUtils.completePause = true
                } else {
                    MusicPlayerUtils.pausePlayback()
                }
                listener?.onFinish()
            }
        }.start()
    }

    fun pauseTimer() {
        if (timer == null) return
        timer?.cancel()
        timer = null
        paused = true
    }

    fun cancelTimer() {
        timer?.cancel()
        timer = null
        paused = false
        remaining = time * 60_000L
    }

    /** The time the countdown has left, as shown on the player. */
    fun getClockTimeText(): String = formatTime(remaining)

    fun formatTime(millis: Long): String = TimeFormatUtils.formatTime(millis)

    /*
     * The player's favourites list, kept in MusicDb: a mix is a favourite while its mix_table row
     * is marked removeFav (it may be taken off the list; updateMixFav writes it), a song while its
     * music_song row is marked favorite. Run off the main thread.
     */

    /** The song's favourite entry (a MixSingleEntity or a MusicSong), or null if it is none. */
    fun isSongExistInList(song: SongInfo): Any? {
        val dao = MusicDb.getInstance(App.application).musicDao
        return if (song.musicType() == MusicType.MIX) {
            dao.getMixSingleById(song.songId().toLong())?.takeIf { it.removeFav }
        } else {
            dao.getSongById(song.songId())?.takeIf { it.favorite }
        }
    }

    fun addSongToList(song: SongInfo) {
        val dao = MusicDb.getInstance(App.application).musicDao
        val now = System.currentTimeMillis()
        if (song.musicType() == MusicType.MIX) {
            dao.updateMixFav(song.songId().toLong(), true, now)
        } else if (dao.getSongById(song.songId()) != null) {
            dao.updateSongFavorite(true, now, song.songId())
        } else if (song is MusicSong) {
            dao.insertMusicSong(song.copy(_id = 0L, favorite = true, favoriteTime = now))
        }
    }

    fun removeSongFromList(entry: Any) {
        val dao = MusicDb.getInstance(App.application).musicDao
        val now = System.currentTimeMillis()
        when (entry) {
            is MixSingleEntity -> dao.updateMixFav(entry.id, false, now)
            is MusicSong -> dao.updateSongFavorite(false, now, entry.id)
        }
    }
}
