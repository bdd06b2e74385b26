/*
 * Drives one sleep-record section card. bindViews looks up the widgets and wires their clicks.
 * bindSection then fills the state timeline, score, durations and status text from a SectionModel
 * and starts loading that section's audio in the background. Widget fields are lateinit, so
 * bindViews must run before bindSection, updateBackupState or any handler touches them. Shared
 * preferences carry user choices across cards and launches: which score tile faces front, which
 * icon set is used, whether the backup dialog appears and whether the flip demo has run. Audio
 * playback and backup both pass a VIP check first, and a backup result returns through LiveData
 * into updateBackupState.
 */
package com.evdavan.aio.record.model

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.orhanobut.logger.Logger
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.activity.DiscoverHelpActivity
import com.evdavan.aio.bean.SectionModel
import com.evdavan.aio.viewmodel.RecordDayViewModel
import com.evdavan.aio.viewmodel.VipRecordDetailsViewModel
import com.evdavan.aio.vip.VipNavigator
import com.evdavan.aio.vip.VipStatusStore
import com.evdavan.control.play.AudioFileHelper
import com.evdavan.model.Mp3DbHelper
import com.evdavan.view.dialog.GeneralTipsDialog
import com.evdavan.view.widget.SleepScoreScaleView
import com.evdavan.view.widget.SleepSpecificView
import com.evdavan.view.widget.SleepTypeBgView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import util.Arith
import util.Constant
import util.DateUtils
import util.FirebaseEvent
import util.FirebaseUtil
import util.RecordReckonUtils
import util.SPUtils
import util.ServiceTimeUtils
import util.TimeFormatUtils
import util.Util
import util.android.widget.ToastUtils
import util.organizeAudio
import java.io.File
import java.util.Locale

/**
 * Sleep quality chart section.
 *
 * Hosts the deep / light / REM / awake state timeline ([SleepSpecificView]),
 * the sleep score widget ([SleepScoreScaleView]), the backup button and the
 * audio-playback trigger.
 */
