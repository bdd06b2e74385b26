/*
 * Builds a score result screen for a guided flow from the answers stored by GuidedPlanV6Activity.
 * onRootViewCreated runs three steps in order: it looks up the views, binds the results, and then
 * wires the continue button. Binding sums every answer's score into one clamped total. That total
 * sets the progress ring, picks one of four tiers with their own label, description and colours,
 * and draws the label with a gradient. Four single answers are then each graded into one of four
 * badge styles, and the continue button advances the flow once and disables itself.
 */
package com.evdavan.aio.fragment.guide_v6

import android.graphics.LinearGradient
import android.graphics.Shader
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.fragment.guide_v5.GuideBaseFragment
import com.evdavan.view.widget.GuideResultCircleProgress

import util.SensorsEventUtils
import util.android.widget.RoundRectLayout

class GuidedPlanV6Fragment14 : GuideBaseFragment() {
    /**
     * Every lateinit view below is assigned only in findViews. Reading one before that call throws
     * UninitializedPropertyAccessException, so any code that touches these views must run after
     * findViews.
     */
    private lateinit var planResultProgress: GuideResultCircleProgress
    private lateinit var tvSleepLevel: TextView
    private lateinit var tvSleepDesc: TextView
    private lateinit var tvDuration: TextView
    private lateinit var tvLatency: TextView
    private lateinit var tvContinuity: TextView
    private lateinit var tvDysfunction: TextView
    private lateinit var continueContainer: RoundRectLayout

    override fun getLayoutId(): Int {
        return R.layout.guided_plan_v6_fragment14
    }

    /**
     * Sends a guide-shown analytics event with fixed arguments from the base class's first-resume
     * hook. It touches no views, so it does not depend on findViews having run.
     */
    override fun onFirstResume() {
        SensorsEventUtils.showGuide("10058", "新用户", "v6")
    }

    /**
     * The order matters: bindResultViews and setContinueClickListener both read the lateinit views
     * that findViews assigns, so findViews must come first.
     */
    override fun onRootViewCreated() {
        findViews()
        bindResultViews()
        setContinueClickListener()
    }

    private fun findViews() {
        planResultProgress = getRootView().findViewById(R.id.progressView)
        tvSleepLevel = getRootView().findViewById(R.id.tv_sleep_level)
        tvSleepDesc = getRootView().findViewById(R.id.tv_sleep_desc)
        tvDuration = getRootView().findViewById(R.id.tv_duration)
        tvLatency = getRootView().findViewById(R.id.tv_latency)
        tvContinuity = getRootView().findViewById(R.id.tv_continuity)
        tvDysfunction = getRootView().findViewById(R.id.tv_dysfunction)
        continueContainer = getRootView().findViewById(R.id.continue_container)
    }

    /**
     * These hold the raw scores of the four graded answers. They are written only in
     * bindResultViews and stay 0 until it runs, or -1 when the matching answer is missing.
     */
    private var durationScore = 0
    private var latencyScore = 0
    private var continuityScore = 0
    private var dysfunctionScore = 0

