/*
 * Shows a guide step with seven selectable option rows and a Next button that is enabled only
 * while at least one row is selected. Rows one to six toggle independently, while row seven clears
 * the other six whenever it is clicked. Each option click updates both the row's selected state
 * and the optionSelections map, and updateNextEnabled reads only the map, so the two must be
 * changed together. On the first onResume, startAnimator fades in the title, tips, option rows and
 * Next button and slides them into place; onDestroy cancels those animators. Next advances through
 * goToNextStep, the tips view skips through skipStep, and both then disable themselves.
 */
package com.evdavan.aio.fragment.old_guide_v5

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.evdavan.aio.R
import com.evdavan.aio.fragment.guide_v5.GuideBaseFragment
import util.Constant
import util.FirebaseEvent
import util.FirebaseUtil
import util.SensorsEventUtils

class GuidedOldPlanV5Fragment6 : GuideBaseFragment() {
    /**
     * Guards startAnimator so the entrance animation runs once per fragment instance; it is never
     * reset, so later onResume calls do not replay it.
     */
    private var animationStarted = false
    private lateinit var nextButton: TextView
    private lateinit var option1View: LinearLayoutCompat
    private lateinit var option2View: LinearLayoutCompat
    private lateinit var option3View: LinearLayoutCompat
    private lateinit var option4View: LinearLayoutCompat
    private lateinit var option5View: LinearLayoutCompat
    private lateinit var option6View: LinearLayoutCompat
    private lateinit var option7View: LinearLayoutCompat
    private lateinit var titleView: TextView
    private lateinit var tipsView: TextView
    /**
     * Index of the most recently clicked option, from 0 to 6; it is set even when that click
     * deselects the row.
     */
    private var selectedOption = 0
    /**
     * Kept as fields so onDestroy and a repeated startAnimator can cancel them.
     */
    private var introAnimatorSet: AnimatorSet? = null
    private var optionAlphaSet: AnimatorSet? = null
    private var optionSlideSet: AnimatorSet? = null
    private var nextAlphaAnimator: ObjectAnimator? = null
    /**
     * Maps option index (0 to 6) to selected state; a key appears only after its row is first
     * clicked, or after row seven clears it.
     */
    private val optionSelections =
        mutableMapOf<Int, Boolean>()

    /**
     * Empty map gives false. For example, clicking row one twice leaves {6=false, 0=false}, so
     * Next is disabled.
     */
    private fun updateNextEnabled() {
        val enabled =
            if (optionSelections.values.isNotEmpty()) optionSelections.values.any { it } else false
        nextButton.isEnabled = enabled
    }

