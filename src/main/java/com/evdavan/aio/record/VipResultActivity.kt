/*
 * Shows the results screen for one finished sleep recording, loaded from the section database by
 * the id passed in the intent, and stacks a fixed list of section views into a scroll container.
 * On creation it rates the night with recordScore, stores that score, and turns the session's
 * chosen sleep factors into per-factor values. It then either opens the pay screen once, after
 * five days from first app open, or runs the challenge clock-in check and shows a dialog for its
 * count. Closing through back posts refresh events on the EventBus, and stopping may start a
 * background backup.
 */
package com.evdavan.aio.record

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.math.MathUtils
import androidx.lifecycle.ViewModelProvider
import com.google.gson.reflect.TypeToken
import com.orhanobut.logger.Logger
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.activity.AboutActivity
import com.evdavan.aio.activity.Challenge5Activity
import com.evdavan.aio.activity.ChallengeExplainActivity
import com.evdavan.aio.bean.ChallengeInformation
import com.evdavan.aio.bean.SectionModel
import com.evdavan.aio.bean.UpdateEvent
import com.evdavan.aio.record.model.AudioModelView
import com.evdavan.aio.record.model.DreamModelView
import com.evdavan.aio.record.model.EditableNoteModelView
import com.evdavan.aio.record.model.FactorModelView
import com.evdavan.aio.record.model.ButtonModelView
import com.evdavan.aio.record.model.RecordSectionView
import com.evdavan.aio.record.model.SleepQualityModelView
import com.evdavan.aio.record.model.SnoringSectionView
import com.evdavan.aio.record.model.StayUpSleepInItem
import com.evdavan.aio.sleeping.SleepingActivity
import com.evdavan.aio.viewmodel.VipRecordDetailsViewModel
import com.evdavan.aio.vip.ApiHelper
import com.evdavan.aio.vip.ResultPayActivity
import com.evdavan.aio.vip.VipUtils
import com.evdavan.model.SectionDatabase
import com.evdavan.view.dialog.ChallengeErrorDialog
import com.evdavan.view.dialog.ChallengeSuccessDialog
import com.evdavan.view.dialog.JoinDialog
import java.util.Calendar
import kotlin.math.ceil
import kotlin.math.min
import org.greenrobot.eventbus.EventBus
import util.AppWidgetProviderUtils
import util.Constant
import util.FirebaseEvent
import util.FirebaseUtil
import util.GsonUtils
import util.PackageUtil
import util.RecordReckonUtils
import util.SPUtils
import util.SensorsEventUtils
import util.ServiceTimeUtils
import util.ThreadPoolUtil
import util.android.support.CommonActivity
import util.android.widget.ToastUtils

/**
 * Most work depends on section, which stays null when the intent carries no non-negative id; every
 * section-driven step checks for that and does nothing.
 */
class VipResultActivity : CommonActivity() {
    /**
     * Stays -1 unless the intent supplies an id; saveFallAsleepDuration uses -1 to skip its write.
     */
    private var sectionEndId: Long = -1
    private var section: SectionModel? = null
    /**
     * Guards onResume so the factor picker opens only on the first resume of this instance.
     */
    private var resumed = false
    private var models: MutableList<RecordSectionView> = mutableListOf()

    // Score adjustment per sleep factor id
    private val factors: MutableMap<Int, Int> = HashMap()
    /**
     * The view model is created on first use, scoped to this activity, so repeated getViewModel
     * calls share one instance.
     */
    private val viewModelLazy = lazy { ViewModelProvider(this).get(VipRecordDetailsViewModel::class.java) }
    /**
     * Registered in setupModels and removed in onDestroy; a change to the VIP flag calls onHide on
     * the audio, chart and score views while the screen is not finishing.
     */
    private val prefListener = SharedPreferences.OnSharedPreferenceChangeListener { _, s ->
        if (!isFinishing && s == "key_int_is_vip") {
            // The audio and chart views are created together in setupModels, so a non-null audio
            // view implies the chart view exists.
            if (audioModelView != null) {
                audioModelView!!.onHide()
                chartModel!!.onHide()
            }
            if (scoreModel != null) {
                scoreModel!!.onHide()
            }
        }
    }
    private var chartModel: SnoringSectionView? = null
    private var audioModelView: AudioModelView? = null
    var scoreModel: FactorModelView? = null
    private var noteModelView: EditableNoteModelView? = null
    private var challengeModel: SleepQualityModelView? = null
    private var progressContainer: View? = null
    private var scrollContainer: ViewGroup? = null
    private var permissionLauncher: ActivityResultLauncher<String>? = null
    /**
     * Set after the first successful upload so later share taps skip the upload.
     */
    private var shareSucceeded = false

