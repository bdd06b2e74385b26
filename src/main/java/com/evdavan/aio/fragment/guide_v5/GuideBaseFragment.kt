/*
 * Base class for the guide pages: it inflates the subclass layout, hands the root view to subclass
 * setup hooks, runs a one-time first-resume hook, and forwards lifecycle and visibility events to
 * the Sensors tracking helper. Subclasses supply getLayoutId and override onRootViewCreated and
 * onFirstResume, and call goToNextStep or skipStep to ask the hosting activity to move on.
 */
package com.evdavan.aio.fragment.guide_v5

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import util.Constant

/**
 * Guide Fragment 基类
 * 提供统一的初始化逻辑和公共方法
 */
abstract class GuideBaseFragment : Fragment() {

    /**
     * Set in onCreateView; getRootView reads it and throws while it is null.
     */
    private var rootView: View? = null
    /**
     * Lives on the fragment instance, not the view, so it stays true when the view is recreated.
     */
    private var initialResumeDone = false

    /**
     * 获取布局资源ID
     */
    abstract fun getLayoutId(): Int

    /**
     * 根视图加载后的回调（在 onCreateView 中调用），
     * 子类可以在此初始化视图、设置按钮、Margin 等
     */
    open fun onRootViewCreated() {}

    /**
     * 首次进入页面时的回调，子类可重写替代 onResume 中的首次逻辑，
     * 例如埋点上报、动画启动等。onResume 的再次调用不会重复触发。
     */
    open fun onFirstResume() {}

    /**
     * 获取根视图，视图不可用时抛出异常
     */
    fun getRootView(): View {
        // Non-null from the assignment in onCreateView onward, so subclasses may call this inside
        // onRootViewCreated.
        return rootView ?: throw IllegalStateException("View is not available (after onDestroyView)")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        rootView = inflater.inflate(getLayoutId(), container, false)
        // Runs before onViewCreated, so subclass view setup is done before the tracking hook sees
        // the view.
        onRootViewCreated()
        return rootView!!
    }

    /**
     * 底部导航边距适配辅助方法
     */
    fun applyBottomNavigationMargin(view: View) {
        val param = view.layoutParams
        if (param is ViewGroup.MarginLayoutParams) {
            // Adds to the margin rather than replacing it, so calling this twice on one view adds
            // the height twice; for example, 16 plus a navigation height of 48 gives 64. Views
            // whose params are not MarginLayoutParams are left unchanged.
            param.bottomMargin += Constant.navigationHeight
            // Reassigning the params is what makes the view lay itself out again with the new
            // margin.
            view.layoutParams = param
        }
    }

    /**
     * 确保 onFirstResume 只在首次 onResume 时执行一次，
     * 之后再次调用 onResume 不会重复触发。
     */
    override fun onResume() {
        super.onResume()
        if (initialResumeDone) {
            // Resume is tracked on every call, whether or not it is the first.
            FragmentTrackHelper.trackFragmentResume(this)
            return
        }
        // The flag is set before the hook runs, so a re-entrant onResume cannot trigger
        // onFirstResume a second time.
        initialResumeDone = true
        onFirstResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    /**
     * Does nothing if the host activity is not a GuideController.
     */
    fun goToNextStep() {
        (activity as? GuideController)?.onPageSelected()
    }

    fun skipStep() {
        (activity as? GuideController)?.onSkipStep()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
