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
import util.SensorsEventUtils

/**
 * Page 3 of the v5 questionnaire: the usual bedtime, one choice of four. Like page 2, Next is
 * enabled once a row is chosen and moves the guide on.
 */
class GuidedPlanV5Fragment3 : GuideBaseFragment() {

    private var started = false
    private lateinit var titleView: TextView
    private lateinit var tipsView: TextView
    private lateinit var nextButton: TextView
    private val options = arrayOfNulls<LinearLayoutCompat>(4)
    private val icons = arrayOfNulls<ImageView>(4)

    /** 0 to 3 for the four rows; -1 until one is tapped. */
    var selectedIndex = -1

    private var animatorSet: AnimatorSet? = null

    override fun getLayoutId(): Int = R.layout.guided_plan_v5_fragment3

    override fun onRootViewCreated() {
        val ids = intArrayOf(R.id.select1, R.id.select2, R.id.select3, R.id.select4)
        val iconIds = intArrayOf(R.id.item1, R.id.item2, R.id.item3, R.id.item4)
        for (i in 0 until 4) {
            options[i] = getRootView().findViewById(ids[i])
            icons[i] = getRootView().findViewById(iconIds[i])
            options[i]?.setOnClickListener { onOptionClick(i, it) }
        }
        nextButton = getRootView().findViewById(R.id.next)
        applyBottomNavigationMargin(nextButton)
        nextButton.isEnabled = false
        nextButton.setOnClickListener {
            goToNextStep()
            nextButton.isEnabled = false
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        titleView = getRootView().findViewById(R.id.title)
        tipsView = getRootView().findViewById(R.id.tips)
        titleView.translationY = 100f
        tipsView.translationY = 100f
    }

    private fun onOptionClick(index: Int, view: View) {
        for (i in 0 until 4) {
            options[i]?.isSelected = false
            icons[i]?.visibility = View.INVISIBLE
        }
        selectedIndex = index
        view.isSelected = true
        icons[index]?.visibility = View.VISIBLE
        nextButton.isEnabled = true
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    override fun onResume() {
        super.onResume()
        FirebaseEvent.sendPageInfo(requireContext(), "Ad_Records_Show", "guide_bedtime_v5_step3")
        SensorsEventUtils.showGuide("10021", "新用户", "v5")
        if (started) return
        started = true
        animatorSet = AnimatorSet().apply {
            play(ObjectAnimator.ofFloat(titleView, "alpha", 0f, 1f))
                .with(ObjectAnimator.ofFloat(titleView, "translationY", 100f, 0f))
                .with(ObjectAnimator.ofFloat(tipsView, "alpha", 0f, 1f))
                .with(ObjectAnimator.ofFloat(tipsView, "translationY", 100f, 0f))
            duration = 800
            start()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        animatorSet?.cancel()
    }
}
