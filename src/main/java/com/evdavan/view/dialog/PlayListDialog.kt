/*
 * Shows the player's queue in a bottom-anchored list dialog that is built entirely in init. Only
 * the MusicSong entries of MusicPlayerUtils.data are listed, while taps map back into the full
 * list so playback starts at the tapped song even when other song types are queued.
 */
package com.evdavan.view.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.DensityUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.adapter.PlayListDialogAdapter
import com.evdavan.aio.bean.MusicSong
import com.evdavan.aio.music.MusicPlayerUtils
import com.evdavan.aio.music.entity.SongInfo

class PlayListDialog(context: Context) : Dialog(context, R.style.join_dialog) {
    private val rootView = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.playlist_dialog_layout, null, false)
    private val musicRecycler = rootView.findViewById<RecyclerView>(R.id.music_recycler)

    private var playListAdapter: PlayListDialogAdapter? = null

    init {
        setContentView(rootView)
        // window can be null, and then the dialog keeps its default placement. Otherwise it sits
        // at the bottom, full width and 500 dp tall.
        window?.let {
            it.setGravity(Gravity.BOTTOM)
            it.setWindowAnimations(R.style.dialog_Anim_fade)
            it.attributes = it.attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = DensityUtils.dpToPx(context, 500f)
            }
        }
        rootView.findViewById<View>(R.id.close).setOnClickListener { view ->
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        musicRecycler.layoutManager = LinearLayoutManager(context)
        val currentSong = MusicPlayerUtils.currentSong
        val songList = MusicPlayerUtils.data
        var selectPos = 0
        val dataList = ArrayList<SongInfo>()
        // selectPos is the current song's index within songList, matched by songId. It stays 0
        // when nothing is playing or no id matches.
        songList.forEachIndexed { index, songInfo ->
            if (currentSong != null && currentSong.songId() == songInfo.songId()) {
                selectPos = index
            }
            if (songInfo is MusicSong) {
                dataList.add(songInfo)
            }
        }
        playListAdapter = PlayListDialogAdapter(dataList)
        musicRecycler.adapter = playListAdapter
        musicRecycler.smoothScrollToPosition(selectPos)
        // indexOfFirst compares by reference, so it finds the exact object that dataList holds.
        // Example: with queue [A, B, C] where only A and C are MusicSong, tapping row 1 (C) plays
        // songList index 2.
        playListAdapter?.setOnItemClickListener { _, _, position ->
            MusicPlayerUtils.playList(songList, songList.indexOfFirst { it === dataList[position] })
        }
    }

    /**
     * Rebinds every row from dataList as it was built in init. It does not read
     * MusicPlayerUtils.data again.
     */
    fun refreshList() {
        playListAdapter?.notifyDataSetChanged()
    }
}
