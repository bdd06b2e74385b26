/*
 * Shows the recorded noise clips of one section as a grid inside a scrolling detail page, and
 * sends taps on a clip to playback, labelling, favouriting or deletion. bindViews wires the fixed
 * views once. bindSection then loads the clips, from the database or simulated for demo sections,
 * into the activity-scoped view model, and updateEmptyState picks the list, an empty hint or a
 * record-permission prompt. The list is sorted by label and then time, and sortAndCount stamps
 * group headers that the adapter draws. Three clips show until the list is expanded, and taps may
 * first pass a VIP or rewarded-ad gate whose unlocked ids sit in a process-wide companion list.
 */
package com.evdavan.aio.record.model

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Paint
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.reflect.TypeToken
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.App
import com.evdavan.aio.R
import com.evdavan.aio.activity.DiscoverHelpActivity
import com.evdavan.aio.activity.EditAudioActivity
import com.evdavan.aio.bean.ManageAudioEntity
import com.evdavan.aio.bean.SectionModel
import com.evdavan.aio.bean.UpdateEvent
import com.evdavan.aio.sync.SyncHelper
import com.evdavan.aio.viewmodel.VipRecordDetailsViewModel
import com.evdavan.aio.vip.VipNavigator
import com.evdavan.aio.vip.VipStatusStore
import com.evdavan.control.admob.AdMobManager
import com.evdavan.control.play.AudioFileHelper
import com.evdavan.model.Mp3DbHelper
import com.evdavan.view.dialog.CustomLayoutDialog
import com.evdavan.view.dialog.NoiseAudioDialog
import com.evdavan.view.widget.RecordVoiceProgress
import app.fileutil.FileUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import util.Constant
import util.DateUtils
import util.FirebaseEvent
import util.FirebaseUtil
import util.GsonUtils
import util.ManagerAudioLabelUtils
import util.PromiscuousTools
import util.SPUtils
import util.SettingsUtil
import util.StringUtil
import util.TrendSimulationUtils
import util.Util
import util.android.widget.ToastUtils
import java.io.File

/**
 * download is given the file URL and the file name of a clip whose local file is missing.
 * countNoise is given the adapter's full item count on every refresh of the "more" control. When
 * permissionLauncher is null, the permission button does nothing.
 */
