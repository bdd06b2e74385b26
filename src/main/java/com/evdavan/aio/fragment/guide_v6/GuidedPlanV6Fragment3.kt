/*
 * Shows one question of a guided onboarding flow with four answer options, each a title resource
 * plus an icon string passed in through fragment arguments. newInstance packs the arguments,
 * onCreate unpacks them into fields, and onRootViewCreated binds them to views and parks the
 * options one screen width to the right. On first resume an analytics page-view event fires, the
 * title rises and fades in, and the options slide and fade in with slightly staggered timings.
 * Tapping an option marks it selected, logs events, records its index and score in
 * GuidedPlanV6Activity.answers under the pager key, and moves on after half a second.
 */
package com.evdavan.aio.fragment.guide_v6

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.runtime.bBC.lBSgasoYn
import androidx.room.paging.Gt.nSdqFdFglB
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.fragment.guide_v5.GuideBaseFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import util.FirebaseUtil
import util.SensorsEventUtils

class GuidedPlanV6Fragment3 : GuideBaseFragment() {

    /**
     * Argument keys shared by newInstance and onCreate; both must use the same key for each value
     * or onCreate falls back to its defaults.
     */
    companion object {
        private const val KEY_TITLES = "titles"
        private const val KEY_ICONS = "icons"
        private const val KEY_PAGER = "pager"
        private const val KEY_TITLE_RES = "title_res"
        private const val KEY_PAGER_ID = "pager_id"
        private const val KEY_SCORE = "score"

        /**
         * Passes values through the argument Bundle instead of constructor parameters, so they are
         * still there when the system recreates the fragment; onCreate reads them back.
         */
        fun newInstance(
            titles: IntArray,
            icons: Array<String>,
            pager: String,
            titleRes: Int,
            pagerId: String,
            score: IntArray
        ): GuidedPlanV6Fragment3 {
            val fragment = GuidedPlanV6Fragment3()
            val args = Bundle()
            args.putIntArray(KEY_TITLES, titles)
            args.putStringArray(KEY_ICONS, icons)
            args.putString(KEY_PAGER, pager)
            args.putInt(KEY_TITLE_RES, titleRes)
            args.putString(KEY_PAGER_ID, pagerId)
            args.putIntArray(KEY_SCORE, score)
            fragment.arguments = args
            return fragment
        }
    }

    // Selection state
    var selectedIndex: Int = 0

    // Views
    private lateinit var title: TextView
    private lateinit var select1: LinearLayoutCompat
    private lateinit var select2: LinearLayoutCompat
    private lateinit var select3: LinearLayoutCompat
    private lateinit var select4: LinearLayoutCompat

    // Animations
    private var titleAnimator: AnimatorSet? = null
    /**
     * The fade and slide sets animate the same four option views and are started together, so each
     * option moves and fades at once.
     */
    private var optionFadeAnimator: AnimatorSet? = null
    private var optionSlideAnimator: AnimatorSet? = null

    // Navigation job
    private var nextJob: Job? = null

    // Bundle data
    private var titles: IntArray = intArrayOf()
    /**
     * One score per option, indexed by selectedIndex; when empty, no answer is recorded at all.
     */
    private var score: IntArray = intArrayOf()
    private var icons: Array<String> = arrayOf()
    private var titleRes: Int = R.string.guide_v6_page3_title1
    /**
     * Key under which this page's answer is stored in GuidedPlanV6Activity.answers.
     */
    private var pager: String = "0"
    /**
     * Page id sent with the page-view analytics event; this default is used only when the argument
     * is absent.
     */
    private var pagerId: String = "10046"

    private var animationRunning = false

    override fun getLayoutId(): Int = R.layout.guided_plan_v6_fragment3

