/*
 * Shows a paid challenge offer with the monthly price of one product, a button that buys it, an
 * FAQ link and two policy links, and a top bar that darkens as the page scrolls. The intent's
 * "source" extra replaces the default before super.onCreate, so getPurchaseType and getSourcePage
 * return it from the base onCreate onward. After payment, onPurchaseSuccessHook saves a challenge
 * record as JSON under the companion key, and a dialog chooses where to go next.
 */
package com.evdavan.aio.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.evdavan.aio.R
import com.evdavan.aio.bean.ChallengeInformation
import com.evdavan.aio.vip.CommonVipActivity
import com.evdavan.aio.vip.VipManager
import com.evdavan.aio.vip.VipNavigator
import com.evdavan.view.dialog.JoinDialog
import app.common.ContextUtil
import util.GsonUtils
import util.SPUtils
import util.android.widget.RoundRectLayout

class ChallengeExplain5Activity : CommonVipActivity() {
    /**
     * Default used when the intent has no "source" extra; it ends both purchase strings, e.g.
     * "challenge|v5|slepBan".
     */
    private var source = "slepBan"

    override fun getPageName(): String {
        return "Early14_progress_track"
    }

    override fun getPayScene(): String {
        return "30015"
    }

    override fun getPayChannel(): String {
        return "20014"
    }

    override fun getPayPlatform(): String {
        return "5"
    }

    override fun getPurchaseType(): String {
        return "challenge|v5|$source"
    }

    override fun getSourcePage(): String {
        return "challenge|v5|$source"
    }

    /**
     * Returning false keeps the screen open after payment, so the dialog in onPurchaseSuccessHook
     * can finish it.
     */
    override fun shouldFinishAfterPay(): Boolean {
        return false
    }

    override fun getContentViewLayoutRes(): Int = R.layout.activity_challenge_explain_5

    lateinit var barView: RelativeLayout
    private lateinit var rootScrollView: NestedScrollView
    override fun onCreate(savedInstanceState: Bundle?) {
        val param = intent.getStringExtra("source")
        if (param != null) {
            source = param
        }
        super.onCreate(savedInstanceState)
        val joinLayout = findViewById<RoundRectLayout>(R.id.join_container)
        joinLayout.setOnClickListener {
            // Uses the same product id and "month" plan as the price lookup below, so the shown
            // price matches what the button buys.
            launchBillingFlow("2023_all", "month")
        }
        barView = findViewById(R.id.bar)
        rootScrollView = findViewById(R.id.root)
        rootScrollView.setOnScrollChangeListener { v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            // Fade in the bar background over the first 300px of scrolling
            val path: Float = scrollY / 300f
            // Clamped because path exceeds 1 on long scrolls: scrollY 150 gives alpha 127, while
            // scrollY 600 gives 255 instead of 510.
            val alpha = if (path >= 1) {
                255
            } else {
                (path * 255).toInt()
            }
            barView.setBackgroundColor(Color.argb(alpha, 0, 26, 79))
        }
        findViewById<View>(R.id.faq).setOnClickListener {
            VipNavigator.openWebPage(
                this@ChallengeExplain5Activity,
                "https://cdn.example/five/#/sm/28-days",
                "pay_challenge30"
            )
        }
        val payPolicy = findViewById<TextView>(R.id.pay_policy)
        // Assigning the flags replaces every paint flag already set with the underline flag alone;
        // the same happens for the privacy link.
        payPolicy.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        payPolicy.setOnClickListener {
            ContextUtil.openUrl(
                this@ChallengeExplain5Activity,
                getString(R.string.pay_privacy_url)
            )
        }
        val privacyLink = findViewById<TextView>(R.id.pay_privacy_policy)
        privacyLink.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        privacyLink.setOnClickListener {
            ContextUtil.openUrl(
                this@ChallengeExplain5Activity,
                getString(R.string.more_privacy_url)
            )
        }
        // With no cached details the price views keep their layout text; with details but an empty
        // formattedPrices, only the currency code changes.
        val skuDetails = VipManager.skuDetailsMap["2023_all"]
        skuDetails?.let {
            val ild: VipManager.PriceInfo = VipManager.getPriceInfo(it, "month")
            val price = findViewById<TextView>(R.id.unit)
            price.text = ild.currencyCode
            val monthPrice = findViewById<TextView>(R.id.month_price)
            if (ild.formattedPrices.isNotEmpty()) {
                monthPrice.text = ild.formattedPrices[0]
            }
        }
    }

    override fun onPurchaseSuccessHook() {
        val info = ChallengeInformation()
        // Stores the start in epoch milliseconds with type 5, overwriting any record already under
        // this key.
        info.startTime = java.lang.System.currentTimeMillis()
        info.type = 5
        SPUtils.putString(
            key,
            GsonUtils.gson.toJson(info)
        )
        MainActivity.appVisible = true
        // Both buttons finish this screen: confirm sets the sleep-tab flag first, and cancel first
        // opens Challenge5Activity.
        JoinDialog(this, R.layout.join_dialog_layout)
            .setListener(object : JoinDialog.DialogActionListener {
                override fun onConfirm() {
                    MainActivity.backToSleepTab = true
                    finish()
                }

                override fun cancel() {
                    val i = Intent(
                        getContext(),
                        Challenge5Activity::class.java
                    )
                    startActivity(i)
                    finish()
                }
            }).show()
    }

    companion object {
        /**
         * Any code that reads the saved challenge record must use this same key.
         */
        var key = "challenge_information"
    }
}
