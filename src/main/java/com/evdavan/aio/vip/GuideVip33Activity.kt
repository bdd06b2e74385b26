/*
 * Presents a single-plan paywall for the yearly product. onCreate fixes sku to that product,
 * inserts its VipManager price into a localized string resource and colours part of the headline.
 * It also wires the buy container to onClick, which starts the purchase and logs the tap.
 */
package com.evdavan.aio.vip

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.evdavan.aio.R
import util.EventTracker
import util.StringUtil

class GuideVip33Activity : GuideVipCommonActivity(), View.OnClickListener {

    override fun getContentViewLayoutRes(): Int {
        return R.layout.activity_guide_vip33
    }

    override fun getVersion(): String {
        return "guide_newuser_test33"
    }

    override fun onClick(v: View) {
        startPurchase(sku)
        EventTracker.track(getContext(), "pay1_33_buyclick")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getActivity().window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }

        // There is no plan picker here, so sku is set once and every buy tap from this screen
        // purchases the yearly product.
        sku = "23_sm_year"

        val yearPrice = VipManager.getPeriodPrice("23_sm_year", "", "\$3.33", 12f)
        val mTvPriceContent = findViewById<TextView>(R.id.price_conten)
        val format: String = getString(R.string.vip33_title_price)
        // yearPrice fills the placeholder in vip33_title_price, formatted with the default locale.
        val localizedString = String.format(format, yearPrice)
        mTvPriceContent.text = localizedString
        // The substring passed separately to buildColorSpan, along with the colour, is copied
        // verbatim from the headline text.
        findViewById<TextView>(R.id.top_title)
            .text = StringUtil.buildColorSpan(
            "Track your sleep tonight \n with Sleep Monitor Pro",
            Color.parseColor("#FF512A"), "Sleep Monitor Pro"
        )

        findViewById<View>(R.id.buy_container).setOnClickListener(this)

        EventTracker.track(getContext(), "pay1_33_pgshow")
    }
}