    override fun onRootViewCreated() {
        select1 = getRootView().findViewById(R.id.select1)
        select2 = getRootView().findViewById(R.id.select2)
        select3 = getRootView().findViewById(R.id.select3)
        select4 = getRootView().findViewById(R.id.select4)

        val item1TitleView: TextView = getRootView().findViewById(R.id.item1_title)
        val item2TitleView: TextView = getRootView().findViewById(R.id.item2_title)
        val item3TitleView: TextView = getRootView().findViewById(R.id.item3_title)
        val item4TitleView: TextView = getRootView().findViewById(R.id.item4_title)
        val item1IconView: TextView = getRootView().findViewById(R.id.item1_icon)
        val item2IconView: TextView = getRootView().findViewById(R.id.item2_icon)
        val item3IconView: TextView = getRootView().findViewById(R.id.item3_icon)
        val item4IconView: TextView = getRootView().findViewById(R.id.item4_icon)

        // Labels and icons are applied only when exactly four titles were passed; otherwise the
        // layout's own texts stay. The icons are indexed under the same check.
        if (titles.size == 4) {
            item1TitleView.setText(titles[0])
            item2TitleView.setText(titles[1])
            item3TitleView.setText(titles[2])
            item4TitleView.setText(titles[3])

            item1IconView.text = icons[0]
            item2IconView.text = icons[1]
            item3IconView.text = icons[2]
            item4IconView.text = icons[3]
        }

        // Option click listeners -> select, send event, persist score, proceed
        select1.setOnClickListener { v: View -> selectOption1(v) }
        select2.setOnClickListener { v: View -> selectOption2(v) }
        select3.setOnClickListener { v: View -> selectOption3(v) }
        select4.setOnClickListener { v: View -> selectOption4(v) }

        title = getRootView().findViewById(R.id.title)
        title.setText(titleRes)
        // Starts 100px lower, the same start value the title translation animator uses, so the
        // title does not jump when the animation begins.
        title.setTranslationY(100f)

        // Push options off screen initially
        val screenWidth = resources.displayMetrics.widthPixels.toFloat()
        select1.setTranslationX(screenWidth)
        select2.setTranslationX(screenWidth)
        select3.setTranslationX(screenWidth)
        select4.setTranslationX(screenWidth)
    }

