/*
 * Shows one question screen with three tappable options, set up through the arguments that
 * newInstance packs and onCreate reads back. onRootViewCreated fills in the option labels and
 * icons, wires the clicks, and places the title 100 px down and each option one screen width to
 * the right. onFirstResume logs a guide view with pagerId and then runs the entrance animations. A
 * tap marks that option as selected, sets selectedIndex and sends a Firebase event, and 500 ms
 * later calls goToNextStep.
 */
package com.evdavan.aio.fragment.guide_v6

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.google.gson.internal.sql.OiQu.NaEu
import com.evdavan.aio.R
import com.evdavan.aio.fragment.guide_v5.GuideBaseFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import util.FirebaseUtil
import util.SensorsEventUtils

class GuidedPlanV6Fragment2 : GuideBaseFragment() {

    companion object {
        private const val KEY_TITLES = "titles"
        private const val KEY_ICONS = "icons"
        private const val KEY_PAGER = "pager"
        private const val KEY_TITLE_RES = "title_res"
        private const val KEY_PAGER_ID = "pager_id"

        /**
         * The bundle keys must match the ones read in onCreate. titles holds string resource ids,
         * and titles and icons each need three entries for the labels to be shown.
         */
        fun newInstance(
            titles: IntArray,
            icons: Array<String>,
            pager: String,
            titleRes: Int,
            pagerId: String
        ): GuidedPlanV6Fragment2 {
            return GuidedPlanV6Fragment2().apply {
                arguments = bundleOf(
                    KEY_TITLES to titles,
                    KEY_ICONS to icons,
                    KEY_PAGER to pager,
                    KEY_TITLE_RES to titleRes,
                    KEY_PAGER_ID to pagerId
                )
            }
        }
    }

    private var titles: IntArray = intArrayOf()
    private var icons: Array<String> = arrayOf()
    private var pager: String = "0"
    /**
     * These defaults apply only when there is no arguments bundle. When there is one, onCreate
     * replaces every field, and titleRes becomes 0 if its key is missing, because getInt falls
     * back to 0.
     */
    private var titleRes: Int = R.string.guide_v6_page2_title1
    private var pagerId: String = "10046"

    private lateinit var title: TextView

    private lateinit var select1: LinearLayoutCompat
    private lateinit var select2: LinearLayoutCompat
    private lateinit var select3: LinearLayoutCompat

    /**
     * This is the zero-based index of the last tapped option, from 0 to 2. It is public, and it
     * reads 0 even when nothing has been tapped.
     */
    var selectedIndex: Int = 0
    /**
     * This holds the pending delayed advance, so a later tap can replace it instead of advancing
     * twice.
     */
    private var nextStepJob: Job? = null

    private var titleSet: AnimatorSet? = null
    private var alphaSet: AnimatorSet? = null
    private var slideSet: AnimatorSet? = null

    override fun getLayoutId(): Int {
        return R.layout.guided_plan_v6_fragment2
    }

    override fun onRootViewCreated() {
        select1 = getRootView().findViewById(R.id.select1)
        select2 = getRootView().findViewById(R.id.select2)
        select3 = getRootView().findViewById(R.id.select3)

        val tv1 = getRootView().findViewById<TextView>(R.id.item1_title)
        val tv2 = getRootView().findViewById<TextView>(R.id.item2_title)
        val tv3 = getRootView().findViewById<TextView>(R.id.item3_title)

        val tv1Icon = getRootView().findViewById<TextView>(R.id.item1_icon)
        val tv2Icon = getRootView().findViewById<TextView>(R.id.item2_icon)
        val tv3Icon = getRootView().findViewById<TextView>(R.id.item3_icon)

        // The labels and icons keep their layout defaults unless exactly three title ids arrive.
        // icons is indexed under the same check.
        if (titles.size == 3) {
            tv1.setText(titles[0])
            tv2.setText(titles[1])
            tv3.setText(titles[2])

            tv1Icon.text = icons[0]
            tv2Icon.text = icons[1]
            tv3Icon.text = icons[2]
        }

        select1.setOnClickListener { onSelect1Click(it) }
        select2.setOnClickListener { onSelect2Click(it) }
        select3.setOnClickListener { onSelect3Click(it) }

        title = getRootView().findViewById(R.id.title)
        title.setText(titleRes)

        title.translationY = 100F

        // Each option starts one full screen width to the right, the same width value the slide
        // animators start from.
        val width = resources.displayMetrics.widthPixels.toFloat()

        select1.translationX = width
        select2.translationX = width
        select3.translationX = width
    }

