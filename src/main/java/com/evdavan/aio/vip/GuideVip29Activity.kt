/*
 * Onboarding paywall that lets the user pick a yearly or monthly plan, shows prices from
 * VipManager, and starts a purchase for the picked plan when the buy area is tapped. The two
 * companion helpers mirror each other, and both write the activity's sku, which onClick passes to
 * startPurchase. Above the plans, a ViewPager2 holds three video fragments sized from the screen
 * width. Swiping is turned off, so pages change only through setCurrentItem, as in goToNextPage.
 */
package com.evdavan.aio.vip

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.evdavan.aio.R
import com.evdavan.aio.fragment.VipVideoFragment
import util.EventTracker

/**
 * 引导页
 */
class
GuideVip29Activity : GuideVipCommonActivity(), View.OnClickListener {

    // Identifies this variant as "guide_newuser_test29" to GuideVipCommonActivity.
    override fun getVersion(): String {
        return "guide_newuser_test29"
    }

    // Current page of viewPager; goToNextPage increments it only while it is below the number of
    // fragments.
    var index = 0
    var fragments: MutableList<Fragment> = ArrayList()
    private lateinit var viewPager: ViewPager2

    fun goToNextPage() {
        if (index < fragments.size) {
            index++
            viewPager.setCurrentItem(index, true)
        }
    }

    override fun getContentViewLayoutRes() = R.layout.activity_guide_vip29

    // Starts a purchase for whatever sku the last plan tap stored, then logs both click events
    // right after starting it.
    override fun onClick(v: View) {
        startPurchase(sku)
        EventTracker.logEvent(getContext(), "Purchase_guide_newuser_year")
        EventTracker.logEvent(getContext(), "PurchasePro_YearlyClick")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Light status-bar icons need API 23, and the layout-fullscreen flag lets the content draw
        // under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getActivity().window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }

        val year = findViewById<TextView>(R.id.year)
        val yearC = findViewById<TextView>(R.id.year_c)
        val ratio = findViewById<TextView>(R.id.ratio)
        val month = findViewById<TextView>(R.id.month_discount)
        val monthC = findViewById<TextView>(R.id.month_c)
        val monthOriginal = findViewById<TextView>(R.id.month_original)

        year.text = VipManager.getPeriodPrice("23_sm_year", "", "\$3.33", 12f)
        month.text = VipManager.getPriceWithPeriod("23_sm_month", "", "\$9.99")
        monthOriginal.text = VipManager.getPriceWithPeriod("year_119.99_4.23", "", "\$119.98")

        val yearLayout = findViewById<RelativeLayout>(R.id.year_layout)
        val montLayout = findViewById<RelativeLayout>(R.id.month_layout)

        val monthImage = findViewById<ImageView>(R.id.month_select_image)
        val yearImage = findViewById<ImageView>(R.id.year_select_image)

        // At start only the selected flag is set here, so the icons, text colors and sku stay as
        // the layout and base class give them until a plan is tapped.
        yearLayout.isSelected = true
        yearLayout.setOnClickListener {
            showYearSelection(yearLayout, montLayout, ratio, yearImage, monthImage, this, year, yearC, month, monthC)
        }

        montLayout.setOnClickListener {
            monthSelection(yearLayout, montLayout, ratio, yearImage, monthImage, this, year, yearC, month, monthC, it)
        }

        val button = findViewById<View>(R.id.buy_container)
        button.setOnClickListener(this)

        viewPager = findViewById(R.id.viewPager)

        val display = windowManager.defaultDisplay
        val width = display.width

        // The cast requires viewPager's parent to be a LinearLayoutCompat; any other parent throws
        // ClassCastException here.
        val layoutParams = viewPager.layoutParams as LinearLayoutCompat.LayoutParams
        // Height is 1.28 times the screen width, truncated, so a screen 1080 px wide gives 1382
        // px.
        val height = (width * 1.28f).toInt()
        layoutParams.height = height
        layoutParams.width = width

        fragments.add(VipVideoFragment.newInstance())
        fragments.add(VipVideoFragment.newInstance(R.raw.music, R.string.rule_content_2, R.string.challenge3_title2))
        fragments.add(VipVideoFragment.newInstance(R.raw.trend, R.string.vip7_title4, R.string.vip_activity_before_and_after))

        // The params are set back on the view so the new width and height take effect.
        viewPager.layoutParams = layoutParams
        // With touch paging off, only goToNextPage or other setCurrentItem calls move between the
        // fragments.
        viewPager.isUserInputEnabled = false
        viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        viewPager.adapter = object : FragmentStateAdapter(this) {

            // Returns the instances already prepared in fragments instead of creating a new one
            // for each position.
            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }

            override fun getItemCount(): Int {
                return fragments.size
            }
        }

    }

    companion object {

        /**
         * Marks the yearly plan as chosen. It highlights that row, shows the ratio label, swaps
         * the select icons, brightens the yearly texts, dims the monthly ones, and sets sku to
         * "23_sm_year" for the next onClick.
         */
        private fun showYearSelection(yearLayout: RelativeLayout, montLayout: RelativeLayout, ratio: TextView, yearImage: ImageView, monthImage: ImageView, m29Activity: GuideVip29Activity, year: TextView, yearC: TextView, month: TextView, monthC: TextView) {
            yearLayout.isSelected = true
            montLayout.isSelected = false

            ratio.visibility = View.VISIBLE

            yearImage.setImageResource(R.mipmap.vip_select_icon)
            monthImage.setImageResource(R.mipmap.vip20_select_no_icon)

            m29Activity.sku = "23_sm_year"

            year.setTextColor(m29Activity.resources.getColor(R.color.white))
            yearC.setTextColor(m29Activity.resources.getColor(R.color.white))

            month.setTextColor(m29Activity.resources.getColor(R.color.white_transparent_50))
            monthC.setTextColor(m29Activity.resources.getColor(R.color.white_transparent_50))
        }

        private fun monthSelection(yearLayout: RelativeLayout, montLayout: RelativeLayout, ratio: TextView, yearImage: ImageView, monthImage: ImageView, m29Activity: GuideVip29Activity, year: TextView, yearC: TextView, month: TextView, monthC: TextView, it: View) {
            yearLayout.isSelected = false
            montLayout.isSelected = true

            // INVISIBLE rather than GONE keeps the label's space, so the rows do not shift when
            // switching plans.
            ratio.visibility = View.INVISIBLE

            yearImage.setImageResource(R.mipmap.vip20_select_no_icon)
            monthImage.setImageResource(R.mipmap.vip_select_icon)

            // From here on, onClick starts a purchase for the monthly product.
            m29Activity.sku = "23_sm_month"

            year.setTextColor(m29Activity.resources.getColor(R.color.white_transparent_50))
            yearC.setTextColor(m29Activity.resources.getColor(R.color.white_transparent_50))

            month.setTextColor(m29Activity.resources.getColor(R.color.white))
            monthC.setTextColor(m29Activity.resources.getColor(R.color.white))
        }

    }
}