    override fun onFirstResume() {
        // Sends the page-view event before the entry animations start; onFirstResume is the only
        // caller of startAnimator here.
        SensorsEventUtils.showGuide(pagerId, "新用户", "v6")
        startAnimator()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args: Bundle ->
            titles = args.getIntArray(KEY_TITLES) ?: intArrayOf()
            icons = args.getStringArray(KEY_ICONS) ?: arrayOf()
            pager = args.getString(KEY_PAGER) ?: "0"
            // Bundle.getInt returns 0 when the key is absent, so unlike the other fields this one
            // does not keep its initial value.
            titleRes = args.getInt(KEY_TITLE_RES)
            pagerId = args.getString(KEY_PAGER_ID) ?: "10046"
            score = args.getIntArray(KEY_SCORE) ?: intArrayOf()
        }
    }

    /**
     * Stops the animators so they no longer drive views after destruction. nextJob runs in
     * lifecycleScope, which Android cancels on destroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        titleAnimator?.cancel()
        optionFadeAnimator?.cancel()
        optionSlideAnimator?.cancel()
    }

    /**
     * Order matters: all options are cleared first so only one stays selected, and selectedIndex
     * is set before saveAndProceed reads it. The other three handlers follow the same steps with
     * indexes 1 to 3.
     */
    private fun selectOption1(v: View) {
        resetOptionSelection()
        selectedIndex = 0
        FirebaseUtil.sendEvent(requireContext(), lBSgasoYn.enghAKfPKJyUb)
        v.isSelected = true
        saveAndProceed()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    private fun selectOption2(v: View) {
        resetOptionSelection()
        selectedIndex = 1
        FirebaseUtil.sendEvent(requireContext(), "obd_2304_und34")
        v.isSelected = true
        saveAndProceed()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    private fun selectOption3(v: View) {
        resetOptionSelection()
        selectedIndex = 2
        FirebaseUtil.sendEvent(requireContext(), "obd_2304_und44")
        v.isSelected = true
        saveAndProceed()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    private fun selectOption4(v: View) {
        resetOptionSelection()
        selectedIndex = 3
        FirebaseUtil.sendEvent(requireContext(), nSdqFdFglB.Vrg)
        v.isSelected = true
        saveAndProceed()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Keeps single selection by clearing every option before the tapped one is marked.
     */
    private fun resetOptionSelection() {
        select1.isSelected = false
        select2.isSelected = false
        select3.isSelected = false
        select4.isSelected = false
    }

    private fun saveAndProceed() {
        try {
            // For example, score [1,2,3,4] with option 3 tapped stores Pair(2, 3) under pager.
            if (score.isNotEmpty()) {
                GuidedPlanV6Activity.answers.put(
                    pager,
                    Pair(selectedIndex, score[selectedIndex])
                )
            }
        } catch (_: Exception) {
            // Reached when score has fewer entries than the tapped index. For example, with score
            // [5,3] and option 3 tapped, score[2] throws and Pair(2, 0) is stored.
            GuidedPlanV6Activity.answers[pager] = Pair(selectedIndex, 0)
        }
        // If two taps land within 500ms, the first job is cancelled, so goToNextStep runs once and
        // the stored answer comes from the last tap.
        nextJob?.cancel()
        nextJob = lifecycleScope.launch {
            delay(500)
            goToNextStep()
        }
    }

    private fun startAnimator() {
        // Cancels any earlier run before new sets replace the references, so two animations never
        // drive the same views at once.
        titleAnimator?.cancel()
        optionFadeAnimator?.cancel()
        optionSlideAnimator?.cancel()

        titleAnimator = AnimatorSet()
        optionFadeAnimator = AnimatorSet()
        optionSlideAnimator = AnimatorSet()

        val screenWidth = resources.displayMetrics.widthPixels.toFloat()

        // Title animations
        val titleTranslationY = ObjectAnimator.ofFloat(title, "translationY", 100f, 0f).apply {
            duration = 800
        }
        val titleAlpha = ObjectAnimator.ofFloat(title, "alpha", 0f, 1f).apply {
            duration = 800
        }
        // Alpha and translation both run for 800ms, so the title fades in while it rises.
        titleAnimator!!.play(titleAlpha).with(titleTranslationY)

        // Option fade with staggered durations
        val option1FadeAnimator = ObjectAnimator.ofFloat(select1, "alpha", 0f, 1f).apply { duration = 640 }
        val option2FadeAnimator = ObjectAnimator.ofFloat(select2, "alpha", 0f, 1f).apply { duration = 680 }
        val option3FadeAnimator = ObjectAnimator.ofFloat(select3, "alpha", 0f, 1f).apply { duration = 720 }
        val option4FadeAnimator = ObjectAnimator.ofFloat(select4, "alpha", 0f, 1f).apply { duration = 760 }

        optionFadeAnimator!!.playTogether(
            option1FadeAnimator,
            option2FadeAnimator,
            option3FadeAnimator,
            option4FadeAnimator
        )

        // Option slide from right with staggered durations
        val option1TranslationX = ObjectAnimator.ofFloat(select1, "translationX", screenWidth, 0f).apply { duration = 640 }
        val option2TranslationX = ObjectAnimator.ofFloat(select2, "translationX", screenWidth, 0f).apply { duration = 680 }
        val option3TranslationX = ObjectAnimator.ofFloat(select3, "translationX", screenWidth, 0f).apply { duration = 720 }
        val option4TranslationX = ObjectAnimator.ofFloat(select4, "translationX", screenWidth, 0f).apply { duration = 760 }

        optionSlideAnimator!!.playTogether(
            option1TranslationX,
            option2TranslationX,
            option3TranslationX,
            option4TranslationX
        )

        // All three sets start together; the title, at 800ms, is the last to finish.
        titleAnimator!!.start()
        optionFadeAnimator!!.start()
        optionSlideAnimator!!.start()
    }
}
