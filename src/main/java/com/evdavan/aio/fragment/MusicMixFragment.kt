package com.evdavan.aio.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.activity.MusicActivity
import com.evdavan.aio.adapter.MusicMixAdapter
import com.evdavan.aio.bean.MixPartEntity
import com.evdavan.aio.bean.MusicMixEvent
import com.evdavan.aio.viewmodel.MusicViewModel
import com.evdavan.aio.vip.VipNavigator
import com.evdavan.aio.vip.VipStatusStore
import com.evdavan.control.play.AudioFileHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import util.MixPlayerUtils
import util.android.widget.ToastUtils
import util.okhttp3.DownloadService
import java.io.File

class MusicMixFragment : Fragment() {

    private var rootView: View? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: MusicMixAdapter? = null

    /**
     * The view model is shared with the parent fragment, so this fragment must be a child fragment
     * or requireParentFragment() throws.
     */
    private val viewModel by viewModels<MusicViewModel>({ requireParentFragment() })
    private var initialized = false
    private var lastClickTime = 0L

    private fun initRecyclerView() {
        if (rootView == null) return
        recyclerView = rootView!!.findViewById(R.id.recycler)
        recyclerView?.layoutManager = GridLayoutManager(requireActivity(), 4)
        if (arguments != null) {
            // A missing "sid" argument reads as 0.
            loadMixParts(requireArguments().getInt("sid"))
        }
    }

    private fun loadMixParts(sid: Int) {
        val songs = viewModel.getSongsByType(sid)
        val items = songs.map { song ->
            MixPartEntity().apply {
                icon = song.cover_url
                name = song.name
                fileUrl = song.file_url
                isFree = song.free
                isNew = song.new
                mixId = song.id.toInt()
            }
        }
        // The first load creates the adapter; any later load swaps the data into the existing one.
        adapter?.apply { setNewData(items.toMutableList()) } ?: setupAdapter(items)
    }

    private fun setupAdapter(items: List<MixPartEntity>) {
        adapter = MusicMixAdapter(items).apply {
            setOnItemClickListener { _, _, position -> this@MusicMixFragment.onItemClick(items, position) }
        }
        recyclerView?.adapter = adapter
    }

