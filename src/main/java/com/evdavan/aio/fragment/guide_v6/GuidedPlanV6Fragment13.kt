/*
 * Runs one guide screen: the title and tips fade and slide in, a Lottie animation plays, and a
 * circular progress control advances with two pauses of random timing. When the control reports
 * 100 percent, the screen stores a completion flag and the JSON form of the answer map, then moves
 * to the next step. onRootViewCreated binds the lateinit views, so it must run before
 * onFirstResume starts the animations.
 */
package com.evdavan.aio.fragment.guide_v6

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import com.airbnb.lottie.LottieAnimationView
import com.evdavan.aio.R
import com.evdavan.aio.fragment.guide_v5.GuideBaseFragment
import com.evdavan.view.widget.CircleControlView

import java.util.Random

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import util.GsonUtils
import util.SPUtils
import util.SensorsEventUtils

class GuidedPlanV6Fragment13 : GuideBaseFragment() {

    private lateinit var titleText: TextView
    private lateinit var tipsText: TextView
    private lateinit var lottieView: LottieAnimationView
    private lateinit var proText: TextView
    private lateinit var circleView: CircleControlView
    private var animatorSet: AnimatorSet? = null
    var progress = 0

    override fun getLayoutId() = R.layout.guided_plan_v6_fragment13

    override fun onRootViewCreated() {
        titleText = getRootView().findViewById(R.id.title)
        tipsText = getRootView().findViewById(R.id.tips)
        lottieView = getRootView().findViewById(R.id.lottie)
        proText = getRootView().findViewById(R.id.pro)
        circleView = getRootView().findViewById(R.id.circle)

        // Both texts start 100 px low so the entrance animation can slide them up to 0.
        titleText.translationY = 100f
        tipsText.translationY = 100f

        circleView.setOnPro {
            // The reported value is truncated to Int, so 99.7 shows "99%" and does not yet count
            // as complete.
            val progress = it.toInt()

            proText.text = "${progress}%"

            // Once the progress is complete, save the answers and move to the next step
            if (progress >= 100) {
                // The save and navigation run in lifecycleScope, so they are cancelled if the
                // lifecycle is destroyed during the 300 ms delay.
                lifecycleScope.launch {
                    SPUtils.putBoolean("V6_Plan", true)
                    SPUtils.putString(
                        "V6_answer", GsonUtils.gson.toJson(
                            GuidedPlanV6Activity.getAnswerMap()
                        )
                    )
                    delay(300)
                    goToNextStep()
                }
            }
        }

        titleText.paint.apply {
            // The gradient width is estimated as textSize times the character count. For example,
            // 24 px text with 10 characters spans 240 px, and CLAMP extends the end colour past
            // that.
            shader = LinearGradient(
                0f, 0f, textSize * titleText.text.length, textSize,
                Color.parseColor("#66EBFF"), Color.parseColor("#7E81FF"),
                Shader.TileMode.CLAMP
            )
        }
        // Redraws the title so the new shader is used.
        titleText.invalidate()
    }

    override fun onFirstResume() {
        SensorsEventUtils.showGuide("10057", "新用户", "v6")

        startAnimator()
    }

    private fun startAnimator() {
        // Cancels any earlier set so repeated calls do not run overlapping animations.
        animatorSet?.cancel()
        animatorSet = AnimatorSet()
        val animatorTitle: ObjectAnimator = ObjectAnimator.ofFloat(titleText, "alpha", 0f, 1f)
        val animatorTitle2: ObjectAnimator =
            ObjectAnimator.ofFloat(titleText, "translationY", 100f, 0f)
        val animatorTips: ObjectAnimator = ObjectAnimator.ofFloat(tipsText, "alpha", 0f, 1f)
        val animatorTips2: ObjectAnimator = ObjectAnimator.ofFloat(tipsText, "translationY", 100f, 0f)
        animatorSet?.setDuration(1000)
        // All four animators run together over 1000 ms.
        animatorSet?.play(animatorTitle)?.with(animatorTitle2)?.with(animatorTips)?.with(animatorTips2)
        animatorSet?.start()

        lifecycleScope.launch {
            delay(200)

            lottieView.playAnimation()

            circleView.startProgress()
            // nextInt(500) returns 0 to 499, so each run phase lasts 1500 to 1999 ms.
            delay(1500 + Random().nextInt(500).toLong())
            circleView.pauseProgress()
            delay(500)
            circleView.resumeProgress()
            delay(1500 + Random().nextInt(500).toLong())
            circleView.pauseProgress()
            delay(500)
            circleView.resumeProgress()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        animatorSet?.cancel()
    }
}
