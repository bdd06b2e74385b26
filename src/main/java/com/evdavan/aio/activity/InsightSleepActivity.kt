/*
 * Shows sleep insights in three swipeable tabs (day, week and month), all built from the time
 * passed in the launching intent, and covers them with a subscription mask for users without VIP.
 * onCreate fills parallel fragment and title lists, hands them to a ViewPager2 adapter and a
 * TabLayoutMediator, then observes the VIP status. Companion extension functions and small
 * listener classes route each callback back into the activity's private state. The title strategy
 * reads the titles, the selection listener restyles tabs, the VIP observer toggles the mask, and
 * the mask's link opens the purchase flow.
 */
package com.evdavan.aio.activity

import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.fragment.CommonFragment
import com.evdavan.aio.fragment.InsightDayFragment
import com.evdavan.aio.fragment.InsightMonthFragment
import com.evdavan.aio.fragment.InsightWeekFragment
import com.evdavan.aio.vip.VipNavigator
import com.evdavan.aio.vip.VipStatusStore
import util.FirebaseUtil
import util.StatusBarUtils
import util.StringUtil
import util.android.support.CommonActivity

class InsightSleepActivity : CommonActivity() {
    private var tabLayout: TabLayout? = null
    private var viewPager: ViewPager2? = null
    private var maskContainer: ConstraintLayout? = null

    /**
     * Indexed by page position, alongside tabTitles: the adapter reads this list and the title
     * strategy reads tabTitles at the same index, so both must keep the same length and order.
     */
    private val fragments = mutableListOf<CommonFragment>()

    private val tabTitles = mutableListOf<String>()

    override fun getTag(): String = InsightSleepActivity::class.java.name

    override fun enableNavigationMode(): Boolean = false

    override fun getContentViewLayoutRes(): Int = R.layout.activity_insight_sleep

    override fun onCreate(savedInstanceState: Bundle?) {
        setTitle(R.string.insight_sleep_title)
        super.onCreate(savedInstanceState)

        // Falls back to the current time when no "time" extra is sent. The day-switch flag
        // defaults to false and reaches only the day fragment.
        val time = intent.getLongExtra("time", System.currentTimeMillis())
        val daySwitch = intent.getBooleanExtra("day_switch", false)

        tabLayout = findViewById(R.id.tabLayout)
        viewPager = findViewById(R.id.view_pager)
        maskContainer = findViewById(R.id.mask_container)

        fragments.add(InsightDayFragment.newInstance(time, daySwitch))
        tabTitles.add(getString(R.string.insight_sleep_day))

        fragments.add(InsightWeekFragment.newInstance(time))
        tabTitles.add(getString(R.string.history_week))

        // The title is added before its fragment here, unlike the two pairs above, but both still
        // land at index 2, so the lists stay aligned.
        tabTitles.add(getString(R.string.history_month))
        fragments.add(InsightMonthFragment.newInstance(time))

        viewPager?.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // With three pages and a limit of three, every page is within the limit of any other, so
        // all of them stay alive once created.
        viewPager?.offscreenPageLimit = fragments.size

        viewPager?.adapter = object : FragmentStateAdapter(this) {

            override fun getItemCount(): Int {
                return fragments.size
            }

            override fun createFragment(position: Int): CommonFragment {
                // Returns the instance built in onCreate for that position instead of making a new
                // one.
                return fragments[position]
            }
        }

        // Runs after the adapter is set, because TabLayoutMediator.attach throws if the ViewPager2
        // has no adapter. With autoRefresh true, the tabs are rebuilt whenever the adapter's data
        // changes.
        tabLayout?.let { tabs ->
            viewPager?.let { pager ->
                TabLayoutMediator(tabs, pager, true, InsightSleepTabConfigurator(this))
                    .attach()
            }

            tabs.addOnTabSelectedListener(TabStyleSelectionListener())
        }

        StatusBarUtils.setNavigationMargin(findViewById(R.id.content_layout))
        // Tied to this activity's lifecycle, so applyVipState runs again on each VIP change while
        // the activity is active.
        VipStatusStore.vipLiveData.observe(this, InsightSleepToggleListener(this))
    }

    companion object {
        /**
         * Declared as an extension so the strategy class can reach the private titles. The
         * position must be 0 to 2.
         */
        fun InsightSleepActivity.applyTabTitle(tab: TabLayout.Tab, position: Int) {
            tab.text = tabTitles[position]
        }

        // Non-VIP users see the subscription mask over the insights.
        private fun InsightSleepActivity.applyVipState(isVip: Boolean) {
            if (isVip) {
                // GONE rather than INVISIBLE, so the mask takes no layout space for VIP users.
                maskContainer?.visibility = View.GONE
            } else {
                maskContainer?.visibility = View.VISIBLE
                val tvSubscribe: TextView = findViewById(R.id.tv_subscribe)
                val content = resources.getString(R.string.insight_sleep_free)
                val free = resources.getString(R.string.history_free_custom)
                val color = resources.getColor(R.color.history_empty_subscribe_text)
                // Passes the free-offer text as the part of the message that the colour span and
                // then the line span apply to.
                val colorContent = StringUtil.buildColorSpan(content, color, free)
                val lineContent = StringUtil.buildLineSpan(colorContent, free)
                tvSubscribe.text = lineContent
                tvSubscribe.paint.flags = Paint.UNDERLINE_TEXT_FLAG
                // A new listener replaces the old one each time a non-VIP state arrives.
                tvSubscribe.setOnClickListener(InsightSleepClickListener(this))
            }
        }

        private fun InsightSleepActivity.openVipPurchase(view: View) {
            // The analytics event is sent before navigation starts.
            FirebaseUtil.sendEvent(this, "insight_buyclick")
            VipNavigator.startVipByConfig(this, "insgts")
        }

        private class TabStyleSelectionListener : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    // Rebuilding from the trimmed plain string drops any earlier spans. For a
                    // "Week" tab, bold covers characters 0 to 4.
                    val title = it.text.toString().trim()
                    val html = SpannableString(title)
                    html.setSpan(
                        StyleSpan(Typeface.BOLD),
                        0,
                        title.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    it.text = html
                }

                // Sits outside the null check, so tracking runs even when tab is null.
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.let {
                    // Mirrors onTabSelected but applies NORMAL style, so only the selected tab
                    // stays bold.
                    val title = it.text.toString().trim()
                    val html = SpannableString(title)
                    html.setSpan(
                        StyleSpan(Typeface.NORMAL),
                        0,
                        title.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    it.text = html
                }
            }
        }

        private class InsightSleepToggleListener(
            private val activity: InsightSleepActivity
        ) : (Boolean) -> Unit {
            override fun invoke(isVip: Boolean) {
                activity.applyVipState(isVip)
            }
        }

        private class InsightSleepTabConfigurator(
            private val activity: InsightSleepActivity
        ) : TabLayoutMediator.TabConfigurationStrategy {
            override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
                activity.applyTabTitle(tab, position)
            }
        }

        private class InsightSleepClickListener(
            private val activity: InsightSleepActivity
        ) : View.OnClickListener {
            override fun onClick(view: View) {
                activity.openVipPurchase(view)
            }
        }
    }
}
