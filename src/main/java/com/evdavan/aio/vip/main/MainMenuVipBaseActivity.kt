/*
 * Base paywall screen for the main menu: it supplies the analytics tags, pay scene and channel
 * codes that CommonVipActivity asks for, and decides what happens when the user leaves or cancels.
 * onCreate reads the "eventKey" and "music" extras, registers on EventBus and loads the SKU map
 * before calling super.onCreate, then wires the close and restore views. Close taps, back presses
 * and cancelled payments check remote-config flags, a stored date and the shared
 * Constant.mainPayDialog flag to decide whether to open a retention screen. A VipClose event
 * posted on EventBus finishes the screen.
 */
package com.evdavan.aio.vip.main

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.evdavan.aio.R
import com.evdavan.aio.bean.MusicPayEvent
import com.evdavan.aio.bean.SkuEntity
import com.evdavan.aio.bean.VipClose
import com.evdavan.aio.vip.CommonVipActivity
import com.evdavan.aio.vip.main_dialog.MainCancelPayActivity
import com.evdavan.aio.vip.main_dialog.MainClosePayActivity
import com.evdavan.aio.vip.noise.NoiseClosePayActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import util.Constant
import util.DateUtils
import util.FirebaseEvent
import util.FirebaseUtil
import util.RemoteSkuUtils
import util.SPUtils
import util.SensorsEventUtils

abstract class MainMenuVipBaseActivity : CommonVipActivity() {
    /**
     * Stays empty unless the launching intent carries an "eventKey" extra; it ends the source page
     * and purchase type tags and is forwarded to the retention screens.
     */
    private var eventKey = ""
    override fun getSourcePage(): String {
        // Example: if getPayPlatform() returns "p" and eventKey is "home", this gives
        // "payIn|p|home"; in music mode the last part is "music" whatever eventKey holds.
        return "payIn" + "|" + getPayPlatform() + "|" + (if (musicMode) "music" else eventKey)
    }

    override fun getPayScene(): String {
        return "30004"
    }

    override fun getPayChannel(): String {
        return "20004"
    }

    /**
     * Unlike getSourcePage, this ignores musicMode and always ends with eventKey.
     */
    override fun getPurchaseType(): String {
        return "payIn" + "|" + getPayPlatform() + "|" + eventKey
    }

    override fun getPageName(): String {
        return "Ad_Records_Request"
    }

    override fun launchBillingFlow(skuId: String, planId: String): Int {
        // The year entry comes from getSkuEntity, so without a "year" map entry it is the fallback
        // "yearly-plan" plan; payType is later sent to MainCancelPayActivity as "type".
        payType = if (planId == getSkuEntity("year").planId) {
            0
        } else {
            1
        }
        FirebaseEvent.sendClickInfo(this, getPageName(), getSourcePage())
        FirebaseEvent.sendClickInfo(this, "ad_cy_click", getSourcePage())
        return super.launchBillingFlow(skuId, planId)
    }

