/*
 * Shows a single-plan paywall that buys the yearly product set in onCreate. onCreate also colours
 * the headline and routes the buy container to onClick, which starts the purchase and logs the
 * tap. A page-show event closes onCreate.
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

class GuideVip35Activity : GuideVipCommonActivity(), View.OnClickListener {

    override fun getContentViewLayoutRes(): Int {
        return R.layout.activity_guide_vip35
    }

    override fun getVersion(): String {
        return "guide_newuser_test35"
    }

    override fun onClick(v: View) {
        startPurchase(sku)
        EventTracker.track(getContext(), "pay1_35_buyclick")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getActivity().window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }

        // Set before the buy listener is attached, so no tap on this screen can reach
        // startPurchase with a different product.
        sku = "23_sm_year"

        findViewById<TextView>(R.id.top_title)
            .text = StringUtil.buildColorSpan(
            "Track your sleep tonight \n with Sleep Monitor Pro",
            Color.parseColor("#FF512A"), "Sleep Monitor Pro"
        )
        findViewById<View>(R.id.buy_container).setOnClickListener(this)

        EventTracker.track(getContext(), "pay1_35_pgshow")
    }
}
