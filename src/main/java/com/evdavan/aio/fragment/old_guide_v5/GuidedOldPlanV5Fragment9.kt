/*
 * Shows a guide step with a heading, a three-card review carousel and content text, which fade in
 * and slide up when the fragment resumes. The next button is enabled only after that entrance
 * animation set ends. Tapping either next or the tips skip link disables both buttons, so one page
 * can't fire goToNextStep or skipStep twice. Each resume logs page-show analytics and calls
 * startAnimator. The animating flag is set once and not cleared here, so the entrance plays only
 * on the first resume of an instance. position is only stored and returned through getPosition and
 * setPosition.
 */
package com.evdavan.aio.fragment.old_guide_v5

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.evdavan.aio.R
import com.evdavan.aio.fragment.guide_v5.GuideBaseFragment
import com.stx.xhb.androidx.XBanner
import com.stx.xhb.androidx.transformers.Transformer
import util.Constant
import util.FirebaseEvent
import util.SensorsEventUtils

class GuidedOldPlanV5Fragment9: GuideBaseFragment() {

    private lateinit var next: TextView
    private lateinit var title: TextView
    private lateinit var tips: TextView
    private lateinit var banner: XBanner
    private lateinit var content: TextView

    private var position = 0
    private var animatorSet: AnimatorSet? = null

    override fun getLayoutId(): Int {
        return R.layout.guided_old_plan_v5_fragment9
    }

    override fun onRootViewCreated() {
        next = getRootView().findViewById(R.id.next)
        applyBottomNavigationMargin(next)
        // Stays disabled until the animator set built in startAnimator reaches onAnimationEnd.
        next.isEnabled = false
        next.setOnClickListener {
            goToNextStep()
            // Both buttons are turned off after a tap so a quick second tap on either one cannot
            // trigger another step change.
            next.isEnabled = false
            tips.isEnabled = false
        }

        title = getRootView().findViewById(R.id.title)
        tips = getRootView().findViewById(R.id.tips)
        banner = getRootView().findViewById(R.id.banner)
        content = getRootView().findViewById(R.id.content)

        // INVISIBLE keeps the link's layout space, so the page layout is the same whether or not
        // skipping is allowed.
        tips.visibility = if (Constant.reGuideSkip) View.INVISIBLE else View.VISIBLE
        // Starts 100 px low, matching the translationY start value in startAnimator, so the views
        // don't sit in place and then jump down when the animation begins.
        title.translationY = 100f
        banner.translationY = 100f
        content.translationY = 100f
        tips.setOnClickListener {
            skipStep()
            // The skip tap is reported to both Firebase and Sensors before the buttons are
            // disabled.
            FirebaseEvent.sendClickInfo(requireContext(), "Backup_Click_Free", "old_skip_7")
            SensorsEventUtils.clickNormal("10072", "30032", "30032")
            next.isEnabled = false
            tips.isEnabled = false
        }

        // Three cards, shown in the carousel in the order they are added.
        val bannerList = arrayListOf<GuideBanner>()
        bannerList.add(GuideBanner(R.string.old_v5_user_name1, R.mipmap.oid_v5_plan_head1, R.string.old_v5_p9_comment1,
            "2025-01-12", R.mipmap.old_guide_v5_page9_image_1))
        bannerList.add(GuideBanner(R.string.old_v5_user_name2, R.mipmap.oid_v5_plan_head2, R.string.old_v5_p9_comment2,
            "2025-03-21", R.mipmap.old_guide_v5_page9_image_2))
        bannerList.add(GuideBanner(R.string.old_v5_user_name3, R.mipmap.oid_v5_plan_head3, R.string.old_v5_p9_comment3,
            "2024-04-13", R.mipmap.old_guide_v5_page9_image_3))

        // Each page inflates guide_old_v5_banner_layout, which loadImage below then fills.
        banner.setBannerData(R.layout.guide_old_v5_banner_layout, bannerList)
        banner.setPageTransformer(Transformer.Scale)
        // Runs for each page view and binds the card fields by id from the inflated layout. The
        // type check leaves the page unbound for any model that is not a GuideBanner.
        banner.loadImage {
                xBanner, model, view, index ->
            val tvName: TextView = view.findViewById(R.id.name)
            val imageHead: ImageView = view.findViewById(R.id.head)
            val tvComment: TextView = view.findViewById(R.id.title)
            val tvDate: TextView = view.findViewById(R.id.date)
            val bigImage: ImageView = view.findViewById(R.id.image)
            if (model is GuideBanner) {
                tvName.setText(model.name)
                imageHead.setImageResource(model.head)
                bigImage.setImageResource(model.image)
                tvComment.setText(model.title)
                tvDate.text = model.date
            }
        }
    }

    private var animating = false
    private var nextAnimator: ObjectAnimator? = null

    /**
     * Stops both animators so they don't keep running after the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        animatorSet?.cancel()
        nextAnimator?.cancel()
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, even when startAnimator returns early.
        FirebaseEvent.sendPageInfo(requireContext(), "Guide_Special_Show", "reguide_pic_v5_step7")
        SensorsEventUtils.showGuide("10072", "老用户重走", "v5")
        startAnimator()
    }

    fun getPosition(): Int {
        return position
    }

    fun setPosition(position: Int) {
        this.position = position
    }

    /**
     * Plays the entrance animation at most once per instance. The first call sets animating,
     * cancels any earlier animators, then starts a set of seven 800 ms animators together: alpha 0
     * to 1 on all four views, plus translationY 100 to 0 on title, banner and content. Tips only
     * fades, since it was never offset.
     */
    private fun startAnimator() {
        if (animating) {
            return
        }
        animating = true
        animatorSet?.cancel()
        nextAnimator?.cancel()
        animatorSet = AnimatorSet()
        val titleAlphaAnim = ObjectAnimator.ofFloat(title, "alpha", 0f, 1f)
        titleAlphaAnim.duration = 800
        val titleTransAniX = ObjectAnimator.ofFloat(title, "translationY", 100f, 0f)
        titleTransAniX.duration = 800
        val bannerAlphaAnim = ObjectAnimator.ofFloat(banner, "alpha", 0f, 1f)
        bannerAlphaAnim.duration = 800
        val bannerTransAniX = ObjectAnimator.ofFloat(banner, "translationY", 100f, 0f)
        bannerTransAniX.duration = 800
        val contentAlphaAnim = ObjectAnimator.ofFloat(content, "alpha", 0f, 1f)
        contentAlphaAnim.duration = 800
        val contentTransAniX = ObjectAnimator.ofFloat(content, "translationY", 100f, 0f)
        contentTransAniX.duration = 800
        val tipsAlphaAnim = ObjectAnimator.ofFloat(tips, "alpha", 0f, 1f)
        tipsAlphaAnim.duration = 800
        // play().with() chains make every animator start at the same moment, so all of them end
        // together after 800 ms.
        animatorSet?.play(titleAlphaAnim)?.with(titleTransAniX)?.with(tipsAlphaAnim)
            ?.with(contentAlphaAnim)?.with(contentTransAniX)?.with(bannerAlphaAnim)?.with(bannerTransAniX)
        animatorSet?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            // Only the set's end enables next, so the button becomes tappable when the whole
            // entrance finishes.
            override fun onAnimationEnd(animation: Animator) {
                next.isEnabled = true
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        animatorSet?.start()

        // The next button fades on its own animator outside the set, so its end does not affect
        // when the button is enabled.
        nextAnimator = ObjectAnimator.ofFloat(next, "alpha", 0f, 1f)
        nextAnimator?.duration = 800
        nextAnimator?.start()
    }
}