    private var musicMode = false
    /**
     * Shared by the close button and onBack.
     */
    fun onCloseRequested() {
        // Posted first, so listeners hear about music mode even when a retention screen opens
        // instead of finishing.
        if (musicMode) {
            EventBus.getDefault().post(MusicPayEvent())
        }
        SensorsEventUtils.clickInfo(getPayChannel(), "35009", getPayPlatform())
        // In this branch the method returns without finishing, whether or not the dialog opens.
        if (FirebaseUtil.getFirebaseRemoteConfig(
                FirebaseUtil.inapp_pay_close
            ) == 1L && !Constant.mainPayDialog
        ) {
            // The close dialog is shown at most once per day
            val lastOpenTime = SPUtils.getString("last_open_time", "")
            // "last_open_time" is also written by onPayCancelled, so showing either dialog uses up
            // the day for both.
            val todayTime = DateUtils.DATE_FORMAT_YMD.format( System.currentTimeMillis())
            if (lastOpenTime != todayTime) {
                val intent = Intent(this, MainClosePayActivity::class.java)
                intent.putExtra("eventKey", eventKey)
                intent.putExtra("pageType", 0)
                startActivity(intent)
                // Once set, later close or cancel calls skip both dialog branches.
                Constant.mainPayDialog = true
                SPUtils.putString("last_open_time", todayTime)
            }
            return
        } else if (FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.OldUser_Popup) == 1L) {
            // A zero from SPUtils falls back to the "SharedPreferences2" file, where a missing key
            // gives -1.
            var appFirstOpenTime = SPUtils.getLong("AppFirstOpenTime", 0)
            if (appFirstOpenTime == 0L) {
                val mSharedPreferences = getContext().getSharedPreferences("SharedPreferences2", MODE_PRIVATE)
                appFirstOpenTime = mSharedPreferences.getLong("AppFirstOpenTime", -1)
            }
            // Users who first opened the app more than 30 days ago get the retention offer
            val days = ((System.currentTimeMillis() - appFirstOpenTime) / (1000 * 60 * 60 * 24)).toInt()
            // Integer division keeps whole days: 31.5 days elapsed gives 31 and qualifies, while
            // exactly 30 does not.
            if (days > 30 && !Constant.mainPayDialog) {
                val intent = Intent(this, NoiseClosePayActivity::class.java)
                intent.putExtra("ves", "v1")
                startActivity(intent)
                Constant.mainPayDialog = true
                return
            }
        }
        // Only reached when no retention screen was opened.
        finish()
    }

    /**
     * Set once in onCreate; while null or missing a key, getSkuEntity uses its built-in fallbacks.
     */
    private var skuMap: HashMap<String, SkuEntity?>? = null

    /**
     * Open so subclasses can supply their own map; the A/B test report is sent only when the test
     * name in triple.first is non-empty.
     */
    open fun loadSkuMap(): HashMap<String, SkuEntity?>? {
        val triple = RemoteSkuUtils.innerTest()
        if (!TextUtils.isEmpty(triple.first)) {
            // The group label depends on triple.second: -1 and 0 each map to a fixed label, and
            // any other value gives a third label followed by the number, e.g. 2 gives that label
            // plus "2".
            SensorsEventUtils.abTest(
                triple.first,
                if (triple.second == -1) "客户端兜底" else if (triple.second == 0) "对照组" else "实验组" + triple.second,
                getPayPlatform()
            )
            if (!TextUtils.isEmpty(RemoteSkuUtils.changeCampaignId)) {
                SensorsEventUtils.abtestCampaign(RemoteSkuUtils.changeCampaignId)
            }
        }
        return RemoteSkuUtils.inner
    }

    /**
     * Missing map or entry falls back to product "2023_all": "week" and "month" get plans of the
     * same name with value 1f, and every other key, "year" included, gets "yearly-plan" with 2f.
     */
    fun getSkuEntity(dateRate: String): SkuEntity {
        val skuMap = this.skuMap
        if (skuMap != null) {
            val skuEntity = skuMap[dateRate]
            if (skuEntity != null) return skuEntity
        }
        return when (dateRate) {
            "week" -> SkuEntity(
                "2023_all",
                "week", 1f
            )

            "month" -> SkuEntity(
                "2023_all",
                "month", 1f
            )

            else -> SkuEntity(
                "2023_all",
                "yearly-plan", 2f
            )
        }
    }

    private var payType = 0
    /**
     * eventKey and skuMap are in place before super.onCreate runs, so the overrides above already
     * see them if it calls them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val key = intent.getStringExtra("eventKey")
        if (key != null) {
            eventKey = key
        }
        EventBus.getDefault().register(this)
        skuMap = loadSkuMap()
        musicMode = intent.getBooleanExtra("music", false)
        super.onCreate(savedInstanceState)
        // A layout without close_image or restore_text makes these calls throw; the exception is
        // printed and the remaining listeners are not set.
        try {
            findViewById<View>(R.id.close_image).visibility = View.VISIBLE
            findViewById<View>(R.id.close_image).setOnClickListener ({
                onCloseRequested()
            })
            findViewById<View>(R.id.restore_text).setOnClickListener(View.OnClickListener {
                SensorsEventUtils.clickInfo(getPayChannel(), "35010", getPayPlatform())
                restorePurchase()
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onBack() {
        onCloseRequested()
    }

    /**
     * Follows the same flag order as onCloseRequested but never finishes the screen, and passes
     * payType on to the cancel dialog.
     */
    override fun onPayCancelled() {
        if (FirebaseUtil.getFirebaseRemoteConfig(
                FirebaseUtil.inapp_pay_cancel
            ) == 1L && !Constant.mainPayDialog
        ) {
            val lastOpenTime = SPUtils.getString("last_open_time", "")
            val todayTime = DateUtils.DATE_FORMAT_YMD.format(System.currentTimeMillis())
            if (lastOpenTime != todayTime) {
                val intent = Intent(this, MainCancelPayActivity::class.java)
                intent.putExtra("type", payType)
                intent.putExtra("eventKey", eventKey)
                intent.putExtra("pageType", 0)
                startActivity(intent)
                Constant.mainPayDialog = true
                SPUtils.putString("last_open_time", todayTime)
            }
            return
        } else if (FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.OldUser_Popup) == 1L) {
            var appFirstOpenTime = SPUtils.getLong("AppFirstOpenTime", 0)
            if (appFirstOpenTime == 0L) {
                val mSharedPreferences = getContext().getSharedPreferences("SharedPreferences2", MODE_PRIVATE)
                appFirstOpenTime = mSharedPreferences.getLong("AppFirstOpenTime", -1)
            }
            val days = ((System.currentTimeMillis() - appFirstOpenTime) / (1000 * 60 * 60 * 24)).toInt()
            if (days > 30 && !Constant.mainPayDialog) {
                val intent = Intent(this, NoiseClosePayActivity::class.java)
                intent.putExtra("ves", "v1")
                startActivity(intent)
                Constant.mainPayDialog = true
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN thread mode makes finish run on the UI thread whichever thread posts VipClose.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(message: VipClose?) {
        finish()
    }
}