    private fun bindResultViews() {
        // Each map value is a pair whose second element is the answer's integer score. Only that
        // element is used here, both for the total and for the four graded answers.
        val answerMap = GuidedPlanV6Activity.getAnswerMap()
        // Sum of all answer scores, clamped to the range shown on the progress ring
        val totalScore = answerMap.values.sumOf { it.second }.coerceIn(39, 95)
        // The ring receives the clamped value, so it never shows less than 39 or more than 95. For
        // example, raw sums of 20 and 110 display as 39 and 95.
        planResultProgress.setProgress(totalScore)
        // The tiers are checked from the highest threshold down, so the first match wins. For
        // example, a total of 82 fails the check for 90 and passes the check for 75, which gives
        // the good tier. Because of the clamp, this branch only sees totals from 90 to 95.
        if (totalScore >= 90) {
            tvSleepLevel.text = resources.getString(R.string.guide_v6_result_optimal_sleep)
            // The gradient runs diagonally from the origin to a point estimated as text size times
            // character count wide and one text size high. Its width therefore depends on the text
            // assigned just above, so the text must be set before the shader is built. The end
            // colour comes first, so the label starts with the end colour on the left.
            val shader = LinearGradient(
                0f,
                0f,
                tvSleepLevel.paint.textSize * tvSleepLevel.text.length,
                tvSleepLevel.paint.textSize,
                ContextCompat.getColor(requireContext(), R.color.plan_v6_optimal_sleep_end_color),
                ContextCompat.getColor(requireContext(), R.color.plan_v6_optimal_sleep_start_color),
                Shader.TileMode.CLAMP
            )
            tvSleepLevel.paint.shader = shader
            // Changing the paint's shader does not by itself redraw the TextView, so invalidate
            // forces a repaint with the gradient.
            tvSleepLevel.invalidate()
            tvSleepDesc.text = resources.getString(R.string.guide_v6_result_score_desc_i)
            // The ring takes the start colour before the end colour, the reverse of the label
            // gradient's order. Keep the two orders paired when changing the colours.
            planResultProgress.setProgressColors(
                ContextCompat.getColor(requireContext(), R.color.plan_v6_optimal_sleep_start_color),
                ContextCompat.getColor(requireContext(), R.color.plan_v6_optimal_sleep_end_color)
            )
            planResultProgress.setIndicatorColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.plan_v6_optimal_sleep_indicator_color
                )
            )
        } else if (totalScore >= 75) {
            // This branch covers totals from 75 to 89. It follows the same steps as the top tier:
            // set the text, build the gradient, invalidate, set the description, then set the ring
            // and indicator colours.
            tvSleepLevel.text = resources.getString(R.string.guide_v6_result_good_sleep)
            val shader = LinearGradient(
                0f,
                0f,
                tvSleepLevel.paint.textSize * tvSleepLevel.text.length,
                tvSleepLevel.paint.textSize,
                ContextCompat.getColor(requireContext(), R.color.plan_v6_good_sleep_end_color),
                ContextCompat.getColor(requireContext(), R.color.plan_v6_good_sleep_start_color),
                Shader.TileMode.CLAMP
            )
            tvSleepLevel.paint.shader = shader
            tvSleepLevel.invalidate()
            tvSleepDesc.text = resources.getString(R.string.guide_v6_result_score_desc_ii)
            planResultProgress.setProgressColors(
                ContextCompat.getColor(requireContext(), R.color.plan_v6_good_sleep_start_color),
                ContextCompat.getColor(requireContext(), R.color.plan_v6_good_sleep_end_color)
            )
            planResultProgress.setIndicatorColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.plan_v6_good_sleep_indicator_color
                )
            )
        } else if (totalScore >= 60) {
            // This branch covers totals from 60 to 74 and uses the attention colour set.
            tvSleepLevel.text = resources.getString(R.string.guide_v6_result_needs_attention)
            val shader = LinearGradient(
                0f,
                0f,
                tvSleepLevel.paint.textSize * tvSleepLevel.text.length,
                tvSleepLevel.paint.textSize,
                ContextCompat.getColor(
                    requireContext(),
                    R.color.plan_v6_attention_sleep_end_color
                ),
                ContextCompat.getColor(
                    requireContext(),
                    R.color.plan_v6_attention_sleep_start_color
                ),
                Shader.TileMode.CLAMP
            )
            tvSleepLevel.paint.shader = shader
            tvSleepLevel.invalidate()
            tvSleepDesc.text = resources.getString(R.string.guide_v6_result_score_desc_iii)
            planResultProgress.setProgressColors(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.plan_v6_attention_sleep_start_color
                ),
                ContextCompat.getColor(
                    requireContext(),
                    R.color.plan_v6_attention_sleep_end_color
                )
            )
            planResultProgress.setIndicatorColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.plan_v6_attention_sleep_indicator_color
                )
            )
        } else {
            // Since the total is clamped to at least 39, this fallback covers totals from 39 to
            // 59.
            tvSleepLevel.text = resources.getString(R.string.guide_v6_result_advised)
            val shader = LinearGradient(
                0f,
                0f,
                tvSleepLevel.paint.textSize * tvSleepLevel.text.length,
                tvSleepLevel.paint.textSize,
                ContextCompat.getColor(requireContext(), R.color.plan_v6_advised_sleep_end_color),
                ContextCompat.getColor(requireContext(), R.color.plan_v6_advised_sleep_start_color),
                Shader.TileMode.CLAMP
            )
            tvSleepLevel.paint.shader = shader
            tvSleepLevel.invalidate()
            tvSleepDesc.text = resources.getString(R.string.guide_v6_result_score_desc_iv)
            planResultProgress.setProgressColors(
                ContextCompat.getColor(requireContext(), R.color.plan_v6_advised_sleep_start_color),
                ContextCompat.getColor(requireContext(), R.color.plan_v6_advised_sleep_end_color)
            )
            planResultProgress.setIndicatorColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.plan_v6_advised_sleep_indicator_color
                )
            )
        }
        // A missing Q2 answer becomes -1. That matches none of the exact values below, so it falls
        // into the last badge style, the same as any unexpected score.
        durationScore = answerMap["Q2"]?.second ?: -1
        // Each graded answer uses one fixed ladder. The highest score gets score_i with the great
        // background and colour, the next gets score_ii with track, the third gets score_iii with
        // better, and everything else gets score_iv with attention. For Q2 the matched values are
        // 30, 25 and 20.
        if (durationScore == 30) {
            tvDuration.text = resources.getString(R.string.guide_v6_result_score_i)
            tvDuration.setBackgroundResource(R.drawable.guide_v6_result_great_bg)
            tvDuration.setTextColor(ContextCompat.getColor(requireContext(), R.color.plan_v6_great))
        } else if (durationScore == 25) {
            tvDuration.text = resources.getString(R.string.guide_v6_result_score_ii)
            tvDuration.setBackgroundResource(R.drawable.guide_v6_result_track_bg)
            tvDuration.setTextColor(ContextCompat.getColor(requireContext(), R.color.plan_v6_track))
        } else if (durationScore == 20) {
            tvDuration.text = resources.getString(R.string.guide_v6_result_score_iii)
            tvDuration.setBackgroundResource(R.drawable.guide_v6_result_better_bg)
            tvDuration.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.plan_v6_better
                )
            )
        } else {
            tvDuration.text = resources.getString(R.string.guide_v6_result_score_iv)
            tvDuration.setBackgroundResource(R.drawable.guide_v6_result_attention_bg)
            tvDuration.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.plan_v6_attention
                )
            )
        }
        // For Q4 the matched values are 15, 10 and 5. The match is on exact equality, so a score
        // of 12 would show the attention style.
        latencyScore = answerMap["Q4"]?.second ?: -1
        if (latencyScore == 15) {
            tvLatency.text = resources.getString(R.string.guide_v6_result_score_i)
            tvLatency.setBackgroundResource(R.drawable.guide_v6_result_great_bg)
            tvLatency.setTextColor(ContextCompat.getColor(requireContext(), R.color.plan_v6_great))
        } else if (latencyScore == 10) {
            tvLatency.text = resources.getString(R.string.guide_v6_result_score_ii)
            tvLatency.setBackgroundResource(R.drawable.guide_v6_result_track_bg)
            tvLatency.setTextColor(ContextCompat.getColor(requireContext(), R.color.plan_v6_track))
        } else if (latencyScore == 5) {
            tvLatency.text = resources.getString(R.string.guide_v6_result_score_iii)
            tvLatency.setBackgroundResource(R.drawable.guide_v6_result_better_bg)
            tvLatency.setTextColor(ContextCompat.getColor(requireContext(), R.color.plan_v6_better))
        } else {
            tvLatency.text = resources.getString(R.string.guide_v6_result_score_iv)
            tvLatency.setBackgroundResource(R.drawable.guide_v6_result_attention_bg)
            tvLatency.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.plan_v6_attention
                )
            )
        }
        // For Q5 the matched values are 10, 7 and 4. A missing answer becomes -1 and lands in the
        // attention style.
        continuityScore = answerMap["Q5"]?.second ?: -1
        if (continuityScore == 10) {
            tvContinuity.text = resources.getString(R.string.guide_v6_result_score_i)
            tvContinuity.setBackgroundResource(R.drawable.guide_v6_result_great_bg)
            tvContinuity.setTextColor(ContextCompat.getColor(requireContext(), R.color.plan_v6_great))
        } else if (continuityScore == 7) {
            tvContinuity.text = resources.getString(R.string.guide_v6_result_score_ii)
            tvContinuity.setBackgroundResource(R.drawable.guide_v6_result_track_bg)
            tvContinuity.setTextColor(ContextCompat.getColor(requireContext(), R.color.plan_v6_track))
        } else if (continuityScore == 4) {
            tvContinuity.text = resources.getString(R.string.guide_v6_result_score_iii)
            tvContinuity.setBackgroundResource(R.drawable.guide_v6_result_better_bg)
            tvContinuity.setTextColor(ContextCompat.getColor(requireContext(), R.color.plan_v6_better))
        } else {
            tvContinuity.text = resources.getString(R.string.guide_v6_result_score_iv)
            tvContinuity.setBackgroundResource(R.drawable.guide_v6_result_attention_bg)
            tvContinuity.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.plan_v6_attention
                )
            )
        }
        // For Q8 the matched values are 10, 6 and 3. Any other value, including the -1 used for a
        // missing answer, shows the attention style.
        dysfunctionScore = answerMap["Q8"]?.second ?: -1
        if (dysfunctionScore == 10) {
            tvDysfunction.text = resources.getString(R.string.guide_v6_result_score_i)
            tvDysfunction.setBackgroundResource(R.drawable.guide_v6_result_great_bg)
            tvDysfunction.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.plan_v6_great
                )
            )
        } else if (dysfunctionScore == 6) {
            tvDysfunction.text = resources.getString(R.string.guide_v6_result_score_ii)
            tvDysfunction.setBackgroundResource(R.drawable.guide_v6_result_track_bg)
            tvDysfunction.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.plan_v6_track
                )
            )
        } else if (dysfunctionScore == 3) {
            tvDysfunction.text = resources.getString(R.string.guide_v6_result_score_iii)
            tvDysfunction.setBackgroundResource(R.drawable.guide_v6_result_better_bg)
            tvDysfunction.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.plan_v6_better
                )
            )
        } else {
            tvDysfunction.text = resources.getString(R.string.guide_v6_result_score_iv)
            tvDysfunction.setBackgroundResource(R.drawable.guide_v6_result_attention_bg)
            tvDysfunction.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.plan_v6_attention
                )
            )
        }
    }

    private fun setContinueClickListener() {
        // The listener captures the clicked view so it can be passed to the analytics tracker
        // after the navigation call.
        continueContainer.setOnClickListener { view ->
            goToNextStep()
            // A disabled view does not deliver clicks, so this stops later taps on the container
            // from calling goToNextStep again.
            continueContainer.isEnabled = false
            // Reports the click to the analytics SDK after the flow has advanced and the button
            // has been disabled.
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }
}
