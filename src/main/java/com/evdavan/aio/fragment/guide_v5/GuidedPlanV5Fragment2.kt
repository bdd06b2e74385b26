/*
 * Shows a single-choice question with five option rows, and runs its entrance animation once, on
 * the first resume. In that animation the title and tips fade and rise, the rows slide in from the
 * right edge with staggered durations, and the Next button fades in. Tapping a row clears every
 * row, marks that row selected, shows its icon, stores its zero-based position in selectedIndex,
 * logs an analytics event and enables Next. Next calls goToNextStep and then disables itself.
 * Other code can read or overwrite selectedIndex through the getter and setter at the end.
 */
package com.evdavan.aio.fragment.guide_v5

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import util.FirebaseEvent
import util.FirebaseUtil
import util.SensorsEventUtils

class GuidedPlanV5Fragment2 : GuideBaseFragment() {

    /**
     * Set on the first startAnimator call, so resuming again does not replay the entrance.
     */
    private var started = false
    private lateinit var titleView: TextView
    private lateinit var tipsView: TextView
    private lateinit var optionLayout1: LinearLayoutCompat
    private lateinit var optionLayout2: LinearLayoutCompat
    private lateinit var optionLayout3: LinearLayoutCompat
    private lateinit var optionLayout4: LinearLayoutCompat
    private lateinit var optionLayout5: LinearLayoutCompat

    private lateinit var itemIcon1: ImageView
    private lateinit var itemIcon2: ImageView
    private lateinit var itemIcon3: ImageView
    private lateinit var itemIcon4: ImageView
    private lateinit var itemIcon5: ImageView

    private lateinit var nextButton: TextView

    /**
     * Zero-based row position, 0 to 4. It is 0 before any tap, so the disabled Next button, not
     * this value, is what blocks moving on without a choice.
     */
    private var selectedIndex = 0

    /**
     * The animators are kept as fields so that onDestroy and startAnimator can cancel them.
     */
    private var textAnimatorSet: AnimatorSet? = null

    private var optionAnimatorSet: AnimatorSet? = null

    private var slideAnimatorSet: AnimatorSet? = null

    private var nextAnimator: ObjectAnimator? = null

    /**
     * Each option handler calls this first, so only one row shows as selected and only one icon is
     * visible at a time.
     */
    private fun resetSelection() {
        optionLayout1.isSelected = false
        optionLayout2.isSelected = false
        optionLayout3.isSelected = false
        optionLayout4.isSelected = false
        optionLayout5.isSelected = false

        itemIcon1.visibility = View.INVISIBLE
        itemIcon2.visibility = View.INVISIBLE
        itemIcon3.visibility = View.INVISIBLE
        itemIcon4.visibility = View.INVISIBLE
        itemIcon5.visibility = View.INVISIBLE
    }

