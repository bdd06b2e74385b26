/*
 * Screen where the user picks audio parts from a grid to play layered together, downloading any
 * part not yet stored locally, and can save the combination. The part list arrives from the
 * activity's own MusicListViewModel through LiveData, setPartList builds the grid adapter, and
 * every tap goes through handlePartClick, which checks VIP status, the four-player cap and
 * download state before toggleMixEntity flips the selection. The shared MixPlayerUtils.mixPlayers
 * list is the state the bottom bar, the settings panel and the save flow all read. Saving turns
 * that list into JSON, stores it through the view model and inserts a playlist entry into the
 * app-wide MusicListViewModel.
 */
package com.evdavan.aio.activity

import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.reflect.TypeToken
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.adapter.MixPartAdapter
import com.evdavan.aio.adapter.MixSettingAdapter
import com.evdavan.aio.bean.MixPartEntity
import com.evdavan.aio.bean.MixSingleEntity
import com.evdavan.aio.bean.MusicFragmentListEntity
import com.evdavan.aio.music.MusicPlayerUtils
import com.evdavan.aio.music.entity.MixEntity
import com.evdavan.aio.viewmodel.MusicListViewModel
import com.evdavan.aio.viewmodel.MusicViewModelStoreOwner
import com.evdavan.aio.vip.VipNavigator
import com.evdavan.aio.vip.VipStatusStore
import com.evdavan.control.play.AudioFileHelper
import com.evdavan.view.dialog.MixSaveDialog
import util.FirebaseUtil
import util.GsonUtils
import util.MixPlayerUtils
import util.SPUtils
import util.android.support.CommonActivity
import util.android.widget.ToastUtils
import util.okhttp3.DownloadService

class MixActivity : CommonActivity() {

    companion object {

        /**
         * Tapping an unselected part passes up to three gates: VIP parts open the VIP page unless
         * bypassed, a fifth player is refused, and a part not on disk is downloaded first. Tapping
         * a selected part always toggles it off with no VIP or cap check, so removal is never
         * blocked. Only non-VIP parts log the analytics event here; a downloaded VIP part is
         * toggled without it.
         */
        private fun handlePartClick(
            data: MutableList<MixPartEntity>,
            activity: MixActivity,
            _adapter: BaseQuickAdapter<*, *>,
            _view: View,
            position: Int,
        ) {
            val item = data[position]
            if (!item.isSelected()) {
                if(!item.isVip()){
                    FirebaseUtil.sendEvent(activity,"amusic_mix_${item.getName()}")
                }
                if (item.isVip() && !VipStatusStore.isVipBypassed()) {
                    VipNavigator.startVipByConfig(activity, "mu-${item.getId()}", true)
                } else {
                    // Mix最多支持4个条目叠加播放
                    if (MixPlayerUtils.mixPlayers.size >= 4) {
                        ToastUtils.postText(activity, activity.getString(R.string.mix_create_upper_title))
                        return
                    }
                    if (!item.isDownloaded()) {
                        // 本地文件不存在,需要下载
                        if (!item.isDownloading()) {
                            // Setting the downloading flag before starting means a second tap
                            // during the download fails the isDownloading check and does nothing,
                            // so one part never starts two downloads.
                            item.setDownloading(true)
                            activity.partAdapter?.notifyItemChanged(position)

                            // This LiveData carries the download status that observeDownload
                            // reacts to.
                            val voices = MutableLiveData<Int>()
                            DownloadService.getInstance()
                                .download(
                                    item.getUrl(),
                                    AudioFileHelper.getFilePath(activity, "${item.getName()}.mp3"),
                                    voices,
                                    true
                                )
                            observeDownload(voices, item, activity, position)
                        }
                    } else {
                        activity.toggleMixEntity(item)
                        activity.partAdapter?.notifyItemChanged(position)
                    }
                }
            } else {
                activity.toggleMixEntity(item)
                activity.partAdapter?.notifyItemChanged(position)
            }
        }

        /**
         * Observer is tied to the activity's lifecycle. Only 101 (success) and -1 (failure) are
         * acted on; any other value is ignored.
         */
        private fun observeDownload(
            voices: MutableLiveData<Int>,
            item: MixPartEntity,
            activity: MixActivity,
            position: Int
        ) {
            voices.observe(activity, Observer {
                if (it == 101) {
                    // 下载成功
                    item.setDownloaded(true)
                    item.setDownloading(false)
                    // The part is marked downloaded and stored before the cap check, so even if it
                    // cannot be added now, the next tap goes straight to toggleMixEntity without
                    // downloading again.
                    activity.model.updatePart(item)
                    // Mix最多支持4个条目叠加播放
                    if (MixPlayerUtils.mixPlayers.size >= 4) {
                        ToastUtils.postText(activity, activity.getString(R.string.mix_create_upper_title))
                        activity.partAdapter?.notifyItemChanged(position)
                        return@Observer
                    }
                    FirebaseUtil.sendEvent(activity,"amusic_mix_${item.getName()}")
                    activity.toggleMixEntity(item)
                    activity.partAdapter?.notifyItemChanged(position)
                }
                if (it == -1) {
                    // 下载失败
                    item.setDownloading(false)
                    activity.partAdapter?.notifyItemChanged(position)
                }
            })
        }
    }

