/*
 * Shows one step of a guided flow where the user picks one of five options, with an entrance
 * animation and analytics. onCreateView inflates the layout, and init binds the views, wires the
 * click handlers and places each animated view at its starting position. onResume logs the page
 * view and calls startAnimator, which slides the options in once per fragment instance. Each
 * option handler in the companion clears the previous choice, stores the new index in
 * selectedIndex and enables next. Next and skip pass control to the hosting
 * OldGuidedPlanV4Activity and then disable both controls.
 */
package com.evdavan.aio.fragment.old_guide_v4

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.fragment.guide_v5.GuideBaseFragment

import util.Constant
import util.FirebaseEvent
import util.FirebaseUtil
import util.SensorsEventUtils

class GuidedOldPlanV4Fragment2() : GuideBaseFragment() {
    /**
     * Root view from onCreateView; every lateinit view below is looked up inside it, so init can
     * only run after inflation.
     */
    private lateinit var contentView: View

    private lateinit var select1: LinearLayoutCompat
    private lateinit var select2: LinearLayoutCompat
    private lateinit var select3: LinearLayoutCompat
    private lateinit var select4: LinearLayoutCompat
    private lateinit var select5: LinearLayoutCompat
    private lateinit var item1Image: ImageView
    private lateinit var item2Image: ImageView
    private lateinit var item3Image: ImageView
    private lateinit var item4Image: ImageView
    private lateinit var item5Image: ImageView
    private lateinit var nextButton: TextView
    private lateinit var title: TextView
    private lateinit var tips: TextView

    /**
     * Zero-based index of the chosen option, from 0 for select1 to 4 for select5. It defaults to 0
     * before any tap, so it only reflects a real choice once an option handler has enabled
     * nextButton.
     */
    var selectedIndex = 0
    /**
     * The animators are kept in fields so that onDestroy can cancel them while they run.
     */
    private var titleSetAnimator: AnimatorSet? = null
    private var selectSetAnimator: AnimatorSet? = null
    private var selectAlphaSetAnimator: AnimatorSet? = null
    private var nextAnimator: ObjectAnimator? = null
    /**
     * Set on the first startAnimator run, so later onResume calls, such as on returning to this
     * page, do not replay the entrance.
     */
    private var animationStarted = false

    /**
     * Binds the views and sets their pre-animation state; it needs contentView assigned first,
     * since every lookup goes through it.
     */
    private fun init() {
        select1 = contentView.findViewById<LinearLayoutCompat>(R.id.select1)
        select2 = contentView.findViewById<LinearLayoutCompat>(R.id.select2)
        select3 = contentView.findViewById<LinearLayoutCompat>(R.id.select3)
        select4 = contentView.findViewById<LinearLayoutCompat>(R.id.select4)
        select5 = contentView.findViewById<LinearLayoutCompat>(R.id.select5)
        item1Image = contentView.findViewById<ImageView>(R.id.item1)
        item2Image = contentView.findViewById<ImageView>(R.id.item2)
        item3Image = contentView.findViewById<ImageView>(R.id.item3)
        item4Image = contentView.findViewById<ImageView>(R.id.item4)
        item5Image = contentView.findViewById<ImageView>(R.id.item5)
        nextButton = contentView.findViewById<TextView>(R.id.next)

        applyBottomNavigationMargin(nextButton)
        select1.setOnClickListener { onSelect1Clicked(this, it) }
        select2.setOnClickListener { onSelect2Clicked(this, it) }
        select3.setOnClickListener { onSelect3Clicked(this, it) }
        select4.setOnClickListener { onSelect4Clicked(this, it) }
        select5.setOnClickListener { onSelect5Clicked(this, it) }
        // Next stays disabled until an option handler enables it, so the default selectedIndex of
        // 0 cannot be submitted without a choice.
        nextButton.isEnabled = false
        nextButton.setOnClickListener {
            onNextClicked(this, it)
        }
        title = contentView.findViewById(R.id.title)
        tips = contentView.findViewById(R.id.tips)
        // INVISIBLE hides the skip link but keeps its layout space, so the other views do not
        // shift when Constant.reGuideSkip is set.
        tips.visibility = if (Constant.reGuideSkip) View.INVISIBLE else View.VISIBLE
        // Matches the 100f start value of the title's translationY animation, so the title does
        // not jump when the animation begins.
        title.setTranslationY(100f)

        tips.setOnClickListener {
            onSkipClicked(
                this,
                it
            )
        }

        // Options start off-screen to the right and slide in from startAnimator()
        val width = resources.displayMetrics.widthPixels
        select1.setTranslationX(width * 1f)
        select2.setTranslationX(width * 1f)
        select3.setTranslationX(width * 1f)
        select4.setTranslationX(width * 1f)
        select5.setTranslationX(width * 1f)
    }

