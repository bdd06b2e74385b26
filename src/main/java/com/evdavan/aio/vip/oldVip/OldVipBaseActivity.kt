/*
 * Abstract base class for older paywall screens, whose layouts must contain close_image and
 * restore_text views. onCreate loads the sku map through the overridable loadOldSkus before
 * super.onCreate; that loading step also reports the A/B test group. onCreate then wires close and
 * restore. Close logs a click, opens ChallengeAppActivity when a stored timestamp is more than 24
 * hours old, posts Pay2CloseEvent and finishes. Back navigation also posts Pay2CloseEvent.
 * Subclasses resolve plans through getServerSku, which supplies fallbacks when the remote map
 * lacks a key.
 */
package com.evdavan.aio.vip.oldVip

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.adjust.sdk.fR.XpeSESMxKK
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.bean.Pay2CloseEvent
import com.evdavan.aio.bean.SkuEntity
import com.evdavan.aio.vip.ChallengeAppActivity
import com.evdavan.aio.vip.CommonVipActivity
import org.greenrobot.eventbus.EventBus
import util.FirebaseEvent
import util.RemoteSkuUtils
import util.SPUtils
import util.SensorsEventUtils

abstract class OldVipBaseActivity : CommonVipActivity() {

    private var skuMap: HashMap<String, SkuEntity>? = null

    override fun getPayScene(): String = "30007"

    override fun getSourcePage(): String = "payOld|${getPayPlatform()}"

    override fun getPurchaseType(): String = "payOld|${getPayPlatform()}"

    override fun getPageName(): String = "oguide10_pgshow"

    override fun getPayChannel(): String = "20007"

    override fun onBack() {
        EventBus.getDefault().post(Pay2CloseEvent())
        super.onBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Loaded before super.onCreate, so skuMap is already set during base initialization;
        // subclasses can override loadOldSkus to supply another map.
        skuMap = loadOldSkus()
        super.onCreate(savedInstanceState)
        findViewById<View>(R.id.close_image).setOnClickListener { view -> onCloseClicked(this, view) }
        findViewById<View>(R.id.restore_text).setOnClickListener { view ->
            onRestoreClicked(
                this,
                view
            )
        }
    }

    /**
     * Reports only when the test name (first) is non-empty: second -1 and second 0 each map to a
     * fixed label, and any other value appends the number, so a second of 3 gives a label ending
     * in "3". The campaign is sent only when its id is also non-empty. The method returns
     * RemoteSkuUtils.old in every case.
     */
    open fun loadOldSkus(): HashMap<String, SkuEntity>? {
        val ab20208789 = RemoteSkuUtils.oldTest()
        if (!TextUtils.isEmpty(ab20208789.first)){
            SensorsEventUtils.abTest(ab20208789.first,
            if (ab20208789.second == -1) "客户端兜底"
            else if (ab20208789.second == 0) "对照组"
            else "实验组" + ab20208789.second,
            getPayPlatform()
            )
            if (!TextUtils.isEmpty(RemoteSkuUtils.changeCampaignId)){
                SensorsEventUtils.abtestCampaign(RemoteSkuUtils.changeCampaignId)
            }
        }
        return RemoteSkuUtils.old
    }

    /**
     * With isAon true, a missing key yields a default SkuEntity() instead of a fallback. Otherwise
     * month and week fall back with 1f, while "year" and any unknown key share "yearly-plan" with
     * 2f.
     */
    fun getServerSku(key: String, isAon: Boolean = false): SkuEntity {
        val sku = skuMap?.get(key)
        if (sku != null) return sku
        if (isAon) return SkuEntity()
        return when (key) {
            "month" -> SkuEntity("2023_all", "month", 1f)
            android.app.job.strings.StringConstants.weekKey -> SkuEntity("2023_all", android.app.job.strings.StringConstants.weekKey, 1f)
            "year" -> SkuEntity("2023_all", "yearly-plan", 2f)
            else -> SkuEntity("2023_all", "yearly-plan", 2f)
        }
    }

    fun showChallengeAndClose() {
        // The default of 0 means the challenge shows on the first call.
        val nextShowTime = SPUtils.getLong(XpeSESMxKK.xWQA, 0L)
        // 1000*60*60*24 = 86,400,000 ms; a timestamp stored 23 hours ago skips the challenge, and
        // the comparison is strict.
        if (System.currentTimeMillis() - nextShowTime > 1000 * 60 * 60 * 24){
            startActivity(Intent(this, ChallengeAppActivity::class.java))
            FirebaseEvent.sendClickInfo(this, "Early14_progress_track", "challenge_v5_dlg")
            // The timestamp is updated only when the challenge is actually shown.
            SPUtils.putLong(XpeSESMxKK.xWQA, System.currentTimeMillis())
        }
        // The event is posted and the screen finishes whether or not the challenge opened.
        EventBus.getDefault()
            .post(Pay2CloseEvent())
        finish()
    }

    private fun onCloseClicked(activity: OldVipBaseActivity, view: View?) {
        // The click is logged with this screen's pay channel and platform before the close flow
        // runs.
        SensorsEventUtils.clickInfo(activity.getPayChannel(), "35009", activity.getPayPlatform())
        activity.showChallengeAndClose()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onRestoreClicked(activity: OldVipBaseActivity, view: View?) {
        SensorsEventUtils.clickInfo(activity.getPayChannel(), "35010", activity.getPayPlatform())
        // Restore is delegated to the inherited restorePurchase after the click is logged.
        activity.restorePurchase()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