    private fun startAnimator() {
        // Checked first so repeated onResume calls leave a running or finished animation alone.
        if (!animationStarted) {
            animationStarted = true
            // Cancels any earlier animators before they are replaced, so two sets never drive the
            // same view property at once.
            introAnimatorSet?.cancel()
            optionAlphaSet?.cancel()
            optionSlideSet?.cancel()
            nextAlphaAnimator?.cancel()
            introAnimatorSet = AnimatorSet()
            optionAlphaSet = AnimatorSet()
            optionSlideSet = AnimatorSet()
            // Each row starts one full screen width to the right of its final position and slides
            // back to translationX 0.
            val screenWidth = resources.displayMetrics.widthPixels.toFloat()
            val titleAlpha = ObjectAnimator.ofFloat(titleView, "alpha", 0f, 1f).apply {
                duration = 800L
            }
            val titleTranslateY =
                ObjectAnimator.ofFloat(titleView, "translationY", 100f, 0f).apply {
                    duration = 800L
                }
            val tipsAlpha = ObjectAnimator.ofFloat(tipsView, "alpha", 0f, 1f).apply {
                duration = 800L
            }
            // The title fade, title rise from 100px and tips fade start together and all run for
            // 800 ms.
            introAnimatorSet?.play(titleAlpha)?.with(titleTranslateY)?.with(tipsAlpha)
            introAnimatorSet?.start()
            val select1Alpha = ObjectAnimator.ofFloat(option1View, "alpha", 0f, 1f).apply {
                // Durations grow 40 ms per row: 640, 680, 720, 760 ms for rows one to four, then
                // 800 ms for rows five to seven, so lower rows arrive slightly later.
                duration = 320L * 2
            }
            val select1TranslationX =
                ObjectAnimator.ofFloat(option1View, "translationX", screenWidth, 0f).apply {
                    duration = 320L * 2
                }
            val select2Alpha = ObjectAnimator.ofFloat(option2View, "alpha", 0f, 1f).apply {
                duration = (320L + 20) * 2
            }
            val select2TranslationX =
                ObjectAnimator.ofFloat(option2View, "translationX", screenWidth, 0f).apply {
                    duration = (320L + 20) * 2
                }
            val select3Alpha = ObjectAnimator.ofFloat(option3View, "alpha", 0f, 1f).apply {
                duration = (320L + 40) * 2
            }
            val select3TranslationX =
                ObjectAnimator.ofFloat(option3View, "translationX", screenWidth, 0f).apply {
                    duration = (320L + 40) * 2
                }
            val select4Alpha = ObjectAnimator.ofFloat(option4View, "alpha", 0f, 1f).apply {
                duration = (320L + 60) * 2
            }
            val select4TranslationX =
                ObjectAnimator.ofFloat(option4View, "translationX", screenWidth, 0f).apply {
                    duration = (320L + 60) * 2
                }
            val select5Alpha = ObjectAnimator.ofFloat(option5View, "alpha", 0f, 1f).apply {
                duration = (320L + 80) * 2
            }
            val select5TranslationX =
                ObjectAnimator.ofFloat(option5View, "translationX", screenWidth, 0f).apply {
                    duration = (320L + 80) * 2
                }
            val select6Alpha = ObjectAnimator.ofFloat(option6View, "alpha", 0f, 1f).apply {
                duration = (320L + 80) * 2
            }
            val select6TranslationX =
                ObjectAnimator.ofFloat(option6View, "translationX", screenWidth, 0f).apply {
                    duration = (320L + 80) * 2
                }
            val select7Alpha = ObjectAnimator.ofFloat(option7View, "alpha", 0f, 1f).apply {
                duration = (320L + 80) * 2
            }
            val select7TranslationX =
                ObjectAnimator.ofFloat(option7View, "translationX", screenWidth, 0f).apply {
                    duration = (320L + 80) * 2
                }
            // The fade set and the slide set start together, so each row's alpha and translationX
            // finish at the same time.
            optionAlphaSet?.playTogether(
                select1Alpha,
                select2Alpha,
                select3Alpha,
                select4Alpha,
                select5Alpha,
                select6Alpha,
                select7Alpha
            )
            optionAlphaSet?.start()
            optionSlideSet?.playTogether(
                select1TranslationX,
                select2TranslationX,
                select3TranslationX,
                select4TranslationX,
                select5TranslationX,
                select6TranslationX,
                select7TranslationX
            )
            optionSlideSet?.start()
            // Only the button's alpha is animated; its enabled state still comes from
            // updateNextEnabled.
            nextAlphaAnimator = ObjectAnimator.ofFloat(nextButton, "alpha", 0f, 1f).apply {
                duration = 800L
            }
            nextAlphaAnimator?.start()
        }
    }

    /**
     * Overwrites the last-clicked index directly, without touching any row's selected state or the
     * map.
     */
    fun setSelectedIndex(index: Int) {
        selectedOption = index
    }

