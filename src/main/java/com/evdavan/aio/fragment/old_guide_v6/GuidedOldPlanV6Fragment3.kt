/*
 * Shows one step of a guide flow: a title, an image, a three-page banner carousel, a next button
 * and a skip control. onRootViewCreated binds the views, fills the banner and leaves the next
 * button disabled. The first onResume logs the page view and starts a fade-and-slide entrance, and
 * the next button is enabled only when that animation set ends. Either click hands control to
 * GuideBaseFragment through goToNextStep or skipStep and then disables both controls.
 */
package com.evdavan.aio.fragment.old_guide_v6

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.fragment.guide_v5.GuideBaseFragment
import com.stx.xhb.androidx.XBanner
import util.Constant
import util.FirebaseEvent
import util.SensorsEventUtils

class GuidedOldPlanV6Fragment3 : GuideBaseFragment() {

    /**
     * Only stored and returned through the accessor pair below; nothing else in this class reads
     * it.
     */
    private var pageIndex: Int = 0

    private lateinit var nextButton: TextView
    private lateinit var titleView: TextView
    private lateinit var tipsView: TextView
    private lateinit var page3Image: ImageView
    private lateinit var banner: XBanner

    private var mainAnimator: AnimatorSet? = null
    private var secondaryAnimator: AnimatorSet? = null
    private var tertiaryAnimator: AnimatorSet? = null
    private var nextAlphaAnimator: ObjectAnimator? = null
    /**
     * Set on the first startAnimator call and never cleared, so the entrance plays once per
     * fragment instance even though onResume runs every time the page comes back.
     */
    private var animationStarted = false

    override fun getLayoutId(): Int = R.layout.guided_old_plan_v6_fragment3

