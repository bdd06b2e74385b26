package com.evdavan.aio.activity

import android.content.Intent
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

    override fun getContentViewLayoutRes(): Int = R.layout.activity_music_collection

    override fun getTag(): String = "MusicCollectionActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        albumId = intent.getStringExtra("albumId") ?: ""
        nameText = findViewById(R.id.album_name)
        emptyText = findViewById(R.id.empty_text)
        // The album's own catalogue entry carries its favourite state.
        mFavoriteIv = findViewById(R.id.favorite_iv)
        mFavoriteIv.setOnClickListener { lifecycleScope.launch(Dispatchers.IO) { FavoriteToggler(this@MusicCollectionActivity).run() } }
        lifecycleScope.launch(Dispatchers.IO) {
            val music = MusicDb.getInstance(this@MusicCollectionActivity).musicDao.getSongById(albumId)
            withContext(Dispatchers.Main) { FavoriteIconUpdater(music, this@MusicCollectionActivity).run() }
        }
        Glide.with(this).load(intent.getStringExtra("cover")).placeholder(MusicAdapter.rndColor[0])
            .into(findViewById<ImageView>(R.id.album_bg))

        val recycler = findViewById<RecyclerView>(R.id.recycler)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter
        adapter.setOnItemClickListener { _, _, position -> onSongClick(adapter.getItem(position)) }

        val viewModel = ViewModelProvider(this)[MusicViewModel::class.java]
        viewModel.collectionLiveData.observe(this) { showAlbum(it) }
        viewModel.getMusicCollection(albumId, getContext())
    }

    override fun onResume() {
        super.onResume()
        // The play indicator follows the player, which may have changed on the player screen.
        adapter.notifyDataSetChanged()
    }

    private fun showAlbum(result: CollectionMusicResult) {
        // Like the other catalogue loaders, the urls come without their prefix; a song without a
        // file keeps its empty file url.
        val albumSign = MusicSong(id = albumId).getSign()
        result.songs.forEach { song ->
            if (!TextUtils.isEmpty(song.file_url)) {
                song.file_url = result.url_prefix + song.file_url
            }
            song.cover_url = result.url_prefix + song.cover_url
            // Lets the home sections mark the album entry while one of its songs plays.
            song.albumSignId = albumSign
        }
        nameText.text = result.name ?: ""
        adapter.setList(result.songs)
        emptyText.visibility = if (result.songs.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun onSongClick(song: MusicSong) {
        if (!VipStatusStore.isVipBypassed() && !song.free) {
            VipNavigator.startVipByConfig(this, "mu-" + song.id, true)
            return
        }
        val current = MusicPlayerUtils.currentSong
        if (current != null && current.getSign() == song.getSign()) {
            if (!MusicPlayerUtils.isPlaying) {
                MusicPlayerUtils.resumePlayback()
            }
        } else {
            // The queue holds the songs that would play on tap, so the tapped one is in it.
            val queue = adapter.data.filter { VipStatusStore.isVipBypassed() || it.free }
            MusicPlayerUtils.playList(queue, queue.lastIndexOf(song))
            SPUtils.putString("music_new", GsonUtils.gson.toJson(queue))
        }
        adapter.notifyDataSetChanged()
        startActivity(Intent(this, MusicPlayingActivity::class.java))
    }

    private class CollectionAdapter :
        BaseQuickAdapter<MusicSong, BaseViewHolder>(R.layout.music_collection_item) {
        override fun convert(holder: BaseViewHolder, item: MusicSong) {
            Glide.with(context).load(item.cover_url)
                .placeholder(MusicAdapter.rndColor[holder.layoutPosition % 5])
                .into(holder.getView<ImageView>(R.id.image))
            holder.setText(R.id.title, item.name)
            holder.setGone(R.id.new_tips, !item.new)
            holder.setGone(R.id.free_tips, !item.free)
            holder.setText(R.id.type_content, Util.formatDurationXminYs2(context, item.duration.toInt()))
            val current = MusicPlayerUtils.currentSong
            holder.setGone(
                R.id.play_lottie,
                !(MusicPlayerUtils.isPlaying && current != null && current.getSign() == item.getSign())
            )
        }
    }
}
