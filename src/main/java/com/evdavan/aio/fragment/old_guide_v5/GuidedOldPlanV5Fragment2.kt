/*
 * A guide step that shows five options and advances when one is picked. The options slide in from
 * the right of the screen while the title, tips text and next button fade in. Tapping an option
 * marks only that option selected, stores its index, sends analytics, enables the next button and
 * starts a 500 ms coroutine that calls goToNextStep. The next button and the tips text both cancel
 * that pending coroutine first, then advance or skip, and disable both controls. onRootViewCreated
 * must run before onResume, because startAnimator reads the lateinit views it assigns.
 */
package com.evdavan.aio.fragment.old_guide_v5

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.fragment.guide_v5.GuideBaseFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import util.FirebaseEvent
import util.FirebaseUtil
import util.SensorsEventUtils

class GuidedOldPlanV5Fragment2 : GuideBaseFragment() {
    private lateinit var option1Layout: LinearLayoutCompat
    private lateinit var option2Layout: LinearLayoutCompat
    private lateinit var option3Layout: LinearLayoutCompat
    private lateinit var option4Layout: LinearLayoutCompat
    private lateinit var option5Layout: LinearLayoutCompat
    private lateinit var nextButton: TextView
    private lateinit var titleView: TextView
    private lateinit var tipsView: TextView
    /**
     * Index of the chosen option, 0 to 4 for option1Layout to option5Layout. It starts at 0, the
     * same value the first option sets, before anything is tapped.
     */
    private var selectedIndex = 0

    private var headerAnimatorSet: AnimatorSet? = null
    private var fadeAnimatorSet: AnimatorSet? = null
    private var slideAnimatorSet: AnimatorSet? = null
    private var nextButtonAnimator: ObjectAnimator? = null
    /**
     * Set once and never reset, so the entrance animation plays only on the first onResume of this
     * instance.
     */
    private var animationStarted = false
    /**
     * The pending delayed advance from scheduleNextStep. It is replaced on each option tap and
     * cancelled by either button tap.
     */
    private var nextJob: Job? = null

    override fun getLayoutId(): Int = R.layout.guided_old_plan_v5_fragment2

