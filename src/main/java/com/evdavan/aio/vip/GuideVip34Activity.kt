/*
 * Drives a two-plan paywall in which choosing the year or month row updates four things in one
 * step through two companion helpers: the selection state, the select icons, the price text
 * colours and the inherited sku. onCreate fills the price labels via VipManager, binds both rows
 * to those helpers and the buy container to onClick, then logs a page-show event. onClick starts a
 * purchase for the current sku and logs the tap.
 */
package com.evdavan.aio.vip

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.evdavan.aio.R
import util.EventTracker
import util.StringUtil

class GuideVip34Activity : GuideVipCommonActivity(), View.OnClickListener {

    /**
     * Companion functions have no activity instance, so each helper receives the activity
     * explicitly in order to write its sku field.
     */
    companion object {

        // Greys out the month price and highlights the year price
        private fun selectYearPlan(mRlYearSelect:RelativeLayout,
                                   mRlMonthRoot: RelativeLayout,
                                   mIvYearSelect: ImageView,
                                   mIvMonthSelect: ImageView,
                                   activity: GuideVip34Activity,
                                   mTvMonthReal: TextView,
                                   mTvYearPrice: TextView,
                                   v: View) {
            // year_out_layout, not year_layout, carries the year row's selected state, matching
            // the initial selection set in onCreate.
            mRlYearSelect.isSelected = true
            mRlMonthRoot.isSelected = false

            mIvYearSelect.setImageResource(R.mipmap.vip34_select_icon)
            mIvMonthSelect.setImageResource(R.mipmap.vip34_pro_no_select_icon)
            // onClick buys sku, so this keeps the purchase in step with the highlighted
            // plan.
            activity.sku = "23_sm_year"

            // The two colour literals swap between the rows, so in both helpers the chosen plan's
            // price takes the second colour and the other price the first.
            mTvMonthReal.setTextColor(Color.parseColor("#333333"))
            mTvYearPrice.setTextColor(Color.parseColor("#FF512A"))
        }

        // Greys out the year price and highlights the month price
        private fun selectMonthPlan(mRlYearSelect:RelativeLayout,
                                   mRlMonthRoot: RelativeLayout,
                                   mIvYearSelect: ImageView,
                                   mIvMonthSelect: ImageView,
                                   activity: GuideVip34Activity,
                                   mTvYearPrice: TextView,
                                   mTvMonthReal: TextView,
                                   v: View) {
            // Mirror of selectYearPlan; its two TextView parameters come in the opposite order,
            // with the year price first.
            mRlYearSelect.isSelected = false
            mRlMonthRoot.isSelected = true
            mIvYearSelect.setImageResource(R.mipmap.vip34_pro_no_select_icon)
            mIvMonthSelect.setImageResource(R.mipmap.vip34_select_icon)
            activity.sku = "23_sm_month"

            mTvYearPrice.setTextColor(Color.parseColor("#333333"))
            mTvMonthReal.setTextColor(Color.parseColor("#FF512A"))
        }
    }

    override fun getContentViewLayoutRes(): Int {
        return R.layout.activity_guide_vip34
    }

    override fun getVersion(): String {
        return "guide_newuser_test34"
    }

    /**
     * The buy tap is logged right after startPurchase is called with the plan last chosen.
     */
    override fun onClick(v: View) {
        startPurchase(sku)
        EventTracker.track(getContext(), "pay1_34_buyclick")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getActivity().window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }

        val mTvYearPrice: TextView = findViewById(R.id.year)
        val mTvMonthSign: TextView = findViewById(R.id.year_price)
        val mTvMonthReal: TextView = findViewById(R.id.month_price)
        val mTvMonthOri: TextView = findViewById(R.id.month_original)

        // Price labels are filled once here and are not refreshed when a plan is selected; only
        // their colours change.
        mTvYearPrice.text = VipManager.getPeriodPrice("23_sm_year", "", "\$3.33", 12f)
        mTvMonthSign.text = VipManager.getPriceWithPeriod("23_sm_year", "", "\$39.99")
        mTvMonthReal.text = VipManager.getPriceWithPeriod("23_sm_month", "", "\$9.99")
        mTvMonthOri.text = VipManager.getPriceWithPeriodMultiplied("23_sm_month", "", "\$119.89", 12f)

        val mRlYearRoot: RelativeLayout = findViewById(R.id.year_layout)
        val mRlYearSelect: RelativeLayout = findViewById(R.id.year_out_layout)
        val mRlMonthRoot: RelativeLayout = findViewById(R.id.month_layout)
        val mIvMonthSelect: ImageView = findViewById(R.id.month_select_image)
        val mIvYearSelect: ImageView = findViewById(R.id.year_select_image)

        // Only the selection flag is set at start: icons and text colours come from the layout,
        // and sku from the base class, until a row is tapped.
        mRlYearSelect.isSelected = true

        // Arguments are passed by position, so mTvMonthReal comes before mTvYearPrice here and
        // after it below; swapping them would colour the wrong price.
        mRlYearRoot.setOnClickListener { v ->
            selectYearPlan(mRlYearSelect,
                mRlMonthRoot,
                mIvYearSelect,
                mIvMonthSelect,
                this,
                mTvMonthReal,
                mTvYearPrice,
                v)
        }
        mRlMonthRoot.setOnClickListener { v ->
            selectMonthPlan(mRlYearSelect,
                mRlMonthRoot,
                mIvYearSelect,
                mIvMonthSelect,
                this,
                mTvYearPrice,
                mTvMonthReal,
                v)

        }

        // The highlighted substring given to buildColorSpan appears verbatim in the headline text.
        findViewById<TextView>(R.id.top_title)
            .text = StringUtil.buildColorSpan(
            "Track your sleep tonight \n with Sleep Monitor Pro",
            Color.parseColor("#FF512A"), "Sleep Monitor Pro"
        )
        findViewById<View>(R.id.buy_container).setOnClickListener(this)

        EventTracker.track(getContext(), "pay1_34_pgshow")
    }
}
