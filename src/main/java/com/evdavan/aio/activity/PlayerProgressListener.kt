/*
 * Routes player progress callbacks onto MusicPlayingActivity's views: the time labels, progress
 * bar, play button, loading indicator, clock text and playlist dialog. Only clockTime posts its
 * work through runOnUiThread; the other callbacks write to the views directly from whatever thread
 * calls them.
 */
package com.evdavan.aio.activity

import android.view.View
import com.evdavan.aio.music.MusicPlayerUtils
import com.evdavan.aio.music.entity.SongInfo
import com.evdavan.aio.music.listenter.OnDefaultProgressListener
import util.Constant

public open class PlayerProgressListener(private val activity: MusicPlayingActivity) : OnDefaultProgressListener() {
    override fun onStringProgress(duration: String, current: String) {
        activity.playStartTime.text = current
        activity.playEndTime.text = duration

    }

    override fun clockTime(time: String) {
        activity.runOnUiThread { showDuration(activity, time) }

    }

    override fun onCurrentSong(info: SongInfo?) {
        activity.refreshSongInfo()
    }

    override fun onStart() {
        activity.soundLoading.visibility = View.GONE
        activity.playIv.isSelected = MusicPlayerUtils.isPlaying
        activity.playListDialog?.run { refreshList() }

    }

    /**
     * Max and progress are both set from the same long values, so they share a unit; toInt
     * truncates any value above the Int range.
     */
    override fun onLongProgress(duration: Long, position: Long) {
        activity.progressView.max = duration.toInt()
        activity.progressView.progress = position.toInt()

    }

    override fun onError() {
        activity.soundLoading.visibility = View.GONE
        activity.playIv.isSelected = MusicPlayerUtils.isPlaying
    }


    companion object {
        fun showDuration(activity: MusicPlayingActivity, str: String){
            updateSoundDuration(activity, str)
        }

        private fun updateSoundDuration(activity: MusicPlayingActivity,str:String){
            // When the clock option in the music config is off, the label shows "Off" and ignores
            // the passed time string.
            if (Constant.musicConfig.clock){
                activity.setTimeText.text = str
            }else activity.setTimeText.text = "Off"

        }

    }

}
