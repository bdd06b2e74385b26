/*
 * Guides the user through keep-alive settings: back closes the screen, the FAQ link opens a URL
 * from resources, one item opens SetupStepActivity, and the battery item asks KeepAliveUtils to
 * request exemption from battery optimization. When the app is exempt, both at creation and after
 * returning from that request, the battery item is hidden and a check icon is shown.
 */
package com.evdavan.aio.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import app.common.ContextUtil
import util.KeepAliveUtils
import util.StatusBarUtils
import util.android.support.CommonActivity

class HelpfulTipsActivity : CommonActivity() {

    override fun enableImmersiveMode(): Boolean = false

    override fun getTag(): String = "HelpfulTipsActivity"

    override fun getContentViewLayoutRes(): Int = R.layout.activity_helpful_tips

    /**
     * Assigned in onCreate before any click can reach ThirdClickListener, which passes it to
     * KeepAliveUtils.
     */
    private var batteryLauncher: ActivityResultLauncher<Intent>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<ImageView>(R.id.back_image).setOnClickListener(FirstClickListener())
        findViewById<TextView>(R.id.faq).setOnClickListener(SecondClickListener())

        val layout: RelativeLayout = findViewById<RelativeLayout>(R.id.title_bar_container)
        StatusBarUtils.setStatusMargin(layout)

        val batteryLock: TextView = findViewById(R.id.battery_lock)
        val helpfulOk: ImageView = findViewById(R.id.helpful_ok)
        val settingLock: TextView = findViewById(R.id.setting_lock)

        // The result code is ignored, and only the exemption state re-read on return decides the
        // switch. INVISIBLE rather than GONE keeps the item's space in the layout.
        batteryLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (KeepAliveUtils.isIgnoringBatteryOptimizations(this)) {
                batteryLock.visibility = View.INVISIBLE
                helpfulOk.visibility = View.VISIBLE
            }
        }

        batteryLock.setOnClickListener(ThirdClickListener())

        settingLock.setOnClickListener(View.OnClickListener { v ->
            startActivity(Intent(this@HelpfulTipsActivity, SetupStepActivity::class.java))
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        })

        // Covers an exemption granted before this screen opened, so the done state shows without
        // any request.
        if (KeepAliveUtils.isIgnoringBatteryOptimizations(this)) {
            batteryLock.visibility = View.INVISIBLE
            helpfulOk.visibility = View.VISIBLE
        }
    }

    private inner class FirstClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    private inner class SecondClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ContextUtil.openUrl(
                getContext(),
                getString(R.string.http_sleep_emobistudio_com_faq)
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * Inner so it can read batteryLauncher and pass this activity to KeepAliveUtils.
     */
    private inner class ThirdClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            KeepAliveUtils.requestIgnoreBatteryOptimizations(
                batteryLauncher,
                this@HelpfulTipsActivity,
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }
}
