/*
 * Shows a two-column grid of wallpapers, marks the one saved earlier and scrolls to it, and on a
 * tap stores the new choice and closes. findSelectedPosition writes the selected flags that
 * WallpaperAdapter reads while binding. The saved item is stored as JSON under the preference key
 * "wallpaper_new" and read back from it.
 */
package com.evdavan.aio.activity

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.orhanobut.logger.Logger
import com.evdavan.aio.R
import com.evdavan.aio.adapter.WallpaperAdapter
import com.evdavan.aio.bean.Wallpaper
import com.evdavan.aio.bean.WallpaperEvent
import org.greenrobot.eventbus.EventBus
import util.EventTracker
import util.GsonUtils
import util.SPUtils
import util.android.support.CommonActivity

/**
 * 壁纸选择页面
 */
class WallpaperActivity : CommonActivity() {

    private lateinit var recycler: RecyclerView

    private var adapter: WallpaperAdapter? = null

    override fun getTag(): String = WallpaperActivity::class.java.name

    override fun getContentViewLayoutRes() = R.layout.activity_wallpaper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        recycler = findViewById(R.id.recycler)

        (recycler.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Together with turning off change animations on the line above, this stops
        // notifyItemRangeChanged after a tap from cross-fading every cell.
        recycler.animation = null

        val wallpaper = GsonUtils.gson.fromJson(SPUtils.getString("wallpaper_new", "{}"), Wallpaper::class.java)
        Logger.e(SPUtils.getString("wallpaper_new", "{}"))

        // A WallpaperEvent is posted after a choice only when the caller set this extra to true.
        val notifyEvent = intent.getBooleanExtra("wallpaper", false)

        val data = mutableListOf(
            Wallpaper(),
            Wallpaper("1", R.mipmap.wallpaper1, "Hope"),
            Wallpaper("2", R.mipmap.wallpaper2, "Peaceful"),
            Wallpaper("3", R.mipmap.wallpaper3, "Forest"),
            Wallpaper("4", R.mipmap.wallpaper4, "Seaside"),
            Wallpaper("5", R.mipmap.wallpaper5, "Peace")
        )
        val index = findSelectedPosition(data, wallpaper.id)

        adapter = WallpaperAdapter(data)

        recycler.layoutManager = GridLayoutManager(this, 2)
        recycler.adapter = adapter
        adapter?.setOnItemClickListener { _, _, position ->
            val item = data[position]
            recycler.scrollToPosition(position)
            // Event names count from one, so the cell at position 2 logs "theme_3_click".
            EventTracker.logEvent(getContext(), "theme_${position+1}_click")
            findSelectedPosition(data, item.id)
            // Every cell is rebound because the old and the new selection can be anywhere in the
            // list.
            adapter?.notifyItemRangeChanged(0, data.size)
            EventBus.getDefault().post(item)
            SPUtils.putString("wallpaper_new", GsonUtils.gson.toJson(item))
            if (notifyEvent) {
                EventBus.getDefault().post(WallpaperEvent())
            }
            finish()
        }

        recycler.scrollToPosition(index)
    }

    /**
     * Sets selected on each item whose id equals the given one and clears it on the rest. Returns
     * the last matching position, or 0 when nothing matches, so a saved id of "3" gives 3.
     */
    private fun findSelectedPosition(data: MutableList<Wallpaper>, id: String): Int {
        var index = 0
        data.forEachIndexed { position, wallpaper ->
            wallpaper.selected = wallpaper.id == id
            if (wallpaper.id == id) {
                index = position
            }
        }
        return index
    }

}
