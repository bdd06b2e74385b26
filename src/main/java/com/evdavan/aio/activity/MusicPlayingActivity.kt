/*
 * Shows the song that MusicPlayerUtils is currently playing and turns taps on this screen into
 * player, timer, favorite and sleep-tracking actions. On creation, initViews binds the views and
 * registers a progress listener keyed by this class, then refreshSongInfo fills in the cover,
 * name, loading state and favorite icon. Player callbacks post to the UI thread and re-run
 * refreshSongInfo or update the time labels and play icon. Favorite lookups and changes run on the
 * IO dispatcher and set the icon back on the main thread. onDestroy removes the listener with the
 * same class key.
 */
package com.evdavan.aio.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions
import com.orhanobut.logger.Logger
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.bean.MixSingleEntity
import com.evdavan.aio.bean.MusicEntity
import com.evdavan.aio.bean.MusicSong
import com.evdavan.aio.music.MusicPlayerUtils
import com.evdavan.aio.activity.PlayerProgressListener
import com.evdavan.aio.music.entity.PlaybackMode
import com.evdavan.aio.music.entity.SongInfo
import com.evdavan.aio.music.utils.ClockSongUtils
import com.evdavan.control.SleepSamplingService
import com.evdavan.view.dialog.PlayListDialog
import com.evdavan.view.dialog.PlayerClockDialog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import util.ActivityMangerUtils
import util.Constant
import util.FirebaseEvent
import util.GsonUtils
import util.SensorsEventUtils
import util.SleepStartUtils
import util.StatusBarUtils
import util.Util
import util.android.support.CommonActivity
import util.android.widget.ToastUtils

class MusicPlayingActivity : CommonActivity(), View.OnClickListener {
    lateinit var entity: MusicEntity
    /**
     * Copy of MusicPlayerUtils.currentSong from the last refresh; the favorite click acts on this
     * copy, so it does nothing while it is null.
     */
    var currentSong: SongInfo? = null
    lateinit var playIv: ImageView
    private lateinit var titleText: TextView
    lateinit var setTimeText: TextView
    var playListDialog: PlayListDialog? = null
    private lateinit var playerBg: ImageView
    private lateinit var soundName: TextView
    lateinit var progressView: SeekBar
    lateinit var playStartTime: TextView
    lateinit var playEndTime: TextView
    lateinit var favoriteIv: View
    private lateinit var controllerLayout: LinearLayoutCompat
    private lateinit var modeIv: ImageView
    private lateinit var playListIv: ImageView
    private lateinit var lastIv: ImageView
    private lateinit var nextIv: ImageView
    lateinit var soundLoading: View
    /**
     * Registered against this activity in initViews before startSleep can be called from the
     * start-sleep button.
     */
    private val sleepStartUtils = SleepStartUtils()