    private fun clearSelection() {
        adapter?.data?.forEachIndexed { index, entity ->
            if (entity.isSelected) {
                entity.isSelected = false
                entity.progress = 0f
                adapter?.notifyItemChanged(index)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.music_mix_fragment, container, false)
        EventBus.getDefault().register(this)
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: MusicMixEvent) {
        // A clear event deselects every part. Any other event resets only the part with that
        // mixId.
        if (event.clear) clearSelection() else resetPart(event.mixId)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        super.onResume()
        // The list is built on the first resume only, not in onCreateView; later resumes just
        // report tracking.
        if (!initialized) {
            initialized = true
            initRecyclerView()
        }
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    private fun onItemClick(items: List<MixPartEntity>, position: Int) {
        // Ignore clicks that follow the previous one within 500 ms
        if (System.currentTimeMillis() - lastClickTime < 500L) return
        val clickedPart = items[position]
        // Paid parts open the VIP screen without setting lastClickTime, so only clicks that pass
        // this check start the 500 ms debounce.
        if (!clickedPart.isFree && !VipStatusStore.isVipBypassed()) {
            VipNavigator.startVipByConfig(requireActivity(), "mu-${clickedPart.mixId}", true)
        } else {
            lastClickTime = System.currentTimeMillis()
            // Parts flagged ready ignore taps.
            if (clickedPart.isDownloading) return
            if (clickedPart.isSelected) {
                toggleMixPart(clickedPart)
                this@MusicMixFragment.adapter?.notifyItemChanged(position)
            } else if (MixPlayerUtils.mixPlayers.size >= 5) {
                ToastUtils.postText(requireActivity(), getString(R.string.mix_create_upper_title))
            } else {
                this@MusicMixFragment.adapter?.assignRandomColor(clickedPart)
                // Existence is checked at the same path the download writes to, fileName plus
                // ".mp3".
                val partFile = File(AudioFileHelper.getFilePath(requireActivity(), clickedPart.name + ".mp3"))
                if (partFile.exists() || clickedPart.isDownloading) {
                    if (!clickedPart.isDownloading) {
                        toggleMixPart(clickedPart)
                        this@MusicMixFragment.adapter?.notifyItemChanged(position)
                    }
                } else {
                    // This is set before the download starts so that later taps take the
                    // exists-or-downloading branch above and never start a second download.
                    clickedPart.isDownloading = true
                    // A positive progress means a download is already running. The negated test
                    // also lets NaN through.
                    if (!(clickedPart.progress > 0.0f)) {
                        clickedPart.progress = 0f
                        this@MusicMixFragment.adapter?.notifyItemChanged(position)
                        val progressData = MutableLiveData<Int>()
                        DownloadService.getInstance().download(clickedPart.fileUrl, AudioFileHelper.getFilePath(requireActivity(), clickedPart.name + ".mp3"), progressData, true)
                        // The observer lives with the activity and is removed only when 101
                        // arrives.
                        progressData.observe(requireActivity()) { progress ->
                            onDownloadProgress(progressData, clickedPart, position, progress)
                        }
                    }
                }
            }
        }
    }

    // 101 marks a finished download, -1 a failed one; other values are percentages
    private fun onDownloadProgress(progressData: MutableLiveData<Int>, part: MixPartEntity, position: Int, progress: Int) {
        when (progress) {
            101 -> {
                progressData.removeObservers(requireActivity())
                // The limit is checked again because other parts may have joined the mix while
                // this file downloaded. The file stays marked downloaded but is not selected.
                if (MixPlayerUtils.mixPlayers.size >= 5) {
                    ToastUtils.postText(requireActivity(), getString(R.string.mix_create_upper_title))
                    part.progress = 0f
                    part.isDownloading = false
                    part.isDownloaded = true
                    adapter?.notifyItemChanged(position)
                    return
                }
                part.progress = 1f
                part.isDownloading = false
                part.isDownloaded = true
                toggleMixPart(part)
                adapter?.notifyItemChanged(position)
            }
            -1 -> {
                part.progress = 0f
                part.isDownloading = false
                adapter?.notifyItemChanged(position)
                ToastUtils.postText(requireActivity(), getString(R.string.download_failed))
            }
            else -> {
                // For example, 45 becomes 0.45.
                part.progress = progress / 100f
                adapter?.notifyItemChanged(position)
            }
        }
    }

    private fun resetPart(tag: String) {
        if (adapter == null) return
        val count = adapter!!.data.size
        for (i in 0 until count) {
            // Only the first part with a matching mixId is reset.
            if (tag == adapter!!.data[i].mixId.toString()) {
                adapter!!.data[i].progress = 0f
                adapter!!.data[i].isSelected = false
                adapter?.notifyItemChanged(i)
                return
            }
        }
    }

    private fun toggleMixPart(part: MixPartEntity) {
        part.isSelected = !part.isSelected
        if (part.isSelected) {
            part.progress = 1f
            MixPlayerUtils.addMixPlayer(part)
        } else {
            part.progress = 0f
            MixPlayerUtils.removeMixPlayer(part)
        }
        // The mix bar is refreshed after every add or remove.
        notifyActivityMixChanged(false)
    }

    private fun notifyActivityMixChanged(isLoop: Boolean) {
        // The mix bar is refreshed only when the host is a MusicActivity.
        if (requireActivity() is MusicActivity) {
            (requireActivity() as MusicActivity).refreshMixBar(isLoop)
        }
    }

    companion object {
        fun newInstance(fid: Int, sid: Int): MusicMixFragment {
            return MusicMixFragment().apply {
                arguments = Bundle().apply {
                    putInt("fid", fid)
                    putInt("sid", sid)
                }
            }
        }
    }
}
