package com.evdavan.aio.activity

import android.content.Intent
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.text.TextUtils
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.evdavan.control.sleepdb.MusicDb
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evdavan.aio.R
import com.evdavan.aio.adapter.MusicAdapter
import com.evdavan.aio.bean.CollectionMusicResult
import com.evdavan.aio.bean.MusicSong
import com.evdavan.aio.music.MusicPlayerUtils
import com.evdavan.aio.viewmodel.MusicViewModel
import com.evdavan.aio.vip.VipNavigator
import com.evdavan.aio.vip.VipStatusStore
import util.GsonUtils
import util.SPUtils
import util.Util
import util.android.support.CommonActivity

/**
 * Lists the songs of one album (extras "albumId" and "cover", sent by the music lists and the home
 * sections for entries without a file). Tapping a song plays the album's playable songs from it;
 * locked songs open the VIP flow.
 */
class MusicCollectionActivity : CommonActivity() {

    var albumId: String = ""
        private set
    lateinit var mFavoriteIv: ImageView
    private lateinit var nameText: TextView
    private lateinit var emptyText: TextView
    private val adapter = CollectionAdapter()
    /** Held here: SharedPreferences keeps its listeners weakly. */
    private val preferenceListener = MusicCollectionPreferenceListener(this)

    override fun getContentViewLayoutRes(): Int = R.layout.activity_music_collection

    override fun getTag(): String = "MusicCollectionActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        albumId = intent.getStringExtra("albumId") ?: ""
        nameText = findViewById(R.id.album_name)
        emptyText = findViewById(R.id.empty_text)
        // The album's own catalogue entry carries its favourite state.
        mFavoriteIv = findViewById(R.id.favorite_iv)
        mFavoriteIv.setOnClickListener(MusicCollectionClickListener(this))
        lifecycleScope.launch(Dispatchers.IO) {
            val music = MusicDb.getInstance(this@MusicCollectionActivity).musicDao.getSongById(albumId)
            withContext(Dispatchers.Main) { FavoriteIconUpdater(music, this@MusicCollectionActivity).run() }
        }
        val header = findViewById<ImageView>(R.id.album_bg)
        Glide.with(this).load(intent.getStringExtra("cover")).placeholder(MusicAdapter.rndColor[0]).into(header)
        findViewById<View>(R.id.collection_scroll).setOnScrollChangeListener(
            MusicCollectionScrollListener(this, header, (220 * resources.displayMetrics.density).toInt())
        )
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(preferenceListener)

        val recycler = findViewById<RecyclerView>(R.id.recycler)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter
        adapter.setOnItemClickListener(MusicCollectionItemClickListener(this))

        val viewModel = ViewModelProvider(this)[MusicViewModel::class.java]
        val albumLoaded = MusicCollectionResultFunction(this, albumId)
        viewModel.collectionLiveData.observe(this) { albumLoaded.invoke(it) }
        viewModel.getMusicCollection(albumId, getContext())
    }

    override fun onDestroy() {
        super.onDestroy()
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(preferenceListener)
    }

    override fun onResume() {
        super.onResume()
        // The play indicator follows the player, which may have changed on the player screen.
        adapter.notifyDataSetChanged()
    }

    private class CollectionAdapter :
        BaseQuickAdapter<MusicSong, BaseViewHolder>(R.layout.music_collection_item) {
        private val stopListener = MusicCollectionStaticClickListener()

        override fun convert(holder: BaseViewHolder, item: MusicSong) {
            Glide.with(context).load(item.cover_url)
                .placeholder(MusicAdapter.rndColor[holder.layoutPosition % 5])
                .into(holder.getView<ImageView>(R.id.image))
            holder.setText(R.id.title, item.name)
            holder.setGone(R.id.new_tips, !item.new)
            holder.setGone(R.id.free_tips, !item.free)
            holder.setText(R.id.type_content, Util.formatDurationXminYs2(context, item.duration.toInt()))
            holder.getView<View>(R.id.play_lottie).setOnClickListener(stopListener)
            val current = MusicPlayerUtils.currentSong
            holder.setGone(
                R.id.play_lottie,
                !(MusicPlayerUtils.isPlaying && current != null && current.getSign() == item.getSign())
            )
        }
    }

    companion object {
        /** The favourite button: the album's catalogue entry is favourited or no longer. */
        @JvmStatic
        fun onCollectionClick(activity: MusicCollectionActivity, view: View) {
            activity.lifecycleScope.launch(Dispatchers.IO) { FavoriteToggler(activity).run() }
        }

        /**
         * Tapping a song plays the album's playable songs from it (the one playing resumes if
         * paused); a locked song opens the VIP flow.
         */
        @JvmStatic
        fun onItemClick(activity: MusicCollectionActivity, quickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            val song = activity.adapter.getItem(position)
            if (!VipStatusStore.isVipBypassed() && !song.free) {
                VipNavigator.startVipByConfig(activity, "mu-" + song.id, true)
                return
            }
            val current = MusicPlayerUtils.currentSong
            if (current != null && current.getSign() == song.getSign()) {
                if (!MusicPlayerUtils.isPlaying) {
                    MusicPlayerUtils.resumePlayback()
                }
            } else {
                // The queue holds the songs that would play on tap, so the tapped one is in it.
                val queue = activity.adapter.data.filter { VipStatusStore.isVipBypassed() || it.free }
                MusicPlayerUtils.playList(queue, queue.lastIndexOf(song))
                SPUtils.putString("music_new", GsonUtils.gson.toJson(queue))
            }
            activity.adapter.notifyDataSetChanged()
            activity.startActivity(Intent(activity, MusicPlayingActivity::class.java))
        }

        /** A VIP change redraws the list, whose songs it locks or frees. */
        @JvmStatic
        fun onPreferenceChanged(activity: MusicCollectionActivity, prefs: SharedPreferences, key: String?) {
            if (VipStatusStore.KEY_VIP == key) {
                activity.adapter.notifyDataSetChanged()
            }
        }

        /** The album named by the keyword (its id) is shown. */
        @JvmStatic
        fun onAlbumLoaded(activity: MusicCollectionActivity, keyword: String, result: CollectionMusicResult): Any {
            // Like the other catalogue loaders, the urls come without their prefix; a song without a
            // file keeps its empty file url.
            val albumSign = MusicSong(id = keyword).getSign()
            result.songs.forEach { song ->
                if (!TextUtils.isEmpty(song.file_url)) {
                    song.file_url = result.url_prefix + song.file_url
                }
                song.cover_url = result.url_prefix + song.cover_url
                // Lets the home sections mark the album entry while one of its songs plays.
                song.albumSignId = albumSign
            }
            activity.nameText.text = result.name ?: ""
            activity.adapter.setList(result.songs)
            activity.emptyText.visibility = if (result.songs.isEmpty()) View.VISIBLE else View.GONE
            return Unit
        }

        /** The header picture follows the scroll at half its speed and fades out over its height. */
        @JvmStatic
        fun onScrollChange(activity: MusicCollectionActivity, imageView: ImageView, position: Int, view: View,
                           scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
            imageView.translationY = scrollY / 2f
            imageView.alpha = 1f - minOf(scrollY, position).toFloat() / position
        }

        /** The playing mark of a song stops the music. */
        @JvmStatic
        fun onStopClick(view: View) {
            MusicPlayerUtils.pausePlayback()
            view.visibility = View.GONE
        }
    }
}
