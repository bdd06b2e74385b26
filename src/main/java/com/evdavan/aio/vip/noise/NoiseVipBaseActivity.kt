/*
 * A paywall base for the noise feature: it loads a SKU map when created, answers purchase cancel,
 * close and back with a chain of follow-up screens gated by remote config, and logs clicks through
 * SensorsEventUtils. skuMap and eventKey are filled before super.onCreate runs, so anything the
 * base class calls during its own setup already sees them. The Constant flags and the
 * "last_open_time" preference are shared with the other pay screens and limit the main follow-up
 * dialog to one per calendar day while its flag is unset. Subclasses supply the layout and
 * platform; any VipClose posted on the EventBus finishes the page.
 */
package com.evdavan.aio.vip.noise

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.activity.WebViewActivity
import com.evdavan.aio.bean.SkuEntity
import com.evdavan.aio.bean.VipClose
import com.evdavan.aio.vip.CommonVipActivity
import com.evdavan.aio.vip.main_dialog.MainCancelPayActivity
import com.evdavan.aio.vip.main_dialog.MainClosePayActivity

import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import util.Constant
import util.DateUtils
import util.FirebaseUtil
import util.RemoteSkuUtils
import util.SPUtils
import util.SensorsEventUtils
import util.ServiceTimeUtils

abstract class NoiseVipBaseActivity : CommonVipActivity() {

    /**
     * 0 when the last billing flow used the year plan id, otherwise 1; sent as "type" to the
     * cancel screen.
     */
    private var planType = 0
    /**
     * Taken from the launching intent; appended to the source page and purchase type strings and
     * forwarded to the follow-up screens.
     */
    private var eventKey = ""

    //sku的集合
    private var skuMap: HashMap<String, SkuEntity>? = null

    override fun getPayScene(): String {
        return "30005"
    }

    override fun getSourcePage(): String {
        // For example, platform "Audit" and eventKey "home" give "payNoise|Audit|home";
        // getPurchaseType builds the same string.
        return "payNoise" + "|" + getPayPlatform() + "|" + eventKey
    }

    override fun getPageName(): String {
        return "ad_impression"
    }

    override fun launchBillingFlow(sku: String, planId: String): Int {
        // Compared against the year entry from getSkuEntity, which falls back to "yearly-plan"
        // when the map has no "year" key.
        planType = if (planId == getSkuEntity("year").planId) {
            0
        } else {
            1
        }
        return super.launchBillingFlow(sku, planId)
    }

    override fun getPayChannel(): String {
        return "20005"
    }

