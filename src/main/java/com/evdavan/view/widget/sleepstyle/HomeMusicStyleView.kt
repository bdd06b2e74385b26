/*
 * Shows a titled horizontal list of songs from one HomeMusicItem. bindData must be called after
 * construction: it installs the adapter and snapping, wires "view all" to MusicActivity, and
 * registers item clicks. A tap opens an album collection, sends locked songs to VIP navigation,
 * reopens the player for the current song, or starts a new playlist. onMusicPlayEvent only redraws
 * the rows affected by a track change, and it does nothing until bindData has run.
 */
package com.evdavan.view.widget.sleepstyle

import android.content.Intent
import android.text.TextUtils
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdavan.aio.R
import com.evdavan.aio.activity.MusicActivity
import com.evdavan.aio.activity.MusicCollectionActivity
import com.evdavan.aio.activity.MusicPlayingActivity
import com.evdavan.aio.bean.HomeMusicItem
import com.evdavan.aio.bean.MusicPlayEvent
import com.evdavan.aio.bean.MusicSong
import com.evdavan.aio.music.MusicPlayerUtils
import com.evdavan.aio.music.entity.MusicType
import com.evdavan.aio.vip.VipNavigator
import com.evdavan.aio.vip.VipStatusStore
import com.evdavan.view.widget.GridPagerSnapHelper
import util.FirebaseEvent
import util.GsonUtils
import util.SPUtils
import util.SensorsEventUtils

class HomeMusicStyleView(activity: FragmentActivity) :
    BaseSleepStyleView(activity) {

    override fun getLayoutId(): Int = R.layout.home_music_style_layout
    /**
     * These lateinit views are assigned in initViews, which runs from the base constructor.
     */
    private lateinit var recycler: RecyclerView
    private lateinit var title: TextView
    private lateinit var viewAll: TextView
    private var horizontalAdapter: HomeMusicHorizontalStyleAdapter? = null
    /**
     * This is assigned after the base init block, so it must not be read from initViews; it is
     * used only for VIP navigation.
     */
    var hostActivity: FragmentActivity = activity

    override fun initViews() {
        title = findView(R.id.title)
        viewAll = findView(R.id.view_all)
        recycler = findView(R.id.recycler)
        // A span count of 1 in the horizontal direction gives a single scrolling row.
        recycler.layoutManager = GridLayoutManager(activity, 1, RecyclerView.HORIZONTAL, false)
    }

    /**
     * Both the row that stopped and the row that started are redrawn, so each one's playing state
     * updates. For example, lastSignId 5 and currentSignId 9 refresh only the rows with those
     * signs.
     */
    override fun onMusicPlayEvent(event: MusicPlayEvent) {
        if (horizontalAdapter != null) {
            for ((index, item) in horizontalAdapter!!.data.withIndex()) {
                if (item.getSign() == event.lastSignId || item.getSign() == event.currentSignId) {
                    horizontalAdapter!!.notifyItemChanged(index)
                }
            }
        }

    }

    fun bindData(item: HomeMusicItem) {
        val snapHelper = GridPagerSnapHelper(1, 2)
        snapHelper.attachToRecyclerView(recycler)
        // Each call builds a new adapter, so the click listener is registered again below by
        // bindItemClick.
        horizontalAdapter = HomeMusicHorizontalStyleAdapter(item.subs)
        recycler.adapter = horizontalAdapter
        title.text = item.name
        viewAll.setOnClickListener {
            FirebaseEvent.sendShowSource(
                activity,
                "SoundScape_playbar_play",
                "sleep_meditation_c"
            )
            SensorsEventUtils.showNormal(
                "25002",
                item.first_id.toString() + "_" + item.second_id.toString() + "\"",
                "40003"
            )
            val intent = Intent(activity, MusicActivity::class.java).apply {
                putExtra("specifyLevel1", item.first_id)
                putExtra("specifyLevel2", item.second_id)
            }

            activity.startActivity(intent)
        }

        bindItemClick()
    }

    private fun bindItemClick() {
        horizontalAdapter?.setOnItemClickListener { _, _, position ->
            val song = horizontalAdapter?.getItem(position)
            if (song != null) {
                // Albums open the collection page without any VIP check.
                if (TextUtils.isEmpty(song.file_url) && song.musicType() == MusicType.MUSIC) { //专辑，打开合集页
                    val intent = Intent(activity, MusicCollectionActivity::class.java)
                    intent.putExtra("albumId", song.id)
                    intent.putExtra("cover", song.cover_url)
                    activity.startActivity(intent)
                } else {
                    //Vip检测
                    if(!VipStatusStore.isVipBypassed() && !song.free){
                        VipNavigator.startVipByConfig(hostActivity,"mu-"+song.id,true)
                        return@setOnItemClickListener
                    }
                    val musicBean = MusicPlayerUtils.currentSong
                    // When the tapped song matches the current song by sign, playback resumes if
                    // paused and the queue is left unchanged.
                    if (musicBean != null && musicBean.getSign() == song.getSign()) {
                        if (!MusicPlayerUtils.isPlaying) {
                            MusicPlayerUtils.resumePlayback()
                        }
                        SensorsEventUtils.showNormal(
                            "25003",
                            song.id,
                            "40006"
                        )
                        FirebaseEvent.sendShowSource(
                            activity,
                            "Sleeping_Player_Show",
                            "sleep_meditation_c"
                        )
                        activity.startActivity(Intent(activity, MusicPlayingActivity::class.java))
                    } else {
                        // The queue keeps only the items that would pass the click checks above,
                        // skipping locked songs and albums. For example, given data [A free, B
                        // album, C locked, D free], a tap on D gives the queue [A, D].
                        val playMusics = mutableListOf<MusicSong>()
                        for (item in horizontalAdapter!!.data) {
                            //过滤出有效歌曲
                            if ((!VipStatusStore.isVipBypassed() && !item.free) || (TextUtils.isEmpty(item.file_url) && item.musicType() == MusicType.MUSIC)) {
                                continue
                            }
                            playMusics.add(item)
                        }
                        // The tapped song passed both checks, so it is in the filtered list. In
                        // the example above its index is 1, and with duplicates lastIndexOf picks
                        // the last match.
                        MusicPlayerUtils.playList(playMusics, playMusics.lastIndexOf(song))
                        // The filtered queue is saved as JSON under "music_new" after playback
                        // starts.
                        SPUtils.putString("music_new", GsonUtils.gson.toJson(playMusics))
                        FirebaseEvent.sendSourceShow(
                            activity,
                            "Sleeping_Player_Show",
                            "sounds_play_page",
                            "lullabies_item_c"
                        )
                        SensorsEventUtils.showNormal(
                            "25003",
                            song.id,
                            "40006"
                        )
                        FirebaseEvent.sendShowSource(
                            activity,
                            "Sleeping_Player_Show",
                            "sleep_meditation_c"
                        )
                        // Both playing branches end on the player screen.
                        activity.startActivity(Intent(activity, MusicPlayingActivity::class.java))
                    }
                }

            }

        }

    }
}