    override fun getContentViewLayoutRes(): Int {
        return R.layout.vip_result_activity
    }

    override fun getTag(): String {
        return "CommonActivity"
    }

    override fun finish() {
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.setTitle(R.string.result_sleep_evaluation)
        super.onCreate(savedInstanceState)
        // Counts every onCreate, including ones caused by the activity being recreated.
        SPUtils.putInt(Constant.KEY_RECORD_COUNT, SPUtils.getInt(Constant.KEY_RECORD_COUNT, 0) + 1)
        // Order matters here. initIntent loads the section that setupModels binds. setupModels
        // creates scoreModel, which updateFactorScores rebinds. prepareFactorScores fills the
        // table that calculateAndSaveScore reads through updateFactorScores. setupModels hands the
        // permission launcher to the audio view, so it is registered first, on every path.
        initIntent()
        // Runs when the user answers the permission prompt; on grant the audio view is bound to
        // the section again so it can use the permission.
        permissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
                if (granted) {
                    val current = section
                    if (current != null) {
                        audioModelView?.bindSection(current)
                    }
                }
            }
        setupModels()
        prepareFactorScores()
        calculateAndSaveScore()
        saveFallAsleepDuration()
        SPUtils.putLong("syncing_Report", 0L)
        // The pay screen is offered at most once, since result_pay is set after it opens, and
        // never when VIP is bypassed.
        if (!SPUtils.getBoolean("result_pay", false) && !VipUtils.isVipBypassed()) {
            var time = SPUtils.getLong("AppFirstOpenTime", 0L)
            // Falls back to a second preferences file; if that also lacks the key the -1 default
            // makes the elapsed time larger than five days.
            if (time == 0L) {
                time =
                    getSharedPreferences("SharedPreferences2", MODE_PRIVATE)
                        .getLong("AppFirstOpenTime", -1L)
            }
            // 1000 * 60 * 60 * 24 * 5 is 432,000,000 ms, which fits in an Int.
            if (System.currentTimeMillis() - time > 1000 * 60 * 60 * 24 * 5) {
                if (FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.app_Review) != 1L) {
                    FirebaseEvent.clickSource = "sleep_monitorResult"
                    startActivity(Intent(this, ResultPayActivity::class.java))
                    SPUtils.putBoolean("result_pay", true)
                }
                // Past five days this returns whether or not the pay screen opened. The clock-in
                // check below is then skipped.
                return
            }
        }
        loadChallengeInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        SPUtils.unregisterSpListener(prefListener)
    }

    /**
     * Fixed base values for factor ids 0 to 11; updateFactorScores adds a per-session offset to
     * these, and ids outside this range get a null entry.
     */
    private fun prepareFactorScores() {
        factors.put(0, -8)
        factors.put(1, -10)
        factors.put(2, -5)
        factors.put(3, -10)
        factors.put(4, 18)
        factors.put(5, -27)
        factors.put(6, -12)
        factors.put(7, -12)
        factors.put(8, 14)
        factors.put(9, 10)
        factors.put(10, -15)
        factors.put(11, -21)
    }

    private fun getViewModel(): VipRecordDetailsViewModel {
        return viewModelLazy.value
    }

    /**
     * Only runs while VIP is bypassed and a stored, unfinished challenge exists; the stored JSON
     * holds the challenge start time, day counts and completion flag.
     */
    private fun loadChallengeInfo() {
        if (VipUtils.isVipBypassed()) {
            val serString =
                SPUtils.getString(ChallengeExplainActivity.challengeInformationKey, "")
            if (!TextUtils.isEmpty(serString)) {
                val challengeInformation =
                    GsonUtils.gson.fromJson(serString, ChallengeInformation::class.java)
                if (!challengeInformation.isCompleted) {
                    // Builds the challenge deadline as midnight of the start day plus 30 days; a
                    // server time past it ends the check without a request.
                    val calendar = Calendar.getInstance()
                    calendar.timeInMillis = challengeInformation.startTime
                    calendar[Calendar.HOUR_OF_DAY] = 0
                    calendar[Calendar.MINUTE] = 0
                    calendar[Calendar.SECOND] = 0
                    calendar[Calendar.MILLISECOND] = 0
                    calendar.add(Calendar.DAY_OF_MONTH, 30)
                    if (ServiceTimeUtils.getServiceNowTime() > calendar.timeInMillis) {
                        return
                    }
                    // The live data result is passed on with !!, so a null count would throw
                    // inside the observer.
                    getViewModel()
                        .recordClockIn(
                            section!!.sectionStartDate,
                            section!!.sectionEndDate,
                            section!!.section_id.toString() + "",
                            challengeInformation.days
                        )
                        .observe(this) { result ->
                            onClockInResult(challengeInformation, result!!)
                        }
                }
            }
        }
    }

    /**
     * Branches on the clock-in count: reaching targetDays marks the challenge completed, saves it
     * and shows the success dialog; a positive count below target shows the clock-in dialog with
     * that number; a negative count shows the error dialog; zero shows nothing.
     */
    private fun onClockInResult(challengeInformation: ChallengeInformation, count: Int) {
        if (count >= challengeInformation.targetDays) {
            challengeInformation.isCompleted = true
            SPUtils.putString(
                ChallengeExplainActivity.challengeInformationKey,
                GsonUtils.gson.toJson(challengeInformation)
            )
            ChallengeSuccessDialog(this, challengeInformation.days)
                .setListener {
                    // Confirming success opens the next challenge screen, tells other screens to
                    // refresh, and closes this one.
                    startActivity(Intent(this, Challenge5Activity::class.java))
                    sendUpdateEvents()
                    finish()
                }
                .show()
        } else if (count > 0) {
            JoinDialog(this, R.layout.clock_in_dialog_layout)
                .setListener(object : JoinDialog.DialogActionListener {
                    override fun onConfirm() = sendUpdateEvents()
                    override fun cancel() {}
                })
                .setNumber(count)
                .show()
        } else if (count < 0) {
            ChallengeErrorDialog(this, count)
                .setListener { code ->
                    // -10 asks for the clock-in request to be sent again
                    if (code == -10) {
                        loadChallengeInfo()
                    }
                }
                .show()
        }
    }

    /**
     * Posts two events on the default EventBus: a report refresh and a section-end event with
     * endShow set, so listening screens update after this one closes.
     */
    private fun sendUpdateEvents() {
        val event = UpdateEvent()
        event.report = true
        EventBus.getDefault().post(event)
        val endEvent = SleepingActivity.SectionEndEvent()
        endEvent.endShow = true
        EventBus.getDefault().post(endEvent)
    }

    /**
     * Reads the section id, loads that section synchronously and refreshes the home widget; the
     * back button is wired here as well.
     */
    private fun initIntent() {
        if (intent != null) {
            sectionEndId = intent.getLongExtra(EXTRA_SECTION_END_ID, -1)
            if (sectionEndId >= 0) {
                section = SectionDatabase.getInstance(this).getSectionById(sectionEndId)
                AppWidgetProviderUtils.appWidgetUpdate(this)
            }
        }
        FirebaseEvent.clickSource = "monitor_result_c"
        SensorsEventUtils.showNormal("25009")
        findViewById<View>(R.id.back_image)
            .setOnClickListener { view ->
                sendUpdateEvents()
                finish()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
    }

    /**
     * Re-reads the id and section from the new intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        initIntent()
    }

    override fun onResume() {
        super.onResume()
        if (!resumed) {
            resumed = true
            val current = section
            // The picker is opened with -1; the chosen rating is written onto the in-memory
            // section and passed to the note view with that section.
            if (current != null && scoreModel != null) {
                scoreModel!!.showFactorPicker(-1) { rating ->
                    val noteView = noteModelView
                    if (noteView != null) {
                        current.sectionRatings = rating.toLong()
                        noteView.updateRating(rating, current)
                    }
                }
            }
        }
    }

    override fun onStop() {
        // Backup runs only when VIP is bypassed and the user turned on auto backup; it is
        // triggered every time the screen stops.
        if (VipUtils.isVipBypassed() && SPUtils.getBoolean("auto_backup", false)) {
            backupData()
        }
        super.onStop()
    }

    override fun onBack() {
        if (progressContainer != null && progressContainer!!.visibility == View.VISIBLE) {
            progressContainer!!.visibility = View.GONE
        }
        sendUpdateEvents()
        super.onBack()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When the activity started with request code 899 returns RESULT_OK, the same onHide calls
        // as the VIP preference listener run, with the sleep quality view in place of the score
        // view.
        if (requestCode == 899 && resultCode == RESULT_OK) {
            if (audioModelView != null) {
                audioModelView!!.onHide()
                chartModel!!.onHide()
            }
            if (challengeModel != null) {
                challengeModel!!.onHide()
            }
        }
    }

    /**
     * The preference listener is registered even when there is no section, matching the
     * unconditional removal in onDestroy.
     */
    private fun setupModels() {
        SPUtils.registerSpListener(prefListener)
        if (section != null) {
            // The list order below is the top-to-bottom order of the views in the scroll
            // container.
            models = mutableListOf()
            audioModelView = AudioModelView(
                this,
                permissionLauncher,
                { _, _ -> },
                { _ -> }
            )
            challengeModel = SleepQualityModelView(this, false)
            models.add(challengeModel!!)
            // The sleep quality view is handed the audio view before any view is bound.
            challengeModel?.setAudioView(audioModelView!!)
            models.add(audioModelView!!)
            models.add(StayUpSleepInItem(this))
            chartModel = SnoringSectionView(this)
            models.add(chartModel!!)
            scoreModel = FactorModelView(this)
            models.add(scoreModel!!)
            noteModelView = EditableNoteModelView(this)
            models.add(noteModelView!!)
            models.add(DreamModelView(this))
            models.add(ButtonModelView(this))
            scrollContainer = findViewById(R.id.scroll_container)
            // Each view is bound and added inside its own try, so a view that throws is left out
            // while the remaining views are still shown.
            for (i in models.indices) {
                try {
                    val view = models[i]
                    if (section != null) {
                        view.bindSection(section!!)
                    }
                    scrollContainer!!.addView(view.contentView)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
            findViewById<View>(R.id.share_image).setOnClickListener { view ->
                onShareClick(view)
            }
        }
        progressContainer = findViewById(R.id.progress_container)
        FirebaseEvent.sendSourceShow(
            this, "Records_Details_Show",
            "records_detail", "monitor_result_c"
        )
    }

    /**
     * The first tap uploads the section through the view model and shares the report link only
     * when the server returns 200; after that, taps share directly. A failed or null code shows a
     * toast and leaves shareSucceeded false, so the next tap uploads again.
     */
    private fun onShareClick(view: View) {
        if (shareSucceeded) {
            val title = getString(R.string.report_share_title)
            val secondTitle = getString(R.string.report_share_second_title)
            AboutActivity.share(
                this,
                title,
                secondTitle + " https://reports.example/five/share/sm/report-share.html?sid=" + section!!.section_id
            )
            FirebaseEvent.sendClickPageInfo(this, "share_more_click", "share", "records_detail_share_c")
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            return
        }
        try {
            val data = getViewModel().uploadSection(section!!, this)
            data.observe(this) { code ->
                if (code == null || code != 200) {
                    ToastUtils.showToastRes(this, R.string.share_toase_failure, 0)
                } else {
                    shareSucceeded = true
                    FirebaseEvent.sendClickPageInfo(this, "share_more_click", "share", "records_detail_share_c")
                    val title = getString(R.string.report_share_title)
                    val secondTitle = getString(R.string.report_share_second_title)
                    AboutActivity.share(
                        this,
                        title,
                        secondTitle + " https://reports.example/five/share/sm/report-share.html?sid=" + section!!.section_id
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    fun getProgressContainer(): View? {
        return progressContainer
    }

    fun setMProgressContainer(progressContainer: View?) {
        this.progressContainer = progressContainer
    }

    /**
     * Scores the section with calculateScore, keeps it on the in-memory section, writes it to the
     * database asynchronously with -1 and the app version code, then derives the factor values
     * from that score.
     */
    protected fun calculateAndSaveScore() {
        if (section != null) {
            val score = calculateScore(section!!)
            section!!.newScore = score
            val currentVersion = PackageUtil.getVersionCode(this).toLong()
            SectionDatabase.getInstance(this).updateScoreAsync(sectionEndId, -1L, score, currentVersion)
            updateFactorScores(score)
        }
    }

    /**
     * Turns the session's stored list of factor ids into a list of per-factor values and stores it
     * as JSON. The offset is the gap between score * 10 and the stored factor proportion for the
     * session start, spread evenly over the factors. Example: score 7.5, proportion 60 and factors
     * [0, 4] give round(15 / 2) = 8, so the stored list is [-8 + 8, 18 + 8] = [0, 26].
     */
    fun updateFactorScores(score: Float) {
        if (section == null) {
            return
        }
        if (!TextUtils.isEmpty(section!!.factors)) {
            // Sessions shorter than three hours (10,800,000 ms) store an empty list in the
            // database and keep the in-memory section unchanged.
            if (section!!.sectionEndDate - section!!.sectionStartDate < 1000 * 60 * 60 * 3) {
                SectionDatabase.getInstance(this).updateFactorProportion(
                    sectionEndId,
                    "[]"
                )
                return
            }
            val proportion =
                SectionDatabase.getInstance(this).getFactorProportion(section!!.sectionStartDate)
            val list: MutableList<Int> =
                GsonUtils.gson.fromJson(
                    section!!.factors,
                    object : TypeToken<MutableList<Int?>?>() {}.type
                )
            val temp: MutableList<Int?> = ArrayList()
            var average = Math.round((score * 10 - proportion) / (list.size * 1.0f))
            // A zero proportion means no offset, so each factor keeps its base value.
            if (proportion == 0f) {
                average = 0
            }
            for (re in list) {
                val value = factors[re]
                // A factor id with no entry in the table becomes null in the stored list, keeping
                // positions aligned with the id list.
                temp.add(if (value == null) null else value + average)
            }
            SectionDatabase.getInstance(this).updateFactorProportion(
                sectionEndId,
                GsonUtils.gson.toJson(temp)
            )
            section!!.factorProportion = (GsonUtils.gson.toJson(temp))
            if (scoreModel != null) {
                // Rebinding lets the score view show the new factor values, which is why
                // setupModels must run before this.
                scoreModel!!.bindSection(section!!)
            }
        }
    }

    /**
     * Writes the section's fall-asleep duration back to its database row; skipped when no id was
     * passed or no section loaded.
     */
    protected fun saveFallAsleepDuration() {
        if (sectionEndId != -1L && section != null) {
            SectionDatabase.getInstance(this)
                .updateFallAsleepDuration(sectionEndId, section!!.fallAsleepDuration)
        }
    }

    private fun backupData() {
        if (section == null) {
            return
        }
        // Runs on the single-thread pool keyed by the sync URL, so backups submitted under that
        // key run one after another off the main thread. On success the section is marked pushed
        // with 2 and an UpdateEvent with isBackup is posted.
        ThreadPoolUtil.singleThreadPoolExecute(ApiHelper.SYNC_REPORT_URL) {
            val backedUp = ApiHelper.backupSection(this, section)
            val sectionId = section!!.section_id
            Logger.e("mCurrentSection.section_id$backedUp")
            if (backedUp) {
                SectionDatabase.getInstance(this).updatePushed(sectionId, 2L)
                val event = UpdateEvent()
                event.isBackup = true
                EventBus.getDefault().post(event)
            }
        }
    }

    companion object {
        private const val SDCARD = "/sdcard"
        private const val NOISES_SUB_DIR = "/evdavan/sleepnoises/"
        const val EXTRA_SECTION_END_ID: String = "extra_section_end_id"

        /**
         * Resolves to "/sdcard/evdavan/sleepnoises/".
         */
        @JvmField
        val SLEEP_NOISES_DIR: String = SDCARD + NOISES_SUB_DIR

        /**
         * Feeds recordScore with the session length, deep-sleep share in percent, fall-asleep
         * duration as the lag and the user rating. A zero totalCount makes the float share NaN or
         * Infinity, which fails the <= 85 test in recordScore and scores 6 for deep sleep.
         */
        @JvmStatic
        fun calculateScore(section: SectionModel): Float {
            return (recordScore(
                section.sectionEndDate - section.sectionStartDate,
                section.deepCount / (section.totalCount * 1.0f) * 100,
                section.fallAsleepDuration, section.sectionRatings
            ))
        }

        /**
         * Simpler 1-to-10 style score built from bands. Example: 100 counts, 10 awake, 25 deep, 7
         * hours, rating 4 gives awake share 0.9 for 1, deep share 0.25 for 1, duration for 2,
         * rating for 2, so 6 plus 1 returns 7.
         */
        fun computeScore(
            totalCount: Int,
            awakeCount: Int,
            deepCount: Int,
            duration: Long,
            userRating: Long
        ): Int {
            // Returning early keeps the divisions below from running with a zero total.
            if (totalCount == 0) {
                return 0
            }
            val awakePercentage = (1 - awakeCount / totalCount.toFloat()).toDouble()
            val deepSleepPercentage = deepCount / totalCount.toFloat()
            var score = 0
            score += if (awakePercentage > 0.95) {
                2
            } else if (awakePercentage > 0.85 && awakePercentage <= 0.95) {
                1
            } else {
                0
            }
            if (deepSleepPercentage > 0.2f && deepSleepPercentage <= 0.3f) {
                // Adding 1.5 to an Int score and truncating adds exactly 1.
                score = (score + 1.5f).toInt()
            } else if (deepSleepPercentage > 0.3f) {
                score += 3
            }
            // Only 6.5 to 8.5 hours earns 2; shorter or longer sessions earn 1.
            score += if (duration >= 1000 * 60 * 60 * 6.5 && duration <= 1000 * 60 * 60 * 8.5) {
                2
            } else {
                1
            }
            score += if (userRating == 0L) {
                1
            } else if (userRating == 4L || userRating == 5L) {
                2
            } else {
                0
            }
            return MathUtils.clamp(0, score + 1, 10)
        }

        /**
         * Any exception from computeScore is swallowed and scored 0.
         */
        @JvmStatic
        fun safeScore(section: SectionModel): Int {
            try {
                return computeScore(
                    section.totalCount,
                    section.awakeCount,
                    section.deepCount,
                    section.sectionEndDate - section.sectionStartDate,
                    section.sectionRatings
                )
            } catch (ignored: Exception) {
            }
            return 0
        }

        /**
         * Adds four parts, rounds the sum and divides by 10, giving a score between 1.0 and 10.0
         * with one decimal. Example: 7.5 hours gives 40, 20 percent deep sleep gives 14 + 4 = 18,
         * a 12-minute lag gives 16, and rating 4 gives 8; 82 becomes 8.2.
         */
        fun recordScore(duration: Long, deepSleepPercentage: Float, lagTime: Long, rating: Long): Float {
            val hours = duration / (1000f * 60 * 60)
            // Scales linearly from 5 at 4 hours to 50 at 8.5 hours, capped at 50; anything under 5
            // hours scores 5, so 4.5 hours gives 5, not 10.
            val durationScore = if (hours >= 4) {
                min((5 + (hours - 4) / 4.5f * 45).toInt(), 50)
                    .let { if (hours < 5) 5 else it }
            } else 5
            // Deep-sleep share in percent: 10 gives 1 + 5 * 2 = 11; 45 gives 20 - ceil(5 / 3) =
            // 18; 70 gives 13 - ceil(10 / 5) = 11; above 85 gives 6.
            val deepSleepScore = if (deepSleepPercentage <= 85) {
                when {
                    deepSleepPercentage <= 15 -> 1 + deepSleepPercentage.div(2).toInt() * 2
                    deepSleepPercentage <= 23 -> 14 + (deepSleepPercentage - 12).div(2).toInt()
                    deepSleepPercentage <= 40 -> 20
                    deepSleepPercentage <= 49 -> 20 - ceil((deepSleepPercentage % 10 / 3).toDouble()).toInt()
                    deepSleepPercentage <= 51 -> 16
                    deepSleepPercentage <= 54 -> 15
                    deepSleepPercentage <= 57 -> 14
                    deepSleepPercentage <= 60 -> 13
                    else -> 13 - ceil(((deepSleepPercentage - 60) / 5).toDouble()).toInt()
                }
            } else 6
            // Minutes to fall asleep, truncated: 0 scores 15, 1 to 2 score 16, 3 to 4 score 17, 5
            // to 6 score 19, 7 to 24 step down by 2 every two minutes (24 gives 4), 25 to 26 score
            // 3, 27 to 30 score 2, and anything over 30 or negative scores 1.
            val lagTimeMinutes = (lagTime / 60000).toInt()
            var lagTimeScore: Int
            if (lagTimeMinutes <= 30 && lagTimeMinutes > 0) {
                lagTimeScore = 16
                if (lagTimeMinutes > 2) {
                    if (lagTimeMinutes <= 4) {
                        lagTimeScore = 17
                    } else if (lagTimeMinutes <= 6) {
                        lagTimeScore = 19
                    } else if (lagTimeMinutes <= 24) {
                        lagTimeScore = 20 - (lagTimeMinutes - 7) / 2 * 2
                    } else {
                        lagTimeScore = if (lagTimeMinutes <= 26) 3 else 2
                    }
                }
            } else {
                lagTimeScore = if (lagTimeMinutes == 0) 15 else 1
            }
            // A rating of 0 counts as 1, so it still adds 2 points.
            return RecordReckonUtils.clamp(
                1.0f,
                Math.round(
                    durationScore + deepSleepScore + lagTimeScore +
                        (if (rating == 0L) 1L else rating).toInt() * 2 * 1.0f
                ) / 10.0f,
                10.0f
            )
        }
    }
}
