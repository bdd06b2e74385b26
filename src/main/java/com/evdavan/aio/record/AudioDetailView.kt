/*
 * Shows the recordings of one section as a grouped list that can be collapsed, and lets the user
 * play, label, favorite or delete each one. initView must run first, because it binds the lateinit
 * views and registers the permission launcher. onLoadData and onRefreshData then go through
 * loadData, which fetches the list into the shared view model. processAudioList sorts and groups
 * that list in place, and a new AudioAdapter renders it. A tap runs onItemClick, then playAudio,
 * then showAudioDialog, whose callbacks write to the repository and regroup the adapter's data.
 * The expanded flag and maxDisplayCount together decide how many rows the adapter reports.
 */
package com.evdavan.aio.record

import android.Manifest
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.reflect.TypeToken
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.App
import com.evdavan.aio.R
import com.evdavan.aio.bean.ManageAudioEntity
import com.evdavan.aio.bean.SectionModel
import com.evdavan.aio.bean.UpdateEvent
import com.evdavan.aio.sync.ServerSyncManager
import com.evdavan.aio.viewmodel.VipRecordDetailsViewModel
import com.evdavan.aio.vip.VipPageLauncher
import com.evdavan.aio.vip.VipStatus
import com.evdavan.control.play.AudioPathUtil
import com.evdavan.model.AudioRecordRepository
import com.evdavan.view.dialog.AudioActionDialog
import com.evdavan.view.widget.RecordVoiceProgress
import files.FileUtils
import org.greenrobot.eventbus.EventBus
import util.DeferredTaskRunner
import util.DateFormats
import util.DeviceInfoUtil
import util.DemoSectionProvider
import util.DurationFormatter
import util.EventTracker
import util.JsonUtil
import util.LabelUtil
import util.PrefKeys
import util.PreferenceUtil
import util.android.widget.ToastUtil
import java.io.File

/**
 * 录音列表详情界面
 */
