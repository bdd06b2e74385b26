/*
 * Hosts a twelve-page returning-user guide in a ViewPager2 and moves forward one page at a time
 * when fragments call the GuidePageListener methods. onCreate sets Constant.oldOpen and its
 * source, records analytics properties, reads the source and sku extras and then builds the pager.
 * Moving past the last page, or skipping while Constant.reGuideSkip is set, opens the VIP page
 * with those extras and closes the activity. A window-insets listener saves the navigation bar's
 * bottom inset in Constant.navigationHeight.
 */
package com.evdavan.aio.fragment.old_guide_v5

import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.evdavan.aio.R
import com.evdavan.aio.fragment.guide_v5.GuideBaseFragment
import com.evdavan.aio.fragment.guide_v5.GuidePageListener
import util.Constant
import util.FirebaseEvent
import util.FirstVipUtils
import util.SensorsEventUtils
import util.android.support.CommonActivity

class OldGuidedPlanV5Activity : CommonActivity(), GuidePageListener {

    private lateinit var viewPage: ViewPager2
    var nextIndex: Int = 0
    var sourceFrom: String? = ""
    private var guideSku: String? = ""
    /**
     * The list order is the page order. createFragment returns these same instances instead of
     * building new ones.
     */
    var fragments: MutableList<GuideBaseFragment> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Constant.oldOpen = true
        Constant.oldOpenSrc = "pay_abt23_reguide_v1"
        FirebaseEvent.setUserProperty(this, "old_ob_version", "v5")
        SensorsEventUtils.obOldVersion("v5")
        // getStringExtra gives null for a missing extra, so either field can become null and is
        // passed on as is.
        if (intent != null) {
            sourceFrom = intent.getStringExtra("extra_activity_from")
            guideSku = intent.getStringExtra("extra_guide_sku")
        }

        // Runs on each insets dispatch and passes the insets through unchanged.
        window.decorView.setOnApplyWindowInsetsListener { v, insets -> applyWindowInsets(v, insets) }
        setupPager()
    }

    private fun setupPager() {
        fragments.add(GuidedOldPlanV5Fragment1())
        fragments.add(GuidedOldPlanV5Fragment2())
        fragments.add(GuidedOldPlanV5Fragment3())
        fragments.add(GuidedOldPlanV5Fragment4())
        fragments.add(GuidedOldPlanV5Fragment5())
        fragments.add(GuidedOldPlanV5Fragment6())
        fragments.add(GuidedOldPlanV5Fragment7())
        fragments.add(GuidedOldPlanV5Fragment8())
        fragments.add(GuidedOldPlanV5Fragment9())
        fragments.add(GuidedOldPlanV5Fragment10())
        fragments.add(GuidedOldPlanV5Fragment11())
        fragments.add(GuidedOldPlanV5Fragment12())

        viewPage = findViewById(R.id.viewPager)
        viewPage.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // Keeps one neighbouring page on each side created.
        viewPage.offscreenPageLimit = 1
        // Swiping is off, so pages change only through onPageSelected and onSkipStep.
        viewPage.isUserInputEnabled = false
        viewPage.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return fragments.size
            }

            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }
        }
    }

    fun openVipAndFinish() {
        FirstVipUtils.openVipOidPager(sourceFrom, guideSku, this)
        finish()
    }

    override fun onPageSelected() {
        // For example, from index 10 nextIndex is 11 and the pager moves there. From index 11
        // nextIndex is 12, which equals fragments.size, so the guide ends.
        nextIndex = viewPage.currentItem + 1
        if (nextIndex >= fragments.size) {
            openVipAndFinish()
        } else {
            viewPage.currentItem = nextIndex
        }
    }

    override fun onSkipStep() {
        // With reGuideSkip set, a skip ends the whole guide at once. Otherwise a skip acts exactly
        // like moving to the next page.
        if (Constant.reGuideSkip) {
            openVipAndFinish()
            return
        }
        onPageSelected()
    }

    /**
     * Back requests from the pages are ignored here.
     */
    override fun onBack() {
    }

    override fun getTag(): String {
        return "OldGuidedPlanV5Activity"
    }

    override fun enableImmersiveMode(): Boolean {
        return false
    }

    override fun enableNavigationMode(): Boolean {
        return false
    }

    override fun getContentViewLayoutRes(): Int {
        return R.layout.activity_old_guided_plan_v5
    }

    private fun applyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
        // getRootWindowInsets can return null, for example before the view is attached; the block
        // is then skipped and the saved height is left as it was.
        ViewCompat.getRootWindowInsets(v)?.apply {
            val navigationBarsHeight = getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            Constant.navigationHeight = navigationBarsHeight
        }
        return insets
    }
}
