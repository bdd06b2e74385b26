/*
 * Shows a paywall with a year and a month subscription option. It fills their price labels from
 * VipManager, and tapping either option restyles the two rows and stores the chosen product id in
 * the inherited sku field. The buy container routes to onClick, which passes the current sku to
 * startPurchase and logs a click event; a page-show event is logged at the end of onCreate.
 */
package com.evdavan.aio.vip

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.evdavan.aio.R
import util.EventTracker

class GuideVip31Activity : GuideVipCommonActivity(), View.OnClickListener {

    /**
     * Layout inflated by the base class; every id looked up in onCreate has to exist in it.
     */
    override fun getContentViewLayoutRes(): Int {
        return R.layout.activity_guide_vip31
    }

    override fun getVersion(): String {
        return "guide_newuser_test31"
    }

    override fun onClick(v: View) {
        startPurchase(sku)
        EventTracker.track(getContext(), "pay1_31_buyclick")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The light status bar flag exists from API 23, hence the check; the layout flag lets
        // content draw under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getActivity().window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }

        val mTvYearPrice: TextView = findViewById(R.id.year)
        val mTvMonthSign: TextView = findViewById(R.id.year_price)
        val mTvMonthReal: TextView = findViewById(R.id.month_price)
        val mTvMonthOri: TextView = findViewById(R.id.month_original)

        mTvYearPrice.text = VipManager.getPeriodPrice("23_sm_year", "", "\$2.40", 12f)
        mTvMonthSign.text = VipManager.getPriceWithPeriod("23_sm_year", "", "\$39.99")
        mTvMonthReal.text = VipManager.getPriceWithPeriod("23_sm_month", "", "\$14.99")
        mTvMonthOri.text = VipManager.getPriceWithPeriodMultiplied("23_sm_month", "", "\$178.99", 12f)

        val mRlYearRoot: RelativeLayout = findViewById(R.id.year_layout)
        val mRlYearSelect: RelativeLayout = findViewById(R.id.year_out_layout)
        val mRlMonthRoot: RelativeLayout = findViewById(R.id.month_layout)
        val mIvMonthSelect: ImageView = findViewById(R.id.month_select_image)
        val mIvYearSelect: ImageView = findViewById(R.id.year_select_image)

        // Only the year row starts highlighted; sku is not assigned here, so until a row is tapped
        // the purchase uses whatever value the base class holds.
        mRlYearSelect.isSelected = true

        mRlYearRoot.setOnClickListener {
            mRlYearSelect.isSelected = true
            mRlMonthRoot.isSelected = false
            mIvYearSelect.setImageResource(R.mipmap.vip31_select_icon)
            mIvMonthSelect.setImageResource(R.mipmap.vip20_select_no_icon)
            sku = "23_sm_year"
        }
        mRlMonthRoot.setOnClickListener {
            mRlYearSelect.isSelected = false
            mRlMonthRoot.isSelected = true
            mIvYearSelect.setImageResource(R.mipmap.vip20_select_no_icon)
            mIvMonthSelect.setImageResource(R.mipmap.vip31_select_icon)
            sku = "23_sm_month"
        }

        findViewById<View>(R.id.buy_container).setOnClickListener(this)

        EventTracker.track(getContext(), "pay1_31_pgshow")
    }
}
