/*
 * Builds the year-versus-month subscription screen with its own layout and select icons.
 * VipManager supplies the prices for both products, which are written into four labels. Tapping a
 * row switches the highlight and icons and records that product id in sku, and the buy container
 * hands sku to startPurchase. Analytics events mark the page being shown and each buy tap.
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

class GuideVip32Activity : GuideVipCommonActivity(), View.OnClickListener {

    override fun getContentViewLayoutRes(): Int {
        return R.layout.activity_guide_vip32
    }

    override fun getVersion(): String {
        return "guide_newuser_test32"
    }

    /**
     * In this class the listener is registered only on buy_container, so the clicked view is not
     * checked; the tap event is logged after the purchase call.
     */
    override fun onClick(v: View) {
        startPurchase(sku)
        EventTracker.track(getContext(), "pay1_32_buyclick")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Gated on API 23 because the light status bar flag starts there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getActivity().window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }

        val mTvYearPrice: TextView = findViewById(R.id.year)
        // Despite its name, mTvMonthSign is bound to year_price and receives the year product's
        // price, as mTvYearPrice does.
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

        // The screen starts with the year row chosen, though sku itself is left to the base class
        // until a row is tapped.
        mRlYearSelect.isSelected = true

        mRlYearRoot.setOnClickListener {
            mRlYearSelect.isSelected = true
            mRlMonthRoot.isSelected = false
            mIvYearSelect.setImageResource(R.mipmap.vip32_select_icon)
            mIvMonthSelect.setImageResource(R.mipmap.vip20_select_no_icon)
            // onClick buys sku, so this must track the highlighted plan.
            sku = "23_sm_year"
        }
        mRlMonthRoot.setOnClickListener {
            mRlYearSelect.isSelected = false
            mRlMonthRoot.isSelected = true
            mIvYearSelect.setImageResource(R.mipmap.vip20_select_no_icon)
            mIvMonthSelect.setImageResource(R.mipmap.vip32_select_icon)
            sku = "23_sm_month"
        }

        findViewById<View>(R.id.buy_container).setOnClickListener(this)

        EventTracker.track(getContext(), "pay1_32_pggshow")
    }
}