    override fun onPayCancelled() {
        // The first branch wins whenever inapp_pay_cancel is 1 and no main dialog has been shown;
        // then the old-user branch is never tried, even if today's dialog was already shown.
        if (FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.inapp_pay_cancel) == 1L
            && !Constant.mainPayDialog
        ) {
            val lastDialogTime = SPUtils.getString("last_open_time", "")
            // Dates are compared as formatted day strings, so the cancel screen appears at most
            // once per day.
            if (lastDialogTime != DateUtils.DATE_FORMAT_YMD.format(System.currentTimeMillis())) {
                val intent = Intent(this@NoiseVipBaseActivity, MainCancelPayActivity::class.java)
                intent.putExtra("type", planType)
                intent.putExtra("eventKey", eventKey)
                intent.putExtra("pageType", 1)
                startActivity(intent)
                Constant.mainPayDialog = true
                SPUtils.putString(
                    "last_open_time",
                    DateUtils.DATE_FORMAT_YMD.format(System.currentTimeMillis())
                )
            }
        } else if (FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.OldUser_Popup) == 1L) {
            // The first-open time comes from SPUtils first, then from the "SharedPreferences2"
            // file, and is -1 if neither has it.
            var oppenTime = SPUtils.getLong("AppFirstOpenTime", 0)
            if (oppenTime == 0L) {
                val sharedPreferences: SharedPreferences =
                    getContext().getSharedPreferences("SharedPreferences2", MODE_PRIVATE)
                oppenTime = sharedPreferences.getLong("AppFirstOpenTime", -1)
            }
            // Whole days since first open, rounded down: 31.5 days gives 31, which passes the
            // check below; a -1 fallback gives a very large count and also passes.
            val interval = ((System.currentTimeMillis() - oppenTime) / (24 * 60 * 60 * 1000)).toInt()
            if (interval > 30 && !Constant.noisePayDialog) {
                startActivity(Intent(this@NoiseVipBaseActivity, NoiseClosePayActivity::class.java))
                Constant.noisePayDialog = true
            }
        }
    }

    override fun getPurchaseType(): String {
        return "payNoise" + "|" + getPayPlatform() + "|" + eventKey
    }

    override fun onBack() {
        // Back takes the same path as the close button.
        handleClose()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        intent.getStringExtra("eventKey")?.let {
            eventKey = it
        }
        skuMap = loadNoiseSkuMap()
        super.onCreate(savedInstanceState)
        // Unregistered in onDestroy; a registered activity stays referenced by the bus.
        EventBus.getDefault().register(this)
        // A missing view throws on the non-null cast and is only printed, leaving the listeners
        // after it unset.
        try {
            findViewById<View>(R.id.close_image).visibility = View.VISIBLE
            findViewById<View>(R.id.close_image).setOnClickListener { view ->
                handleClose()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            findViewById<View>(R.id.restore_text).setOnClickListener { view ->
                SensorsEventUtils.clickInfo(getPayChannel(), "35010", getPayPlatform())
                restorePurchase()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    //事件订阅
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(vipClose: VipClose) {
        finish()
    }

    open fun handleClose() {
        // Logged on every close, before any branch is chosen.
        SensorsEventUtils.clickInfo(getPayChannel(), "35009", getPayPlatform())
        if (FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.inapp_pay_close) == 1L && !Constant.mainPayDialog) {
            val lastDialogTime = SPUtils.getString("last_open_time", "")
            if (lastDialogTime != DateUtils.DATE_FORMAT_YMD.format(System.currentTimeMillis())) {
                val intent = Intent(this, MainClosePayActivity::class.java)
                intent.putExtra("eventKey", eventKey)
                intent.putExtra("pageType", 1)
                startActivity(intent)
                Constant.mainPayDialog = true
                SPUtils.putString(
                    "last_open_time",
                    DateUtils.DATE_FORMAT_YMD.format(System.currentTimeMillis())
                )
            }
            // Returns even when the dialog was already shown today, so the page stays open instead
            // of finishing.
            return
        } else if (FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.OldUser_Popup) == 1L) {
            var openTime = SPUtils.getLong("AppFirstOpenTime", 0)
            if (openTime == 0L) {
                val sharedPreferences: SharedPreferences =
                    getContext().getSharedPreferences("SharedPreferences2", MODE_PRIVATE)
                openTime = sharedPreferences.getLong("AppFirstOpenTime", -1)
            }
            val interval = ((System.currentTimeMillis() - openTime) / (24 * 60 * 60 * 1000)).toInt()
            if (interval > 30 && !Constant.noisePayDialog) {
                startActivity(Intent(this@NoiseVipBaseActivity, NoiseClosePayActivity::class.java))
                Constant.noisePayDialog = true
                // Returns only when the screen was started; otherwise the flow falls through to
                // the one-time web page and finishing.
                return
            }
        }

        // Shown at most once, because haopingOpen is stored before finishing.
        if (!SPUtils.getBoolean("haopingOpen", false) && FirebaseUtil.getFirebaseRemoteConfig(
                FirebaseUtil.haoping
            ) == 1L
        ) {
            val intent = Intent(this@NoiseVipBaseActivity, WebViewActivity::class.java)
            intent.putExtra(
                "url",
                "https://vip-pages.example/five/#/sm/get-vip??src=pay_noise&t=" + ServiceTimeUtils.getServiceNowTime()
            )
            startActivity(intent)
            SPUtils.putBoolean("haopingOpen", true)
            finish()
            return
        }
        finish()
    }

    open fun loadNoiseSkuMap(): HashMap<String, SkuEntity> {
        // noiseTest gives a pair of test name and group number.
        val abTest = RemoteSkuUtils.noiseTest()
        if (!TextUtils.isEmpty(abTest.first)) {
            SensorsEventUtils.abTest(
                abTest.first, if (abTest.second == -1) "客户端兜底" else if (abTest.second == 0) "对照组" else "实验组" + abTest.second, getPayPlatform()
            )
            if (!TextUtils.isEmpty(RemoteSkuUtils.changeCampaignId)) {
                SensorsEventUtils.abtestCampaign(RemoteSkuUtils.changeCampaignId)
            }
        }
        // The map is returned whether or not a test name was present.
        return RemoteSkuUtils.noise
    }

    /**
     * Map entries win; a null map or a missing key falls back to built-in entries, and any unknown
     * key gets the yearly default.
     */
    fun getSkuEntity(key: String): SkuEntity {
        skuMap?.let {
            val skuEntity = it[key]
            if (skuEntity != null) {
                return skuEntity
            }
        }
        val skuEntity = when (key) {
            "week" -> SkuEntity("2023_all", "week", 1.0f)
            "month" -> SkuEntity("2023_all", "month", 1.0f)
            "year" -> SkuEntity("2023_all", "yearly-plan", 2.0f)
            else -> SkuEntity("2023_all", "yearly-plan", 2.0f)
        }
        return skuEntity
    }

    companion object {
        @JvmStatic
        fun onRestoreClick(activity: NoiseVipBaseActivity, view: View) {
            handleRestoreClick(activity, view)
        }

        @JvmStatic
        fun onCloseClick(activity: NoiseVipBaseActivity, view: View) {
            handleCloseClick(activity, view)
        }

        private fun handleCloseClick(activity: NoiseVipBaseActivity, view: View) {
            activity.handleClose()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        private fun handleRestoreClick(activity: NoiseVipBaseActivity, view: View) {
            SensorsEventUtils.clickInfo(activity.getPayChannel(), "35010", activity.getPayPlatform())
            activity.restorePurchase()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }
}