    /**
     * The five handlers differ only in index, event name and icon. For example, tapping the third
     * row sets selectedIndex to 2 and shows itemIcon3.
     */
    private fun onOption1Click(view: View) {
        resetSelection()
        selectedIndex = 0
        FirebaseUtil.sendEvent(requireContext(), "obd_2304_und24")
        view.isSelected = true
        nextButton.isEnabled = true
        itemIcon1.visibility = View.VISIBLE
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onOption2Click(view: View) {
        resetSelection()
        selectedIndex = 1
        FirebaseUtil.sendEvent(requireContext(), "obd_2304_und34")
        view.isSelected = true
        nextButton.isEnabled = true
        itemIcon2.visibility = View.VISIBLE
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onOption3Click(view: View) {
        resetSelection()
        selectedIndex = 2
        FirebaseUtil.sendEvent(requireContext(), "obd_2304_und44")
        view.isSelected = true
        nextButton.isEnabled = true
        itemIcon3.visibility = View.VISIBLE
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onOption4Click(view: View) {
        resetSelection()
        selectedIndex = 3
        FirebaseUtil.sendEvent(requireContext(), "obd_2304_und55")
        view.isSelected = true
        nextButton.isEnabled = true
        itemIcon4.visibility = View.VISIBLE
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onOption5Click(view: View) {
        resetSelection()
        selectedIndex = 4
        FirebaseUtil.sendEvent(requireContext(), "obd_2304_und66")
        view.isSelected = true
        nextButton.isEnabled = true
        itemIcon5.visibility = View.VISIBLE
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onNextClick(view: View) {
        goToNextStep()
        // Disabled after advancing so repeated taps do not call goToNextStep again; only another
        // row tap enables it.
        nextButton.isEnabled = false
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    override fun getLayoutId(): Int {
        return R.layout.guided_plan_v5_fragment2
    }

    override fun onRootViewCreated() {
        optionLayout1 = getRootView().findViewById(R.id.select1)
        optionLayout2 = getRootView().findViewById(R.id.select2)
        optionLayout3 = getRootView().findViewById(R.id.select3)
        optionLayout4 = getRootView().findViewById(R.id.select4)
        optionLayout5 = getRootView().findViewById(R.id.select5)

        itemIcon1 = getRootView().findViewById(R.id.item1)
        itemIcon2 = getRootView().findViewById(R.id.item2)
        itemIcon3 = getRootView().findViewById(R.id.item3)
        itemIcon4 = getRootView().findViewById(R.id.item4)
        itemIcon5 = getRootView().findViewById(R.id.item5)

        nextButton = getRootView().findViewById(R.id.next)
        applyBottomNavigationMargin(nextButton)

        optionLayout1.setOnClickListener { onOption1Click(it) }
        optionLayout2.setOnClickListener { onOption2Click(it) }
        optionLayout3.setOnClickListener { onOption3Click(it) }
        optionLayout4.setOnClickListener { onOption4Click(it) }
        optionLayout5.setOnClickListener { onOption5Click(it) }
        // Next starts disabled and is enabled only by a row tap.
        nextButton.isEnabled = false
        nextButton.setOnClickListener { onNextClick(it) }

        titleView = getRootView().findViewById(R.id.title)
        tipsView = getRootView().findViewById(R.id.tips)
        // The text is placed 100 px low and the rows one screen width to the right, matching the
        // animators' start values, so they do not jump when startAnimator runs.
        titleView.translationY = 100f
        tipsView.translationY = 100f
        // On a screen 1080 px wide, each row starts at translationX 1080, just past the right
        // edge.
        val screenW = resources.displayMetrics.widthPixels.toFloat()
        optionLayout1.translationX = screenW
        optionLayout2.translationX = screenW
        optionLayout3.translationX = screenW
        optionLayout4.translationX = screenW
        optionLayout5.translationX = screenW
    }

    override fun onDestroy() {
        super.onDestroy()
        textAnimatorSet?.cancel()
        optionAnimatorSet?.cancel()
        slideAnimatorSet?.cancel()
        nextAnimator?.cancel()
    }

    override fun onResume() {
        super.onResume()
        FirebaseEvent.sendPageInfo(requireContext(), "Ad_Records_Show", "guide_hope_v5_step2")
        SensorsEventUtils.showGuide("10020", "新用户", "v5")
        startAnimator()
    }

    private fun startAnimator() {
        if (started) {
            return
        }
        started = true

        // Cancels any earlier animators before their references are replaced, so none is left
        // running unreachable.
        textAnimatorSet?.cancel()
        optionAnimatorSet?.cancel()
        slideAnimatorSet?.cancel()
        nextAnimator?.cancel()

        textAnimatorSet = AnimatorSet()
        optionAnimatorSet = AnimatorSet()
        slideAnimatorSet = AnimatorSet()

        // The same screen width used as the rows' starting translationX in onRootViewCreated, so
        // each slide begins where the row was placed.
        val N = resources.displayMetrics.widthPixels.toFloat()

        val titleAlphaAnim = ObjectAnimator.ofFloat(titleView, "alpha", 0f, 1f).apply {
            duration = 800
        }

        val titleTranslateAnim = ObjectAnimator.ofFloat(titleView, "translationY", 100f, 0f).apply {
            duration = 800
        }

        val tipsAlphaAnim = ObjectAnimator.ofFloat(tipsView, "alpha", 0f, 1f).apply {
            duration = 800
        }

        val tipsTranslateAnim = ObjectAnimator.ofFloat(tipsView, "translationY", 100f, 0f).apply {
            duration = 800
        }

        // The title and tips alpha and rise animations all start together and run for 800 ms.
        textAnimatorSet?.play(titleAlphaAnim)
            ?.with(titleTranslateAnim)
            ?.with(tipsAlphaAnim)
            ?.with(tipsTranslateAnim)

        textAnimatorSet?.start()

        // Durations grow by 40 ms per row (640, 680, 720, 760, 800). Because all rows start at
        // once, each later row settles later and the list cascades in.
        val option1AlphaAnim = ObjectAnimator.ofFloat(optionLayout1, "alpha", 0f, 1f).apply {
            duration = 640
        }
        val option1TranslateAnim = ObjectAnimator.ofFloat(optionLayout1, "translationX", N, 0f).apply {
            duration = 640
        }

        val option2AlphaAnim = ObjectAnimator.ofFloat(optionLayout2, "alpha", 0f, 1f).apply {
            duration = 680
        }
        val option2TranslateAnim = ObjectAnimator.ofFloat(optionLayout2, "translationX", N, 0f).apply {
            duration = 680
        }

        val option3AlphaAnim = ObjectAnimator.ofFloat(optionLayout3, "alpha", 0f, 1f).apply {
            duration = 720
        }
        val option3TranslateAnim = ObjectAnimator.ofFloat(optionLayout3, "translationX", N, 0f).apply {
            duration = 720
        }

        val option4AlphaAnim = ObjectAnimator.ofFloat(optionLayout4, "alpha", 0f, 1f).apply {
            duration = 760
        }
        val option4TranslateAnim = ObjectAnimator.ofFloat(optionLayout4, "translationX", N, 0f).apply {
            duration = 760
        }

        val option5AlphaAnim = ObjectAnimator.ofFloat(optionLayout5, "alpha", 0f, 1f).apply {
            duration = 800
        }
        val option5TranslateAnim = ObjectAnimator.ofFloat(optionLayout5, "translationX", N, 0f).apply {
            duration = 800
        }

        // Alpha and translation run in two sets started back to back. No duration is set on the
        // sets, so each animator keeps its own: row 1 settles at 640 ms and row 5 at 800 ms.
        optionAnimatorSet?.playTogether(
            option1AlphaAnim, option2AlphaAnim, option3AlphaAnim, option4AlphaAnim, option5AlphaAnim
        )
        optionAnimatorSet?.start()

        slideAnimatorSet?.playTogether(
            option1TranslateAnim, option2TranslateAnim, option3TranslateAnim, option4TranslateAnim, option5TranslateAnim
        )
        slideAnimatorSet?.start()

        // Next fades in over 800 ms with the rest of the screen, though it stays disabled until a
        // row is tapped.
        nextAnimator = ObjectAnimator.ofFloat(nextButton, "alpha", 0f, 1f).apply {
            duration = 800
        }
        nextAnimator?.start()
    }

    /**
     * Lets code outside the fragment read the chosen position.
     */
    fun getSelectedIndex(): Int = selectedIndex

    /**
     * Only stores the value. Row selection, the icons and the Next button are left unchanged.
     */
    fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }
}
