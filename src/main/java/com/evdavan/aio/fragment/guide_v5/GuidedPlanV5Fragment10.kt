/*
 * Shows a single-choice page with four options and moves to the next guide step once one is
 * picked. onRootViewCreated binds the views, wires the click handlers, and parks the title and
 * options in their animation start positions. onResume reports the page view on every resume and
 * calls startAnimator, which plays the entrance animation only once per created view. Tapping an
 * option clears all four, marks only that one, stores its position (0–3) in selectedIndex and
 * enables the next button. The next button calls goToNextStep and then disables itself.
 */
package com.evdavan.aio.fragment.guide_v5

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.google.android.gms.common.util.concurrent.fF.CHMVCpzevo
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import util.FirebaseEvent
import util.FirebaseUtil
import util.SensorsEventUtils

/**
 * 新手引导第10步（v5版本）
 * 该页面包含四个可选择的选项，用户选择一个后可以跳转到下一页。
 */
class GuidedPlanV5Fragment10 : GuideBaseFragment() {
    
    /** 当前选中的选项索引 */
    private var selectedIndex = 0
    /** 四个选项的布局和对应的勾选图标 */
    private lateinit var option1Layout: LinearLayoutCompat
    private lateinit var option2Layout: LinearLayoutCompat
    private lateinit var option3Layout: LinearLayoutCompat
    private lateinit var option4Layout: LinearLayoutCompat
    private lateinit var option1Check: ImageView
    private lateinit var option2Check: ImageView
    private lateinit var option3Check: ImageView
    private lateinit var option4Check: ImageView
    /** 下一步按钮和标题视图 */
    private lateinit var nextButton: TextView
    private lateinit var titleView: TextView
    /** 动画相关对象 */
    private var titleAnimSet: AnimatorSet? = null
    private var optionAlphaSet: AnimatorSet? = null
    private var optionSlideSet: AnimatorSet? = null
    private var nextAnimator: ObjectAnimator? = null
    /**
     * onRootViewCreated resets this to false, so each newly created view hierarchy gets its own
     * entrance animation.
     */
    private var animationStarted = false

    /**
     * 启动页面的入场动画。只执行一次，显示标题、选项和下一步按钮的动画效果。
     */
    private fun startAnimator() {
        // onResume runs every time the page comes back to the foreground. This flag makes the
        // entrance animation play only on the first resume after the view is created, so returning to the
        // page never replays it from zero alpha.
        if (animationStarted) return
        animationStarted = true

        // 取消可能正在运行的动画
        titleAnimSet?.cancel()
        optionAlphaSet?.cancel()
        optionSlideSet?.cancel()
        nextAnimator?.cancel()
        titleAnimSet = AnimatorSet()
        optionAlphaSet = AnimatorSet()
        optionSlideSet = AnimatorSet()

        // Each option starts one full screen width to the right. For example, on a 1080 px wide
        // screen it slides from 1080 to 0.
        val screenW = resources.displayMetrics.widthPixels.toFloat()

        // 标题动画：淡入 + 向上移动
        val tAlpha = ObjectAnimator.ofFloat(titleView, "alpha", 0f, 1f).apply { duration = 800 }
        val tTransY = ObjectAnimator.ofFloat(titleView, "translationY", 100f, 0f).apply { duration = 800 }
        // play(...).with(...) runs the fade and the rise together, so the title comes up from 100
        // px below its rest position over 800 ms.
        titleAnimSet?.play(tAlpha)?.with(tTransY)
        titleAnimSet?.start()

        // 选项动画：淡入 + 从右滑入（时长逐个递增）
        val o1Alpha = ObjectAnimator.ofFloat(option1Layout, "alpha", 0f, 1f).apply { duration = 680 }
        val o1Trans = ObjectAnimator.ofFloat(option1Layout, "translationX", screenW, 0f).apply { duration = 680 }
        val o2Alpha = ObjectAnimator.ofFloat(option2Layout, "alpha", 0f, 1f).apply { duration = 720 }
        val o2Trans = ObjectAnimator.ofFloat(option2Layout, "translationX", screenW, 0f).apply { duration = 720 }
        val o3Alpha = ObjectAnimator.ofFloat(option3Layout, "alpha", 0f, 1f).apply { duration = 760 }
        val o3Trans = ObjectAnimator.ofFloat(option3Layout, "translationX", screenW, 0f).apply { duration = 760 }
        val o4Alpha = ObjectAnimator.ofFloat(option4Layout, "alpha", 0f, 1f).apply { duration = 800 }
        val o4Trans = ObjectAnimator.ofFloat(option4Layout, "translationX", screenW, 0f).apply { duration = 800 }
        // The fade set and the slide set are started back to back, so each option fades and slides
        // at the same time.
        optionAlphaSet?.playTogether(o1Alpha, o2Alpha, o3Alpha, o4Alpha)
        optionAlphaSet?.start()
        optionSlideSet?.playTogether(o1Trans, o2Trans, o3Trans, o4Trans)
        optionSlideSet?.start()

        // 下一步按钮动画：淡入显示
        nextAnimator = ObjectAnimator.ofFloat(nextButton, "alpha", 0f, 1f).apply { duration = 800 }
        nextAnimator?.start()
    }

