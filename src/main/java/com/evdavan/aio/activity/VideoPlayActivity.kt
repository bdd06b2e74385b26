/*
 * Plays a video from the intent's extras in a JzvdStd player, routing the URL through an
 * HttpProxyCacheServer and sizing the player to the screen width at 16:9. A rotation listener
 * switches the player to fullscreen or back while it is playing or paused, and the lifecycle
 * callbacks pause, resume and release playback. The ViewModel's list fills a RecyclerView. The
 * entry whose id matches is held in current and kept out of that list, and tapping an entry swaps
 * it with current.
 */
package com.evdavan.aio.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.danikula.videocache.HttpProxyCacheServer
import com.evdavan.aio.R
import com.evdavan.aio.adapter.MusicAdapter
import com.evdavan.aio.bean.MusicFragmentListEntity.MusicFragmentList
import com.evdavan.aio.music.utils.HttpProxyUtils
import com.evdavan.aio.viewmodel.MusicListViewModel
import util.EventTracker
import util.ScreenRotateUtils
import util.DurationFormatter
import util.android.support.CommonActivity

class VideoPlayActivity : CommonActivity(), ScreenRotateUtils.OrientationChangeListener {

    private var url: String = ""
    private var image: String = ""
    private var id: Int = 0
    /**
     * The entry now playing. It is kept out of the adapter's data so it isn't listed twice.
     */
    private var current: MusicFragmentList? = null
    private lateinit var titleTv : TextView
    private lateinit var durationTv : TextView
    private lateinit var jzvdStd : JzvdStd
    private lateinit var recycler : RecyclerView
    private var proxy: HttpProxyCacheServer? = null

    override fun getContentViewLayoutRes(): Int {
        return R.layout.activity_video_play
    }

    override fun getTag(): String {
        return VideoPlayActivity::class.java.name;
    }

    /**
     * Lazy, so the ViewModel is first created when onCreate reads it, after super.onCreate has
     * run.
     */
    private val model : MusicListViewModel by lazy { createViewModel(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing url or image extra throws here, because !! rejects null.
        url = intent.getStringExtra("url")!!
        image = intent.getStringExtra("image")!!
        id = intent.getIntExtra("id", 0)
        ScreenRotateUtils.getInstance(applicationContext).setOrientationChangeListener(this)
        titleTv = findViewById(R.id.title_tv)
        durationTv = findViewById(R.id.duration_tv)
        recycler = findViewById(R.id.recycler)
        recycler.setLayoutManager(LinearLayoutManager(this))

        // Must be set before playVideo, which dereferences proxy with !!.
        proxy = HttpProxyUtils.getProxy()
        jzvdStd = this.findViewById(R.id.jz_video)
        val  layoutParams = jzvdStd.layoutParams
        layoutParams.width = resources.displayMetrics.widthPixels
        // Height is the width scaled to 16:9. For example, 1080 px wide gives 1080 / 16 * 9 =
        // 607.5, truncated to 607.
        layoutParams.height = (resources.displayMetrics.widthPixels / 16f * 9f).toInt()
        jzvdStd.layoutParams = layoutParams
        playVideo(url, image)
        model.getMusicList().observe(this,{
            onMusicListChanged(this, it)
        })
    }

    private fun playVideo(url: String, image: String) {
        jzvdStd.setUp(proxy!!.getProxyUrl(url), "")
        Glide.with(this).load(image).into(jzvdStd.posterImageView)
        jzvdStd.startVideo()
    }

    // Landscape orientation enters fullscreen, portrait orientation leaves it
    override fun orientationChange(orientation: Int) {
        // Reacts only while a current Jzvd exists and this player is playing or paused;
        // tiny-window mode is ignored below.
        if (Jzvd.CURRENT_JZVD == null || jzvdStd.state != Jzvd.STATE_PLAYING && jzvdStd.state != Jzvd.STATE_PAUSE) {
            return
        }
        if (jzvdStd.screen == Jzvd.SCREEN_TINY) {
            return
        }
        // Angles 45 to 315 count as tilted and enter fullscreen from normal; 0 to 44 and 316
        // upward count as upright and leave fullscreen. For example, 90 enters, 10 exits and 315
        // enters.
        if (orientation >= 45 && orientation < 316 && (jzvdStd.screen == Jzvd.SCREEN_NORMAL)) {
            changeScreenFullLandscape(ScreenRotateUtils.orientationDirection)
        } else if ((orientation >= 0 && orientation < 45 || orientation > 315) && (jzvdStd.screen == Jzvd.SCREEN_FULLSCREEN)) {
            changeScrenNormal()
        }
    }

    private fun changeScreenFullLandscape(x: Float) {
        if (jzvdStd.screen != Jzvd.SCREEN_FULLSCREEN) {
            // Entering is throttled to once per 2000 ms through the shared
            // Jzvd.lastAutoFullscreenTime, so repeated sensor readings don't re-trigger it.
            if (System.currentTimeMillis() - Jzvd.lastAutoFullscreenTime > 2000) {
                jzvdStd.autoFullscreen(x)
                Jzvd.lastAutoFullscreenTime = System.currentTimeMillis()
            }
        }
    }

    private fun changeScrenNormal() {
        if (jzvdStd.screen == Jzvd.SCREEN_FULLSCREEN) {
            jzvdStd.autoQuitFullscreen()
        }
    }

    override fun onBackPressed() {
        // A true result means the player handled the press itself, so the activity stays open.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // The rotation listener runs only between onResume and onPause.
        ScreenRotateUtils.getInstance(this).stop()
        Jzvd.goOnPlayOnPause()
    }

    override fun onResume() {
        super.onResume()
        ScreenRotateUtils.getInstance(this).start(this)
        Jzvd.goOnPlayOnResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        Jzvd.releaseAllVideos()
    }

    private fun initAdapter(data: MutableList<MusicFragmentList>) {
        val adapter = MusicAdapter(data)
        recycler.adapter = adapter
        adapter.setOnItemClickListener({ _: BaseQuickAdapter<*, *>, _: View, position: Int ->
            val item  = adapter.getItem(position)
            url = item.url
            id = item.id.toInt()
            image = item.image
            EventTracker.logEvent(this, "video${item.id}")
            playVideo(url, image)
            titleTv.text = item.title
            durationTv.text = DurationFormatter.format(getContext(), item.duration)
            // The previous entry goes back into the list before the tapped one is removed. For
            // example, with list [A,B] and current C, tapping A gives [B,C] with current A.
            current?.let {
                adapter.addData(it)
            }
            current = item
            adapter.remove(item)
        })
    }

    companion object {
        private fun onMusicListChanged(myActivity: VideoPlayActivity, list: MutableList<MusicFragmentList>) {
            list.forEach {
                // The intent id is compared as a Long. If nothing matches, current keeps its
                // earlier value and the whole list is shown.
                if (it.id == myActivity.id.toLong()) {
                    myActivity.current = it
                    myActivity.titleTv.text = it.title
                    myActivity.durationTv.text = DurationFormatter.format(myActivity.getContext(), it.duration)
                }
            }
            myActivity.current?.let { it1 -> list.remove(it1) }
            // Each list emission builds a fresh adapter over the list without current.
            myActivity.initAdapter(list)
        }

        private fun createViewModel(myActivity: VideoPlayActivity): MusicListViewModel {
            return ViewModelProvider(myActivity).get(MusicListViewModel::class.java)
        }
    }
}
