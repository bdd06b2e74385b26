/*
 * Shows a fixed set of five sleep sounds in a two-column grid and hands the tapped one back to the
 * calling activity. onCreate builds the list of SleepSoundsEntity values (image, name, sound url),
 * gives it to a SleepSoundsAdapter and attaches a SleepSoundsItemClickListener holding the same
 * list. The static onSoundItemClick forwards to returnSelectedSound, which reads the entry at the
 * tapped position, puts its name, image and url into a result Intent with result code 102 and
 * finishes the activity.
 */
package com.evdavan.aio.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.internal.sql.OiQu.BXRLVLMMQ
import com.evdavan.aio.R
import com.evdavan.aio.adapter.SleepSoundsAdapter
import com.evdavan.aio.bean.SleepSoundsEntity
import java.util.ArrayList
import util.android.support.CommonActivity

class SleepSoundsActivity : CommonActivity() {
    override fun getTag(): String {
        return SleepSoundsActivity::class.java.name
    }

    /**
     * Nullable because it is looked up in onCreate; each use checks for null, so a layout without
     * R.id.recycler shows no grid instead of crashing.
     */
    private var recyclerView: RecyclerView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        recyclerView = findViewById(R.id.recycler)
        if (recyclerView != null) {
            recyclerView!!.setLayoutManager(GridLayoutManager(this, 2))
        }
        // The order of these entries is the grid order and the index returnSelectedSound reads by
        // position, so reordering them changes which sound a given cell returns.
        val sleepSoundsEntityList =
            ArrayList<SleepSoundsEntity>()
        sleepSoundsEntityList.add(
            SleepSoundsEntity(
                "https://smlullabiesimage.s3.amazonaws.com/rainstorm%403x.png",
                "Rainstorm",
                "https://smlullabies.s3.amazonaws.com/sleep/Rainstorm.mp3"
            )
        )
        sleepSoundsEntityList.add(SleepSoundsEntity(
            "https://smlullabiesimage.s3.amazonaws.com/good_night.png",
            "Good Night",
            "https://smlullabies.s3.amazonaws.com/sleep/Good_night.mp3"))
        sleepSoundsEntityList.add(
            SleepSoundsEntity(
                "https://smlullabiesimage.s3.amazonaws.com/2_7%403x.png",
                "Music Box",
                "https://smlullabies.s3.amazonaws.com/sleep/musicbox.mp3"
            )
        )
        // This entry's sound url is the constant BXRLVLMMQ.cZhfUWKaSHgcI instead of a literal.
        sleepSoundsEntityList.add(
            SleepSoundsEntity(
                "https://smlullabiesimage.s3.amazonaws.com/sm/Raindrops_new%403x.png",
                "Rain Drops",
                BXRLVLMMQ.cZhfUWKaSHgcI
            )
        )
        sleepSoundsEntityList.add(
            SleepSoundsEntity(
                "https://smlullabiesimage.s3.amazonaws.com/2_3%403x.png",
                "Ocean Waves",
                "https://smlullabies.s3.amazonaws.com/Oceanwaves.mp3"
            )
        )
        val soundsAdapter = SleepSoundsAdapter(sleepSoundsEntityList)
        if (recyclerView != null) {
            recyclerView!!.setAdapter(soundsAdapter)
        }
        soundsAdapter.setOnItemClickListener(SleepSoundsItemClickListener(sleepSoundsEntityList, this))
    }

    override fun getContentViewLayoutRes(): Int {
        return R.layout.activity_sleep_sounds
    }

    companion object {
        fun onSoundItemClick(
            sleepSoundsEntityList: MutableList<SleepSoundsEntity>,
            activity: SleepSoundsActivity,
            adapter: BaseQuickAdapter<*, *>?,
            view: View?,
            position: Int
        ) {
            returnSelectedSound(sleepSoundsEntityList,activity,adapter,view,position)
        }

        private fun returnSelectedSound(
            sleepSoundsEntityList: MutableList<SleepSoundsEntity>,
            activity: SleepSoundsActivity,
            adapter: BaseQuickAdapter<*, *>?,
            view: View?,
            position: Int
        ) {
            // position must be a valid index into the list; an out-of-range value throws
            // IndexOutOfBoundsException before any result is set.
            val bean = sleepSoundsEntityList[position]
            val intent = Intent()
            intent.putExtra("name", bean.name)
            intent.putExtra("image", bean.image)
            intent.putExtra("url", bean.url)
            // The caller reads the "name", "image" and "url" extras from this result, and finish()
            // right after setResult returns it.
            activity.setResult(102, intent)
            activity.finish()
        }
    }
}
