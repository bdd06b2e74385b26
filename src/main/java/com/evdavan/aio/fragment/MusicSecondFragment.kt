/*
 * Shows a two-column grid of music items and sends a tap to an album screen, to playback, or to a
 * rewarded-ad and VIP unlock dialog. The list comes from one of three sources: favorite songs and
 * mixes read from the local database when no folder id is given, songs fetched for a folder
 * through this fragment's own view model, or a section slice of the parent fragment's view model
 * with a native ad mixed in. initView runs on the first onResume, and again from onCreateView
 * whenever the view is rebuilt after that. Each time the adapter is replaced, bindItemClick has to
 * run again, because the click listener belongs to the adapter instance. EventBus events keep the
 * rows in step with playback, refreshes and favorite changes, and a pay event can show the
 * first-play intro for an album that onBuyClick remembered.
 */
package com.evdavan.aio.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.activity.MusicActivity
import com.evdavan.aio.activity.MusicCollectionActivity
import com.evdavan.aio.activity.MusicPlayingActivity
import com.evdavan.aio.adapter.MusicListAdapter
import com.evdavan.aio.bean.MusicPayEvent
import com.evdavan.aio.bean.MusicPlayEvent
import com.evdavan.aio.bean.MusicRefreshEvent
import com.evdavan.aio.bean.MusicSong
import com.evdavan.aio.music.MusicPlayerUtils
import com.evdavan.aio.music.entity.MixEntity
import com.evdavan.aio.music.entity.MusicType
import com.evdavan.aio.viewmodel.MusicViewModel
import com.evdavan.aio.vip.VipNavigator
import com.evdavan.aio.vip.VipStatusStore
import com.evdavan.control.admob.AdMobManager
import com.evdavan.control.sleepdb.MusicDb
import com.evdavan.view.dialog.CustomLayoutDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import util.FirebaseEvent
import util.FirebaseUtil
import util.GsonUtils
import util.SPUtils
import util.SensorsEventUtils
import util.android.widget.ToastUtils
import strings.encoded.EncodedStrings

class MusicSecondFragment: Fragment() {


    /**
     * Inflated in onCreateView; initView builds no list while this is null.
     */
    private var rootView: View? = null
    private var adapter: MusicListAdapter? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Set on the first onResume, so onCreateView calls initView itself only when the view is
     * rebuilt later, and the first build waits for onResume.
     */
    private var initialized = false // 是否初始化

    /**
     * Comes from the "ad" argument and gates both the native ad request and the removal of ad rows
     * once VIP turns on.
     */
    private var hasAd = false // 是否包含广告位

    /**
     * Scoped to this fragment; its songLiveData feeds updateAdapter when the list is fetched by
     * folder.
     */
    private val viewModel: MusicViewModel by viewModels()
    /**
     * Scoped to the parent fragment through getParentStoreOwner, so the section branch only works
     * when this fragment is nested in another fragment; requireParentFragment throws otherwise.
     */
    private val parentViewModel: MusicViewModel by viewModels(
        ownerProducer = ::getParentStoreOwner
    )

    /**
     * Both ids keep -1 until initView reads the arguments; folderId -1 selects the favorites list,
     * and sectionId below zero selects fetching by folder.
     */
    private var sectionId = -1  // music section id
    private var folderId = -1   // music folder id
    /**
     * Set by onBuyClick and read by the MusicPayEvent handler; an empty id means no first-play
     * intro is pending.
     */
    private var pendingAlbumId = ""
    private var pendingTitle = ""