class AudioDetailView(activity: FragmentActivity, sectionModel: SectionModel) :
    BaseRecordView(activity, sectionModel) {

    private var audioCount = 0
    /**
     * Starts collapsed; toggled by the more button. While false, AudioAdapter reports at most
     * maxDisplayCount rows.
     */
    private var expanded = false

    private lateinit var mMp3PermContainer: View
    private lateinit var mMp3EmptyContainer: View
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var noiseLock: ImageView
    private lateinit var more: View
    private lateinit var moreText: TextView
    private lateinit var moreImage: ImageView
    /**
     * Set from the adapter position on each item tap; playAudio reads it to find the file.
     */
    var selectedEntity: ManageAudioEntity.AudioEntity? = null

    private var adapter: AudioAdapter? = null

    /**
     * Scoped to the activity, so this view shares the view model with anything else that asks the
     * same activity for it. The cast fails if the host is not an AppCompatActivity.
     */
    private val viewModel: VipRecordDetailsViewModel by lazy {
        ViewModelProvider(mActivity as AppCompatActivity).get(VipRecordDetailsViewModel::class.java)
    }

    override fun getLayoutRes(): Int = R.layout.vip_record_detail_activity_mp3

    private var permissionLauncher: ActivityResultLauncher<String>? = null

    override fun initView() {
        // Registered here because an activity result launcher must be registered while the host is
        // being created. Results from the permission button come back to updatePermissionView.
        permissionLauncher = mActivity
            .registerForActivityResult(
                ActivityResultContracts.RequestPermission()
            ) { granted ->
                updatePermissionView(granted)
            }

        mMp3EmptyContainer = findViewById(R.id.mp3_empty_container)
        mMp3PermContainer = findViewById(R.id.mp3_perm_container)
        noiseLock = findViewById(R.id.noise_lock)
        more = findViewById(R.id.more)
        moreText = findViewById(R.id.more_text)
        moreImage = findViewById(R.id.more_image)
        mRecyclerView = findViewById(R.id.recycler)
        /**
         * 重写 LinearLayoutManager 来禁止预布局
         */
        mRecyclerView.layoutManager = object : LinearLayoutManager(mContext) {
            // Returning false turns off predictive item animations for this list.
            override fun supportsPredictiveItemAnimations(): Boolean {
                return false // 禁用预布局
            }
        }

        // 禁用 item 变化动画
        (mRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        mRecyclerView.setHasFixedSize(false)
        // The RecyclerView does not take part in nested scrolling with its parent.
        mRecyclerView.isNestedScrollingEnabled = false
        // Removes the animator entirely, so regrouping and expanding redraw rows without
        // animation.
        mRecyclerView.itemAnimator = null
    }

    override fun onLoadData() = loadData(mSectionModel)

    /**
     * A refresh reloads exactly as the first load does, rebuilding the adapter from the
     * repository.
     */
    override fun onRefreshData() = loadData(mSectionModel)

    private fun loadData(model: SectionModel) {
        updateNoiseLockVisibility()
        // In demo mode the lock is hidden right after updateNoiseLockVisibility may have shown it,
        // and generated entries replace the database query.
        val mp3List = if (DemoMode.demo) {
            // DEMO：隐藏锁，直接展示随机录音列表
            noiseLock.visibility = View.GONE
            DemoSectionProvider.getAudioEntities()
        } else {
            AudioRecordRepository.getInstance(mContext)
                .queryMp3List(model.section_id, true, model.appVcode)
        }
        // Stored in the view model, so the list sorted below is the one other users of the view
        // model see.
        viewModel.mMp3Models = mp3List

        if (viewModel.mMp3Models.isEmpty()) {
            mRecyclerView.visibility = View.GONE
            // A result other than 0 (PackageManager.PERMISSION_GRANTED) means recording is not
            // allowed yet, so the permission prompt replaces the empty state.
            if (mContext.packageManager.checkPermission(
                    Manifest.permission.RECORD_AUDIO, mContext.packageName) != 0) {
                mMp3EmptyContainer.visibility = View.GONE
                mMp3PermContainer.visibility = View.VISIBLE
                // The request result goes to updatePermissionView, which only changes the views
                // when permission is granted.
                findViewById<View>(R.id.perm_btn_container).setOnClickListener { v ->
                    permissionLauncher?.launch(Manifest.permission.RECORD_AUDIO)
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            } else {
                mMp3PermContainer.visibility = View.GONE
                mMp3EmptyContainer.visibility = View.VISIBLE
            }
        } else {
            mRecyclerView.visibility = View.VISIBLE
            mMp3EmptyContainer.visibility = View.GONE
            // Sorts and groups in place before the adapter is built, because convert depends on
            // the heard, count and countDur fields.
            processAudioList(viewModel.mMp3Models)
            audioCount = viewModel.mMp3Models.size
            // A new adapter and new listeners are attached on every load or refresh.
            adapter = AudioAdapter(viewModel.mMp3Models)
            adapter?.addChildClickViewIds(R.id.player_image, R.id.play_layout)
            mRecyclerView.adapter = adapter
            // Called after the adapter is set because it reads the adapter's data size.
            updateMoreButton()

            adapter?.setOnItemChildClickListener { clickedAdapter, view, position ->
                onItemClick(clickedAdapter, view, position)
            }
            more.setOnClickListener(View.OnClickListener { v ->
                expanded = !expanded
                updateMoreButton()
                // A full refresh is needed because getDefItemCount changes with expanded.
                adapter?.notifyDataSetChanged()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            })
        }
    }

    /**
     * Never reset once set, so every later call to processAudioList logs the event again for the
     * life of this view.
     */
    private var hasOverflowLabel = false

    /**
     * 排序录音，并按标签分组统计数量和时长
     */
    private fun processAudioList(list: MutableList<ManageAudioEntity.AudioEntity>) {
        // First orders by creation date. The second sort is stable, so this date order survives
        // inside each label key.
        if (list.size > 1) {
            list.sortWith(compareBy<ManageAudioEntity.AudioEntity> { it.createDate })
        }
        if (list.size > 1) {
            // 未标记的排在有标记的后面
            list.sortWith(Comparator<ManageAudioEntity.AudioEntity> { t, t2 ->
                val firstValue = t.labelIndex.takeIf { it > 0 }?.let { if (it > 100) { hasOverflowLabel = true; -101 } else it } ?: 100
                val secondValue = t2.labelIndex.takeIf { it > 0 }?.let { if (it > 100) { hasOverflowLabel = true; -101 } else it } ?: 100
                firstValue.compareTo(secondValue)
            })
        }
        // 检测到标签索引超过100时，埋点
        if (hasOverflowLabel){
            (EventTracker.logEvent(mContext, "And_qu1_options3_click"))
        }
        // Holds the head of the current group; counts and durations of the following members are
        // added to it.
        var audioMery: ManageAudioEntity.AudioEntity = ManageAudioEntity.AudioEntity()
        list.forEachIndexed { index, audioEntity ->
            audioEntity.heard = false
            audioEntity.countDur = 0
            audioEntity.count = 0
            if (index == 0) {
                // Example: keys A, A, B with durations 5, 7 and 2. The first entry gets count 2
                // and countDur 12. The third gets count 1 and countDur 2. The middle one keeps
                // count 0 and heard false.
                audioEntity.countDur = audioEntity.totalDur
                audioEntity.count = 1
                audioEntity.heard = true
                audioMery = audioEntity
            } else {
                // Only adjacent entries are compared, so a group is a run of equal label keys in
                // sorted order.
                if (LabelUtil.getLabelKey(audioEntity.labelIndex)
                    == LabelUtil.getLabelKey((list[index - 1].labelIndex))
                ) {
                    audioMery.countDur += audioEntity.totalDur
                    audioMery.count = audioMery.count + 1
                } else {
                    audioEntity.countDur = audioEntity.totalDur
                    audioEntity.count = 1
                    audioEntity.heard = true
                    audioMery = audioEntity
                }
            }
        }
    }

    /**
     * Number of rows shown while collapsed.
     */
    private var maxDisplayCount = 3

    private fun updateMoreButton() {
        adapter?.let {
            // The more button appears only when there are more rows than fit while collapsed.
            if (it.data.size <= maxDisplayCount) {
                more.visibility = View.GONE
            } else {
                more.visibility = View.VISIBLE
            }
            // Covers the case where a delete empties the list: the empty state is shown in place
            // of the list.
            if (it.data.isEmpty()) {
                mRecyclerView.visibility = View.GONE
                mMp3EmptyContainer.visibility = View.VISIBLE
            }
        }
        if (expanded) {
            moreText.visibility = View.GONE
            // The arrow points one way when expanded and is flipped 180 degrees when collapsed;
            // the "more" text shows only while collapsed.
            moreImage.rotation = 0f
        } else {
            moreText.visibility = View.VISIBLE
            moreImage.rotation = 180f
        }
    }

    /**
     * 检测是否是俄语
     */
    private val isRussianLocale: Boolean
        get() {
            val app = App.instance
            val config = app.resources.configuration
            // Reads the configuration's primary locale through the deprecated locale field.
            val locale = config.locale

            // 获取当前语言
            val currentLanguage = locale.language
            // True for any language code beginning with "ru".
            return if (!TextUtils.isEmpty(currentLanguage)
                && currentLanguage.startsWith("ru")
            ) {
                // 如果是俄语地区
                true
            } else false
        }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        EventTracker.track(mActivity, "Records_Details_Show", "records_detail", "records_play_c")
        // Reads the row from this view's adapter field, not from the callback's adapter argument.
        selectedEntity = this.adapter?.getItem(position)
        // With a Russian locale the VIP lock check is skipped and the recording always plays.
        if (isRussianLocale) {
            playAudio(view, position)
            return
        }
        // 当前为普通用户并且录音已加锁
        if (!VipStatus.isVip() && PreferenceUtil.getInt(PrefKeys.RECORD_LOCK, 0) == 1) {
            VipPageLauncher.open(mActivity, "reco")
        } else {
            playAudio(view, position)
        }
    }

    /**
     * 播放音频
     */
    private fun playAudio(view: View, position: Int) {
        selectedEntity?.let {
            val filePath: String = AudioPathUtil.getAudioPath(mActivity, it.fileName)
            val exists = File(filePath).exists()
            // When the local file is missing, either the record is deleted (no remote URL) or a
            // download is started, which only happens when the host is VipRecordDetailsActivity.
            // In both cases no dialog opens on this tap.
            if (!exists) {
                if (TextUtils.isEmpty(it.fileUrl)) {
                    ToastUtil.show(mActivity, R.string.no_audio_title, 0)
                    AudioRecordRepository.getInstance(mContext).deleteMp3(it.mp3Id)
                } else {
                    if (mActivity is VipRecordDetailsActivity) {
                        (mActivity as VipRecordDetailsActivity).downloadAudio(it.fileUrl, it.fileName)
                    }
                }
                return
            }

            // 标记为已点击并更新点击次数
            if (!it.isClicked) {
                it.isClicked = true
                AudioRecordRepository.getInstance(mContext)
                    .updateClickCount(it.mp3Id, (it.clickCount + 1))
                adapter?.notifyItemChanged(position)
            }
            // 弹出标记录音对话框
            showAudioDialog(position, view.id == R.id.player_image, it)
        }
    }

    /**
     * 删除音频
     */
    private fun removeAudio(entity: ManageAudioEntity.AudioEntity, position: Int) {
        // The file and the list row are touched only after the database delete succeeds.
        if (AudioRecordRepository.getInstance(mContext).deleteMp3(entity.mp3Id)) {
            val path = AudioPathUtil.getAudioPath(mActivity, entity.fileName)
            // The row is removed when the file was already gone or was deleted. The position check
            // guards against a list that shrank since the dialog opened.
            if (!FileUtils.exists(path) || File(path).delete()) {
                adapter?.let {
                    if (position < it.data.size) {
                        it.data.removeAt(position)
                        // Regrouping is needed because the removed entry may have been a group
                        // head that carried the count.
                        processAudioList(it.data)
                        it.notifyDataSetChanged()
                        updateMoreButton()
                    }
                }
            }
            // The server sync runs as a deferred task whenever the database delete succeeded, even
            // if the file could not be removed.
            DeferredTaskRunner.execute("deleteMp3") { syncAudio(entity) }
        }
    }

    /**
     * 同步音频
     */
    private fun syncAudio(mp3Model: ManageAudioEntity.AudioEntity) {
        mContext?.let {
            ServerSyncManager.onAudioDeleted(it, mp3Model.fileName)
        }
    }

    /**
     * 更新是否需要 权限
     */
    private fun updatePermissionView(b: Boolean) {
        // Only a grant changes the views; a denial leaves the permission prompt showing.
        if (b) {
            mMp3PermContainer.visibility = View.GONE
            mMp3EmptyContainer.visibility = View.VISIBLE
        }
    }

    /**
     * 更新是否需要锁
     */
    private fun updateNoiseLockVisibility() {
        val isPro = VipStatus.isVip()
        // The same check onItemClick uses, so the lock icon matches whether taps are blocked.
        if (!isPro && PreferenceUtil.getInt(PrefKeys.RECORD_LOCK, 0) == 1) {
            noiseLock.visibility = View.VISIBLE
        } else {
            noiseLock.visibility = View.GONE
        }
    }

    /**
     * 显示音频操作对话框
     */
    fun showAudioDialog(position: Int, isOpt: Boolean, entity: ManageAudioEntity.AudioEntity) {
        val dialog =
            AudioActionDialog(mActivity, mActivity, entity, isOpt)
        dialog.setActionListener(object: AudioActionDialog.AudioActionListener {
            override fun onLabelSelected(labelIndex: Int) {
                val filePath =
                    AudioPathUtil.getAudioPath(mActivity, entity.fileName)
                // Label index 0 sends an empty file path in place of the real one.
                viewModel.saveAudioLabel(
                    (if(labelIndex == 0) "" else filePath), entity.fileName, entity.labelIndex,
                    entity.avgDb, entity.totalDur,
                    DeviceInfoUtil.getDeviceInfo(mActivity)
                )

                adapter?.let {
                    // Re-sorts and regroups the shared list so the row moves to its label's group
                    // and the group counts are recalculated.
                    processAudioList(it.data)
                    it.notifyDataSetChanged()
                }

                val updateEvent = UpdateEvent()
                updateEvent.setNeedUpdate(true)
                // Notifies other subscribers that data changed, then reloads the section summary
                // through the view model.
                EventBus.getDefault().post(updateEvent)
                viewModel.refreshSectionData(
                    mContext, mSectionModel.section_id, mSectionModel.appVcode,
                    mSectionModel.volumeBars, mSectionModel.sectionStartDate
                )
            }

            override fun onFavoriteChanged(entity: ManageAudioEntity.AudioEntity) {
                AudioRecordRepository.getInstance(mContext)
                    .updateFavorite(entity.mp3Id, entity.isFavorite)
                // Only this row is redrawn, because a favorite does not affect sorting or
                // grouping.
                adapter?.notifyItemChanged(position)
            }

            override fun onDelete(entity: ManageAudioEntity.AudioEntity) {
                // removeAudio updates the list itself; then the update is broadcast and the
                // section reloaded, as for a label change.
                removeAudio(entity, position)
                val updateEvent1 = UpdateEvent()
                updateEvent1.setNeedUpdate(true)
                EventBus.getDefault().post(updateEvent1)
                viewModel.refreshSectionData(
                    mContext, mSectionModel.section_id, mSectionModel.appVcode,
                    mSectionModel.volumeBars, mSectionModel.sectionStartDate
                )
            }
        })
        dialog.show()
    }

    /**
     * 录音列表
     */
    inner class AudioAdapter(data: MutableList<ManageAudioEntity.AudioEntity>) :
        BaseQuickAdapter<ManageAudioEntity.AudioEntity, BaseViewHolder>(
            R.layout.record_audio_item, data
        ) {

        override fun getDefItemCount(): Int {
            return when {
                // Example: with 5 entries and a limit of 3, collapsed shows 3 and expanded shows
                // 5; with 2 entries both show 2.
                data.size > maxDisplayCount -> {
                    if (expanded) data.size else maxDisplayCount
                }
                else -> data.size
            }
        }

        override fun convert(helper: BaseViewHolder, item: ManageAudioEntity.AudioEntity) {
            // The favorite star is hidden unless isFavorite is true, and the red dot is hidden
            // once the row has been clicked.
            helper.setGone(R.id.favorite_iv, item.isFavorite == false)
                .setText(R.id.date_text, DateFormats.formatDate(item.createDate))
                .setText(R.id.dur_text, DurationFormatter.formatDuration(item.totalDur))
                .setGone(R.id.reddot_container, item.isClicked)
            // 每组第一条显示标签和片段数
            helper.setGone(R.id.heard, !item.heard)
            // Only group heads fill the label name, icon and clip count; other rows hide the
            // header.
            if (item.heard) {
                helper
                    .setText(R.id.label,
                        LabelUtil.getLabelName(mContext, item.labelIndex) )
                    .setImageResource(R.id.label_icon,
                        LabelUtil.getLabelIcon(item.labelIndex) )
                    .setText(R.id.count, String.format(
                        context.getString(R.string.record_clips),
                        item.count.toString() ))
            }
            val view = helper.getView<RecordVoiceProgress>(R.id.progress_view)
            if (!TextUtils.isEmpty(item.realTimeNoise)) {
                // The JSON float array is parsed once and cached in item.reals, so rebinding a row
                // does not parse it again.
                if (item.reals == null) {
                    val temp: ArrayList<Float> =
                        JsonUtil.gson.fromJson(item.realTimeNoise, object : TypeToken<ArrayList<Float>>() {}.type)
                    val values = FloatArray(temp.size)
                    for (i in temp.indices) {
                        values[i] = temp[i]
                    }
                    item.reals = values
                }
                // Rows with an empty realTimeNoise keep whatever waveform the recycled view last
                // showed.
                view.setVoice(item.reals)
            }
        }
    }
}