    lateinit var playState: ImageView
    lateinit var mixContent: TextView
    lateinit var count: TextView
    lateinit var mixSetting: RecyclerView
    lateinit var top: View
    lateinit var bottom: LinearLayoutCompat
    lateinit var mixSettingLayout: RelativeLayout
    lateinit var closeSetting: ImageView
    lateinit var model: MusicListViewModel
    /**
     * Null until the first part list is emitted, which is why every use goes through a safe call.
     */
    var partAdapter: MixPartAdapter? = null
    lateinit var mixRecycler: RecyclerView


    /**
     * saveMix picks an index with (0..4).random(), which matches these five entries; a sixth URL
     * would never be chosen unless that range changes too.
     */
    val coverUrls = arrayOf(
        "https://cdn.example/mixed/mixed_cover1@3x.png",
        "https://cdn.example/mixed/mixed_cover2@3x.png",
        "https://cdn.example/mixed/mixed_cover3@3x.png",
        "https://cdn.example/mixed/mixed_cover4@3x.png",
        "https://cdn.example/mixed/mixed_cover5@3x.png"
    )

    override fun getContentViewLayoutRes(): Int {
        return R.layout.activity_mix
    }

    /**
     * Kept in a field so the same instance that onCreate registers can be unregistered in
     * onDestroy.
     */
    private val preferenceListener =
        SharedPreferences.OnSharedPreferenceChangeListener { preferences, key ->
            onPreferenceChanged(preferences, key)
        }

