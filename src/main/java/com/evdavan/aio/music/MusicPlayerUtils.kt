/*
 * Keeps one app-wide playlist and current index, lazily starts and binds MusicPlayService, and
 * forwards playback commands to the bound MusicService. A playback request made while unbound only
 * triggers bindService. When the connection arrives, onServiceConnected installs
 * MyMusicPlayerListener and plays currentSong. A main-looper handler polls duration and position
 * every 800 ms, and service events are fanned out to OnProgressListeners keyed by owner class.
 * initialize must run first, because without a context bindService starts and binds nothing.
 */
package com.evdavan.aio.music

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import com.evdavan.aio.music.entity.MusicType
import com.evdavan.aio.music.entity.PlaybackMode
import com.evdavan.aio.music.entity.SongInfo
import com.evdavan.aio.music.listenter.MusicPlayerListener
import com.evdavan.aio.music.listenter.OnProgressListener
import com.evdavan.aio.music.service.MusicPlayService
import com.evdavan.aio.music.service.MusicPlayService.MusicService
import com.evdavan.aio.music.utils.ClockSongUtils
import com.evdavan.aio.music.utils.ClockSongUtils.OnClockLinsenter
import com.evdavan.aio.music.utils.TimeFormatUtils
import java.util.ArrayList
import java.util.Random
import java.util.WeakHashMap

object MusicPlayerUtils {
    private var context: Application? = null
    private var initMusicPlayer: Boolean = false

    fun isInitMusicPlayer(): Boolean {
        return this.initMusicPlayer
    }

    var packageName: String? = null
    /**
     * 注意区分是暂停还是手动打开音乐，不能错乱
     */
    var completePause = false
    /**
     * Set by onError and cleared by playSong; while set, resumePlayback replays the current song
     * instead of calling service.play().
     */
    private var playError = false
        private set

    /**
     * 注意区分是手动点击关闭还是其余点击
     */
    private var unBind: Boolean = false

    /**
     * Reports false while unbound rather than failing.
     */
    val isPlaying: Boolean
        get() = if (service == null) false else service!!.isPlaying

    val isServiceBound: Boolean
        get() = service != null

    val isServiceLoading: Boolean
        get() = if (service == null) false else service!!.isLoading()

    /**
     * Non-null only between onServiceConnected and releaseService; most methods treat null as "not
     * bound".
     */
    private var service: MusicService? = null
    /**
     * Keyed by Class, so registering twice from the same owner class replaces the earlier
     * listener, and unregisterListener removes by the same key.
     */
    private val listeners = WeakHashMap<Class<*>, OnProgressListener>()
    /**
     * Last accepted playNext/playPrevious time; both share it, so any second skip within 500 ms of
     * an accepted one is ignored.
     */
    var clickTime: Long = 0
    var mode = PlaybackMode.SINGLE_SONG
        private set
    /**
     * -1 means no selection, and currentSong then returns null.
     */
    var current = -1
        private set
    val data: MutableList<SongInfo> = ArrayList()
    var noticeActivity: String = ""

