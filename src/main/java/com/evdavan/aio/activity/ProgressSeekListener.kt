/*
 * Seeks playback when the user drags the seek bar, and reports analytics events when a drag starts
 * and when it stops.
 */
package com.evdavan.aio.activity

import android.widget.SeekBar
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.music.MusicPlayerUtils
import util.SensorsEventUtils

class ProgressSeekListener : SeekBar.OnSeekBarChangeListener{
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Progress that is set in code also fires this callback, and without this check each such
        // update would trigger a seek.
        if (!fromUser) return
        MusicPlayerUtils.seekTo(progress.toLong())

    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        SensorsEventUtils.clickNormal("25003", "35002", "进度条")
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar)
    }

}
