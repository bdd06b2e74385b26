/*
 * Shows two tabs, the user's gift codes and a redeem history, in a ViewPager2 linked to a
 * TabLayout. onCreate reuses restored page fragments, builds the adapter over the held instances,
 * and observes RedeemCodeViewModel.fetchGiftCode, pushing code.partner to the code page and
 * code.sm to the history page. The redeem button opens a RedeemCodeDialog whose success callback
 * stores VIP status, shows a toast and appends a history row locally.
 */
package com.evdavan.aio.activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.bean.GiftCode
import com.evdavan.aio.bean.GiftHistoryEntity
import com.evdavan.aio.fragment.GiftCodeFragment
import com.evdavan.aio.fragment.GiftCodeHistoryFragment
import com.evdavan.aio.viewmodel.RedeemCodeViewModel
import com.evdavan.aio.vip.VipStatusStore
import com.evdavan.view.dialog.RedeemCodeDialog
import util.android.support.CommonActivity
import util.android.widget.ToastUtils

class GiftCodeActivity : CommonActivity() {

    private var tabLayout: TabLayout? = null
    private var viewPager: ViewPager2? = null
    private val tabTitles = mutableListOf<String>()
    private val fragments = mutableListOf<Fragment>()
    /**
     * Default instances; onCreate swaps in restored fragments when they exist, so later updates
     * reach the pages actually on screen.
     */
    private var myCodeFragment = GiftCodeFragment()
    private var historyFragment = GiftCodeHistoryFragment()

    override fun getContentViewLayoutRes(): Int = R.layout.activity_gift_code

    override fun getTag(): String = GiftCodeActivity::class.java.name

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoped to the activity, so the same view model and its fetch result survive a
        // configuration change.
        val viewModel = ViewModelProvider(this).get(RedeemCodeViewModel::class.java)

        findViewById<View>(R.id.redeemed).setOnClickListener { showRedeemDialog(this, viewModel, it) }

        tabLayout = findViewById(R.id.tabLayout)
        viewPager = findViewById(R.id.view_pager)

        // fragments and tabTitles must have the same length and order. The item count comes from
        // tabTitles, while pages and tab text are looked up by the same position.
        // Pages restored by the adapter after recreation are kept under the tags "f0" and "f1".
        (supportFragmentManager.findFragmentByTag("f0") as? GiftCodeFragment)?.let { myCodeFragment = it }
        (supportFragmentManager.findFragmentByTag("f1") as? GiftCodeHistoryFragment)?.let { historyFragment = it }
        fragments.add(myCodeFragment)
        fragments.add(historyFragment)

        tabTitles.add(getString(R.string.my_code))
        tabTitles.add(getString(R.string.history))
        viewPager?.adapter = object : FragmentStateAdapter(this) {
            // Returns the held instances instead of new ones, so the fields and the displayed
            // pages are the same objects.
            override fun createFragment(position: Int): Fragment = fragments[position]
            override fun getItemCount(): Int = tabTitles.size
        }

        // With a limit of 2, both pages stay created, so history updates land even while the first
        // tab is showing.
        viewPager?.offscreenPageLimit = tabTitles.size

        TabLayoutMediator(tabLayout!!, viewPager!!) { tab, position ->
            setTabTitle(this, tab, position)
        }.attach()

        // The pages are made at the pager's first layout; a reply that comes before waits for it.
        viewModel.fetchGiftCode().observe(this) { code -> viewPager?.post { updateFragments(this, code) } }
    }

    companion object {
        @JvmStatic
        fun updateFragments(activity: GiftCodeActivity, code: GiftCode) {
            activity.myCodeFragment.showCodes(code.partner)
            activity.historyFragment.showHistory(code.sm)
        }

        @JvmStatic
        fun showRedeemDialog(
            activity: GiftCodeActivity,
            viewModel: RedeemCodeViewModel,
            view: View
        ) {
            // Opens with an empty code; the lambda runs only on a successful redeem.
            RedeemCodeDialog(activity, viewModel, activity)
                .setCodeAndListener("") { _, dialog ->
                    VipStatusStore.saveVip(1)
                    ToastUtils.showText(activity, activity.getString(R.string.redeem_success))
                    activity.historyFragment.addHistoryItem(
                        GiftHistoryEntity(System.currentTimeMillis(), 1)
                    )
                    dialog.dismiss()
                }
                .show()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        @JvmStatic
        fun setTabTitle(activity: GiftCodeActivity, tab: TabLayout.Tab, position: Int) {
            // The position indexes tabTitles, so titles follow the fragment order set in onCreate.
            tab.text = activity.tabTitles[position]
        }
    }
}
