/*
 * Shows the third guide page: a title, an image, a three-item banner, a skip link and a next
 * button, which fade and slide in together the first time the view resumes. onCreateView inflates
 * the layout and calls init, which finds the views, wires both clicks to the host activity and
 * fills the banner. onResume then logs the page events and calls startAnimator. The next button
 * stays disabled until the main animation ends, and a click on either control disables both again
 * so only one page change is requested.
 */
package com.evdavan.aio.fragment.old_guide_v4

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.fragment.guide_v5.GuideBaseFragment
import com.evdavan.aio.fragment.old_guide_v6.OidBannerModel
import com.stx.xhb.androidx.XBanner
import util.Constant
import util.FirebaseEvent
import util.SensorsEventUtils

class GuidedOldPlanV4Fragment3 : GuideBaseFragment() {

    /**
     * Root view set in onCreateView; init looks up every child through it, so it must be assigned
     * before init runs.
     */
    private lateinit var contentView: View

    private lateinit var titleView: TextView
    private lateinit var banner: XBanner
    private lateinit var tipsView: TextView
    private lateinit var nextButton: TextView
    private lateinit var page3Image: ImageView

    var pageIndex = 0

    private var mainAnimator: AnimatorSet? = null
    private var secondaryAnimator: AnimatorSet? = null
    private var tertiaryAnimator: AnimatorSet? = null
    private var nextAnimator: ObjectAnimator? = null

    /**
     * Reset to false in onCreateView, so a recreated view plays its entrance again while later
     * resumes of the same view do not.
     */
    private var animationStarted = false

    private fun init() {
        nextButton = contentView.findViewById(R.id.next)
        banner = contentView.findViewById(R.id.banner)
        page3Image = contentView.findViewById(R.id.page3_image)
        applyBottomNavigationMargin(nextButton)
        // Enabled again only by mainAnimator's onAnimationEnd, so the user cannot advance before
        // the entrance has finished.
        nextButton.isEnabled = false

        // The listener reads tipsView, which is assigned further down in init; this works because
        // a click can only arrive after init has returned.
        nextButton.setOnClickListener {
            (activity as OldGuidedPlanV4Activity).goToNextPage()
            // Both controls are disabled right after the request, so a second tap on either cannot
            // call goToNextPage or skipGuide again.
            nextButton.isEnabled = false
            tipsView.isEnabled = false
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        titleView = contentView.findViewById(R.id.title)
        tipsView = contentView.findViewById(R.id.tips)
        // Starts the title 100 px below its place, the same value titleTranslateAnim starts from,
        // so the slide begins without a jump.
        titleView.translationY = 100f
        // INVISIBLE rather than GONE keeps the skip link's space in the layout when
        // Constant.reGuideSkip hides it.
        tipsView.visibility = if (Constant.reGuideSkip) View.INVISIBLE else View.VISIBLE
        tipsView.setOnClickListener {
            (activity as OldGuidedPlanV4Activity).skipGuide()

            FirebaseEvent.sendClickInfo(requireContext(), "Backup_Click_Free", "old_skip_3")
            SensorsEventUtils.clickNormal("10039", "30013", "10039")
            nextButton.isEnabled = false
            tipsView.isEnabled = false
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }


        // One model per banner page, shown in list order; each pairs an image resource with a
        // string resource.
        val bannerData: MutableList<OidBannerModel> =
            mutableListOf(
                OidBannerModel(R.mipmap.old_banner_image1, content = R.string.guide_old_v4_page3_item1),
                OidBannerModel(R.mipmap.old_banner_image2, content = R.string.guide_old_v4_page3_item2),
                OidBannerModel(R.mipmap.old_banner_image3, content = R.string.guide_old_v4_page3_item3)
            )

        // 为banner设置数据
        banner.setBannerData(R.layout.old_banner_item, bannerData)
        // 加载轮播图图片
        banner.loadImage { banner, model, view, position ->
            val data = model as OidBannerModel
            val imageView = view.findViewById<ImageView>(R.id.image)
            // This local contentView shadows the fragment's root-view field; inside the lambda it
            // is the banner item's TextView.
            val contentView = view.findViewById<TextView>(R.id.content)

            // 设置图片和文本
            imageView.setImageResource(data.image)
            contentView.setText(data.content)
        }
    }


    override fun getLayoutId(): Int = R.layout.guided_old_plan_v4_fragment3

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent, so the root element's layout_* attributes are not turned into
        // layout params here.
        contentView = inflater.inflate(getLayoutId(), null)
        animationStarted = false
        init()
        return contentView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Canceling a running AnimatorSet also delivers onAnimationEnd, so the listener can still
        // enable nextButton at this point.
        mainAnimator?.cancel()
        secondaryAnimator?.cancel()
        tertiaryAnimator?.cancel()
        nextAnimator?.cancel()
    }