    override fun onRootViewCreated() {
        option1Layout = getRootView().findViewById(R.id.select1)
        option2Layout = getRootView().findViewById(R.id.select2)
        option3Layout = getRootView().findViewById(R.id.select3)
        option4Layout = getRootView().findViewById(R.id.select4)
        option5Layout = getRootView().findViewById(R.id.select5)
        nextButton = getRootView().findViewById(R.id.next)
        applyBottomNavigationMargin(nextButton)
        
        // 设置选项点击监听
        option1Layout.setOnClickListener { selectMoreRestful(it) }
        option2Layout.setOnClickListener { selectTrackSleep(it) }
        option3Layout.setOnClickListener { selectHearTalk(it) }
        option4Layout.setOnClickListener { selectImproveQuality(it) }
        option5Layout.setOnClickListener { selectOtherReasons(it) }
        
        // 初始状态下next按钮不可用
        nextButton.isEnabled = false
        
        // 设置next按钮点击监听
        nextButton.setOnClickListener {
            // Cancels the 500 ms auto-advance, so the timer does not call goToNextStep a second
            // time after this manual tap.
            nextJob?.cancel()
            goToNextStep()
            // 点击后置灰 下一页button
            nextButton.isEnabled = false
            // tipsView is assigned further down in this method. The listener only runs after the
            // method returns, so the property is set by the time it is read.
            tipsView.isEnabled = false
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        
        // 获取标题和提示文本
        titleView = getRootView().findViewById(R.id.title)
        tipsView = getRootView().findViewById(R.id.tips)
        
        // 初始化标题向下偏移100像素
        titleView.translationY = 100f

        // The tips text fades in with the header animation.
        tipsView.visibility = View.VISIBLE
        // The tips text acts as a skip action; like the next button, it disables both controls
        // after one tap.
        tipsView.setOnClickListener {
            // 跳过
            nextJob?.cancel()
            skipStep()
            FirebaseEvent.sendClickInfo(requireContext(), "Backup_Click_Free", "old_skip_2")
            SensorsEventUtils.clickNormal("10065", "30025", "30025")
            // 点击后置灰 下一页button
            nextButton.isEnabled = false
            // tipsView 同时置灰
            tipsView.isEnabled = false
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // 获取屏幕宽度并设置初始偏移量
        val screenWidth = resources.displayMetrics.widthPixels.toFloat()
        
        // 初始化所有选项从右侧屏幕外进入
        option1Layout.translationX = screenWidth
        // Every option starts one screen width to the right, fully off-screen. This is the same
        // start value the slide animators use.
        option2Layout.translationX = screenWidth
        option3Layout.translationX = screenWidth
        option4Layout.translationX = screenWidth
        option5Layout.translationX = screenWidth
    }
    
    private fun startAnimator() {
        // Keeps the animation to a single run, since onResume calls this each time the fragment
        // comes back.
        if (animationStarted) return
        animationStarted = true
        
        // 取消旧的 AnimatorSet
        headerAnimatorSet?.cancel()
        fadeAnimatorSet?.cancel()
        slideAnimatorSet?.cancel()
        nextButtonAnimator?.cancel()
        
        // 创建新的 AnimatorSet 实例
        headerAnimatorSet = AnimatorSet()
        fadeAnimatorSet = AnimatorSet()
        slideAnimatorSet = AnimatorSet()
        
        // 获取屏幕宽度
        val screenWidth = resources.displayMetrics.widthPixels.toFloat()
        
        // 1. 第一步：title标题向上移动回到初始位置，title和提示文本透明度变化
        // 创建标题动画
        val titleFadeIn = ObjectAnimator.ofFloat(titleView, "alpha", 0f, 1f).apply {
            duration = 800
        }
        // Moves from the 100f offset set in onRootViewCreated back to the layout position.
        val titleSlideUp = ObjectAnimator.ofFloat(titleView, "translationY", 100f, 0f).apply {
            duration = 800
        }
        
        // 创建提示文本动画
        val tipsFadeIn = ObjectAnimator.ofFloat(tipsView, "alpha", 0f, 1f).apply {
            duration = 800
        }
        
        // 组合标题和提示文本动画
        headerAnimatorSet?.play(titleFadeIn)?.with(titleSlideUp)?.with(tipsFadeIn)
        headerAnimatorSet?.start()
        
        // 2. 第二步：每一项的透明度和位移变化
        // 创建各个选项的动画
        val option1Fade = ObjectAnimator.ofFloat(option1Layout, "alpha", 0f, 1f).apply {
            // Option durations grow by 40 ms per row: option n takes 640 + 40 × (n − 1) ms. All of
            // them start together, so lower rows arrive later. For example, option1 settles at 640
            // ms and option5 at 800 ms, together with the header.
            duration = 640
        }
        val option1Slide = ObjectAnimator.ofFloat(option1Layout, "translationX", screenWidth, 0f).apply {
            duration = 640
        }
        val option2Fade = ObjectAnimator.ofFloat(option2Layout, "alpha", 0f, 1f).apply {
            duration = 680 // 640 + 40
        }
        val option2Slide = ObjectAnimator.ofFloat(option2Layout, "translationX", screenWidth, 0f).apply {
            duration = 680
        }
        val option3Fade = ObjectAnimator.ofFloat(option3Layout, "alpha", 0f, 1f).apply {
            duration = 720 // 640 + 40 * 2
        }
        val option3Slide = ObjectAnimator.ofFloat(option3Layout, "translationX", screenWidth, 0f).apply {
            duration = 720
        }
        val option4Fade = ObjectAnimator.ofFloat(option4Layout, "alpha", 0f, 1f).apply {
            duration = 760 // 640 + 40 * 3
        }
        val option4Slide = ObjectAnimator.ofFloat(option4Layout, "translationX", screenWidth, 0f).apply {
            duration = 760
        }
        val option5Fade = ObjectAnimator.ofFloat(option5Layout, "alpha", 0f, 1f).apply {
            duration = 800 // 640 + 40 * 4
        }
        val option5Slide = ObjectAnimator.ofFloat(option5Layout, "translationX", screenWidth, 0f).apply {
            duration = 800
        }

        // The fade set and the slide set each play their five animators together. Both sets start
        // right away and run side by side with matching per-option durations.
        fadeAnimatorSet?.playTogether(
            option1Fade, option2Fade, option3Fade, option4Fade, option5Fade
        )
        fadeAnimatorSet?.start()
       
        
        // 组合所有选项位移动画
        slideAnimatorSet?.playTogether(
            option1Slide, option2Slide, option3Slide, option4Slide, option5Slide
        )
        slideAnimatorSet?.start()

        // 3. 第三步：下一个按钮的透明度变化
        nextButtonAnimator = ObjectAnimator.ofFloat(nextButton, "alpha", 0f, 1f).apply {
            duration = 800
        }
        nextButtonAnimator?.start()
    }
    
    override fun onResume() {
        super.onResume()
        // Page-view events are sent on every resume, unlike the animation, which is guarded to
        // play once.
        FirebaseEvent.sendPageInfo(requireContext(), "Guide_Special_Show", "reguide_get_v5_step2")
        SensorsEventUtils.showGuide("10065", "老用户重走", "v5")
        startAnimator()
    }
    
    override fun onDestroy() {
        // Cancelling stops the animators from updating views after destruction. nextJob belongs to
        // lifecycleScope, which is cancelled when the lifecycle is destroyed.
        super.onDestroy()
        // 取消动画
        headerAnimatorSet?.cancel()
        fadeAnimatorSet?.cancel()
        slideAnimatorSet?.cancel()
        nextButtonAnimator?.cancel()
    }
    
    /**
     * 选择 more_restful 选项
     */
    private fun selectMoreRestful(view: View) {
        // 清除所有选项的选中状态
        clearSelection()
        
        // 设置选中状态
        selectedIndex = 0
        
        // 发送Firebase事件
        FirebaseUtil.sendEvent(requireContext(), "obd_2304_und24")
        
        // 设置当前选中项的状态
        view.isSelected = true
        
        // 启用下一步按钮
        nextButton.isEnabled = true

        // After the tracking call, the auto-advance timer starts. Tapping another option within
        // 500 ms restarts the timer with the new index.
        SensorsEventUtils.obSelectProperty("more_restful") 

        scheduleNextStep()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
    
    /**
     * 选择 track_sleep 选项
     */
    private fun selectTrackSleep(view: View) {
        // 清除所有选项的选中状态
        clearSelection()
        
        // 设置选中状态
        selectedIndex = 1
        
        // 发送Firebase事件
        FirebaseUtil.sendEvent(requireContext(), "obd_2304_und34")
        
        // 设置当前选中项的状态
        view.isSelected = true
        
        // 启用下一步按钮
        nextButton.isEnabled = true

        // Same sequence as selectMoreRestful, with index 1. The view passed in is the option
        // layout that was clicked, so that layout is the one left selected.
        SensorsEventUtils.obSelectProperty("track_sleep") 
        scheduleNextStep()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
    
    /**
     * 选择 hear_talk 选项
     */
    private fun selectHearTalk(view: View) {
        // 清除所有选项的选中状态
        clearSelection()
        
        // 设置选中状态
        selectedIndex = 2
        
        // 发送Firebase事件
        FirebaseUtil.sendEvent(requireContext(), "obd_2304_und44")
        
        // 设置当前选中项的状态
        view.isSelected = true
        
        // 启用下一步按钮
        nextButton.isEnabled = true

        // Same sequence with index 2.
        SensorsEventUtils.obSelectProperty("hear_talk") 
        scheduleNextStep()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
    
    /**
     * 选择 improve_quality 选项
     */
    private fun selectImproveQuality(view: View) {
        // 清除所有选项的选中状态
        clearSelection()
        
        // 设置选中状态
        selectedIndex = 3
        
        // 发送Firebase事件
        FirebaseUtil.sendEvent(requireContext(), "obd_2304_und55")
        
        // 设置当前选中项的状态
        view.isSelected = true
        
        // 启用下一步按钮
        nextButton.isEnabled = true
        
        // Same sequence with index 3.
        SensorsEventUtils.obSelectProperty("improve_quality") 
        scheduleNextStep()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
    
    /**
     * 选择"其他"选项
     */
    private fun selectOtherReasons(view: View) {
        // 清除所有选项的选中状态
        clearSelection()
        
        // 设置选中状态
        selectedIndex = 4
        
        // 发送Firebase事件
        FirebaseUtil.sendEvent(requireContext(), "obd_2304_und66")
        
        // 设置当前选中项的状态
        view.isSelected = true
        
        // 启用下一步按钮
        nextButton.isEnabled = true

        // Same sequence with index 4.
        SensorsEventUtils.obSelectProperty("other_reasons") 
        scheduleNextStep()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
    
    /**
     * 清除所有选项的选中状态
     */
    private fun clearSelection() {
        // Every option is cleared before the tapped one is marked selected, so at most one layout
        // is selected at a time.
        option1Layout.isSelected = false
        option2Layout.isSelected = false
        option3Layout.isSelected = false
        option4Layout.isSelected = false
        option5Layout.isSelected = false
    }

    // 选中后延迟500毫秒自动进入下一步
    private fun scheduleNextStep() {
        // Cancelling the previous job means rapid taps produce only one advance. For example,
        // tapping option1 at 0 ms and option3 at 300 ms advances once at 800 ms, with
        // selectedIndex 2.
        nextJob?.cancel()
        nextJob = lifecycleScope.launch {
            // delay suspends, so cancelling the job during the wait prevents goToNextStep from
            // running.
            delay(500)
            goToNextStep()
        }
    }
    
    /**
     * 获取选中的选项索引
     */
    fun getSelectedIndex(): Int = selectedIndex
    
    /**
     * 设置选中的选项索引
     */
    fun setSelectedIndex(index: Int) {
        // The index is stored as given, with no range check, and no option view's selected state
        // is changed.
        selectedIndex = index
    }
}