    private fun startAnimator() {
        // This guard makes the body run at most once per fragment instance, even though onResume
        // calls it on every resume.
        if (!animationStarted) {
            animationStarted = true
            titleSetAnimator?.cancel()
            selectAlphaSetAnimator?.cancel()
            selectSetAnimator?.cancel()
            nextAnimator?.cancel()

            titleSetAnimator = AnimatorSet()
            selectAlphaSetAnimator = AnimatorSet()
            selectSetAnimator = AnimatorSet()

            // Uses the same screen width as init, so each slide starts exactly where init placed
            // the option.
            val width = resources.displayMetrics.widthPixels
            val view1Alpha = ObjectAnimator.ofFloat(title, "alpha", 0f, 1f)
            view1Alpha.duration = 800
            val view1Tran = ObjectAnimator.ofFloat(title, "translationY", 100f, 0f)
            view1Tran.duration = 800
            val tipAlpha = ObjectAnimator.ofFloat(tips, "alpha", 0f, 1f)
            tipAlpha.duration = 800
            // The title fade, the title rise and the tips fade all start together and last 800 ms.
            titleSetAnimator?.play(view1Alpha)?.with(view1Tran)?.with(tipAlpha)
            titleSetAnimator?.start()

            val selectAlpha1 = ObjectAnimator.ofFloat(select1, "alpha", 0f, 1f)
            // Durations grow by 40 ms per option: 640, 680, 720, 760 and 800 ms for select1 to
            // select5. All of them start at once, so lower options land later and form a cascade.
            // Each option's fade and slide share a duration, so it becomes fully opaque as it
            // reaches position 0.
            selectAlpha1.duration = 400 + 240
            val selectTran1 = ObjectAnimator.ofFloat(select1, "translationX", width * 1f, 0f)
            selectTran1.duration = 400 + 240
            val selectAlpha2 = ObjectAnimator.ofFloat(select2, "alpha", 0f, 1f)
            selectAlpha2.duration = 440 + 240
            val selectTran2 = ObjectAnimator.ofFloat(select2, "translationX", width * 1f, 0f)
            selectTran2.duration = 440 + 240
            val selectAlpha3 = ObjectAnimator.ofFloat(select3, "alpha", 0f, 1f)
            selectAlpha3.duration = 480 + 240
            val selectTran3 = ObjectAnimator.ofFloat(select3, "translationX", width * 1f, 0f)
            selectTran3.duration = 480 + 240
            val selectAlpha4 = ObjectAnimator.ofFloat(select4, "alpha", 0f, 1f)
            selectAlpha4.duration = 520 + 240
            val selectTran4 = ObjectAnimator.ofFloat(select4, "translationX", width * 1f, 0f)
            selectTran4.duration = 520 + 240
            val selectAlpha5 = ObjectAnimator.ofFloat(select5, "alpha", 0f, 1f)
            selectAlpha5.duration = 560 + 240
            val selectTran5 = ObjectAnimator.ofFloat(select5, "translationX", width * 1f, 0f)
            selectTran5.duration = 560 + 240
            // The alpha set and the translation set start back to back and run in parallel;
            // splitting them does not change the timing.
            selectAlphaSetAnimator?.playTogether(
                selectAlpha1,
                selectAlpha2,
                selectAlpha3,
                selectAlpha4,
                selectAlpha5
            )
            selectAlphaSetAnimator?.start()
            selectSetAnimator?.playTogether(
                selectTran1,
                selectTran2,
                selectTran3,
                selectTran4,
                selectTran5
            )
            selectSetAnimator?.start()

            // Next fades in over 800 ms whether or not it is enabled; it stays disabled until an
            // option is chosen.
            nextAnimator = ObjectAnimator.ofFloat(nextButton, "alpha", 0f, 1f)
            nextAnimator?.duration = 400 + 400
            nextAnimator?.start()
        }
    }

    /**
     * Clears the selected state and hides the marker image on all five options. Every option
     * handler calls this first, so at most one option is selected and marked at a time.
     */
    private fun resetSelection() {
        select1.isSelected = false
        select2.isSelected = false
        select3.isSelected = false
        select4.isSelected = false
        select5.isSelected = false
        item1Image.visibility = View.INVISIBLE
        item2Image.visibility = View.INVISIBLE
        item3Image.visibility = View.INVISIBLE
        item4Image.visibility = View.INVISIBLE
        item5Image.visibility = View.INVISIBLE
    }