    /**
     * Message 0 reschedules itself every 800 ms. bindService starts it and releaseService stops it
     * with removeMessages(0).
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // Duration is 0 while unbound or before the media length is known; listeners are
            // skipped, but polling continues.
            if (duration == -1L || duration == 0L) {
                sendEmptyMessageDelayed(0, 800)
                return
            }
            // Each listener gets raw milliseconds, for example 215000 and 62000, plus the same
            // values formatted by TimeFormatUtils.
            for (listener in listeners.values) {
                listener.onLongProgress(duration, currentPosition)
                listener.onStringProgress(
                    TimeFormatUtils.formatTime(duration),
                    TimeFormatUtils.formatTime(currentPosition)
                )
            }
            sendEmptyMessageDelayed(0, 800)
        }
    }

    class MyMusicPlayerListener : MusicPlayerListener {

        override fun onBuffering(bufferPercentage: Int) {
            for (listener in listeners.values) {
                listener.onBufferingUpdate(bufferPercentage)
            }
        }

        override fun onError() {
            MusicPlayerUtils.playError = true
            for (listener in listeners.values) {
                listener.onError()
            }
        }

        override fun onPlaybackComplete() {
            // unBind is true after releaseService, so completions arriving during teardown change
            // nothing.
            if (!MusicPlayerUtils.unBind) {
                // Pause-at-end request: it is consumed once, playback pauses and rewinds to 0, and
                // the clock timer is cancelled. onStart lets listeners refresh their play state.
                if (MusicPlayerUtils.completePause) {
                    MusicPlayerUtils.completePause = false
                    pausePlayback()
                    val currentSong = MusicPlayerUtils.currentSong
                    if (currentSong != null && currentSong.musicType() == MusicType.MIX) {
                        pausePlayback()
                    }
                    seekTo(0)
                    ClockSongUtils.cancelTimer()
                    for (listener in listeners.values) {
                        listener.onStart()
                    }
                } else if (ClockSongUtils.isTimerRunning() || ClockSongUtils.isTimerPaused() || !ClockSongUtils.isTimerSet()) {
                    // A passive step, so in SINGLE_SONG mode current is unchanged and the same
                    // song replays.
                    if (MusicPlayerUtils.selectNextIndex(true, true)) {
                        playSong(MusicPlayerUtils.currentSong)
                    }
                } else {
                    pausePlayback()
                    val currentSong = MusicPlayerUtils.currentSong
                    if (currentSong != null && currentSong.musicType() == MusicType.MIX) {
                        pausePlayback()
                    }
                    seekTo(0)
                    for (listener in listeners.values) {
                        listener.onStart()
                    }
                }
            }
        }

        /**
         * The timer is resumed or paused once per listener; with no listeners registered, the
         * timer is left as it is.
         */
        override fun onStart() {
            for (listener in listeners.values) {
                listener.onStart()
                isPlaying.toString()
                if (MusicPlayerUtils.isPlaying) {
                    ClockSongUtils.resumeTimer()
                } else {
                    ClockSongUtils.pauseTimer()
                }
            }
        }
    }

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, binder: IBinder) {
            // The cast assumes the service returns its MusicService binder in the same process.
            service = binder as MusicService
            service!!.setListener(MyMusicPlayerListener())
            // Completes the play request that triggered binding. It plays whatever currentSong is
            // at connect time.
            playSong(currentSong)
        }

        override fun onServiceDisconnected(name: ComponentName) {}
    }

    val currentPosition: Long
        get() = if (null != service) {
            service!!.getCurrentPosition()
        } else {
            0
        }

    val duration: Long
        get() = if (null != service) {
            service!!.getDuration()
        } else {
            0
        }

    /**
     * A getter that also clamps current into range and writes it back. For example, with 3 songs
     * and current 5, current becomes 2 and data[2] is returned.
     */
    val currentSong: SongInfo?
        get() = if (data.isEmpty() || current == -1) {
            null
        } else {
            val currentIndex = current
            if (currentIndex < 0) {
                current = 0
            } else if (currentIndex >= data.size) {
                current = data.size - 1
            }
            data[current]
        }
    /**
     * 推荐播放音乐前先判断音乐是否存在
     * 存在则先替换音乐列表然后播放
     * 不存在接着操作
     * @param songs
     */
    @JvmOverloads
    fun playList(songs: List<SongInfo>, index: Int = 0) {
        // An empty list is ignored, and the existing playlist and index stay unchanged.
        if (songs.isNotEmpty()) {
            val currentSong = currentSong
            // If the requested song is already current, it resumes instead of restarting. index
            // must be a valid index into songs.
            if (currentSong != null && currentSong.getSign() == songs[index].getSign()) {

                resumePlayback()
                // List hashCode is built from the elements, so a list with the same contents
                // leaves data alone. In this branch current only moves when the list is replaced.
                if (songs.hashCode() != data.hashCode()) {
                    data.clear()
                    data.addAll(songs)
                    current = index
                }
            } else {
                if (songs.hashCode() != data.hashCode()) {
                    data.clear()
                    data.addAll(songs)
                }
                // Set even when the list was kept; currentSong clamps it if it is out of range.
                current = index
                playSong(this.currentSong)
            }
            for (song in songs) song.toString()
        }
    }

    private fun playSong(info: SongInfo?) {
        // While unbound, info is dropped; onServiceConnected later plays currentSong instead.
        if (service == null) {
            bindService()
            return
        }
        playError = false
        service!!.playSong(info)
        for (listener in listeners.values) {
            listener.onCurrentSong(info)
        }
    }

    /**
     * Replaces the playlist and index without playing or notifying listeners.
     */
    fun setPlaylist(songs: List<SongInfo>, index: Int) {
        data.clear()
        data.addAll(songs)
        current = index
    }

    fun registerListener(owner: Class<*>, listener: OnProgressListener) {
        listeners[owner] =
            listener
    }

    /**
     * Removes every entry with the given sign, unless that sign belongs to the current song or
     * nothing is current.
     */
    fun removeSongBySign(sign: String) {

        val info = currentSong

        // 正在播放的歌曲不删除
        if (info == null || sign == info.getSign()) {
            return
        }

        data.removeAll { sign == it.getSign() }

        // 删除后重新确定正在播放的歌曲在列表中的索引
        var position = 0
        // Recomputes the index by equals. For example, [A,B,C] with C current, after removing B,
        // becomes [A,C] with current 1.
        for (songInfo in data) {
            if (info == songInfo) {
                current = position
            }
            position++
        }
    }


    /**
     * 切换模式
     */
    fun togglePlaybackMode() {
        // 切换模式仅在单曲和循环之间
        mode = when (mode) {
            // LOOP and SINGLE_SONG swap; any other mode becomes LOOP.
            PlaybackMode.LOOP -> PlaybackMode.SINGLE_SONG
            PlaybackMode.SINGLE_SONG -> PlaybackMode.LOOP
            else -> PlaybackMode.LOOP
        }
    }

    /**
     * Returns this so it can be chained with withNoticeActivity.
     */
    fun initialize(application: Application): MusicPlayerUtils {
        context = application
        packageName = context!!.packageName
        initMusicPlayer = true
        return this
    }

    fun pausePlayback() {
        // Does nothing with an empty playlist or no bound service.
        if (data.isNotEmpty()) {
            service?.pause()
        }
    }

    fun playNext() {

        // For example, taps at 1000, 1300 and 1600 ms: the second is ignored and the third is
        // accepted.
        if (System.currentTimeMillis() - clickTime >= 500){
            clickTime = System.currentTimeMillis()

            bindService()
            // When bindService had to bind, the index still advances now, and the chosen song
            // plays once the connection completes.
            if (selectNextIndex(false, true)) {
                playSong(currentSong)
            }
        }
    }

    // 根据模式获取下一个在列表中应该被播放的索引,并更新当前播放的索引
    // passive 是否用于被动切歌(onComptletion)
    // next 如果主动切歌,true=向前,false=向后;如果被动切歌,true=下一首，false=上一首
    private fun selectNextIndex(passive: Boolean, next: Boolean): Boolean {
        // LOOP always wraps, so with 4 songs, next from 3 gives 0 and previous from 0 gives 3.
        // LIST moves like LOOP on manual skips, but a passive step only moves from the last index,
        // back to 0. RANDOM may pick the same index again and needs a non-empty list, since
        // Random.nextInt(0) throws. Other modes move only on manual skips. The result is always
        // true.
        when (mode) {
            PlaybackMode.LOOP -> if (next) {
                if (current >= data.size - 1) {
                    current = 0
                } else {
                    current += 1
                }
            } else {
                if (current <= 0) {
                    current = data.size - 1
                } else {
                    current -= 1
                }
            }
            PlaybackMode.LIST -> {
                if (!passive || current >= data.size - 1) {
                    if (next) {
                        if (current >= data.size - 1) {
                            current = 0
                        } else {
                            current += 1
                        }
                    } else {
                        if (current <= 0) {
                            current = data.size - 1
                        } else {
                            current -= 1
                        }
                    }
                }
            }
            PlaybackMode.RANDOM -> current = Random().nextInt(data.size)
            else -> {
                if (!passive) {
                    if (next) {
                        if (current >= data.size - 1) {
                            current = 0
                        } else {
                            current += 1
                        }
                    } else {
                        if (current <= 0) {
                            current = data.size - 1
                        } else {
                            current -= 1
                        }
                    }
                }
            }
        }
        return true
    }

    fun playPrevious() {

        if (System.currentTimeMillis() - clickTime >= 500){
            clickTime = System.currentTimeMillis()

            bindService()
            // A manual step with next false, so it moves to the previous index, or to the last
            // index from 0.
            if (selectNextIndex(false, false)) {
                playSong((currentSong))
            }
        }

    }

    fun unregisterListener(owner: Class<*>) {
        listeners.remove(owner)
    }

    fun withNoticeActivity(activity: String): MusicPlayerUtils {
        this.noticeActivity = activity
        return this
    }

    /**
     * Three cases: unbound binds, and playback starts on connection; after an error the current
     * song is replayed; otherwise the paused service resumes.
     */
    fun resumePlayback() {
        if (data.isNotEmpty()) {
            if (service == null) {
                bindService()
            } else if (playError) {
                playSong(currentSong)
            } else {
                service?.play()
            }
        }
    }

    fun seekTo(position: Long) {
        if (null != service) {
            service!!.seekTo(position)
        }
    }

    private fun bindService() {
        // 服务已启动
        if (service != null) {
            return
        }
        context?.run {
            val intent = Intent(this, MusicPlayService::class.java)

            // On API 26 and later, background apps must start services as foreground. Starting the
            // service, not just binding it, keeps it running after unbind until stopService.
            if (Build.VERSION.SDK_INT>=26){
                ForegroundServiceStarter.startForegroundService(this,intent)
            }else{
                this.startService(intent)
            }
            bindService(intent, connection, Context.BIND_AUTO_CREATE)
        }

        // Starts progress polling and forwards each clock tick's remaining-time text to every
        // listener.
        handler.sendEmptyMessage(0)
        ClockSongUtils.setOnClockListener(object : OnClockLinsenter {
            override fun onTick(millisUntilFinished: String) {
                for (listener in listeners.values) {
                    listener.clockTime(millisUntilFinished)
                }
            }

            override fun onFinish() {

            }
        })
        // Re-enables completion handling after an earlier releaseService.
        unBind = false
    }

    fun stopPlayback() {
        service?.stop()
    }

    fun releaseService() {
        // Does nothing when not bound, so listeners get onClose only for an actual release.
        if (null != service) {

            try {
                // Set before stopping, so completion callbacks fired by the stop are ignored.
                unBind = true
                context?.run {
                    stopService(Intent(this, MusicPlayService::class.java))//关闭后台服务，不再播放音乐
                    unbindService(connection)//解绑服务
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

            ClockSongUtils.cancelTimer()
            handler.removeMessages(0)
            // Cleared after teardown, so isPlaying, duration and the next playback request all see
            // the player as unbound.
            service = null
            completePause = false
            ClockSongUtils.pauseTimer()
            // onStart lets listeners refresh to the stopped state before onClose.
            for (listener in listeners.values) {
                listener.onStart()
                listener.onClose()
            }
        }
    }

    /**
     * Chooses the action from the service's current isPlaying; while unbound this always resumes,
     * which binds the service.
     */
    fun togglePlayback() {
        if (isPlaying) {
            pausePlayback()
        } else {
            resumePlayback()
        }
    }
}