    override fun onRootViewCreated() {
        nextButton = getRootView().findViewById(R.id.next)
        banner = getRootView().findViewById(R.id.banner)
        page3Image = getRootView().findViewById(R.id.page3_image)

        applyBottomNavigationMargin(nextButton)
        // Stays disabled until mainAnimator's onAnimationEnd, so the step cannot be left before
        // the entrance finishes.
        nextButton.isEnabled = false
        nextButton.setOnClickListener(::onNextClick)

        titleView = getRootView().findViewById(R.id.title)
        tipsView = getRootView().findViewById(R.id.tips)

        // Matches the 100f start value of titleTranslation, so the title does not jump when the
        // animation begins.
        titleView.translationY = 100f
        // INVISIBLE rather than GONE keeps the skip control's space in the layout when
        // Constant.reGuideSkip hides it; its alpha animation still runs either way.
        tipsView.visibility = if (Constant.reGuideSkip) View.INVISIBLE else View.VISIBLE

        tipsView.setOnClickListener(::onSkipClick)

        // Each model holds an avatar drawable, a display name and a string resource id for the
        // quote; list order is the banner's page order.
        val bannerList = listOf(
            OidBannerModel(R.mipmap.old_v6_banner_image1, "Monica", R.string.guide_old_v4_page3_item1),
            OidBannerModel(R.mipmap.old_v6_banner_image2, "Yuki", R.string.guide_old_v4_page3_item2),
            OidBannerModel(R.mipmap.old_v6_banner_image3, "Mike", R.string.guide_old_v4_page3_item3)
        )

        banner.setBannerData(
            R.layout.old_banner_item,
            bannerList
        )
        // Called for every banner page to bind the old_banner_item views, and the cast expects
        // every model to be the OidBannerModel supplied above.
        banner.loadImage { banner, model, view, position ->
            val bannerModel = model as OidBannerModel
            val headIcon = view.findViewById<ImageView>(R.id.head)
            val contentView = view.findViewById<TextView>(R.id.content)
            val nameView = view.findViewById<TextView>(R.id.name)

            headIcon.setImageResource(bannerModel.image)
            // content is a string resource id, so setText(Int) resolves it, while name is plain
            // text.
            contentView.setText(bannerModel.content)
            nameView.text = bannerModel.name
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Animator.cancel() also delivers onAnimationEnd, so the listener below can still enable
        // nextButton while the fragment is being destroyed.
        mainAnimator?.cancel()
        secondaryAnimator?.cancel()
        tertiaryAnimator?.cancel()
        nextAlphaAnimator?.cancel()
    }

    override fun onResume() {
        super.onResume()
        FirebaseEvent.sendPageInfo(requireContext(), "Guide_Special_Show", "reguide_v4_step3")
        SensorsEventUtils.showGuide("10094", "老用户重走", "v6")
        // Runs after the analytics events on each resume, but only the first call animates because
        // of animationStarted.
        startAnimator()
    }

    private fun startAnimator() {
        if (animationStarted) {
            return
        }
        animationStarted = true
        mainAnimator?.cancel()
        nextAlphaAnimator?.cancel()
        
        mainAnimator = AnimatorSet()
        val titleAlpha = ObjectAnimator.ofFloat(titleView, "alpha", 0f, 1f)
        titleAlpha.duration = 800
        val titleTranslation = ObjectAnimator.ofFloat(titleView, "translationY", 100f, 0f)
        titleTranslation.duration = 800

        val page3ImageAlpha = ObjectAnimator.ofFloat(page3Image, "alpha", 0f, 1f)
        page3ImageAlpha.duration = 800
        val page3ImageTranslation = ObjectAnimator.ofFloat(page3Image, "translationY", 100f, 0f)
        page3ImageTranslation.duration = 800
        val bannerAlpha = ObjectAnimator.ofFloat(banner, "alpha", 0f, 1f)
        bannerAlpha.duration = 800
        val bannerTranslation = ObjectAnimator.ofFloat(banner, "translationY", 100f, 0f)
        bannerTranslation.duration = 800

        val tipsAlpha = ObjectAnimator.ofFloat(tipsView, "alpha", 0f, 1f)
        tipsAlpha.duration = 800

        // All seven animators start together with the same 800 ms duration, so the set ends about
        // 800 ms after start.
        mainAnimator?.play(titleAlpha)
            ?.with(titleTranslation)
            ?.with(tipsAlpha)
            ?.with(page3ImageAlpha)
            ?.with(page3ImageTranslation)
            ?.with(bannerAlpha)
            ?.with(bannerTranslation)
        
        mainAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            // Also reached after a cancel; this is the only place nextButton becomes enabled.
            override fun onAnimationEnd(animation: Animator) {
                nextButton.isEnabled = true
            }

            override fun onAnimationCancel(animation: Animator) = Unit

            override fun onAnimationRepeat(animation: Animator) = Unit
        })
        mainAnimator?.start()

        // Kept outside mainAnimator, so its end does not gate enabling; it fades the
        // still-disabled button in over the same 800 ms.
        nextAlphaAnimator = ObjectAnimator.ofFloat(nextButton, "alpha", 0f, 1f)
        nextAlphaAnimator?.duration = 800
        nextAlphaAnimator?.start()
    }

    fun getPageIndex(): Int {
        return pageIndex
    }

    fun setPageIndex(pageIndex: Int) {
        this.pageIndex = pageIndex
    }

    private fun onNextClick(view: View) {
        goToNextStep()
        // Disabling both controls after the handoff ignores further taps while the host moves on;
        // nothing in this class enables tipsView again.
        nextButton.isEnabled = false
        tipsView.isEnabled = false
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * The tips view is the skip control; the host's onSkipStep decides where it leads.
     */
    private fun onSkipClick(view: View) {
        // Hands off to the base class first, then records the skip in Firebase and Sensors before
        // locking both controls.
        skipStep()
        FirebaseEvent.sendClickInfo(requireContext(), "Backup_Click_Free", "old_skip_3")
        SensorsEventUtils.clickNormal("10094", "30037", "30037")
        nextButton.isEnabled = false
        tipsView.isEnabled = false
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
