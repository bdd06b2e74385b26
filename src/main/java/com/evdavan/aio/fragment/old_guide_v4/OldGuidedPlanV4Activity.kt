/*
 * Hosts an eight-page guide in a ViewPager2 with swiping turned off, so pages change only when a
 * fragment calls goToNextPage or skipGuide. onCreate sets global Constant flags, records the guide
 * version, reads the source and SKU extras, installs the insets listener and builds the pager.
 * Moving past the last page, or skipping while Constant.reGuideSkip is set, goes to finishWithVip.
 * That method opens the VIP page with those extras and closes the activity.
 */
package com.evdavan.aio.fragment.old_guide_v4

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
import util.Constant
import util.FirebaseEvent
import util.FirstVipUtils
import util.SensorsEventUtils
import util.android.support.CommonActivity

class OldGuidedPlanV4Activity : CommonActivity() {

    private var fragments: MutableList<GuideBaseFragment> = ArrayList()

    private lateinit var viewPager: ViewPager2

    private var currentPageIndex = 0

    private var fromActivity: String? = ""

    private var guideSku: String? = ""

    /**
     * On each insets pass it stores the bottom navigation bar inset in Constant.navigationHeight
     * and returns the incoming insets unchanged.
     */
    private class WindowInsetsListener : View.OnApplyWindowInsetsListener {
        override fun onApplyWindowInsets(
            v: View,
            insets: WindowInsets
        ): WindowInsets {
            return convert(v, insets)
        }

        // Records the navigation bar height and passes the insets through unchanged
        private fun convert(v: View, insets: WindowInsets): WindowInsets {
            // Reads the root window insets of the view, not the ones passed in. If they are null,
            // the stored height keeps its old value.
            val newInsets = ViewCompat.getRootWindowInsets(v)
            if (newInsets != null) {
                Constant.navigationHeight =
                    newInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            }
            return insets
        }
    }

    /**
     * The order of these additions is the page order. goToNextPage compares against
     * fragments.size, so adding a fragment here adds a page.
     */
    private fun setupPager() {
        fragments.add(GuidedOldPlanV4Fragment1())
        fragments.add(GuidedOldPlanV4Fragment2())
        fragments.add(GuidedOldPlanV4Fragment3())
        fragments.add(GuidedOldPlanV4Fragment4())
        fragments.add(GuidedOldPlanV4Fragment5())
        fragments.add(GuidedOldPlanV4Fragment6())
        fragments.add(GuidedOldPlanV4Fragment7())
        fragments.add(GuidedOldPlanV4Fragment8())
        viewPager = findViewById(R.id.viewPager)
        viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        viewPager.offscreenPageLimit = 1
        // Turns off swiping, so only goToNextPage changes pages.
        viewPager.isUserInputEnabled = false
        viewPager.adapter = object : FragmentStateAdapter(this) {
            // Reads the list through getFragments at each call, not through a copy made when the
            // adapter was created.
            override fun getItemCount() = getFragments().size

            override fun createFragment(position: Int): Fragment {
                // Returns the instance already in the list instead of creating a new fragment.
                return getFragments()[position]
            }
        }
    }

    /**
     * Left empty, so onBack does nothing on this screen.
     */
    override fun onBack() {

    }

    override fun getContentViewLayoutRes(): Int {
        return R.layout.activity_old_guided_plan_v4
    }

    override fun getTag(): String {
        return "OldGuidedPlanV4Activity"
    }

    override fun enableImmersiveMode(): Boolean {
        return false
    }

    override fun enableNavigationMode(): Boolean {
        return false
    }

    fun getFragments(): MutableList<GuideBaseFragment> {
        return fragments
    }

    fun getFromActivity(): String? {
        return fromActivity
    }

    fun getCurrentPageIndex(): Int {
        return currentPageIndex
    }

    fun goToNextPage() {
        // The index comes from the pager's current item, not from the stored field. For example,
        // from index 6 it moves to 7; from index 7 the result is 8, which equals the size of 8 and
        // ends the guide.
        currentPageIndex = viewPager.currentItem + 1
        if (currentPageIndex >= fragments.size) {
            finishWithVip()
            return
        }
        viewPager.currentItem = currentPageIndex
    }

    fun skipGuide() {
        // With reGuideSkip set, skipping ends the guide at once. Otherwise it only moves one page,
        // just like next.
        if (Constant.reGuideSkip) {
            finishWithVip()
            return
        }
        goToNextPage()
    }

    fun setCurrentPageIndex(currentPageIndex: Int) {
        // Changes only the field and does not move the pager; goToNextPage recomputes the index
        // from currentItem anyway.
        this.currentPageIndex = currentPageIndex
    }

    fun setFragments(fragments: MutableList<GuideBaseFragment>) {
        this.fragments = fragments
    }

    fun setFromActivity(fromActivity: String?) {
        this.fromActivity = fromActivity
    }

    fun finishWithVip() {
        // Passes on the extras read in onCreate, which are null if the intent did not carry them.
        FirstVipUtils.openVipOidPager(
            fromActivity, guideSku, this
        )
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These global flags are set before the pager exists, so they are in place before any page
        // is shown.
        Constant.oldOpen = true
        Constant.oldOpenSrc = "pay_abt23_reguide_v1"
        FirebaseEvent.setUserProperty(
            this,
            "old_ob_version",
            "v4"
        )
        SensorsEventUtils.obOldVersion(
            "v4"
        )
        intent?.let {
            // getStringExtra returns null when an extra is missing, and that null replaces the
            // empty-string default.
            fromActivity = it.getStringExtra("extra_activity_from")
            guideSku = it.getStringExtra("extra_guide_sku")
        }
        // Installed on the decor view before the pager is built, so the navigation height is
        // recorded for the whole window.
        window.decorView.setOnApplyWindowInsetsListener(WindowInsetsListener())
        setupPager()
    }
}
