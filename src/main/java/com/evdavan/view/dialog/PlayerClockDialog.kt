/*
 * Bottom-sheet dialog for editing the music clock settings held in Constant.musicConfig. The init
 * block inflates the layout, wires three toggle images and a seek bar, then fills them from
 * musicConfig. Nothing is written until Done is tapped. setMusicConfig then copies the view state
 * back into musicConfig, stores it as JSON and pushes each setting to ClockSongUtils. The close
 * button dismisses without saving, so edits made before it are dropped. The seek bar is enabled
 * only while the clock toggle is selected. Turning the clock or smart check on turns the other
 * off.
 */
package com.evdavan.view.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import app.common.DensityUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.music.MusicPlayerUtils
import com.evdavan.aio.music.utils.ClockSongUtils
import com.warkiz.widget.IndicatorSeekBar
import util.Constant
import util.GsonUtils
import util.SPUtils

class PlayerClockDialog(context: Context) :
    Dialog(context, R.style.join_dialog) {

    /**
     * Inflated once in init; every view lookup below goes through it.
     */
    private var rootView: View
    private lateinit var seekBar: IndicatorSeekBar
    private lateinit var clockRadio: ImageView
    private lateinit var smartCheck: ImageView
    private lateinit var completePlay: ImageView

    init {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        rootView = layoutInflater.inflate(R.layout.player_clock_dialog_layout, null, false)
        setContentView(rootView)

        // 设置布局宽高
        val window = window
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.dialog_Anim_fade)
            val lp = attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            // Width fills the screen; height is a fixed 550dp, converted to pixels for this
            // device.
            lp.height = DensityUtils.dpToPx(context, 550f)
            attributes = lp
        }

        rootView.findViewById<View>(R.id.close).setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        seekBar = rootView.findViewById(R.id.seek)
        clockRadio = rootView.findViewById(R.id.clock_radio)
        smartCheck = rootView.findViewById(R.id.smart_check)

        clockRadio.setOnClickListener {
            clockRadio.isSelected = !clockRadio.isSelected
            // The time can only be changed while the clock toggle is on.
            seekBar.isEnabled = clockRadio.isSelected
            // 时钟模式和智能检查模式二选一
            if (clockRadio.isSelected) {
                // Only selecting the clock clears smart check. Deselecting the clock leaves smart
                // check as it was.
                smartCheck.isSelected = false
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        smartCheck.setOnClickListener {
            smartCheck.isSelected = !smartCheck.isSelected
            if (smartCheck.isSelected) {
                clockRadio.isSelected = false
                // Selecting smart check clears the clock and locks the seek bar. Deselecting it
                // leaves the bar locked, since the clock is already off.
                seekBar.isEnabled = false
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        completePlay = rootView.findViewById(R.id.complete_play)
        completePlay.setOnClickListener {
            completePlay.isSelected = !completePlay.isSelected
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // 24 entries, applied to the bar's ticks in order. Only positions 0, 5, 11, 17 and 23
        // carry text; the empty strings leave the other ticks unlabeled.
        val tickMarkArray = arrayOf(
            "5",
            "",
            "",
            "",
            "",
            "30",
            "",
            "",
            "",
            "",
            "",
            "60",
            "",
            "",
            "",
            "",
            "",
            "90",
            "",
            "",
            "",
            "",
            "",
            "120"
        )
        seekBar.customTickTexts(tickMarkArray)
        rootView.findViewById<TextView>(R.id.done).setOnClickListener {
            setMusicConfig()
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Restores the saved state last, after the listeners are set. Bar enablement mirrors the
        // clock flag, as the click handlers do.
        seekBar.setEnabled(Constant.musicConfig.clock)
        clockRadio.isSelected = (Constant.musicConfig.clock)
        seekBar.setProgress(Constant.musicConfig.time)
        smartCheck.isSelected = (Constant.musicConfig.smartClock)
        completePlay.isSelected = (Constant.musicConfig.completePlay)
    }

    /**
     * 更新闹钟、播放配置
     */
    private fun setMusicConfig() {
        // musicConfig is updated before serializing, so the stored JSON holds the values just
        // chosen.
        Constant.musicConfig.clock = clockRadio.isSelected
        Constant.musicConfig.smartClock = smartCheck.isSelected
        Constant.musicConfig.completePlay = completePlay.isSelected
        Constant.musicConfig.time = seekBar.progress
        // Saves the whole config object as one JSON string under the key musicConfig.
        SPUtils.putString(
            "musicConfig",
            GsonUtils.gson.toJson(Constant.musicConfig)
        )
        // 闹钟设置
        if (Constant.musicConfig.clock) {
            // 开启闹钟
            ClockSongUtils.setClock(true)
            // The time is set before applyClock, so the clock is applied with the newly chosen
            // value.
            ClockSongUtils.setTime(Constant.musicConfig.time)
            ClockSongUtils.applyClock()
            // 如果当前在播放音乐
            if (MusicPlayerUtils.isPlaying) {
                // 设置好闹钟后开启倒计时
                ClockSongUtils.resumeTimer()
            }
        } else {
            // Cancels the running timer before turning the clock off.
            ClockSongUtils.cancelTimer()
            ClockSongUtils.setClock(false)
        }
        // 完成播放设置
        ClockSongUtils.setCompletePlay(Constant.musicConfig.completePlay)
        // 智能检查设置
        ClockSongUtils.setSmartClock(Constant.musicConfig.smartClock)
    }
}