    override fun getLayoutId(): Int = R.layout.guided_old_plan_v4_fragment2

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        contentView = inflater.inflate(getLayoutId(), null)
        // init must run after contentView is assigned on the line above, because all of its view
        // lookups use it.
        init()
        return contentView
    }

    /**
     * Cancelling stops any animation still running when the fragment is destroyed, so the
     * animators no longer drive its views.
     */
    override fun onDestroy() {
        super.onDestroy()
        titleSetAnimator?.cancel()
        selectAlphaSetAnimator?.cancel()
        selectSetAnimator?.cancel()
        nextAnimator?.cancel()
    }

    override fun onResume() {
        super.onResume()
        // Page-view events are sent on every resume, while startAnimator below animates only the
        // first time.
        FirebaseEvent.sendPageInfo(requireContext(), "Guide_Special_Show", "reguide_get_v4_step2")
        SensorsEventUtils.showGuide("10038", "老用户重走", "v4")
        startAnimator()
    }

    companion object {
        /**
         * The handlers live in the companion and receive the fragment explicitly, since init's
         * lambdas pass this. Each one follows the same sequence: reset all options, set the index,
         * log an event, select the tapped view, enable next, show that option's image and report
         * the click to the auto-tracker.
         */
        private fun onSelect1Clicked(fragment: GuidedOldPlanV4Fragment2, view: View) {
            fragment.resetSelection()
            fragment.selectedIndex = 0
            FirebaseUtil.sendEvent(fragment.requireContext(), "obd_2304_und24")
            // view is the tapped select layout, so setting it selected after resetSelection leaves
            // only this option selected.
            view.isSelected = true
            fragment.nextButton.isEnabled = true
            fragment.item1Image.visibility = View.VISIBLE
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Same sequence as onSelect1Clicked, with index 1 and the second option's image.
         */
        private fun onSelect2Clicked(fragment: GuidedOldPlanV4Fragment2, view: View) {
            fragment.resetSelection()
            fragment.selectedIndex = 1
            FirebaseUtil.sendEvent(fragment.requireContext(), "obd_2304_und34")
            view.isSelected = true
            fragment.nextButton.isEnabled = true
            fragment.item2Image.visibility = View.VISIBLE
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        private fun onSelect3Clicked(fragment: GuidedOldPlanV4Fragment2, view: View) {
            fragment.resetSelection()
            fragment.selectedIndex = 2
            FirebaseUtil.sendEvent(fragment.requireContext(), "obd_2304_und44")
            view.isSelected = true
            fragment.nextButton.isEnabled = true
            fragment.item3Image.visibility = View.VISIBLE
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        private fun onSelect4Clicked(fragment: GuidedOldPlanV4Fragment2, view: View) {
            fragment.resetSelection()
            fragment.selectedIndex = 3
            FirebaseUtil.sendEvent(fragment.requireContext(), "obd_2304_und55")
            view.isSelected = true
            fragment.nextButton.isEnabled = true
            fragment.item4Image.visibility = View.VISIBLE
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Index 4 is the largest value selectedIndex can take.
         */
        private fun onSelect5Clicked(fragment: GuidedOldPlanV4Fragment2, view: View) {
            fragment.resetSelection()
            fragment.selectedIndex = 4
            FirebaseUtil.sendEvent(fragment.requireContext(), "obd_2304_und66")
            view.isSelected = true
            fragment.nextButton.isEnabled = true
            fragment.item5Image.visibility = View.VISIBLE
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Hands navigation to the activity. The as cast throws if the fragment is detached or
         * hosted by any other activity type.
         */
        private fun onNextClicked(fragment: GuidedOldPlanV4Fragment2, view: View) {
            (fragment.activity as OldGuidedPlanV4Activity).goToNextPage()
            // Disabling next and skip after the handoff stops a second tap from starting another
            // page change or a skip during the transition.
            fragment.nextButton.isEnabled = false
            fragment.tips.isEnabled = false
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Skip also casts to the host activity, then disables both controls so neither next nor
         * skip can fire again from this page.
         */
        private fun onSkipClicked(fragment: GuidedOldPlanV4Fragment2, view: View) {
            (fragment.activity as OldGuidedPlanV4Activity).skipGuide()
            FirebaseEvent.sendClickInfo(fragment.requireContext(), "Backup_Click_Free", "old_skip_2")
            SensorsEventUtils.clickNormal("10038", "30013", "10038")
            fragment.nextButton.isEnabled = false
            fragment.tips.isEnabled = false
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }
}