    /**
     * Shows the loading indicator first, so if the player has no current song it stays visible and
     * only the mode icon is updated.
     */
    fun refreshSongInfo() {
        soundLoading.visibility = View.VISIBLE
        currentSong = MusicPlayerUtils.currentSong
        if (currentSong != null) {
            // The property is a mutable var, so it is read into a local to get a non-null value
            // the compiler can rely on for the rest of the block.
            val song = currentSong ?: return
            // Loads the cover as a center-cropped bitmap into the background view, with the mask
            // drawable shown until it arrives.
            Glide.with(this).asBitmap()
                .apply(RequestOptions.bitmapTransform(MultiTransformation(com.bumptech.glide.load.resource.bitmap.CenterCrop())))
                .load(song.coverUrl())
                .placeholder(R.drawable.music_mask_bg)
                .into(playerBg)
            soundName.text = song.songName()

            // 同步播放状态到 View，确保 normal 状态的图标显示正确
            if (MusicPlayerUtils.isServiceLoading && MusicPlayerUtils.isServiceBound) {
                // With the service loading and bound, the indicator stays visible until
                // onProgressChanged reports a position above zero.
                soundLoading.visibility = View.VISIBLE
                // 重置进度显示
                playStartTime.text = "00:00"
                // playEndTime 显示总时长
                playEndTime.text = Util.formatDurationXminYs2(getContext(), song.songDuration().toInt())
            } else {
                // When the service is not both loading and bound, the spinner is hidden at once
                // and the play icon mirrors the current playing flag.
                soundLoading.visibility = View.GONE
                playIv.isSelected = MusicPlayerUtils.isPlaying
            }
            // Dumps the whole song as JSON at error level on every refresh.
            Logger.e(GsonUtils.gson.toJson(song))
            // Songs with non-empty extendInfo get no favorite control; only the others have their
            // saved state looked up.
            if (!TextUtils.isEmpty(song.extendInfo())) {
                findViewById<LinearLayoutCompat>(R.id.favorite_layout).visibility = View.GONE
            } else {
                findViewById<LinearLayoutCompat>(R.id.favorite_layout).visibility =
                    View.VISIBLE
                // The saved-list lookup runs on the IO dispatcher, and each icon update is
                // launched back into lifecycleScope, which runs on the main thread.
                lifecycleScope.launch(Dispatchers.IO) {
                    // 查询收藏状态并更新图标
                    val found = ClockSongUtils.isSongExistInList(song)
                    // The lookup can return either entity type, and the flag has a different name
                    // on each; any other result, including null, leaves the icon as it was.
                    if (found is MixSingleEntity) {
                        val music: MixSingleEntity = found
                        lifecycleScope.launch {
                            favoriteIv.isSelected = music.isFavorite
                        }
                    } else {
                        var music: MusicSong? = found as? MusicSong
                        lifecycleScope.launch {
                            music?.let {
                                favoriteIv.isSelected = it.favorite
                            }
                        }
                    }
                }
            }
        }
        // Runs even when there is no current song, so the mode icon always matches
        // MusicPlayerUtils.mode after a refresh.
        updateModeIcon()
    }

    /**
     * 更新播放模式图标
     */
    private fun updateModeIcon() {
        // 根据播放模式设置不同图标
        when (MusicPlayerUtils.mode) {
            // Only single-song mode gets its own icon; every other mode shares the list-loop icon.
            PlaybackMode.SINGLE_SONG -> {
                modeIv.setImageResource(R.mipmap.sing_song_icon)
            }

            else -> {
                modeIv.setImageResource(R.mipmap.list_loop_icon)
            }
        }
    }