    companion object {
        // ids unlocked by a watched rewarded ad
        val unlockedAlbumIds: MutableList<String> = ArrayList()

        /**
         * Example: newInstance(5) stores fid 5, sid -1 and ad false, which makes initView call
         * viewModel.getMusicSong for folder 5.
         */
        fun newInstance(fid: Int, sid: Int = -1, ad: Boolean = false): MusicSecondFragment {
            val args = Bundle()
            val fragment = MusicSecondFragment()
            args.putInt("fid", fid)
            args.putInt("sid", sid)
            args.putBoolean("ad", ad)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Taps on ad rows do nothing; any other tap opens an album, shows the unlock dialog, or plays.
     */
    private fun bindItemClick() {
        adapter?.setOnItemClickListener { _, _, position ->
            val song = adapter?.getItem(position)
            song?.let {
                if (!it.ad) {
                    FirebaseEvent.sendClickInfoAndSow(requireActivity(), "sound_more_click", song.id, song.sid.toString())
                    // An item of MUSIC type with no file URL is an album, so it opens the
                    // collection screen and returns before any playback.
                    if (TextUtils.isEmpty(song.file_url) && song.musicType() === MusicType.MUSIC) {
                        startActivity(Intent(requireActivity(), MusicCollectionActivity::class.java).apply {
                            putExtra("albumId", song.id)
                            putExtra("cover", song.cover_url)
                        })
                        return@setOnItemClickListener
                    }
                    // An item is locked unless VIP is bypassed, the item is free, or its id was
                    // unlocked by a rewarded ad.
                    if (!VipStatusStore.isVipBypassed() && !song.free && !unlockedAlbumIds.contains(song.id)) {
                        showRewardDialog(requireActivity(), song)
                    } else {
                        // Builds the playlist from the adapter in display order, keeping only
                        // unlocked and playable items. The tapped song passed the same two checks,
                        // so lastIndexOf finds it: for rows [A free, ad, B locked, C free], a tap
                        // on C gives the list [A, C] and index 1.
                        val list: MutableList<MusicSong> = arrayListOf()
                        adapter!!.data.filter { item: MusicSong -> !item.ad }.forEach {
                            if (VipStatusStore.isVipBypassed() || it.free || unlockedAlbumIds.contains(it.id)) {
                                if (!TextUtils.isEmpty(it.file_url) || it.musicType() !== MusicType.MUSIC) {
                                    list.add(it)
                                }
                            }
                        }
                        MusicPlayerUtils.playList(list, list.lastIndexOf(song))
                        // Saves the same playlist as JSON under "music_new".
                        SPUtils.putString("music_new", GsonUtils.gson.toJson(list))
                        FirebaseEvent.sendShowSource(
                            requireActivity(),
                            "Sleeping_Player_Show",
                            "sounds_lullabies"
                        )

                        //神策打点-播放音乐
                        SensorsEventUtils.showNormal(
                            "25003",
                            song.id,
                            "40005"
                        )


                        //跳转到音乐播放页面
                        requireActivity().startActivity(
                            Intent(
                                requireActivity(),
                                MusicPlayingActivity::class.java
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * 初始化View
     */
    private fun initView() {
        // Every step in this block needs the inflated view.
        rootView?.let {
            recyclerView = it.findViewById(R.id.recycler)
            // Ad rows fill both columns and every other row fills one, so a native ad at position
            // 2 gets a full-width row of its own.
            GridLayoutManager(requireActivity(), 2).apply {
                this.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        adapter?.getItem(position)?.let {
                            if (it.itemType == MusicType.AD.type) {
                                return 2
                            }
                        }
                        return 1
                    }
                }
            }.let {
                recyclerView?.layoutManager = it
            }
            // 二级列表
            arguments?.apply {
                // newInstance always writes these keys; with no arguments at all the -1 defaults
                // stay and the favorites branch runs.
                sectionId = this.getInt("sid")
                folderId = this.getInt("fid")
                hasAd = this.getBoolean("ad")
            }
            if (folderId == -1) {

                // The database reads run on the IO dispatcher, and the adapter is built back on
                // Main in withContext.
                lifecycleScope.launch(Dispatchers.IO) {
                    //添加mix信息
                    val mixList =
                        MusicDb.getInstance(requireActivity()).musicDao.getMixSinglesByFav(true)

                    val list = ArrayList<MusicSong>()
                    // Keying by id drops duplicate favorite songs and keeps the last one read; the
                    // map order does not matter because of the sort below.
                    val hashMap = HashMap<String, MusicSong>()
                    MusicDb.getInstance(requireActivity()).musicDao.getFavoriteSongs(true)
                        .forEach { hashMap[it.id] = it }
                    list.addAll(hashMap.values)

                    // Each favorite mix becomes a MusicSong marked listedFree, and its mixJson is
                    // parsed with Gson into a List of MixEntity through a TypeToken.
                    for (entity in mixList) {
                        MusicSong(
                            id = entity.id.toString(),
                            name = entity.name,
                            cover_url = entity.icon,
                            file_url = entity.url,
                            duration = entity.duration.toLong(),
                            favorite = true,
                            favoriteTime = entity.favTime,
                            listedFree = true
                        ).apply {

                            mix = Gson().fromJson(
                                entity.mixJson,
                                object : TypeToken<List<MixEntity>>() {
                                }.type
                            )
                        }.run {
                            list.add(this)
                        }
                    }
                    // The sort runs in ascending favoriteTime order, so the oldest favorite comes
                    // first.
                    list.sortBy { it.favoriteTime }

                    withContext(Dispatchers.Main) {
                        adapter = MusicListAdapter(list, false)
                        recyclerView?.adapter = adapter
                        bindItemClick()
                    }
                }
            } else {
                // A negative section fetches asynchronously, and the result arrives later through
                // the songLiveData observer below. A section id instead reads the parent's list at
                // once and requests a native ad.
                when {
                    sectionId < 0 -> {
                        // 二级列表
                        viewModel.getMusicSong(requireActivity(), folderId)
                    }
                    else -> {
                        adapter = MusicListAdapter(parentViewModel.getSongsByType(sectionId))
                        recyclerView?.adapter = adapter
                        bindItemClick()
                        loadAd()
                    }
                }
            }
        }

        // When VIP turns on, every ad row is removed. Each index is taken before the removal so
        // that notifyItemRemoved points at the right position.
        if (hasAd) {
            VipStatusStore.vipLiveData.observe(viewLifecycleOwner) {
                if (it) {
                    adapter?.data?.filter { mus -> mus.ad }?.forEach { mus ->
                        adapter?.data?.let { data ->
                            val index = data.indexOf(mus)
                            adapter?.data?.remove(mus)
                            adapter?.notifyItemRemoved(index)
                        }
                    }
                }
            }
        }

        // Each emission replaces the whole adapter through updateAdapter.
        viewModel.songLiveData.observe(viewLifecycleOwner) {
            updateAdapter(it)
        }
    }

    /**
     * A new adapter has no click listener, so bindItemClick must follow.
     */
    private fun updateAdapter(list: List<MusicSong>) {
        adapter = MusicListAdapter(list)
        recyclerView?.adapter = adapter
        bindItemClick()
    }

    /**
     * The load callback inserts the ad, and the show and click callbacks only log analytics.
     */
    private fun loadAd() {
        if (hasAd && !VipStatusStore.isVipBypassed()) {
            AdMobManager.requestNativeAd(
                requireActivity(),
                "", { trackAdShow() },
                { ad -> onNativeAdLoaded(ad) },
                { trackAdClick() }
            )
        }
    }

    private fun onNativeAdLoaded(ad: NativeAd) {
        // Drops any old ad rows and places the new ad at index 2, but only when more than two
        // items remain. For example, 5 songs make the ad the third row, while 2 songs get no ad;
        // setList runs in both cases.
        adapter?.data?.filter { !it.ad }
        ?.toMutableList()?.let {
            val video = MusicSong(ad = true, mNativeAd = ad)
            if (it.isNotEmpty() && it.size > 2) {
                it.add(2, video)
            }
            adapter?.setList(it)
        }
    }

    /**
     * 广告显示时打点
     */
    private fun trackAdShow() {
        SensorsEventUtils.adShow("40009", "native_ads", "")
    }

    private fun trackAdClick() {
        SensorsEventUtils.adClick("40009", "native_ads", "")
    }

    /**
     * clickedView is the dialog's progress bar, so it shows a spinner; the click handlers use its
     * visibility to ignore repeat taps while an ad loads.
     */
    private fun showRewardedAd(clickedView: View, song: MusicSong, dialog: CustomLayoutDialog) {
        clickedView.visibility = View.VISIBLE
        AdMobManager.loadRewardedAd(
            requireActivity(),
            "",
            "40009",
            true,
            { isSuccess -> onRewardedAdResult(clickedView, dialog, isSuccess) },
            { isSuccess -> onRewardedResult(song, dialog, clickedView, isSuccess) }
        )
    }

    private fun onRewardedAdResult(
        clickedView: View,
        dialog: CustomLayoutDialog,
        isSuccess: Boolean,
    ) {
        // The spinner is hidden once loading ends. A failure shows a toast only if the fragment is
        // still added, and a success dismisses the unlock dialog.
        clickedView.visibility = View.GONE
        if (!isSuccess) {
            if (isAdded) {
                ToastUtils.showText(
                    requireActivity(),
                    getString(R.string.ad_load_error)
                )
            }
        } else {
            dialog.dismiss()
        }
    }

    /**
     * A reward adds the item to unlockedAlbumIds so that the next tap plays it and later playlists
     * include it; playback does not start here.
     */
    private fun onRewardedResult(song: MusicSong, dialog: CustomLayoutDialog, clickedView: View, isSuccess: Boolean) {
        if (isSuccess) {
            unlockedAlbumIds.add(song.id)
            ToastUtils.showRewardToast(requireActivity())
            dialog.dismiss()
        } else {
            // A missed reward opens an error dialog with retry, buy and close actions, and it
            // cannot be dismissed by back or outside touches.
            CustomLayoutDialog(requireActivity(), R.layout.rewarded_ad_error_dialog).also { errorDialog ->
                val reviewView = errorDialog.contentView.findViewById<View>(R.id.ad_container)
                val load = errorDialog.contentView.findViewById<ProgressBar>(R.id.load)
                reviewView.setOnClickListener { v ->
                    onAdViewClick(
                        load,
                        errorDialog,
                        clickedView,
                        song,
                        v
                    )
                }
                errorDialog.contentView.findViewById<View>(R.id.buy_container)
                    .setOnClickListener { v -> onCloseAdDialog(errorDialog, v) }
                errorDialog.contentView.findViewById<View>(R.id.close_image)
                    .setOnClickListener { v -> onCloseAdDialogAlt(errorDialog, v) }
                errorDialog.setCancelable(false)
                errorDialog.setCanceledOnTouchOutside(false)
            }.show()
        }
    }

    /**
     * Ignored while the spinner is visible; otherwise this dialog closes and the rewarded ad is
     * requested again, with any exception printed.
     */
    private fun onAdViewClick(load: ProgressBar, dialog: CustomLayoutDialog, clickedView: View, song: MusicSong, v: View) {
        if (load.visibility == View.VISIBLE) {
            return
        }
        dialog.dismiss()
        try {
            showRewardedAd(clickedView, song, dialog)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Asks the ad manager to skip its next show and then closes the dialog.
     */
    private fun onCloseAdDialog(dialog: CustomLayoutDialog, v: View) {
        AdMobManager.requestSkipNextShow()
        dialog.dismiss()
    }

    private fun onCloseAdDialogAlt(dialog: CustomLayoutDialog, v: View) {
        AdMobManager.requestSkipNextShow()
        dialog.dismiss()
    }

    /**
     * Skips the dialog when there is no activity or the activity is finishing.
     */
    private fun showRewardDialog(activity: Activity?, song: MusicSong) {
        if (activity == null || activity.isFinishing) {
            return
        }
        CustomLayoutDialog(requireActivity(), R.layout.rewarded_ad_dialog).also { dialog ->
            FirebaseUtil.sendEvent(context, EncodedStrings.rewardDialogEvent)
            val clickedView = dialog.contentView.findViewById<View>(R.id.ad_container)
            val load = dialog.contentView.findViewById<ProgressBar>(R.id.load)
            clickedView.setOnClickListener { v -> onRewardDialogClick(load, song, dialog, v) }
            dialog.contentView.findViewById<View>(R.id.buy_container)
                .setOnClickListener { v -> onBuyClick(song, dialog, v) }
            dialog.contentView.findViewById<View>(R.id.close_image)
                .setOnClickListener { v -> onCloseClick(dialog, v) }
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
        }.show()
    }

    /**
     * A tap during loading is tracked and ignored; otherwise the rewarded ad is requested and any
     * exception is printed.
     */
    private fun onRewardDialogClick(load: ProgressBar, song: MusicSong, dialog: CustomLayoutDialog, view: View) {
        if (load.visibility == View.VISIBLE) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            return
        }
        try {
            showRewardedAd(load, song, dialog)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * The album is remembered for the first-play intro only when "first_play" is still false and
     * the remote config value is 1. The VIP screen gets the source "mu-" plus the id, for example
     * "mu-12" for id "12".
     */
    private fun onBuyClick(song: MusicSong, dialog: CustomLayoutDialog, view: View) {
        AdMobManager.requestSkipNextShow()
        if (!SPUtils.getBoolean("first_play", false) && FirebaseUtil.getFirebaseRemoteConfig(
                FirebaseUtil.tanpinglun
            ) == 1L
        ) {
            pendingAlbumId = song.id
            pendingTitle = song.name
        }
        VipNavigator.startVipByConfig(requireActivity(), "mu-" + song.id, true)
        dialog.dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onCloseClick(dialog: CustomLayoutDialog, view: View) {
        AdMobManager.requestSkipNextShow()
        dialog.dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * 获取父级 ViewModel
     */
    private fun getParentStoreOwner(): ViewModelStoreOwner = requireParentFragment()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.music_second_fragment, container, false)
        if (initialized) {
            initView()
        }
        // The check is needed because onCreateView can run again for the same instance while it is
        // still registered.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        return rootView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(payEvent: MusicPayEvent) {
        // Acts only while an album is pending and the user is still not VIP-bypassed. The pending
        // id is cleared, and "first_play" is set so onBuyClick stops remembering albums, only when
        // the host is a MusicActivity.
        if (!TextUtils.isEmpty(pendingAlbumId) && !VipStatusStore.isVipBypassed()) {
            if (requireActivity() is MusicActivity) {
                val activity = requireActivity() as MusicActivity
                activity.showFirstPlayIntro(pendingAlbumId, pendingTitle)
                SPUtils.putBoolean("first_play", true)
                pendingAlbumId = ""
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: MusicPlayEvent) {
        // Refreshes the rows whose sign matches the previous or the current track, so both update
        // their playing state.
        if (adapter != null) {
            for ((index, datum) in adapter!!.data.withIndex()) {
                if (datum.getSign() == event.lastSignId || datum.getSign() == event.currentSignId) {
                    adapter!!.notifyItemChanged(index)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: MusicRefreshEvent) {
        if (adapter != null) {
            // Redraws every row without changing the data.
            adapter!!.notifyDataSetChanged()
        }
    }


    /**
     * 收藏变化通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(song: MusicSong) {
        // Only the favorites list follows favorite changes: a new favorite goes to the top, and an
        // unfavorited song is removed.
        if (folderId == -1) {
            if (song.favorite) {
                adapter?.addData(0, song)
            } else {
                adapter?.remove(song)
            }
        }
    }

    /**
     * Unregistering here matches the single registration kept by the isRegistered check in
     * onCreateView.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    /**
     * The first resume builds the list once; later builds come from onCreateView.
     */
    override fun onResume() {
        super.onResume()
        if (!initialized) {
            initialized = true
            initView()
        }
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

}
