/*
 * Shows one home music category as a horizontally paged three-row grid backed by
 * HomeMusicGridStyleAdapter, with a view-all link into the full music screen. bindItem must run
 * after initViews, since it uses the recycler, title and link views. It also creates the adapter
 * that the click handler and onMusicPlayEvent rely on; before it runs, both do nothing. A tap
 * resolves in order: album entries open their collection, locked entries open the VIP screen, the
 * current song resumes and opens the player, and anything else starts a playlist of the section's
 * playable entries.
 */
package com.evdavan.view.widget.sleepstyle

import android.content.Intent
import android.text.TextUtils
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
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
import util.FirebaseEvent
import util.GsonUtils
import util.SPUtils
import util.SensorsEventUtils

class HomeMusicSection(activity: FragmentActivity) : BaseSleepStyleView(activity) {

    private lateinit var title: TextView
    private lateinit var viewAll: TextView
    private lateinit var recycler: RecyclerView
    /**
     * Null until bindItem runs.
     */
    private var adapter: HomeMusicGridStyleAdapter? = null

    var activity2: FragmentActivity = activity

    override fun getLayoutId(): Int {
        return R.layout.home_music_style_layout
    }

    override fun initViews() {
        title = findView(R.id.title)
        viewAll = findView(R.id.view_all)
        recycler = findView(R.id.recycler)

        // Horizontal orientation with span count 3 lays items out in three rows that scroll
        // sideways.
        recycler.layoutManager = GridLayoutManager(activity, 3, GridLayoutManager.HORIZONTAL, false)
    }

    /**
     * Rebinds only rows whose sign equals the previous or the new current song, so the playing
     * animation moves without redrawing the whole list; index tracks each row's adapter position.
     */
    override fun onMusicPlayEvent(musicPlayEvent: MusicPlayEvent) {
        adapter?.let {
            var index = 0
            for (current in it.data) {
                if (current.getSign() == musicPlayEvent.lastSignId || current.getSign() == musicPlayEvent.currentSignId) {
                    it.notifyItemChanged(index)
                }
                index++
            }
        }
    }

    fun bindItem(item: HomeMusicItem) {
        // Expected once per section: a RecyclerView holds one fling listener, so attaching a
        // second, different snap helper throws IllegalStateException.
        val helper: SnapHelper = PagerSnapHelper()
        helper.attachToRecyclerView(recycler)

        // The adapter is built on item.subs, and the click listener is set only after it exists,
        // since setItemClickListener works through this field.
        adapter = HomeMusicGridStyleAdapter(item.subs)
        recycler.adapter = adapter
        title.setText(item.name)
        viewAll.setOnClickListener {
            FirebaseEvent.sendShowSource(activity, "SoundScape_playbar_play", "sleep_scape_c")

            SensorsEventUtils.showNormal(
                "25002", item.first_id.toString() + "_" + item.second_id, "40003"
            )
            // Opens the music screen preselected to this category's first and second level ids.
            activity.startActivity(Intent(activity, MusicActivity::class.java).apply {
                putExtra("specifyLevel1", item.first_id)
                putExtra("specifyLevel2", item.second_id)
            })
        }
        setItemClickListener()
    }

    private fun setItemClickListener() {
        adapter?.setOnItemClickListener { _, _, position ->
            val item: MusicSong? = adapter?.getItem(position)
            item?.let { currentItem ->
                if (TextUtils.isEmpty(currentItem.file_url) && currentItem.musicType() == MusicType.MUSIC) {
                    val intent = Intent(activity, MusicCollectionActivity::class.java)
                    intent.putExtra("albumId", currentItem.id)
                    intent.putExtra("cover", currentItem.cover_url)
                    activity.startActivity(intent)
                    return@let
                }
                // Entries that are not free are locked unless the VIP check is bypassed; the
                // source tag carries the entry id.
                if (!VipStatusStore.isVipBypassed() && !currentItem.free) {
                    VipNavigator.startVipByConfig(activity2, "mu-" + currentItem.id, true)
                    return@let
                }

                val currentSong = MusicPlayerUtils.currentSong
                // Matching signs mean the tapped entry is already loaded, so it resumes when
                // paused rather than restarting.
                if (currentSong != null && currentSong.getSign() == currentItem.getSign()) {
                    if (!MusicPlayerUtils.isPlaying) {
                        MusicPlayerUtils.resumePlayback()
                    }
                    SensorsEventUtils.showNormal("25003", currentItem.id, "40006")

                    FirebaseEvent.sendShowSource(activity, "Sleeping_Player_Show", "sleep_scape_c")

                    val intent = Intent(activity, MusicPlayingActivity::class.java)
                    activity.startActivity(intent)
                    return@let
                }

                // Only playable songs: free or unlocked, and not album entries
                val afterFilteringList = ArrayList<MusicSong>()
                val list = adapter!!.data
                list.forEach { music ->
                    if ((VipStatusStore.isVipBypassed() || music.free) && (!TextUtils.isEmpty(music.file_url) || music.musicType() != MusicType.MUSIC)) {
                        afterFilteringList.add(music)
                    }
                }

                // The filter keeps exactly the entries that pass the two checks above, so the
                // tapped entry is in the list and index is not -1 as long as the VIP check gives
                // the same answer both times. Example: A free, B album, C locked, D free; tapping
                // D gives [A, D] and index 1. lastIndexOf compares with equals, so among equal
                // entries the last is chosen.
                val index: Int = afterFilteringList.lastIndexOf(currentItem)
                MusicPlayerUtils.playList(afterFilteringList, index)

                // The filtered playlist is saved as JSON under the music_new key.
                val jsonData = GsonUtils.gson.toJson(afterFilteringList)
                SPUtils.putString("music_new", jsonData)

                FirebaseEvent.sendSourceShow(
                    activity, "Sleeping_Player_Show", "sounds_play_page", "lullabies_item_c"
                )
                SensorsEventUtils.showNormal("25003", currentItem.id, "40006")

                FirebaseEvent.sendShowSource(activity, "Sleeping_Player_Show", "sleep_meditation_c")

                val intent = Intent(activity, MusicPlayingActivity::class.java)
                activity.startActivity(intent)
            }
        }
    }
}
