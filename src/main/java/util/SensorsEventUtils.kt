package util

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

/**
 * The app's Sensors Analytics events: page shows and clicks (by page id, control id and content),
 * pay funnel, ads, A/B test groups, and the acquisition channel kept as user properties.
 */
object SensorsEventUtils {

    private fun track(event: String, vararg pairs: Pair<String, Any?>) {
        val props = JSONObject()
        for ((k, v) in pairs) {
            props.put(k, v ?: "")
        }
        trackEvent(event, props)
    }

    private fun profile(key: String, value: Any?) {
        try {
            SensorsDataAPI.sharedInstance().profileSet(key, value ?: "")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun trackEvent(event: String, properties: JSONObject?) {
        try {
            SensorsDataAPI.sharedInstance().track(event, properties ?: JSONObject())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** A page of the onboarding questionnaire was shown. */
    fun showGuide(pageId: String, userType: String, version: String) =
        track("show_guide", "page_id" to pageId, "user_type" to userType, "version" to version)

    @JvmOverloads
    fun showNormal(pageId: String, content: String? = "", sourceId: String? = "") =
        track("show_normal", "page_id" to pageId, "content" to content, "source_id" to sourceId)

    fun clickNormal(pageId: String?, controlId: String?, content: String?) =
        track("click_normal", "page_id" to pageId, "control_id" to controlId, "content" to content)

    fun clickInfo(pageId: String?, controlId: String?, payPlatform: String?) =
        track("click_info", "page_id" to pageId, "control_id" to controlId, "pay_platform" to payPlatform)

    fun showPay(payChannel: String?, sourcePage: String?, payPlatform: String?) =
        track("show_pay", "pay_channel" to payChannel, "source_page" to sourcePage, "pay_platform" to payPlatform)

    fun clickPay(
        payChannel: String?, purchaseType: String?, skuId: String?, planId: String?,
        payScene: String?, payPlatform: String?
    ) = track(
        "click_pay", "pay_channel" to payChannel, "purchase_type" to purchaseType, "sku_id" to skuId,
        "plan_id" to planId, "pay_scene" to payScene, "pay_platform" to payPlatform
    )

    fun adShow(adUnit: String?, source: String?, type: String?) =
        track("ad_show", "ad_unit" to adUnit, "source" to source, "type" to type)

    fun adClick(adUnit: String?, source: String?, type: String?) =
        track("ad_click", "ad_unit" to adUnit, "source" to source, "type" to type)

    /** The A/B test and the group this user fell into. */
    fun abTest(testId: String?, groupName: String?, payPlatform: String?) =
        track("ab_test", "test_id" to testId, "group_name" to groupName, "pay_platform" to payPlatform)

    fun obSelectProperty(value: String?) = profile("ob_select", value)

    fun obVersion(version: String?) = profile("ob_version", version)

    fun obOldVersion(version: String?) = profile("ob_old_version", version)

    fun appInstallChannel(channel: String?) = profile("install_channel", channel)

    fun videoAppChannel(channel: String?) = profile("video_app_channel", channel)

    fun campaign(campaignId: String?) = profile("campaign_id", campaignId)

    fun groupCampaign(groupId: String?) = profile("campaign_group_id", groupId)

    fun adCampaign(adGroupId: String?) = profile("adgroup_id", adGroupId)

    fun abtestCampaign(campaignId: String?) = profile("abtest_campaign_id", campaignId)
}
