package com.evdavan.aio.music.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.media.MediaPlayer
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import com.evdavan.aio.music.MusicPlayerUtils
import com.evdavan.aio.music.entity.MixEntity
import com.evdavan.aio.music.entity.MusicType
import com.evdavan.aio.music.entity.SongInfo
import com.evdavan.aio.music.listenter.MusicPlayerListener

/**
 * The music service, started and bound by MusicPlayerUtils. A song plays in one MediaPlayer; a mix
 * plays all its sounds looping together, each at its own volume, for the mix's duration.
 */
class MusicPlayService : Service() {

    private val binder = MusicService()
    private val handler = Handler(Looper.getMainLooper())
    private var listener: MusicPlayerListener? = null

    private var player: MediaPlayer? = null
    private val mixPlayers = ArrayList<MediaPlayer>()
    private var song: SongInfo? = null
    private var prepared = false
    private var playing = false

    /** A mix runs by the clock: the time played before the last start, and when it started. */
    private var mixElapsed = 0L
    private var mixStartedAt = 0L
    private val mixEnd = Runnable {
        pauseAll()
        mixElapsed = mixDuration()
        listener?.onPlaybackComplete()
    }

    override fun onCreate() {
        super.onCreate()
        startForeground(NOTIFICATION_ID, buildNotification(""))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_NOT_STICKY

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onDestroy() {
        releasePlayers()
        stopForeground(true)
        super.onDestroy()
    }

    private fun buildNotification(title: String): Notification {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "Music", NotificationManager.IMPORTANCE_LOW)
            )
        }
        val builder = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_media_play)
            .setContentTitle(title)
            .setOngoing(true)
        // A tap opens the screen MusicPlayerUtils names as its notice activity.
        if (!TextUtils.isEmpty(MusicPlayerUtils.noticeActivity)) {
            val open = Intent().setClassName(this, MusicPlayerUtils.noticeActivity)
            builder.setContentIntent(
                PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            )
        }
        return builder.build()
    }

    private fun isMix(info: SongInfo): Boolean =
        info.musicType() == MusicType.MIX && !info.mixList().isNullOrEmpty()

    private fun mixDuration(): Long = (song?.songDuration() ?: 0L) * 1000L

    private fun playSong(info: SongInfo?) {
        releasePlayers()
        song = info
        if (info == null) return
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager)
            .notify(NOTIFICATION_ID, buildNotification(info.songName()))
        try {
            if (isMix(info)) {
                for (part in info.mixList()!!) mixPlayers.add(newMixPlayer(part))
                prepared = true
                mixElapsed = 0L
                startAll()
            } else {
                val mp = MediaPlayer()
                player = mp
                mp.setOnPreparedListener {
                    prepared = true
                    startAll()
                }
                mp.setOnCompletionListener {
                    playing = false
                    listener?.onPlaybackComplete()
                }
                mp.setOnBufferingUpdateListener { _, percent -> listener?.onBuffering(percent) }
                mp.setOnErrorListener { _, _, _ ->
                    releasePlayers()
                    listener?.onError()
                    true
                }
                mp.setDataSource(info.fileUrl())
                mp.prepareAsync()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            releasePlayers()
            listener?.onError()
        }
    }

    private fun newMixPlayer(part: MixEntity): MediaPlayer {
        val mp = MediaPlayer()
        mp.setDataSource(part.path)
        mp.isLooping = true
        mp.setVolume(part.volume, part.volume)
        mp.prepare()
        return mp
    }

    private fun startAll() {
        if (!prepared) return
        if (mixPlayers.isNotEmpty()) {
            mixPlayers.forEach { it.start() }
            mixStartedAt = SystemClock.elapsedRealtime()
            handler.removeCallbacks(mixEnd)
            handler.postDelayed(mixEnd, mixDuration() - mixElapsed)
        } else {
            player?.start()
        }
        playing = true
        listener?.onStart()
    }

    private fun pauseAll() {
        if (!playing) return
        if (mixPlayers.isNotEmpty()) {
            mixPlayers.forEach { it.pause() }
            mixElapsed += SystemClock.elapsedRealtime() - mixStartedAt
            handler.removeCallbacks(mixEnd)
        } else {
            player?.pause()
        }
        playing = false
        listener?.onStart()
    }

    private fun releasePlayers() {
        handler.removeCallbacks(mixEnd)
        player?.release()
        player = null
        mixPlayers.forEach { it.release() }
        mixPlayers.clear()
        prepared = false
        playing = false
        mixElapsed = 0L
    }

    inner class MusicService : Binder() {
        val isPlaying: Boolean
            get() = playing

        /** True while a song is loading (its player not yet prepared): the screens show their spinner. */
        fun isLoading(): Boolean = player != null && !prepared

        fun setListener(listener: MusicPlayerListener) {
            this@MusicPlayService.listener = listener
        }

        fun getCurrentPosition(): Long = when {
            !prepared -> 0L
            mixPlayers.isNotEmpty() ->
                mixElapsed + if (playing) SystemClock.elapsedRealtime() - mixStartedAt else 0L
            else -> player?.currentPosition?.toLong() ?: 0L
        }

        /** -1 while nothing is ready to play. */
        fun getDuration(): Long = when {
            !prepared -> -1L
            mixPlayers.isNotEmpty() -> mixDuration()
            else -> player?.duration?.toLong() ?: -1L
        }

        fun playSong(info: SongInfo?) = this@MusicPlayService.playSong(info)

        fun pause() = pauseAll()

        fun play() {
            if (!playing) {
                if (mixPlayers.isNotEmpty() && mixElapsed >= mixDuration()) mixElapsed = 0L
                startAll()
            }
        }

        fun seekTo(position: Long) {
            if (!prepared) return
            if (mixPlayers.isNotEmpty()) {
                mixElapsed = position
                if (playing) {
                    mixStartedAt = SystemClock.elapsedRealtime()
                    handler.removeCallbacks(mixEnd)
                    handler.postDelayed(mixEnd, mixDuration() - mixElapsed)
                }
            } else {
                player?.seekTo(position.toInt())
            }
        }

        fun stop() {
            releasePlayers()
            listener?.onStart()
        }
    }

    companion object {
        private const val CHANNEL_ID = "music_play"
        private const val NOTIFICATION_ID = 1001
    }
}