    /**
     * Only the VIP flag triggers a full redraw, so every part row binds again against the new VIP
     * state; changes after the activity starts finishing are ignored.
     */
    private fun onPreferenceChanged(preferences: SharedPreferences?, key: String?) {
        if (!isFinishing) {
            if ("key_int_is_vip" == key) {
                partAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * 刷新底部栏显示数据
     */
    private fun refreshBottomBar(force: Boolean = false) {
        if (MixPlayerUtils.mixPlayers.isNotEmpty()) {
            if (!force) {
                bottom.setBackgroundResource(R.drawable.out_app_bg)
            }
            bottom.setVisibility(View.VISIBLE)
            count.setText("${MixPlayerUtils.mixPlayers.size}")
            playState.setImageResource(if (MixPlayerUtils.playState) R.drawable.ic_mix_play else R.drawable.ic_mix_pause)

            val sb = StringBuffer()
            MixPlayerUtils.mixPlayers.forEachIndexed { index, mixPlayerEntity ->
                if (index != 0) {
                    sb.append(",")
                }
                sb.append(mixPlayerEntity.name)
            }
            mixContent.setText(sb.toString())
        } else {
            bottom.setVisibility(View.GONE)
            mixSettingLayout.setVisibility(View.GONE)
        }
    }

    /**
     * 初始化Mix音频片段列表
     */
    private fun setPartList(mixList: MutableList<MixPartEntity>) {
        partAdapter = MixPartAdapter(mixList)
        mixRecycler.setAdapter(partAdapter)
        partAdapter?.setOnItemClickListener { adapter, view, position ->
            handlePartClick(mixList, this, adapter, view, position)
        }
    }

    /**
     * 点击Item之后，根据当前条目的选中状态来决定添加或者移除条目两个动作，反转状态
     */
    private fun toggleMixEntity(item: MixPartEntity) {
        item.setSelected(!item.isSelected())
        partAdapter?.randomizeColor(item)
        if (item.isSelected()) {
            MixPlayerUtils.addMixPlayer(item)
        } else {
            MixPlayerUtils.removeMixPlayer(item)
        }
        refreshBottomBar()
    }

    override fun getTag(): String {
        return "MixActivity"
    }

    /**
     * The listener is registered first so VIP changes during setup are seen. Main music playback
     * is paused so it does not play over the mix.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        SPUtils.registerSpListener(preferenceListener)

        if (MusicPlayerUtils.isPlaying) {
            MusicPlayerUtils.pausePlayback()
        }

        mixRecycler = findViewById(R.id.mix_recycler)
        mixSetting = findViewById(R.id.mix_setting)
        mixRecycler.setLayoutManager(GridLayoutManager(this, 3))
        (mixRecycler.getItemAnimator() as SimpleItemAnimator).supportsChangeAnimations = false
        mixRecycler.setAnimation(null)
        // Scoped to this activity, unlike the app-wide instance that openAsPlaylist writes to.
        model = ViewModelProvider(this).get(MusicListViewModel::class.java)
        //设置Mix片段Item

        model.getMixParts().observe(this, Observer { voices ->
            onSubscribe(voices, this@MixActivity)
        })



        // These views are looked up after the observer is added, which still works because
        // LiveData delivers to an owner only once it is started, after onCreate returns.
        playState = findViewById(R.id.play_state)
        mixContent = findViewById(R.id.mix_content)
        count = findViewById(R.id.count)
        bottom = findViewById(R.id.bottom)
        val activity = this

        closeSetting = findViewById(R.id.close_setting)
        mixSettingLayout = findViewById(R.id.mix_setting_layout)
        mixSettingLayout.setOnClickListener { view ->
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        playState.setOnClickListener { view ->
            onPlayStateClick(activity, view)
        }
        findViewById<ImageView>(R.id.close).setOnClickListener { view ->
            onClose(activity, view)
        }
        findViewById<ImageView>(R.id.save).setOnClickListener { view ->
            onSaveClick(activity, view)
        }
        top = findViewById(R.id.top)
        top.setOnClickListener { view ->
            onTopClick(view)
        }
        mixSetting.setLayoutManager(LinearLayoutManager(this))
        findViewById<ImageView>(R.id.list).setOnClickListener {
            onListClick(activity, it)
        }
        closeSetting.setOnClickListener { view ->
            onCloseSettingClick(view)
        }
    }

    /**
     * A null emission throws here because of the non-null assertion.
     */
    private fun onSubscribe(voices: MutableList<MixPartEntity>?, activity: MixActivity) {
        activity.setPartList(voices!!)
    }

    /**
     * position indexes mixPlayers directly, which is the same list the settings adapter was built
     * on, so removing from it and calling notifyDataSetChanged keeps both in step. The part is
     * matched by id converted to Long; if no part matches, nothing is removed. Removing the last
     * player makes refreshBottomBar hide the bar and panel.
     */
    private fun removeMixPlayerItem(
        activity: MixActivity,
        adapter: MixSettingAdapter,
        adapter1: BaseQuickAdapter<*, *>,
        view: View,
        position: Int,
    ) {
        val mixPlayer = MixPlayerUtils.mixPlayers[position]
        //查找对应的片段entity，取消选中并移除播放器，然后刷新adapter
        partAdapter?.data?.forEach { mixPartEntity ->
            if(mixPartEntity.getId() == mixPlayer.id.toLong()){
                mixPartEntity.setSelected(false)
                MixPlayerUtils.removeMixPlayer(mixPlayer)
                adapter.notifyDataSetChanged()
                partAdapter?.notifyDataSetChanged()

                refreshBottomBar(true)
                return
            }
        }
    }

    /**
     * top is shown only together with the settings panel and acts as a tap-outside area; clicking
     * it closes the panel just as the close button does.
     */
    private fun onTopClick(view: View) {
        mixSettingLayout.setVisibility(View.GONE)
        top.setVisibility(View.GONE)
        bottom.setBackgroundResource(R.drawable.out_app_bg)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onCloseSettingClick(view: View) {
        mixSettingLayout.setVisibility(View.GONE)
        top.setVisibility(View.GONE)
        bottom.setBackgroundResource(R.drawable.out_app_bg)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Runs on every destroy, including after saveMix finishes the activity; saveMix has already
     * turned mixPlayers into JSON by then.
     */
    override fun onDestroy() {
        super.onDestroy()

        SPUtils.unregisterSpListener(preferenceListener)

        MixPlayerUtils.destroy()
    }



    /**
     * The icon is set after the toggle, so it shows the new state with the same mapping as
     * refreshBottomBar.
     */
    private fun onPlayStateClick(
        activity: MixActivity,
        view: View
    ) {
        //播放控制
        if (MixPlayerUtils.playState) {
            MixPlayerUtils.pause()
        } else {
            MixPlayerUtils.play()
        }
        playState.setImageResource(if (MixPlayerUtils.playState) R.drawable.ic_mix_play else R.drawable.ic_mix_pause)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * The dialog callback's third argument is ignored; only the entered name is used.
     */
    private fun onSaveClick(
        activity: MixActivity,
        view: View
    ) {
        FirebaseUtil.sendEvent(activity,"amusic_mix_view_done")
        MixSaveDialog(activity) { dialog, mixName, _ ->
            saveMix(activity, dialog, mixName)
        }.show()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Duration is always 300, and the cover is one of coverUrls at random. The JSON is a snapshot
     * of mixPlayers at save time. The dialog is dismissed and the activity finished right after
     * the save is requested.
     */
    private fun saveMix(
        activity: MixActivity,
        mixSaveDialog: MixSaveDialog,
        mixName: String
    ) {
        //创建实体并保存Mix数据
        val mixSingle = MixSingleEntity()
        mixSingle.setCover(activity.coverUrls[(0..4).random()])
        mixSingle.setName(mixName)
        mixSingle.setDuration(300)
        mixSingle.setMixJson(GsonUtils.gson.toJson(MixPlayerUtils.mixPlayers))
        activity.model.saveMix(mixSingle).observe(activity
        ) { saved ->
            openAsPlaylist(mixSingle, activity, saved)
        }
        mixSaveDialog.dismiss()
        activity.finish()
    }

    private fun openAsPlaylist(
        mixSingle: MixSingleEntity,
        activity: MixActivity,
        saved: Boolean?
    ) {
        val mixFragmentList = MusicFragmentListEntity.MusicFragmentList()
        //片段列表为空时，从保存的JSON中解析
        if (mixSingle.getMixList().isEmpty()) {
            mixSingle.setMixList(
                GsonUtils.gson.fromJson<Any>(
                    mixSingle.getMixJson(),
                    object : TypeToken<List<MixEntity>>() {}.type
                ) as MutableList<MixEntity>
            )
        }
        mixFragmentList.setMixList(mixSingle.getMixList())
        mixFragmentList.setId(mixSingle.id.toInt())
        mixFragmentList.setName(mixSingle.getName())
        mixFragmentList.setMix(true)
        mixFragmentList.setCategoryName(
            activity.getString(R.string.mix_title)
        )
        mixFragmentList.setCover(mixSingle.getCover())
        mixFragmentList.setDuration(mixSingle.getDuration())
        mixFragmentList.setSubtitle(mixSingle.getSubtitle())
        // Type 3 and the mix flag set here mark this entry as a saved mix.
        mixFragmentList.setType(3)
        //将生成的Mix数据插入到共享MusicListViewModel的列表中
        val provider = ViewModelProvider(MusicViewModelStoreOwner.getInstance())
        // Inserting at index 1 keeps whatever entry is at index 0 in the shared list first.
        provider.get(MusicListViewModel::class.java).musicLists.add(1, mixFragmentList)
    }

    /**
     * Each time the panel opens, a new MixSettingAdapter is built over the live mixPlayers list.
     * Taps on an item's delete view are routed to removeMixPlayerItem.
     */
    private fun onListClick(
        activity: MixActivity,
        view: View
    ) {
        if (mixSettingLayout.getVisibility() == View.VISIBLE) {
            mixSettingLayout.setVisibility(View.GONE)
            top.setVisibility(View.GONE)
            bottom.setBackgroundResource(R.drawable.out_app_bg)
        } else {
            mixSettingLayout.setVisibility(View.VISIBLE)
            top.setVisibility(View.VISIBLE)
            bottom.setBackgroundResource(R.drawable.ract_bg)
            val settingAdapter = MixSettingAdapter(MixPlayerUtils.mixPlayers)
            mixSetting.setAdapter(settingAdapter)
            settingAdapter.addChildClickViewIds(R.id.delete)
            settingAdapter.setOnItemChildClickListener { adapter1, itemView, position ->
                activity.removeMixPlayerItem(activity, settingAdapter, adapter1, itemView, position)
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Stops playback and clears every part's selection flag directly rather than through
     * toggleMixEntity. No per-item add or remove runs, and the bottom bar is hidden here instead
     * of by refreshBottomBar.
     */
    private fun onClose(
        activity: MixActivity,
        view: View
    ) {
        MixPlayerUtils.stop()

        partAdapter?.data?.let {
            it.forEach { partEntity ->
                partEntity.setSelected(false)
            }
            partAdapter?.notifyDataSetChanged()
        }

        //关闭Mix功能
        bottom.setVisibility(View.GONE)
        mixSettingLayout.setVisibility(View.GONE)
        bottom.setBackgroundResource(R.drawable.out_app_bg)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

}
