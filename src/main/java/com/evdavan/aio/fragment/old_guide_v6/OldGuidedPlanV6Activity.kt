/*
 * Runs a ten-page guide in a ViewPager2 whose pages move only through GuidePageListener callbacks,
 * then hands off to the VIP page. onCreate marks the old-user guide in Constant, reports the
 * version to analytics, reads the launch extras and records the navigation-bar height before it
 * builds the pager. Each onPageSelected call moves one page forward. After the last page, or on a
 * skip while Constant.reGuideSkip is set, openVip passes on the stored source and SKU and finishes
 * this activity.
 */
package com.evdavan.aio.fragment.old_guide_v6

import android.os.Bundle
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

class OldGuidedPlanV6Activity : CommonActivity(), GuidePageListener {

    private lateinit var viewPager: ViewPager2

    var step: Int = 0
    var activityFrom: String? = ""
    private var guideSku: String? = ""
    /**
     * Filled once in initPager. Its size is the page count for both the adapter and the
     * end-of-guide check in onPageSelected.
     */
    var fragments: MutableList<GuideBaseFragment> = mutableListOf()

    private fun initPager() {
        fragments.add(GuidedOldPlanV6Fragment1())
        fragments.add(GuidedOldPlanV6Fragment2())
        fragments.add(GuidedOldPlanV6Fragment3())
        fragments.add(GuidedOldPlanV6Fragment4())
        fragments.add(GuidedOldPlanV6Fragment5())
        fragments.add(GuidedOldPlanV6Fragment6())
        fragments.add(GuidedOldPlanV6Fragment7())
        fragments.add(GuidedOldPlanV6Fragment8())
        fragments.add(GuidedOldPlanV6Fragment9())
        fragments.add(GuidedOldPlanV6Fragment10())

        viewPager = findViewById(R.id.viewPager)
        viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        viewPager.offscreenPageLimit = 1
        // Pages are advanced only through the guide callbacks
        viewPager.isUserInputEnabled = false

        // createFragment returns the instance already built at that position rather than a new
        // one, so the list order is the page order.
        val adapter: FragmentStateAdapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return fragments.size
            }

            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }
        }

        viewPager.adapter = adapter
    }

    override fun getTag(): String {
        return "OldGuidedPlanV6Activity"
    }

    /**
     * Uses the activityFrom and guideSku values read in onCreate, then finishes so the guide does
     * not stay open behind the VIP page.
     */
    fun openVip() {
        FirstVipUtils.openVipOidPager(activityFrom, guideSku, this)
        finish()
    }

    override fun getContentViewLayoutRes(): Int {
        return R.layout.activity_old_guided_plan_v5
    }

    override fun enableImmersiveMode(): Boolean {
        return false
    }

    override fun enableNavigationMode(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Constant.oldOpen = true
        Constant.oldOpenSrc = "pay_abt23_reguide_v1"
        FirebaseEvent.setUserProperty(this, "old_ob_version", "v6")
        SensorsEventUtils.obOldVersion("v6")

        if (intent != null) {
            activityFrom = intent.getStringExtra("extra_activity_from")
            guideSku = intent.getStringExtra("extra_guide_sku")
        }

        // Each time insets are dispatched, stores the bottom navigation-bar inset in
        // Constant.navigationHeight and returns the insets unchanged.
        window.decorView.setOnApplyWindowInsetsListener { v, insets ->
            val windowInsets = ViewCompat.getRootWindowInsets(v!!)
            if (windowInsets != null) {
                val navInsets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
                Constant.navigationHeight = navInsets.bottom
            }
            insets
        }

        initPager()
    }

    /**
     * The body is empty, so this activity takes no back action of its own.
     */
    override fun onBack() {

    }

    /**
     * On page index 8, step becomes 9 and the pager shows the tenth page. On index 9, step becomes
     * 10, which equals fragments.size, so openVip runs.
     */
    override fun onPageSelected() {
        viewPager.let {
            step = it.currentItem + 1
        }
        if (step >= fragments.size) {
            openVip()
        } else {
            viewPager.currentItem = step
        }
    }

    /**
     * While Constant.reGuideSkip is set, a skip ends the guide at once. Otherwise it acts like
     * completing the current page.
     */
    override fun onSkipStep() {
        if (Constant.reGuideSkip) {
            openVip()
            return
        }
        onPageSelected()
    }

}
