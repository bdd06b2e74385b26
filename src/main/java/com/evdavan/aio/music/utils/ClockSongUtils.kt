package com.evdavan.aio.music.utils

import android.os.CountDownTimer
import com.evdavan.aio.music.MusicPlayerUtils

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
}