class AudioModelView(
    activity: FragmentActivity,
    private val permissionLauncher: ActivityResultLauncher<String>?,
    val download: (String, String) -> Unit,
    val countNoise: (Int) -> Unit = {}
) : RecordSectionView(activity) {

    private var mp3Count = 0
    // Toggled by the "more" control; the adapter reads it in getDefItemCount to show either every
    // clip or just the first visibleLimit.
    private var expanded = false
    private val visibleLimit = 3

    // Set just before the tap gate runs, so adapterClick and the rewarded-ad path act on the clip
    // that was tapped.
    var selectedEntity: ManageAudioEntity.AudioEntity? = null
    private var audioAdapter: AudioAdapter? = null
    // Kept so that a new bind can cancel a database read still running for the previous section.
    private var loadJob: Job? = null
    private lateinit var mMp3Empty: TextView
    private lateinit var mMp3EmptyContainer: View
    private lateinit var mMp3PermContainer: View
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var more: View
    private lateinit var moreText: TextView
    private lateinit var moreImage: ImageView
    private lateinit var noiseEdit: TextView

    // Lazy and scoped to the activity, so every view in the same activity shares this instance and
    // its audioEntities list.
    private val viewModel: VipRecordDetailsViewModel by lazy {
        ViewModelProvider(activity).get(VipRecordDetailsViewModel::class.java)
    }

    override fun getLayoutId(): Int = R.layout.vip_record_detail_activity_mp3

    override fun bindSection(section: SectionModel) {
        super.bindSection(section)
        more.visibility = View.GONE
        // Only the last bind's clips are shown: a read still running for an earlier bind is dropped.
        loadJob?.cancel()
        if (section.demo) {
            // Demo sections show simulated clips and never touch the database; their taps are
            // ignored later in the click listener.
            viewModel.audioEntities = TrendSimulationUtils.audioMp3()
            updateEmptyState()
        } else {
            // The database read runs on the IO dispatcher, and the result is handed to the view
            // model and the views only on the main thread. The job is tied to the activity's
            // lifecycle.
            loadJob = activity.lifecycleScope.launch(Dispatchers.IO) {
                val sectionAudios = Mp3DbHelper.getInstance(activity).getSectionAudios(
                    section.section_id,
                    true,
                    section.appVcode
                )
                withContext(Dispatchers.Main) {
                    viewModel.audioEntities = sectionAudios
                    updateEmptyState()
                }
            }
        }
        // Set again on every bind, so the edit screen opens with the current section's id, passed
        // as a string extra.
        noiseEdit.setOnClickListener {
            val recoNoiseEdit = EditAudioActivity::class.java
            val intent = Intent(activity, recoNoiseEdit).apply {
                putExtra("secId", section.section_id.toString())
            }
            activity.startActivity(intent)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun bindViews() {
        mMp3EmptyContainer = findViewById2(R.id.mp3_empty_container)
        mMp3PermContainer = findViewById2(R.id.mp3_perm_container)
        more = findViewById2(R.id.more)
        moreText = findViewById2<TextView>(R.id.more_text)
        moreImage = findViewById2<ImageView>(R.id.more_image)
        mMp3Empty = findViewById2<TextView>(R.id.empty_mp3)
        noiseEdit = findViewById2<TextView>(R.id.noise_edit)
        mRecyclerView = findViewById2<RecyclerView>(R.id.recycler)

        // The column count comes from a resources integer, so it can differ by screen
        // configuration.
        val column = activity.resources.getInteger(R.integer.vip_note_detail_recycler_column)
        // The list sits inside a scrolling page, so it does not scroll by itself
        mRecyclerView.layoutManager = object : GridLayoutManager(activity, column) {
            override fun canScrollVertically(): Boolean = false
        }

        // The cast assumes the default animator is a SimpleItemAnimator; the animator is then
        // removed entirely.
        val animator = mRecyclerView.itemAnimator
        (animator as SimpleItemAnimator).supportsChangeAnimations = false
        mRecyclerView.setHasFixedSize(false)
        mRecyclerView.isNestedScrollingEnabled = false
        mRecyclerView.itemAnimator = null

        // Colours the core phrase inside the empty-state text and underlines it, and the whole
        // text opens the help screen when tapped.
        val text = activity.resources.getString(R.string.empty_mp3)
        val core = activity.resources.getString(R.string.empty_mp3_core)
        val color = activity.resources.getColor(R.color.primary_blue_color)
        val span: SpannableStringBuilder = StringUtil.buildColorSpan(text, color, core)
        val spannable = StringUtil.buildLineSpan(span, core)
        mMp3Empty.text = spannable
        mMp3Empty.setOnClickListener {
            val intent = Intent(activity, DiscoverHelpActivity::class.java)
            activity.startActivity(intent)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        noiseEdit.paint.flags = Paint.UNDERLINE_TEXT_FLAG
    }

    // playImage is true when the tap hit the player image, and it tells the dialog whether to show
    // noise info. position is the adapter position used to refresh or remove the row after a
    // dialog action.
    fun showNoiseDialog(position: Int, playImage: Boolean, entity: ManageAudioEntity.AudioEntity) {
        val noiseAudioDialog = NoiseAudioDialog(activity, activity, entity, playImage).setListener(
            object : NoiseAudioDialog.NoiseAudioListener {
                override fun onLabelChanged(labelIndex: Int) {
                    val audioPath = AudioFileHelper.getFilePath(activity, entity.fileName)
                    // A new label index of 0 sends an empty path; any other index sends the clip's
                    // local file path. The other details come from the entity.
                    viewModel.uploadAudioFile(
                        if (labelIndex == 0) "" else audioPath,
                        entity.fileName,
                        entity.labelIndex,
                        entity.avgDb,
                        entity.totalDur,
                        SettingsUtil.getAndroidIdBase64(activity)
                    )
                    // A label change can move the clip to another group, so the whole list is
                    // re-sorted, headers are stamped again and every row is redrawn.
                    audioAdapter?.let { adapter ->
                        sortAndCount(adapter.data)
                        adapter.notifyDataSetChanged()
                    }
                    // Reloads the section's sleep audios in the view model so that other views in
                    // the same activity see the change.
                    section?.let { s ->
                        viewModel.loadSleepAudios(
                            activity,
                            s.section_id,
                            s.appVcode,
                            s.volumeBars,
                            s.sectionStartDate
                        )
                    }
                    // Tells subscribers elsewhere in the app that the audio of this section
                    // changed.
                    EventBus.getDefault().post(UpdateEvent().apply {
                        this.isAudio = true
                        this.secId = entity.secId
                    })
                }

                override fun onFavoriteChanged(entity: ManageAudioEntity.AudioEntity) {
                    // Only the changed row is redrawn, because a favourite flag does not affect
                    // sorting or grouping.
                    Mp3DbHelper.getInstance(activity).updateFavorite(entity.mp3Id, entity.isFavorite)
                    audioAdapter?.notifyItemChanged(position)
                }

                override fun onDeleted(entity: ManageAudioEntity.AudioEntity) {
                    // Removal from the database, the disk and the list happens asynchronously; the
                    // reload and the event below are started straight away, without waiting for
                    // it.
                    handleMp3DlgDel(entity, position)
                    section?.let { s ->
                        viewModel.loadSleepAudios(
                            activity,
                            s.section_id,
                            s.appVcode,
                            s.volumeBars,
                            s.sectionStartDate
                        )
                    }
                    EventBus.getDefault().post(UpdateEvent().apply {
                        this.secId = entity.secId
                        this.isAudio = true
                    })
                }
            })
        noiseAudioDialog.show()
    }

    // Runs after the tap gate has passed. A clip without a local file is downloaded when it has a
    // URL; with no URL the user gets a toast and the row is removed from the database. Neither
    // case opens the dialog.
    private fun adapterClick(view: View, position: Int) {
        selectedEntity?.let { entity ->
            val audioPath = AudioFileHelper.getFilePath(activity, entity.fileName)
            if (!java.io.File(audioPath).exists()) {
                if (!TextUtils.isEmpty(entity.fileUrl)) {
                    download(entity.fileUrl, entity.fileName)
                } else {
                    ToastUtils.showToastRes(activity, R.string.no_audio_title, 0)
                    activity.lifecycleScope.launch(Dispatchers.IO) {
                        Mp3DbHelper.getInstance(activity).deleteAudio(entity.mp3Id)
                    }
                }
                return
            }
            // On the first open, the clip is marked as clicked and its click count is increased by
            // one in the database. Redrawing the row hides its red dot.
            if (!entity.isClicked) {
                entity.apply { isClicked = true }
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    Mp3DbHelper.getInstance(activity).updateClickCount(entity.mp3Id, entity.clickCount + 1)
                }
                audioAdapter?.notifyItemChanged(position)
            }
            entity.apply { secId = (section?.section_id ?: null).toString() }
            // A tap on the player image opens the dialog with noise info; a tap on play_layout
            // opens it without.
            val showNoiseInfo = view.id == R.id.player_image
            showNoiseDialog(position, showNoiseInfo, entity)
        }
    }

    // Marks the first clip of each run of equal labels as heard and sums the run's count and duration into it
    private fun sortAndCount(entities: MutableList<ManageAudioEntity.AudioEntity>) {
        // The sort is stable, so sorting by date first and then by label gives label order, with
        // dates ascending inside each label.
        entities.sortBy { it.createDate }
        entities.sortBy { it.labelIndex }
        var merged = ManageAudioEntity.AudioEntity()
        // Runs are compared by the label text, so different indices that map to the same label are
        // merged. For example, labels [A, A, B] with durations 5, 7 and 3 give the first clip
        // count 2 and countDur 12, the third clip count 1 and countDur 3, and the middle clip
        // count 0 and heard false.
        entities.forEachIndexed { i, audio ->
            audio.heard = false
            audio.countDur = 0
            audio.count = 0
            if (i == 0) {
                audio.countDur = audio.totalDur
                audio.count = 1
                audio.heard = true
                merged = audio
            } else {
                val currentZone = ManagerAudioLabelUtils.getLabel(audio.labelIndex)
                val prevZone = ManagerAudioLabelUtils.getLabel(entities[i - 1].labelIndex)
                if (currentZone == prevZone) {
                    merged.countDur += audio.totalDur
                    merged.count = merged.count + 1
                } else {
                    audio.countDur = audio.totalDur
                    audio.count = 1
                    audio.heard = true
                    merged = audio
                }
            }
        }
    }

    // The file is touched only after the database row is deleted. A file that is already missing
    // counts as deleted. The upload call runs whenever the row was deleted, whatever happened to
    // the file.
    private fun handleMp3DlgDel(entity: ManageAudioEntity.AudioEntity, position: Int) {
        activity.lifecycleScope.launch(Dispatchers.IO) {
            if (Mp3DbHelper.getInstance(activity).deleteAudio(entity.mp3Id)) {
                val path = AudioFileHelper.getFilePath(activity, entity.fileName)
                val deleted = if (FileUtil.exists2(path)) File(path).delete() else true
                if (deleted) {
                    withContext(Dispatchers.Main) {
                        // Removing a row shifts the positions and can split or merge groups, so
                        // the remaining list is re-sorted and fully redrawn rather than updated in
                        // place.
                        audioAdapter?.removeAt(position)
                        audioAdapter?.let { adapter ->
                            sortAndCount(adapter.data)
                            adapter.notifyDataSetChanged()
                        }
                        updateMoreView()
                    }
                }
                SyncHelper.uploadFile(activity, entity.fileName)
            }
        }
    }

    private fun updateEmptyState() {
        val isEmpty = viewModel.audioEntities.isEmpty()
        if (isEmpty) {
            mRecyclerView.visibility = View.GONE
            // With no clips, a missing RECORD_AUDIO permission shows the permission prompt instead
            // of the plain empty hint.
            val hasRecordPermission = activity.packageManager.checkPermission(Manifest.permission.RECORD_AUDIO, activity.packageName)
            if (PackageManager.PERMISSION_GRANTED != hasRecordPermission) {
                mMp3EmptyContainer.visibility = View.GONE
                mMp3PermContainer.visibility = View.VISIBLE
                findViewById2<View>(R.id.perm_btn_container).setOnClickListener {
                    permissionLauncher?.launch(Manifest.permission.RECORD_AUDIO)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            } else {
                mMp3PermContainer.visibility = View.GONE
                mMp3EmptyContainer.visibility = View.VISIBLE
            }
        } else {
            mRecyclerView.visibility = View.VISIBLE
            mMp3EmptyContainer.visibility = View.GONE
            mMp3PermContainer.visibility = View.GONE
            // A new adapter is built on each non-empty load, backed directly by the view model's
            // list. Sorting that list also sorts the data the adapter shows.
            sortAndCount(viewModel.audioEntities)
            mp3Count = viewModel.audioEntities.size
            audioAdapter = AudioAdapter(viewModel.audioEntities).apply {
                addChildClickViewIds(R.id.player_image, R.id.play_layout)
            }
            mRecyclerView.adapter = audioAdapter
            updateMoreView()
            audioAdapter?.setOnItemChildClickListener { _, view, position ->
                if (section?.demo == true) return@setOnItemChildClickListener
                FirebaseEvent.sendClickPageInfo(
                    activity,
                    "Records_Details_Show",
                    "records_detail",
                    "records_play_c"
                )
                selectedEntity = audioAdapter?.getItem(position)
                // With a Russian locale the gate is skipped and the dialog opens at once.
                if (isRussianLocale()) {
                    adapterClick(view, position)
                } else {
                    // The gate applies when the VIP bypass is off, the stored KEY_USER value is 1
                    // (which is also the default), and this clip has not yet been unlocked by an
                    // ad.
                    if (!VipStatusStore.isVipBypassed() && SPUtils.getInt(Constant.KEY_USER, 1) == 1 && !clickedIdList.contains(selectedEntity!!.mp3Id)) {
                        val countDay = PromiscuousTools.countDay
                        val remoteConfig = FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.RewardedAdsNoise)
                        // A remote value from 1 to countDay offers the rewarded ad. For example, 3
                        // with countDay 5 shows the ad dialog, while 0, or 6 with countDay 5, goes
                        // to the VIP screen.
                        if (remoteConfig in 1L..countDay) {
                            showRewardedAdDialog(selectedEntity!!)
                            return@setOnItemChildClickListener
                        }
                        VipNavigator.showNoiseVip(activity, "reco")
                        return@setOnItemChildClickListener
                    }
                    adapterClick(view, position)
                }
            }
            // Flipping expanded changes the adapter's item count, so a full data-set refresh
            // follows the arrow update.
            more.setOnClickListener {
                expanded = !expanded
                updateMoreView()
                audioAdapter?.notifyDataSetChanged()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    // The control shows only when there are more than visibleLimit clips. An empty adapter, for
    // instance after the last delete, switches back to the empty hint. The arrow points up (0°)
    // when expanded and is turned 180° when collapsed.
    private fun updateMoreView() {
        more.visibility = View.GONE
        audioAdapter?.let { adapter ->
            if (adapter.data.size <= visibleLimit) {
                more.visibility = View.GONE
            } else {
                more.visibility = View.VISIBLE
            }
            if (adapter.data.isEmpty()) {
                mRecyclerView.visibility = View.GONE
                mMp3EmptyContainer.visibility = View.VISIBLE
                more.visibility = View.GONE
            }
            countNoise(adapter.data.size)
        }
        if (expanded) {
            moreText.visibility = View.GONE
            moreImage.isSelected = true
            moreImage.rotation = 0f
        } else {
            moreText.visibility = View.VISIBLE
            moreImage.isSelected = false
            moreImage.rotation = 180f
        }
    }

    inner class AudioAdapter(data: MutableList<ManageAudioEntity.AudioEntity>) :
        BaseQuickAdapter<ManageAudioEntity.AudioEntity, BaseViewHolder>(R.layout.record_audio_item, data) {

        /**
         * Example: with 5 clips and the list collapsed, 3 rows are shown; expanded, all 5 are.
         * With 3 or fewer clips, every clip is shown.
         */
        protected override fun getDefItemCount(): Int {
            return if (data.size > visibleLimit) {
                if (expanded) data.size else visibleLimit
            } else data.size
        }

        protected override fun convert(holder: BaseViewHolder, item: ManageAudioEntity.AudioEntity) {
            holder.setGone(R.id.favorite_iv, !item.isFavorite)
                .setText(R.id.date_text, DateUtils.buildHourFormatText(item.createDate))
                .setText(R.id.dur_text, Util.formatRecordDuration(item.totalDur))
                .setGone(R.id.reddot_container, item.isClicked)
            // Only rows stamped as group headers by sortAndCount show the label, icon and clip
            // count of their run.
            holder.setGone(R.id.heard, !item.heard)
            if (item.heard) {
                holder.setText(
                    R.id.label,
                    ManagerAudioLabelUtils.getLabel(activity, item.labelIndex)
                ).setImageResource(
                    R.id.label_icon,
                    ManagerAudioLabelUtils.getLabelIcon(item.labelIndex)
                ).setText(
                    R.id.count, String.format(context.getString(R.string.record_clips), item.count.toString())
                )
            }
            val progressView = holder.getView<RecordVoiceProgress>(R.id.progress_view)
            // The JSON noise array is parsed once and cached in item.reals, so rebinding a row
            // does not parse it again.
            if (!TextUtils.isEmpty(item.realTimeNoise)) {
                if (item.reals == null) {
                    val temparray: ArrayList<Float> = GsonUtils.gson.fromJson(
                        item.realTimeNoise,
                        object : TypeToken<ArrayList<Float>>() {}.type
                    )
                    val floatArray = FloatArray(temparray.size)
                    for (i in temparray.indices) {
                        floatArray[i] = temparray[i]
                    }
                    item.reals = floatArray
                }
                progressView.setVoice(item.reals)
            }
        }
    }

    private fun isRussianLocale(): Boolean {
        val language = App.application.resources.configuration.locale.language
        return if (!TextUtils.isEmpty(language)) language.startsWith("ru") else false
    }

    // The first callback reports whether the ad became visible: the spinner is hidden, and then a
    // failure shows a toast while success closes the dialog. The second callback reports the
    // reward.
    private fun requestRewardedAd(progressLoad: View, entity: ManageAudioEntity.AudioEntity, dialog: CustomLayoutDialog) {
        progressLoad.visibility = View.VISIBLE
        AdMobManager.loadRewardedAd(activity, "", "40010", true, { visible ->
            progressLoad.visibility = View.GONE
            if (!visible) {
                ToastUtils.showText(activity, activity.getString(R.string.ad_load_error))
            } else {
                dialog.dismiss()
            }
        }, { result ->
            if (result) {
                // Unlocks this clip for the rest of the process. The gate checks the list on later
                // taps, but the tapped clip is not opened here.
                clickedIdList.add(entity.mp3Id)
                ToastUtils.showRewardToast(activity)
                dialog.dismiss()
            } else {
                // On ad playback error, show error dialog, try again.
                CustomLayoutDialog(activity, R.layout.rewarded_ad_error_dialog).apply {
                    val adContainer = contentView.findViewById<View>(R.id.ad_container)
                    val load = contentView.findViewById<ProgressBar>(R.id.load)
                    adContainer.setOnClickListener {
                        if (load.visibility == View.VISIBLE) return@setOnClickListener
                        // The retry passes this error dialog, so a later success or failure
                        // dismisses it, while the spinner stays the one from the first request.
                        requestRewardedAd(progressLoad, entity, this)
                    }
                    contentView.findViewById<View>(R.id.buy_container).setOnClickListener {
                        // The buy and close buttons of the error dialog only skip the next ad show
                        // and close; the buy button here does not open the VIP screen.
                        AdMobManager.requestSkipNextShow()
                        dismiss()
                    }
                    contentView.findViewById<View>(R.id.close_image).setOnClickListener {
                        AdMobManager.requestSkipNextShow()
                        dismiss()
                    }
                    show()
                }
            }
        })
    }

    private fun showRewardedAdDialog(entity: ManageAudioEntity.AudioEntity) {
        if (activity == null || activity.isFinishing) return

        CustomLayoutDialog(activity, R.layout.rewarded_ad_dialog).apply {
            val adContainer = contentView.findViewById<View>(R.id.ad_container)
            val title = contentView.findViewById<TextView>(R.id.title_text)
            val desc = contentView.findViewById<TextView>(R.id.desc_text)
            title.setText(R.string.rewarded_ad_audio_dialog_title)
            desc.setText(R.string.rewarded_ad_audio_dialog_desc)
            val load = contentView.findViewById<ProgressBar>(R.id.load)

            adContainer.setOnClickListener {
                // A tap while the spinner is visible is ignored, so a second ad load cannot start
                // during the first one.
                if (load.visibility == View.VISIBLE) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    return@setOnClickListener
                }
                requestRewardedAd(load, entity, this)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            contentView.findViewById<View>(R.id.buy_container).setOnClickListener {
                // Buying goes to the VIP screen with the same source tag that the gate uses.
                VipNavigator.showNoiseVip(activity, "reco")
                AdMobManager.requestSkipNextShow()
                dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            contentView.findViewById<View>(R.id.close_image).setOnClickListener {
                AdMobManager.requestSkipNextShow()
                dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            show()
        }
    }

    companion object {
        /**
         * Held in the companion, so unlocked ids are shared by all instances and last until the
         * process ends; nothing here writes them to storage.
         */
        private val clickedIdList = mutableListOf<Long>()

        /**
         * Returns the live list as a read-only view, so callers see later unlocks.
         */
        fun clickedIds(): List<Long> {
            return clickedIdList
        }
    }

}