    override fun onFirstResume() {
        SensorsEventUtils.showGuide(pagerId, "新用户", "v6")
        startAnimator()
    }

    private fun startAnimator() {
        // Any earlier sets are cancelled before new ones are built, so a repeated call never
        // leaves two animators driving the same views.
        titleSet?.cancel()
        alphaSet?.cancel()
        slideSet?.cancel()

        titleSet = AnimatorSet()
        alphaSet = AnimatorSet()
        slideSet = AnimatorSet()

        val width = resources.displayMetrics.widthPixels.toFloat()

        titleSet?.playTogether(
            ObjectAnimator.ofFloat(title, "alpha", 0F, 1F).apply {
                duration = 800L
            },
            ObjectAnimator.ofFloat(title, "translationY", 100F, 0F).apply {
                duration = 800L
            }
        )
        titleSet?.start()

        // The durations step through 640, 680 and 720 ms, so the options finish in order from
        // first to third, 40 ms apart.
        alphaSet?.apply {
            playTogether(
                ObjectAnimator.ofFloat(select1, "alpha", 0F, 1F).apply {
                    duration = 640L
                },
                ObjectAnimator.ofFloat(select2, "alpha", 0F, 1F).apply {
                    duration = 680L
                },
                ObjectAnimator.ofFloat(select3, "alpha", 0F, 1F).apply {
                    duration = 720L
                }
            )
            start()
        }

        slideSet?.apply {
            playTogether(
                ObjectAnimator.ofFloat(select1, NaEu.rbzyEhJPIh, width, 0F).apply {
                    duration = 640L
                },
                ObjectAnimator.ofFloat(select2, NaEu.rbzyEhJPIh, width, 0F).apply {
                    duration = 680L
                },
                ObjectAnimator.ofFloat(select3, NaEu.rbzyEhJPIh, width, 0F).apply {
                    duration = 720L
                }
            )
            start()
        }
    }

    private fun onSelect1Click(view: View) {
        clearSelection()
        selectedIndex = 0

        FirebaseUtil.sendEvent(requireContext(), "obd_2304_und24")

        view.isSelected = true
        scheduleNextStep()
    }

    private fun onSelect2Click(view: View) {
        clearSelection()
        selectedIndex = 1

        FirebaseUtil.sendEvent(requireContext(), "obd_2304_und34")

        view.isSelected = true
        scheduleNextStep()
    }

    private fun onSelect3Click(view: View) {
        clearSelection()
        selectedIndex = 2

        FirebaseUtil.sendEvent(requireContext(), "obd_2304_und44")

        view.isSelected = true
        scheduleNextStep()
    }

    /**
     * At most one option stays selected once the tapped view is marked.
     */
    private fun clearSelection() {
        select1.isSelected = false
        select2.isSelected = false
        select3.isSelected = false
    }

    private fun scheduleNextStep() {
        // For example, tapping option 1 and then option 3 within 500 ms cancels the first job.
        // Only one goToNextStep then runs, with selectedIndex set to 2.
        nextStepJob?.cancel()
        nextStepJob = lifecycleScope.launch {
            delay(500L)
            goToNextStep()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Arguments are read here, before onRootViewCreated uses titles, icons and titleRes.
        arguments?.let {
            titles = it.getIntArray(KEY_TITLES) ?: intArrayOf()
            icons = it.getStringArray(KEY_ICONS) ?: arrayOf()
            pager = it.getString(KEY_PAGER) ?: "0"
            titleRes = it.getInt(KEY_TITLE_RES)
            pagerId = it.getString(KEY_PAGER_ID) ?: "10046"
        }
    }

    /**
     * This cancels the entrance animations. The delayed advance job belongs to lifecycleScope and
     * is cancelled with it.
     */
    override fun onDestroy() {
        super.onDestroy()
        titleSet?.cancel()
        alphaSet?.cancel()
        slideSet?.cancel()
    }
}