    override fun onResume() {
        super.onResume()
        // Events are sent on every resume, but the animation below plays only once per view.
        FirebaseEvent.sendPageInfo(requireContext(), "Guide_Special_Show", "reguide_v4_step3")
        SensorsEventUtils.showGuide("10039", "\u8001\u7528\u6237\u91cd\u8d70", "v4")

        startAnimator()
    }

    private fun startAnimator() {
        // onResume runs again after each pause, and this flag stops the fade-in from replaying on
        // the same view.
        if (!animationStarted) {
            // Set before the animators are built, so any later resume of this view skips the whole
            // block.
            animationStarted = true

            // 取消之前的动画
            mainAnimator?.cancel()
            // After a recreated view resets the flag, animators from the earlier run may still
            // exist; canceling them stops them from driving the old views.
            nextAnimator?.cancel()

            // 创建主要动画序列
            mainAnimator = AnimatorSet()

            // 标题动画 - 从透明到不透明
            val titleAlphaAnim = ObjectAnimator.ofFloat(titleView, "alpha", 0f, 1f).apply {
                // Every animator here lasts 800 ms and all start together, so the whole entrance
                // ends 800 ms after start.
                duration = 800
            }
            // Slides from 100 px down to the laid-out position, matching the translationY preset
            // in init.
            val titleTranslateAnim = ObjectAnimator.ofFloat(titleView, "translationY", 100f, 0f).apply {
                duration = 800
            }
            // 图片动画 - 从透明到不透明
            val imageAlphaAnim = ObjectAnimator.ofFloat(page3Image, "alpha", 0f, 1f).apply {
                duration = 800
            }
            val imageTranslateAnim = ObjectAnimator.ofFloat(page3Image, "translationY", 100f, 0f).apply {
                duration = 800
            }

            // Banner动画 - 从透明到不透明
            val bannerAlphaAnim = ObjectAnimator.ofFloat(banner, "alpha", 0f, 1f).apply {
                duration = 800
            }
            val bannerTranslateAnim = ObjectAnimator.ofFloat(banner, "translationY", 100f, 0f).apply {
                duration = 800
            }


            // Tips动画 - 从透明到不透明
            val tipsAlphaAnim = ObjectAnimator.ofFloat(tipsView, "alpha", 0f, 1f).apply {
                duration = 800
            }


            // 同时播放所有动画
            mainAnimator?.play(titleAlphaAnim)
                ?.with(titleTranslateAnim)
                ?.with(tipsAlphaAnim)
                ?.with(imageAlphaAnim)
                ?.with(imageTranslateAnim)
                ?.with(bannerAlphaAnim)
                ?.with(bannerTranslateAnim)

            // Only onAnimationEnd does any work: a set built with play and with ends when its
            // longest child ends, 800 ms here, and that is when nextButton becomes clickable.
            mainAnimator?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    nextButton.isEnabled = true
                }
            })

            mainAnimator?.start()
            // 单独的下一步按钮动画
            nextAnimator = ObjectAnimator.ofFloat(nextButton, "alpha", 0f, 1f).apply {
                duration = 800
            }
            // nextAnimator runs outside the set, so it does not gate the button; it starts in the
            // same frame and also lasts 800 ms.
            nextAnimator?.start()
        }
    }


}