    fun getSelectedIndex(): Int = selectedOption
    override fun getLayoutId(): Int = R.layout.guided_old_plan_v5_fragment6
    override fun onRootViewCreated() {
        // The layout must define these ids as LinearLayoutCompat, or the casts fail at runtime.
        option1View = getRootView().findViewById(R.id.select1)
        option2View = getRootView().findViewById(R.id.select2)
        option3View = getRootView().findViewById(R.id.select3)
        option4View = getRootView().findViewById(R.id.select4)
        option5View = getRootView().findViewById(R.id.select5)
        option6View = getRootView().findViewById(R.id.select6)
        option7View = getRootView().findViewById(R.id.select7)
        nextButton = getRootView().findViewById(R.id.next)
        // Inherited helper applied to the Next button.
        applyBottomNavigationMargin(nextButton)
        // Rows one to six clear row seven before toggling themselves, so row seven is never
        // selected together with any of them.
        option1View.setOnClickListener {
            option7View.isSelected = false
            // The map entry is written as well as the view flag, because updateNextEnabled reads
            // only the map.
            optionSelections[6] = option7View.isSelected
            selectedOption = 0
            FirebaseUtil.sendEvent(requireContext(), "obd_2304_und24")
            // Toggles this row, so a second click deselects it; Next then stays enabled only if
            // another row is still selected.
            option1View.isSelected = !option1View.isSelected
            optionSelections[0] = option1View.isSelected
            updateNextEnabled()
        }
        option2View.setOnClickListener {
            option7View.isSelected = false
            optionSelections[6] = option7View.isSelected
            selectedOption = 1
            FirebaseUtil.sendEvent(requireContext(), "obd_2304_und34")
            option2View.isSelected = !option2View.isSelected
            optionSelections[1] = option2View.isSelected
            updateNextEnabled()
        }
        option3View.setOnClickListener {
            option7View.isSelected = false
            optionSelections[6] = option7View.isSelected
            selectedOption = 2
            FirebaseUtil.sendEvent(requireContext(), "obd_2304_und44")
            option3View.isSelected = !option3View.isSelected
            optionSelections[2] = option3View.isSelected
            updateNextEnabled()
        }
        option4View.setOnClickListener {
            option7View.isSelected = false
            optionSelections[6] = option7View.isSelected
            selectedOption = 3
            FirebaseUtil.sendEvent(requireContext(), "obd_2304_und55")
            option4View.isSelected = !option4View.isSelected
            optionSelections[3] = option4View.isSelected
            updateNextEnabled()
        }
        option5View.setOnClickListener {
            option7View.isSelected = false
            optionSelections[6] = option7View.isSelected
            selectedOption = 4
            FirebaseUtil.sendEvent(requireContext(), "obd_2304_und66")
            option5View.isSelected = !option5View.isSelected
            optionSelections[4] = option5View.isSelected
            updateNextEnabled()
        }
        option6View.setOnClickListener {
            option7View.isSelected = false
            optionSelections[6] = option7View.isSelected
            selectedOption = 5
            FirebaseUtil.sendEvent(requireContext(), "obd_2304_und66")
            option6View.isSelected = !option6View.isSelected
            optionSelections[5] = option6View.isSelected
            updateNextEnabled()
        }
        // The seventh option excludes all the others
        option7View.setOnClickListener {
            option1View.isSelected = false
            option2View.isSelected = false
            option3View.isSelected = false
            option4View.isSelected = false
            option5View.isSelected = false
            option6View.isSelected = false
            // Entries 0 to 5 are set explicitly to false, so stale true values cannot keep Next
            // enabled.
            optionSelections[0] = false
            optionSelections[1] = false
            optionSelections[2] = false
            optionSelections[3] = false
            optionSelections[4] = false
            optionSelections[5] = false
            selectedOption = 6
            FirebaseUtil.sendEvent(requireContext(), "obd_2304_und66")
            option7View.isSelected = !option7View.isSelected
            optionSelections[6] = option7View.isSelected
            updateNextEnabled()
        }
        // Next starts disabled until a row is selected.
        nextButton.isEnabled = false
        nextButton.setOnClickListener {
            // After navigating, both Next and the tips view are disabled so further taps cannot
            // trigger another step change or a skip.
            goToNextStep()
            nextButton.isEnabled = false
            tipsView.isEnabled = false
        }
        // These views are looked up here, after the listeners above are attached; the listeners
        // only read them when clicked, and that happens after this method has returned.
        titleView = getRootView().findViewById(R.id.title)
        tipsView = getRootView().findViewById(R.id.tips)
        // Preset to the animation's start offset so the title does not show in its final place
        // before the rise runs.
        titleView.translationY = 100f
        // INVISIBLE keeps the tips view's layout space when skipping is turned off, so the rows
        // around it do not shift.
        tipsView.visibility = if (Constant.reGuideSkip) View.INVISIBLE else View.VISIBLE
        tipsView.setOnClickListener {
            // Skips through the base class, sends one click event to each of the two analytics
            // helpers, then disables both buttons the same way Next does.
            skipStep()
            FirebaseEvent.sendClickInfo(
                requireContext(),
                "Backup_Click_Free",
                "old_skip_2"
            )
            SensorsEventUtils.clickNormal(
                "10069",
                "30029",
                "30029"
            )
            nextButton.isEnabled = false
            tipsView.isEnabled = false
        }
        // Moves rows one to five off screen to the right before startAnimator runs, so they do not
        // appear in place for a moment before sliding in.
        val screenWidth = resources.displayMetrics.widthPixels
        option1View.translationX = screenWidth.toFloat()
        option2View.translationX = screenWidth.toFloat()
        option3View.translationX = screenWidth.toFloat()
        option4View.translationX = screenWidth.toFloat()
        option5View.translationX = screenWidth.toFloat()
    }

    override fun onDestroy() {
        // Cancelling here stops animators that would otherwise keep changing the views after the
        // fragment is destroyed.
        super.onDestroy()
        introAnimatorSet?.cancel()
        optionAlphaSet?.cancel()
        optionSlideSet?.cancel()
        nextAlphaAnimator?.cancel()
    }
    
    override fun onResume() {
        // Sends a page-view event to each of the two analytics helpers on every resume, while
        // startAnimator runs its animation only on the first resume.
        super.onResume()
        FirebaseEvent.sendPageInfo(
            requireContext(),
            "Guide_Special_Show",
            "reguide_get_v5_step2"
        )
        SensorsEventUtils.showGuide("10069", "老用户重走", "v5")
        startAnimator()
    }

}