    /**
     * Must run before refreshSongInfo, because that method writes to the lateinit views bound
     * here.
     */
    private fun initViews() {
        ActivityMangerUtils.getInstance().add(this)
        soundLoading = findViewById(R.id.sound_loading)
        val buttonContainer = findViewById<View>(R.id.button_container)
        playIv = findViewById(R.id.play_iv)
        playerBg = findViewById(R.id.player_bg)
        modeIv = findViewById(R.id.mode)
        titleText = findViewById(R.id.title_text)
        titleText.text = ""
        soundName = findViewById(R.id.sound_name)
        progressView = findViewById(R.id.progress_view)
        playStartTime = findViewById(R.id.play_start_time)
        playEndTime = findViewById(R.id.play_end_time)
        setTimeText = findViewById(R.id.set_time)
        favoriteIv = findViewById(R.id.favorite_iv)
        controllerLayout = findViewById(R.id.controller_layout)
        playListIv = findViewById(R.id.play_list)
        findViewById<ImageView>(R.id.back_image).setImageResource(R.drawable.ic_arrow_down)
        // Tapping the cover toggles the controls between VISIBLE and INVISIBLE, so the layout
        // keeps its space while hidden.
        playerBg.setOnClickListener {
            if (controllerLayout.visibility == View.VISIBLE) {
                controllerLayout.visibility = View.INVISIBLE
            } else {
                controllerLayout.visibility = View.VISIBLE
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        val titleBarContainer = findViewById<View>(R.id.title_bar_container)
        StatusBarUtils.setStatusPadding(titleBarContainer)
        StatusBarUtils.setNavigationMarginButton(buttonContainer)
        sleepStartUtils.register(this)
        // The listener is keyed by this class, and onDestroy removes it with the same key.
        MusicPlayerUtils.registerListener(MusicPlayingActivity::class.java,
            object : PlayerProgressListener(this@MusicPlayingActivity) {
                // Each callback posts its view updates with runOnUiThread, so the views are only
                // changed on the main thread.
                override fun onLongProgress(duration: Long, position: Long) {
                    super.onLongProgress(duration, position)
                    runOnUiThread {
                        if (position > 0) {
                            soundLoading.visibility = View.GONE
                        }
                        // Position and duration are divided by 1000 before formatting, e.g. a
                        // position of 65000 becomes 65.
                        playStartTime.text = Util.formatDurationXminYs2(getContext(), (position / 1000).toInt())
                        playEndTime.text = Util.formatDurationXminYs2(getContext(), (duration / 1000).toInt())
                    }
                }

                // The playing flag is read when the callback fires, not when the posted block
                // later runs.
                override fun onStart() {
                    super.onStart()
                    val isPlaying = MusicPlayerUtils.isPlaying
                    runOnUiThread {
                        playIv.isSelected = isPlaying
                    }
                }

                // The song argument is ignored; refreshSongInfo reads the current song from
                // MusicPlayerUtils again.
                override fun onCurrentSong(song: SongInfo?) {
                    runOnUiThread {
                        refreshSongInfo()
                    }
                }

            })
        // The timer label shows the clock time only when the clock setting is on, otherwise "Off".
        if (Constant.musicConfig.clock) {
            setTimeText.text = ClockSongUtils.getClockTimeText()
        } else {
            setTimeText.text = "Off"
        }
        playIv.setOnClickListener(this)
        findViewById<LinearLayoutCompat>(R.id.set_time_layout).setOnClickListener(this)
        findViewById<LinearLayoutCompat>(R.id.favorite_layout).setOnClickListener(this)
        modeIv.setOnClickListener(this)
        buttonContainer.setOnClickListener(this)
        nextIv = findViewById(R.id.next)
        nextIv.setOnClickListener(this)
        lastIv = findViewById(R.id.last)
        lastIv.setOnClickListener(this)
        playListIv.setOnClickListener(this)
        // The start-sleep button is hidden while sleep sampling is already running.
        if (SleepSamplingService.isSampling) {
            buttonContainer.visibility = View.GONE
        }
        progressView.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
                // Only drags by the user seek, so progress set from code never sends a seek back
                // to the player; the bar's progress value goes to seekTo unchanged.
                if (fromUser) {
                    // Drags made while the song is loading or nothing is bound are ignored.
                    if (!MusicPlayerUtils.isServiceLoading && MusicPlayerUtils.isServiceBound) {
                        MusicPlayerUtils.seekTo(progress.toLong())
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
    }

    override fun getContentViewLayoutRes(): Int {
        return R.layout.activity_music_play
    }

    override fun getTag(): String {
        return "MusicPlayingActivity"
    }

    override fun enableImmersiveMode(): Boolean {
        return false
    }

    override fun enableNavigationMode(): Boolean {
        return false
    }

    /**
     * Every branch ends with the click being tracked after the if-chain.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.play_iv) {
            // 使用 MusicPlayerUtils 控制播放
            MusicPlayerUtils.togglePlayback()
        } else if (v.id == R.id.play_list) {
            FirebaseEvent.sendClickInfo(this, "Sleeping_Player_Show", "play_list")
            // Both dialogs dim the controls to 0.3 alpha while open and set them back to full
            // alpha when dismissed.
            controllerLayout.alpha = 0.3f
            val playListDialog = PlayListDialog(this).also {
                this.playListDialog = it
            }
            playListDialog.setOnDismissListener { dialog ->
                controllerLayout.alpha = 1f

            }
            playListDialog.show()
        } else if (v.id == R.id.set_time_layout) {
            FirebaseEvent.sendClickInfo(this, "Sleeping_Player_Show", "play_time_set")
            controllerLayout.alpha = 0.3f
            val playerClockDialog = PlayerClockDialog(this)
            playerClockDialog.setOnDismissListener {
                controllerLayout.alpha = 1f
                // On dismiss only the "Off" case rewrites the label; an enabled clock leaves the
                // label as it was.
                if (!Constant.musicConfig.clock) {
                    setTimeText.text = "Off"
                }
                // Only the first matching event is sent, with combined settings checked first:
                // clock plus completePlay sends "play_time&stop_end" even if smartClock is also
                // on, clock alone sends "play_time", and nothing is sent when all three are off.
                if (Constant.musicConfig.completePlay && Constant.musicConfig.clock) {
                    FirebaseEvent.sendClickInfo(
                        this, "Sleeping_Player_Show", "play_time&stop_end"
                    )
                } else if (Constant.musicConfig.smartClock && Constant.musicConfig.completePlay) {
                    FirebaseEvent.sendClickInfo(
                        this, "Sleeping_Player_Show", "smart_shutdown&stop_end"
                    )
                } else if (Constant.musicConfig.clock) {
                    FirebaseEvent.sendClickInfo(this, "Sleeping_Player_Show", "play_time")
                } else if (Constant.musicConfig.smartClock) {
                    FirebaseEvent.sendClickInfo(
                        this, "Sleeping_Player_Show", "smart_shutdown"
                    )
                } else if (Constant.musicConfig.completePlay) {
                    FirebaseEvent.sendClickInfo(this, "Sleeping_Player_Show", "stop_end")
                }
            }
            playerClockDialog.show()
            SensorsEventUtils.clickNormal("25003", "35002", "定时")
        } else if (v.id == R.id.favorite_layout) {
            SensorsEventUtils.clickNormal("25003", "35002", "收藏")
            // Without a current song the tap is only tracked and no favorite change is made.
            currentSong?.let { song ->
                FirebaseEvent.sendClickInfo(this, "Sleeping_Player_Show", "collect")
                // Works as a toggle: the song is looked up in the saved list on the IO dispatcher,
                // then removed if it is found and added if it is not.
                lifecycleScope.launch(Dispatchers.IO) {
                    val existing = ClockSongUtils.isSongExistInList(song)
                    // Any non-null result counts as already saved, and that returned entry, not
                    // the song, is what is removed.
                    existing?.let {
                        // 存在则移除
                        ClockSongUtils.removeSongFromList(existing)
                        lifecycleScope.launch {
                            favoriteIv.isSelected = false
                            ToastUtils.showToastRes(this@MusicPlayingActivity, R.string.removed_successfully, Toast.LENGTH_SHORT)
                        }
                    } ?: run {
                        // 不存在则添加
                        ClockSongUtils.addSongToList(song)
                        lifecycleScope.launch {
                            favoriteIv.isSelected = true
                            ToastUtils.showToastRes(this@MusicPlayingActivity, R.string.added_successfully, Toast.LENGTH_SHORT)
                        }
                    }
                }
            }
        } else if (v.id == R.id.button_container) {
            // Starts sleep tracking with the helper registered in initViews.
            sleepStartUtils.startSleep(this, false)
            SensorsEventUtils.clickNormal("25003", "35002", "开始监测")
            FirebaseEvent.sendClickInfo(this, "Sleeping_Player_Show", "track_my_sleep")
        } else if (v.id == R.id.mode) {
            // 切换播放模式
            MusicPlayerUtils.togglePlaybackMode()
            SensorsEventUtils.clickNormal("25003", "35002", "循环方式切换")
            // Refreshes the icon right after the toggle, without waiting for a player callback.
            updateModeIcon()
        } else if (v.id == R.id.last) {
            // 上一首
            MusicPlayerUtils.playPrevious()
        } else if (v.id == R.id.next) {
            // 下一首
            MusicPlayerUtils.playNext()
        }
        // Runs for every click, including ids that match no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The views must be bound before the first refresh reads or writes them.
        initViews()
        refreshSongInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this call, the listener keyed by this class and holding this activity would stay
        // registered after the screen is destroyed.
        MusicPlayerUtils.unregisterListener(MusicPlayingActivity::class.java)
    }
}