class SleepQualityModelView(
    activity: FragmentActivity,
    private var showBackup: Boolean = true
) : RecordSectionView(activity) {

    /**
     * True means the numeric score tile faces front and the level tile is hidden; it is reloaded
     * from the "showAvatar" preference and flipped by the tile click handlers.
     */
    private var showAvatar = false
    /**
     * Set to true when a backup starts and back to false once the observed result arrives; outside
     * code can read it through isBackingUp.
     */
    private var backingUp = false

    private lateinit var statusText: TextView
    private lateinit var specificView: SleepSpecificView

    private var audioView: AudioModelView? = null
    /**
     * Time of the last accepted tile flip; showLevelLayout and showScoreLayout ignore calls that
     * come within 500 ms of it.
     */
    private var lastToggleTime = 0L
    /**
     * Each flip direction keeps its own set so that the next flip in either direction can cancel
     * both before it starts.
     */
    private var showAnimatorSet: AnimatorSet? = null
    private var hideAnimatorSet: AnimatorSet? = null

    private lateinit var detailsModel: VipRecordDetailsViewModel

    private lateinit var badText: TextView
    private lateinit var asleepText: TextView
    private lateinit var scoreText: TextView

    private lateinit var scoreProgress: SleepScoreScaleView
    private lateinit var scoreLevel: ImageView
    private lateinit var scoreHelp: ImageView

    private lateinit var backupIcon: ImageView
    private lateinit var rotateAnimation: Animation
    private lateinit var backupLayout: RelativeLayout
    private lateinit var backupStateView: ImageView

    private lateinit var symbol: TextView
    private lateinit var statusError: TextView

    private lateinit var awakeText: TextView
    private lateinit var deepText: TextView
    private lateinit var lightText: TextView
    private lateinit var remDurationText: TextView

    private lateinit var scoreLayout: RelativeLayout
    private lateinit var scoreLevelLayout: RelativeLayout

    private lateinit var stateText: TextView
    private lateinit var ratioText: TextView
    private lateinit var sleepStateTips: TextView
    private lateinit var stateLevelText: TextView
    private lateinit var stateLevelTips: TextView
    private lateinit var stateLayout: RelativeLayout

    private lateinit var awakeView: SleepTypeBgView
    private lateinit var lightView: SleepTypeBgView
    private lateinit var deepView: SleepTypeBgView
    private lateinit var remView: SleepTypeBgView

    /**
     * Lazy, so the activity-scoped RecordDayViewModel is only fetched the first time a backup
     * actually runs.
     */
    private val recordDayLazy = lazy { createRecordDayViewModel() }

    private val recordDayViewModel: RecordDayViewModel
        get() = recordDayLazy.value

    val isBackupVisible: Boolean get() = showBackup
    val isBackingUp: Boolean get() = backingUp

    fun setBackupVisible(value: Boolean) {
        showBackup = value
    }

    fun setBackingUp(value: Boolean) {
        backingUp = value
    }

    /**
     * Needed for playback; until it is set, a tapped audio marker finds its entry but opens no
     * dialog.
     */
    fun setAudioView(audioView: AudioModelView) {
        this.audioView = audioView
    }

    private fun createRecordDayViewModel(): RecordDayViewModel {
        return ViewModelProvider(activity).get(RecordDayViewModel::class.java)
    }

    /**
     * Refreshes the backup icons; a `false` argument shows the completed
     * state and makes the backup button unclickable.
     */
    fun updateBackupState(backupPending: Boolean) {
        // Stops the spinning started in startBackup before the final icon is set.
        backupStateView.clearAnimation()
        backupStateView.setImageResource(
            if (!backupPending) R.drawable.main_activity_backup_complete
            else R.drawable.main_activity_backup
        )
        backupIcon.setImageResource(
            if (!backupPending) R.drawable.main_activity_backup_success
            else R.drawable.main_activity_backup_frame
        )
        // The button is clickable only when backupPending is true. Visibility follows showBackup,
        // independently of the backup result.
        backupLayout.isClickable = backupPending
        backupLayout.visibility = if (showBackup) View.VISIBLE else View.INVISIBLE
    }

    override fun getLayoutId(): Int = R.layout.vip_detail_activity_item_chart

    override fun bindViews() {
        // Scoped to the activity, so every section view in the same activity shares this instance
        // and its audioEntities list.
        detailsModel = ViewModelProvider(activity).get(VipRecordDetailsViewModel::class.java)
        statusText = rootView.findViewById(R.id.status_text)
        specificView = rootView.findViewById(R.id.sleepSpecific)
        scoreHelp = rootView.findViewById(R.id.score_help)
        symbol = rootView.findViewById(R.id.symbol)
        statusError = rootView.findViewById(R.id.status_error)
        badText = rootView.findViewById(R.id.bad)
        asleepText = rootView.findViewById(R.id.asleep)
        scoreText = rootView.findViewById(R.id.score_text)
        scoreProgress = rootView.findViewById(R.id.score_progress)
        scoreLayout = rootView.findViewById(R.id.score_layout)
        scoreLevelLayout = rootView.findViewById(R.id.score_level_layout)
        awakeText = rootView.findViewById(R.id.tv_awake_duration)
        deepText = rootView.findViewById(R.id.tv_deep_duration)
        lightText = rootView.findViewById(R.id.tv_light_duration)
        remDurationText = rootView.findViewById(R.id.tv_rem_duration)
        stateText = rootView.findViewById(R.id.state)
        ratioText = rootView.findViewById(R.id.ratio)
        sleepStateTips = rootView.findViewById(R.id.sleep_state_tips)
        stateLevelText = rootView.findViewById(R.id.state_level)
        stateLevelTips = rootView.findViewById(R.id.state_level_tips)
        stateLayout = rootView.findViewById(R.id.state_layout)
        deepView = rootView.findViewById(R.id.deep)
        lightView = rootView.findViewById(R.id.light)
        remView = rootView.findViewById(R.id.rem)
        awakeView = rootView.findViewById(R.id.awake)
        // The score widget reports intermediate values through this callback, so the number under
        // it follows the progress animation.
        scoreProgress.animatorScore = { value ->
            updateScoreText(value)
        }
        scoreLevel = rootView.findViewById(R.id.score_level)
        scoreHelp.setOnClickListener { v ->
            onScoreHelpClick(v)
        }
        statusError.paint.setFlags(8)
        statusError.setOnClickListener { v ->
            onHelpClick(v)
        }
        backupLayout = rootView.findViewById(R.id.backup_container)
        backupStateView = rootView.findViewById(R.id.backup_state)
        rotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.rotate_anim)
        backupIcon = rootView.findViewById(R.id.backup)
        backupLayout.setOnClickListener { v ->
            onBackupClick(v)
        }
        // Sets the starting face of the two tiles. True puts the score tile at full alpha facing
        // front and the level tile turned 180° and invisible; false is the mirror image.
        showAvatar = SPUtils.getBoolean("showAvatar", true)
        scoreProgress.setOnClickListener { v ->
            onAvatarClick(v)
        }
        scoreLevel.setOnClickListener { v ->
            onAvatarLayoutClick(v)
        }
        Logger.e("showAvatar》》》$showAvatar")
        if (showAvatar) {
            scoreLayout.alpha = 1f
            scoreLayout.rotationY = 0f
            scoreLevelLayout.alpha = 0f
            scoreLevelLayout.rotationY = 180f
            scoreLevelLayout.visibility = View.INVISIBLE
        } else {
            scoreLayout.alpha = 0f
            scoreLayout.rotationY = -180f
            scoreLevelLayout.alpha = 1f
            scoreLevelLayout.rotationY = 0f
            scoreLayout.visibility = View.INVISIBLE
        }
        deepView = rootView.findViewById(R.id.deep)
        lightView = rootView.findViewById(R.id.light)
        remView = rootView.findViewById(R.id.rem)
        awakeView = rootView.findViewById(R.id.awake)
        // The four cards pass different state codes to the timeline: awake 0, REM 1, light 2, deep
        // 3. updateStateDetail uses the same codes.
        rootView.findViewById<View>(R.id.awake_layout).setOnClickListener { v ->
            onAwakeClick(v)
        }
        rootView.findViewById<View>(R.id.light_layout).setOnClickListener { v ->
            onLightClick(v)
        }
        rootView.findViewById<View>(R.id.deep_layout).setOnClickListener { v ->
            onDeepClick(v)
        }
        rootView.findViewById<View>(R.id.rem_layout).setOnClickListener { v ->
            onRemClick(v)
        }
    }

    /**
     * Stops any leftover backup spinner and any level flip still in progress whenever the section
     * is shown again.
     */
    override fun onShow() {
        super.onShow()
        backupStateView.clearAnimation()
        showAnimatorSet?.cancel()
    }

    /**
     * Does nothing until a section is bound. The request goes to the shared detailsModel, whose
     * audioEntities list is what playAudioOrPurchase later searches by mp3Id.
     */
    fun loadData() {
        val model = section ?: return
        detailsModel.loadSleepAudios(activity, model.section_id, model.appVcode, model.volumeBars, model.sectionStartDate)
    }

    override fun bindSection(section: SectionModel) {
        super.bindSection(section)
        showAvatar = SPUtils.getBoolean("showAvatar", true)
        specificView.setSleepData(section.volumeBars, section.sectionStartDate, section.sectionEndDate)
        specificView.refresh()
        badText.text = DateUtils.buildHourFormatText(section.sectionStartDate) +
                "-" + DateUtils.buildHourFormatText(section.sectionEndDate)
        // super.bindSection has just stored the section, so the non-null assertion refers to the
        // argument passed in.
        val model = this.section!!
        // Counts are treated as minutes, and awake time is left out of the asleep total. Deep 90 +
        // light 200 + REM 60 gives 350 minutes, or 21,000,000 ms; a total of zero shows "--".
        val totalMillis = (model.deepCount + model.lightCount + model.remCount) * 60000L
        if (totalMillis <= 0L) {
            asleepText.text = "--"
        } else {
            asleepText.text = Util.formatDurationNoXhYMinRecord(totalMillis)
        }
        // setProgress drives the score widget, and the number text is updated through the
        // animatorScore callback set in bindViews.
        val score = RecordReckonUtils.calculateScore(section)
        scoreProgress.setProgress(score)
        updateScoreIcon(section)
        rootView.findViewById<ImageView>(R.id.avatar_change)
            .setOnClickListener { v ->
                onScoreIconClick(section, v)
            }
        updateStatusText()
        generateAudio(section)
        // Demo sections get no tap listener on audio markers, so tapping them does nothing; real
        // sections go through the VIP and file checks in playAudioOrPurchase.
        if (!section.demo) {
            specificView.audioListener = { id ->
                playAudioOrPurchase(id, section)
            }
        }
        // Each count is a number of minutes, widened to Long before it is multiplied into
        // milliseconds.
        awakeText.text = TimeFormatUtils.formatHm(section.awakeCount.toLong() * 60 * 1000)
        lightText.text = TimeFormatUtils.formatHm(section.lightCount.toLong() * 60 * 1000)
        deepText.text = TimeFormatUtils.formatHm(section.deepCount.toLong() * 60 * 1000)
        remDurationText.text = TimeFormatUtils.formatHm(section.remCount.toLong() * 60 * 1000)
        // Keeps the breakdown panel in step with whatever state the timeline still has selected
        // after a rebind.
        stateLayout.visibility = if (specificView.isStateSelected()) View.VISIBLE else View.GONE
    }
    /**
     * Public entry point that runs the same background audio load bindSection starts, for callers
     * that need the markers rebuilt.
     */
    fun regenerateAudio(section: SectionModel) {
        generateAudio(section)
    }
    /** Update the sleep score icon based on the section score and user pref. */
    private fun updateScoreIcon(section: SectionModel?) {
        val score = RecordReckonUtils.calculateScore(section)
        var res: Int
        // The "showLevelSex" preference picks one of two icon sets, and the score picks the tier
        // inside it: below 60, 60 to 89, or 90 and up. A score of 75 gives the middle icon.
        res = if (SPUtils.getBoolean("showLevelSex", false)) {
            if (score < 60) R.mipmap.record_sleep_bad_icon
            else if (score < 90) R.mipmap.record_sleep_general_icon
            else R.mipmap.record_sleep_good_icon
        } else {
            if (score < 60) R.mipmap.record_sleep_bad_icon_1
            else if (score < 90) R.mipmap.record_sleep_general_icon_1
            else R.mipmap.record_sleep_good_icon_1
        }
        // The drawables are loaded as animated GIFs through Glide into the level tile.
        Glide.with(activity).asGif().load(res).into(scoreLevel)
    }

    /** Toggles between the two score icon sets. */
    private fun onScoreIconClick(it: SectionModel, view: View) {
        // Flips the stored choice first, so updateScoreIcon reads the new value right away.
        SPUtils.putBoolean("showLevelSex", !SPUtils.getBoolean("showLevelSex", false))
        updateScoreIcon(it)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Plays the recorded audio matching [id] for the current section.
     * Users without VIP are sent to the VIP page; a missing audio file
     * shows a toast instead.
     */
    private fun playAudioOrPurchase(id: Long, model: SectionModel) {
        // Users who are not noise VIP and whose stored KEY_USER value is 1 (the default when it is
        // unset) are sent to the purchase flow and never reach playback.
        if (!VipStatusStore.isNoiseVip() &&
            SPUtils.getInt(Constant.KEY_USER, 1) == 1
        ) {
            showVip()
            return
        }
        // Searches by mp3Id; the list index i is passed on to the dialog along with the entity.
        val audioEntities = detailsModel.audioEntities
        for (i in audioEntities.indices) {
            val entity = audioEntities[i]
            if (id == entity.mp3Id) {
                val path = AudioFileHelper.getFilePath(activity, entity.fileName)
                if (!File(path).exists()) {
                    ToastUtils.postText(activity, activity.getString(R.string.no_audio_title))
                    return
                }
                // Tags the entity with this section's id before it is handed to the player dialog.
                entity.secId = model.section_id.toString()
                audioView?.showNoiseDialog(i, false, entity)
                return
            }
        }
        // Reached when no loaded entity matches the marker id, and shows the same toast as a
        // missing file.
        ToastUtils.postText(activity, activity.getString(R.string.no_audio_title))
    }

    /**
     * The web payment page opens at most once. It needs the remote config value to equal 1 and the
     * "haopingOpen" flag to be unset, and it then sets that flag. Every later call falls through
     * to startVipByConfig.
     */
    private fun showVip() {
        val reviewConfig = FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.haoping)
        val reviewOpened = SPUtils.getBoolean("haopingOpen", false)
        if (reviewConfig == 1L && !reviewOpened) {
            VipNavigator.openPayWebPage(
                activity,
                "https://vip-pages.example/five/#/sm/get-vip?src=pay_noise&t=" + ServiceTimeUtils.getServiceNowTime(),
                "records_noisePlay_c"
            )
            SPUtils.putBoolean("haopingOpen", true)
            return
        }
        VipNavigator.startVipByConfig(activity, "reco")
    }

    /** Map the section profile onto the status string + the abnormal symbol icon. */
    private fun updateStatusText() {
        // Both markers are hidden first, so only the abnormal branches below bring them back.
        symbol.visibility = View.GONE
        statusError.visibility = View.GONE
        val model = section ?: return
        // Returning early here also keeps the divisions below from running with a zero total.
        if (model.totalCount == 0) {
            statusText.setText(R.string.record_fragment_status_abnormal)
            symbol.visibility = View.VISIBLE
            statusError.visibility = View.VISIBLE
            return
        }
        // This is the end-minus-start span of the section. It is compared with 3,600,000 below,
        // whatever the name says.
        val totalMinutes = model.sectionEndDate - model.sectionStartDate
        // Integer division truncates. 199 light out of 400 total gives 49, not 49.75.
        val lightPercent = (model.lightCount * 100 / model.totalCount).toLong()
        val deepPercent = (model.deepCount * 100 / model.totalCount).toLong()
        val awakePercent = (model.awakeCount * 100 / model.totalCount).toLong()
        // Checks run in order, so a section shorter than the threshold is reported as a short nap
        // even if its ratios would count as abnormal.
        if (totalMinutes < 60 * 60 * 1000) {
            statusText.setText(R.string.record_fragment_status_short_nap)
        } else if (lightPercent >= 100 || deepPercent >= 100 || awakePercent >= 100) {
            statusText.setText(R.string.record_fragment_status_abnormal)
            symbol.visibility = View.VISIBLE
            statusError.visibility = View.VISIBLE
        } else if (model.percent < 30) {
            statusText.setText(R.string.record_fragment_status_abnormal)
            symbol.visibility = View.VISIBLE
            statusError.visibility = View.VISIBLE
        } else {
            statusText.setText(R.string.record_fragment_status_long)
        }
    }

    private fun updateScoreText(score: Int) {
        scoreText.text = score.toString()
    }

    /**
     * Loads the section's recorded audio off the main thread and shows it
     * on [specificView].
     */
    fun generateAudio(section: SectionModel) {
        // Runs on the activity's lifecycleScope, so the query is dropped if the activity is
        // destroyed. The database read happens on the IO dispatcher.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            val mp3Entities = Mp3DbHelper.getInstance(activity)
                .getSectionAudios(section.section_id, false, section.appVcode)
            // With no audio stored, the timeline keeps whatever audio data it already had and is
            // not refreshed.
            if (mp3Entities.isEmpty()) {
                return@launch
            }
            // Audio entries are arranged relative to the section start time before they are drawn.
            val volumeItemList = detailsModel.organizeAudio(section.sectionStartDate, mp3Entities)
            // View updates must happen on the main thread, so the result is handed back there.
            withContext(Dispatchers.Main) {
                specificView.setAudioData(volumeItemList)
                specificView.refresh()
            }
        }
    }

    // --- click handlers ---

    private fun onBackupClick(view: View) {
        FirebaseEvent.sendClickPageInfo(
            activity, "Records_Show",
            "records_tab_item",
            "records_rightCorner_c"
        )
        // The dialog appears until the user ticks its "never" box; after that, a tap starts the
        // backup directly.
        if (SPUtils.getBoolean("key_backup_dialog_show", true)) {
            showBackupDialog()
        } else {
            startBackup()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun showBackupDialog() {
        GeneralTipsDialog(activity)
            .setTitleRes(R.string.record_backup_title)
            .setContentRes(R.string.record_backup_dialog_content)
            .setOkButton(R.string.record_backup_dialog_ok) {
                onBackupConfirm()
            }
            .setCancelButton(R.string.sleeping_time_dlg_cancel) {
                onBackupCancel()
            }
            .setCheckBox(true, R.string.sleeping_never)
            .setDismissCallback { dialog ->
                onBackupDialogNeverShow(dialog)
            }
            .show()
    }

    private fun onBackupConfirm() {
        startBackup()
    }

    private fun onBackupCancel() {
        FirebaseUtil.sendEvent(activity, "Backup_Dialog_btnCancel")
    }

    /**
     * Runs on every dismissal, whether from OK, Cancel or back. The preference is written only
     * when the checkbox is ticked.
     */
    private fun onBackupDialogNeverShow(it: GeneralTipsDialog) {
        if (it.checked) {
            SPUtils.putBoolean("key_backup_dialog_show", false)
        }
    }

    private fun onHelpClick(view: View) {
        activity.startActivity(Intent(activity, DiscoverHelpActivity::class.java))
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onScoreHelpClick(view: View) {
        GeneralTipsDialog(activity)
            .setTitleRes(R.string.score)
            .setContentRes(R.string.record_score_level_tips)
            .show()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Each card toggles its state on the timeline and then syncs the other cards, so at most one
     * card shows as active. A second tap on the same card clears the selection and deactivates it.
     */
    private fun onAwakeClick(view: View) {
        specificView.toggleSelectedState(0)
        updateStateDetail(0)
        awakeView.setActive(specificView.isStateSelected())
        lightView.setActive(false)
        remView.setActive(false)
        deepView.setActive(false)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onLightClick(view: View) {
        specificView.toggleSelectedState(2)
        updateStateDetail(2)
        lightView.setActive(specificView.isStateSelected())
        deepView.setActive(false)
        remView.setActive(false)
        awakeView.setActive(false)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onDeepClick(view: View) {
        specificView.toggleSelectedState(3)
        updateStateDetail(3)
        deepView.setActive(specificView.isStateSelected())
        lightView.setActive(false)
        remView.setActive(false)
        awakeView.setActive(false)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onRemClick(view: View) {
        specificView.toggleSelectedState(1)
        updateStateDetail(1)
        remView.setActive(specificView.isStateSelected())
        lightView.setActive(false)
        deepView.setActive(false)
        awakeView.setActive(false)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Flips whichever tile is in front, then saves the new face. The score widget and the level
     * icon handle clicks the same way.
     */
    private fun onAvatarClick(view: View) {
        if (showAvatar) {
            showLevelLayout()
        } else {
            showScoreLayout()
        }
        showAvatar = !showAvatar
        SPUtils.putBoolean("showAvatar", showAvatar)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onAvatarLayoutClick(view: View) {
        if (showAvatar) {
            showLevelLayout()
        } else {
            showScoreLayout()
        }
        showAvatar = !showAvatar
        SPUtils.putBoolean("showAvatar", showAvatar)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /** Update the breakdown panel based on which state card was tapped. */
    private fun updateStateDetail(state: Int) {
        // The panel follows the timeline's selection, so tapping a selected card again hides it.
        // The texts below are still rewritten even when the panel is hidden.
        stateLayout.visibility = if (specificView.isStateSelected()) View.VISIBLE else View.GONE
        val model = section ?: return
        when (state) {
            0 -> {
                // The percent is the Arith.div ratio times 100, shown to one decimal. If that
                // ratio is 0.075, the text reads "7.5%" and falls into the middle band.
                val percent = (Arith.div(model.awakeCount.toDouble(), model.totalCount.toDouble()) * 100).toFloat()
                ratioText.text = String.format(Locale.US, "%.1f", percent) + "%"
                stateText.setText(R.string.status_awake)
                sleepStateTips.setText(R.string.status_awake_tips)
                // Bands per state are: awake below 5 / above 10, REM below 20 / above 25, light
                // below 50 / above 60, deep below 15 / above 25. Values on a boundary fall into
                // the middle band.
                when {
                    percent < 5 -> {
                        stateLevelText.setText(R.string.excellent)
                        stateLevelTips.setText(R.string.status_awake_level2)
                    }
                    percent > 10 -> {
                        stateLevelText.setText(R.string.sever)
                        stateLevelTips.setText(R.string.status_awake_level1)
                    }
                    else -> {
                        stateLevelText.setText(R.string.heart_normal)
                        stateLevelTips.setText(R.string.status_awake_level3)
                    }
                }
            }
            1 -> {
                val percent = (Arith.div(model.remCount.toDouble(), model.totalCount.toDouble()) * 100).toFloat()
                ratioText.text = String.format(Locale.US, "%.1f", percent) + "%"
                stateText.setText(R.string.status_rem)
                sleepStateTips.setText(R.string.status_rem_tips)
                when {
                    percent < 20 -> {
                        stateLevelText.setText(R.string.low)
                        stateLevelTips.setText(R.string.status_rem_level2)
                    }
                    percent > 25 -> {
                        stateLevelText.setText(R.string.sever)
                        stateLevelTips.setText(R.string.status_rem_level1)
                    }
                    else -> {
                        stateLevelText.setText(R.string.heart_normal)
                        stateLevelTips.setText(R.string.status_rem_level3)
                    }
                }
            }
            2 -> {
                val percent = (Arith.div(model.lightCount.toDouble(), model.totalCount.toDouble()) * 100).toFloat()
                ratioText.text = String.format(Locale.US, "%.1f", percent) + "%"
                stateText.setText(R.string.status_light)
                sleepStateTips.setText(R.string.status_light_tips)
                when {
                    percent < 50 -> {
                        stateLevelText.setText(R.string.low)
                        stateLevelTips.setText(R.string.status_light_level2)
                    }
                    percent > 60 -> {
                        stateLevelText.setText(R.string.sever)
                        stateLevelTips.setText(R.string.status_light_level1)
                    }
                    else -> {
                        stateLevelText.setText(R.string.heart_normal)
                        stateLevelTips.setText(R.string.status_light_level3)
                    }
                }
            }
            3 -> {
                val percent = (Arith.div(model.deepCount.toDouble(), model.totalCount.toDouble()) * 100).toFloat()
                ratioText.text = String.format(Locale.US, "%.1f", percent) + "%"
                stateText.setText(R.string.status_deep)
                sleepStateTips.setText(R.string.status_deep_tips)
                when {
                    percent < 15 -> {
                        stateLevelText.setText(R.string.low)
                        stateLevelTips.setText(R.string.status_deep_level2)
                    }
                    percent > 25 -> {
                        stateLevelText.setText(R.string.sever)
                        stateLevelTips.setText(R.string.status_deep_level1)
                    }
                    else -> {
                        stateLevelText.setText(R.string.heart_normal)
                        stateLevelTips.setText(R.string.status_deep_level3)
                    }
                }
            }
            else -> {}
        }
    }

    /** Trigger the backup workflow. Free-tier shows a paywall. */
    private fun startBackup() {
        // Only this check allows a backup. The icon switches to a loading image that spins with
        // rotateAnimation until onBackupFinished replaces it.
        if (VipStatusStore.isVipBypassed()) {
            backupStateView.setImageResource(R.drawable.main_activity_backup_loading)
            backupStateView.startAnimation(rotateAnimation)
            backingUp = true
            // The activity is the lifecycle owner, so delivery stops once it is destroyed. Each
            // emitted value goes to updateBackupState, where true means the backup is still
            // pending.
            val data = recordDayViewModel.backupDataSync(activity)
            data.observe(activity, Observer<Boolean> { backupPending ->
                onBackupFinished(backupPending)
            })
            FirebaseUtil.sendEvent(activity, "Backup_Click_Pro")
        } else {
            VipNavigator.startVipByConfig(activity, "cloud")
            FirebaseUtil.sendEvent(activity, "Backup_Click_Free")
        }
    }

    /**
     * Uses the same flag meaning as updateBackupState: false shows the completed icons and makes
     * the button unclickable.
     */
    private fun onBackupFinished(backupPending: Boolean) {
        updateBackupState(backupPending)
        backingUp = false
    }

    /** Plays the score / level flip once as a demo, unless it was shown before. */
    fun playDemoAnimation() {
        // Runs on the activity's lifecycleScope. If the "showAvatarDemo" flag is already set, it
        // only waits 300 ms and returns without animating.
        activity.lifecycleScope.launch {
            val demo = SPUtils.getBoolean("showAvatarDemo", false)
            // The initial 300 ms wait happens before the flag check takes effect and before any
            // flip.
            delay(300L)
            if (demo) {
                SPUtils.putBoolean("showAvatarDemo", true)
                return@launch
            }
            // With the stored face on the score tile (true), it flips to the level tile. After 500
            // ms it flips back, so the card ends where it started.
            val shouldShowLevel = SPUtils.getBoolean("showAvatar", true)
            if (shouldShowLevel) showLevelLayout() else showScoreLayout()
            delay(500L)
            // The second flip comes at least 500 ms after the first, so it clears the debounce
            // check in the toggle methods.
            val toggle = shouldShowLevel.not()
            if (toggle) showLevelLayout() else showScoreLayout()
            SPUtils.putBoolean("showAvatarDemo", true)
        }
    }

    /** Animate the score-tile to fade out and the level-tile to fade in. */
    fun showLevelLayout() {
        // Calls within 500 ms of the previous accepted flip are dropped. With a 300 ms animation,
        // a new flip cannot start before the previous one has finished.
        if (System.currentTimeMillis() - lastToggleTime < 500L) return
        lastToggleTime = System.currentTimeMillis()
        scoreLayout.visibility = View.VISIBLE
        scoreLevelLayout.visibility = View.VISIBLE
        // Cancelling both sets stops a flip in the other direction from fighting this one. Both
        // tiles were made visible just above so the crossfade can be seen.
        hideAnimatorSet?.cancel()
        showAnimatorSet?.cancel()
        showAnimatorSet = AnimatorSet()
        // The score tile fades and turns from 0° to -180° while the level tile fades in and turns
        // from 180° to 0°, all at once over 300 ms.
        val alphaLeft = ObjectAnimator.ofFloat(scoreLayout, "alpha", 1f, 0f)
        val alphaRight = ObjectAnimator.ofFloat(scoreLevelLayout, "alpha", 0f, 1f)
        val rotateLeft = ObjectAnimator.ofFloat(scoreLayout, "rotationY", 0f, -180f)
        val rotateRight = ObjectAnimator.ofFloat(scoreLevelLayout, "rotationY", 180f, 0f)
        showAnimatorSet?.duration = 300
        // Only a completed run hides the score tile at the end; a cancelled run leaves both tiles
        // visible.
        showAnimatorSet?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) { scoreLayout.visibility = View.INVISIBLE }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        showAnimatorSet?.play(alphaLeft)?.with(alphaRight)?.with(rotateLeft)?.with(rotateRight)
        showAnimatorSet?.start()
    }

    /** Animate the level-tile to fade out and the score-tile to fade in. */
    fun showScoreLayout() {
        if (System.currentTimeMillis() - lastToggleTime < 500L) return
        lastToggleTime = System.currentTimeMillis()
        scoreLayout.visibility = View.VISIBLE
        scoreLevelLayout.visibility = View.VISIBLE
        hideAnimatorSet?.cancel()
        showAnimatorSet?.cancel()
        hideAnimatorSet = AnimatorSet()
        val alphaLeft = ObjectAnimator.ofFloat(scoreLayout, "alpha", 0f, 1f)
        val alphaRight = ObjectAnimator.ofFloat(scoreLevelLayout, "alpha", 1f, 0f)
        // This mirrors showLevelLayout. The score tile turns back from -180° to 0° and the level
        // tile from 0° to 180°, and the level tile is hidden when the animation ends.
        val rotateLeft = ObjectAnimator.ofFloat(scoreLayout, "rotationY", -180f, -0f)
        val rotateRight = ObjectAnimator.ofFloat(scoreLevelLayout, "rotationY", 0f, 180f)
        hideAnimatorSet?.duration = 300
        hideAnimatorSet?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) { scoreLevelLayout.visibility = View.INVISIBLE }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        hideAnimatorSet?.play(alphaLeft)?.with(alphaRight)?.with(rotateLeft)?.with(rotateRight)
        hideAnimatorSet?.start()
    }
}