    /**
     * 清除对所有选项布局和勾选图标的选择。
     */
    private fun clearSelection() {
        // Every click handler calls this first, so at most one option is selected and shows its
        // check icon at any time.
        option1Layout.isSelected = false
        option2Layout.isSelected = false
        option3Layout.isSelected = false
        option4Layout.isSelected = false
        option1Check.visibility = View.INVISIBLE
        option2Check.visibility = View.INVISIBLE
        option3Check.visibility = View.INVISIBLE
        option4Check.visibility = View.INVISIBLE
    }

    /**
     * 返回该页面的布局资源 ID。
     *
     * @return 页面布局 ID
     */
    override fun getLayoutId(): Int = R.layout.guided_plan_v5_fragment10

    /**
     * 初始化视图和事件监听器。
     */
    override fun onRootViewCreated() {
        // 初始化视图引用
        option1Layout = getRootView().findViewById(R.id.select1)
        option2Layout = getRootView().findViewById(R.id.select2)
        option3Layout = getRootView().findViewById(R.id.select3)
        option4Layout = getRootView().findViewById(R.id.select4)
        option1Check = getRootView().findViewById(R.id.item1)
        option2Check = getRootView().findViewById(R.id.item2)
        option3Check = getRootView().findViewById(R.id.item3)
        option4Check = getRootView().findViewById(R.id.item4)
        nextButton = getRootView().findViewById(R.id.next)
        applyBottomNavigationMargin(nextButton)

        // 选项点击事件处理
        option1Layout.setOnClickListener { v ->
            clearSelection()
            selectedIndex = 0
            FirebaseUtil.sendEvent(requireContext(), "obd_2304_und24")
            v.isSelected = true
            nextButton.isEnabled = true
            option1Check.visibility = View.VISIBLE
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        option2Layout.setOnClickListener { v ->
            clearSelection()
            selectedIndex = 1
            FirebaseUtil.sendEvent(requireContext(), "obd_2304_und34")
            v.isSelected = true
            nextButton.isEnabled = true
            option2Check.visibility = View.VISIBLE
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        option3Layout.setOnClickListener { v ->
            clearSelection()
            selectedIndex = 2
            FirebaseUtil.sendEvent(requireContext(), CHMVCpzevo.aqIfTHw)
            v.isSelected = true
            nextButton.isEnabled = true
            option3Check.visibility = View.VISIBLE
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        option4Layout.setOnClickListener { v ->
            clearSelection()
            selectedIndex = 3
            FirebaseUtil.sendEvent(requireContext(), "obd_2304_und55")
            v.isSelected = true
            nextButton.isEnabled = true
            option4Check.visibility = View.VISIBLE
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        // 下一步按钮默认禁用
        nextButton.isEnabled = false
        nextButton.setOnClickListener { v ->
            // 跳转到下一步
            goToNextStep()
            // Disabling after navigation stops repeat taps from calling goToNextStep again;
            // tapping an option enables it again.
            nextButton.isEnabled = false
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        titleView = getRootView().findViewById(R.id.title)

        // These offsets match the animators' start values (100 px and screen width), so the views
        // do not flash at their final place before onResume starts the animation.
        titleView.translationY = 100f
        val screenW = resources.displayMetrics.widthPixels.toFloat()
        option1Layout.translationX = screenW
        option2Layout.translationX = screenW
        option3Layout.translationX = screenW
        option4Layout.translationX = screenW
        animationStarted = false
    }
    
    /**
     * Cancelling stops the animators from updating views after the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        titleAnimSet?.cancel()
        optionAlphaSet?.cancel()
        optionSlideSet?.cancel()
        nextAnimator?.cancel()
    }

    override fun onResume() {
        super.onResume()
        // The page view is reported on every resume, while the animation plays only once.
        FirebaseEvent.sendPageInfo(requireContext(), "Ad_Records_Show", "guide_snore_v5_step10")
        SensorsEventUtils.showGuide("10028", "新用户", "v5")
        startAnimator()
    }

    /**
     * 获取当前选中的选项索引。
     *
     * @return 选项索引：0=第一项，1=第二项，2=第三项，3=第四项
     */
    fun getSelectedIndex(): Int = selectedIndex

    /**
     * 设置当前选中的选项索引。
     *
     * @param selectedIndex 新的选项索引
     */
    fun setSelectedIndex(selectedIndex: Int) {
        // Only the stored index changes; the highlights, check icons and next button keep their
        // current state.
        this.selectedIndex = selectedIndex
    }
}
