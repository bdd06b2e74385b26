/*
 * Keeps the install attribution received from Adjust and turns it into analytics reports and one
 * boolean routing decision. A caller must store the attribution with setAttribution first. Until
 * then, adChannel reports nothing, mainChannel reports "unknown" and "null" values, and channel
 * falls through to true. adChannel and mainChannel push the network, tracker and campaign to
 * Sensors Data and Firebase; they prefer the Adjust campaign and otherwise parse the nested
 * Facebook install referrer JSON. channel combines a device-ID allow list, a remotely configured
 * block list, the network name and a remote config flag.
 */
package util

import android.content.Context
import android.text.TextUtils
import com.adjust.sdk.AdjustAttribution
import com.google.gson.reflect.TypeToken
import com.orhanobut.logger.Logger
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import io.reactivex.disposables.lPCO.HbHrOdFP
import org.json.JSONException
import org.json.JSONObject
import java.lang.reflect.Type
import java.util.Locale

object ChannelUtils {
    /**
     * Makes channel send its video-channel events once per process; nothing here resets it.
     */
    private var sendEvent = false
    /**
     * Shared by every method here and read again with !! on each access; it stays null until
     * setAttribution is called.
     */
    private var attribution: AdjustAttribution? = null
    fun setAttribution(attribution: AdjustAttribution?) {
        this.attribution = attribution
    }
    //上传用户获客通道来源（是否为自然用户）
    fun adChannel(){
        // Any exception, including a JSONException from a malformed referrer, is caught and
        // printed here. Later events in the block are skipped, but callers never see the failure.
        try {
            if (attribution!=null){
                if (TextUtils.isEmpty(attribution!!.network)){
                    SensorsEventUtils.trackEvent("test_event",JSONObject().apply {
                        put("channel",attribution!!.network)
                    })
                }
                if (!TextUtils.isEmpty(attribution!!.campaign)){
                    var campaignId : String? = attribution!!.campaign
                    // A campaign longer than 100 characters is cut to its first 99. If
                    // extractAdgroupId finds a bracketed number in the full campaign, that number
                    // replaces the result, so "Spring (12345)" is reported as "12345".
                    if (campaignId!!.length > 100){
                        campaignId= campaignId.substring(0,99)
                    }
                    val campaignIds = extractAdgroupId(attribution!!.campaign)
                    if (campaignIds!=null){
                        campaignId = campaignIds
                    }
                    SensorsEventUtils.trackEvent("test_event",JSONObject().apply {
                        put("campaign",campaignId)
                    })
                }else if (!TextUtils.isEmpty(attribution!!.fbInstallReferrer)){
                    // The referrer is nested JSON: the outer object holds "fb_install_referrer" as
                    // a string, which is parsed a second time to read "campaign_id".
                    val referrerDetails = JSONObject(attribution!!.fbInstallReferrer)
                    if (referrerDetails.has("fb_install_referrer")){
                        var referrer = referrerDetails.getString("fb_install_referrer")
                        if (!TextUtils.isEmpty(referrer)) {
                            val jsonObject = JSONObject(referrer)
                            if (jsonObject.has("campaign_id")) {
                                referrer = jsonObject.getString("campaign_id")
                                // The campaign id goes to RemoteSkuUtils before the analytics
                                // event is sent.
                                RemoteSkuUtils.changeCampaignId(referrer)
                                SensorsEventUtils.trackEvent("test_event",JSONObject().apply {
                                    put("campaign",referrer)
                                })
                            }
                        }
                    }
                }
            }
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * The device IDs come from the Device_ForReview remote config as a JSON string array. If it
     * parses to null or to an empty list, the three built-in IDs below are used instead. The
     * result is whether this device's Android ID is in the list.
     */
    fun blackList(context: Context):Boolean{
        val jsonString = FirebaseUtil.getFirebaseRemoteConfigArray(FirebaseUtil.Device_ForReview)
        val type: Type = object : TypeToken<List<String>>() {}.type
        val blackList: MutableList<String> = GsonUtils.gson.fromJson(jsonString, type) ?: mutableListOf()
        if (blackList.isEmpty()){
            blackList.add("bb91fac81289fd8d")
            blackList.add("8a2f69827f5499eb")
            blackList.add("8ae0b5966e1034b0")
        }
        return blackList.contains(SettingsUtil.getAndroidId(context))
    }

    /**
     * Compares against a single fixed Android ID. channel checks this before the block list, so a
     * device on both lists gets false.
     */
    fun whiteList(context: Context):Boolean{
        return listOf("c9ce17e68679feb8").contains(SettingsUtil.getAndroidId(context))
    }

    /**
     * 白名单设备和视频渠道返回 false，广告渠道按远程配置判断，其余返回 true
     */
    fun channel(context: Context): Boolean {
        // The order is fixed: the allow list, then the block list, then the attribution. Neither
        // list depends on attribution being set.
        if (whiteList(context)){
            Logger.e("pay1>>白名单设备")
            return false
        }else if (blackList(context)){
            Logger.e("pay1>>黑名单设备")
            return true
        }
        if (attribution != null) {
            // Becomes true for every network except exactly "Organic", including "Google Organic
            // Search" and a null network.
            Constant.organicApp = "Organic" != attribution!!.network
            SensorsEventUtils.appInstallChannel(attribution!!.network)
            if ("Organic" == attribution!!.network ||
                "Google Organic Search" == attribution!!.network) {
                Logger.e("pay1>>自然渠道")
                return true
            }
            // Only a "Google Ads ACI" network with a non-null tracker name goes past this point to
            // the remote flag. Every other network, and a null tracker, ends at the final return
            // true.
            if ("Google Ads ACI" == attribution!!.network) {
                if (attribution!!.trackerName != null) {
                    val trackerName = attribution!!.trackerName.lowercase(Locale.ROOT)
                    // The match ignores case because of the lowercase call. A "video_sm" tracker
                    // always returns false, but its events fire only on the first call.
                    if (trackerName.contains("video_sm")) {
                        if (!sendEvent) {
                            FirebaseEvent.sendOp(context, "And_qu10_options1_click", HbHrOdFP.UyouRRqnMmMz)
                            SensorsEventUtils.videoAppChannel("Google video")
                            Logger.e("pay1>>视频渠道")
                            sendEvent = true
                        }
                        return false
                    }
                    // The AdsChannel remote value decides the result: 0 gives true and any other
                    // value gives false. The value is also sent as the event parameter.
                    val ads = FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.AdsChannel)
                    FirebaseEvent.sendOp(context, "And_qu1_options1_click",ads.toString())
                    return ads==0L
                }
            }
        }
        return true
    }

    /**
     * Unlike adChannel, this method lets a JSONException from the referrer parsing escape to the
     * caller, and it skips the rest of the reports.
     */
    @Throws(JSONException::class)
    fun mainChannel(context: Context) {
        if (attribution != null) {
            SensorsEventUtils.appInstallChannel(attribution!!.network)
            if (TextUtils.isEmpty(attribution!!.network)) {
                FirebaseEvent.setUserProperty(context, "channel", "unknown")
            } else {
                FirebaseEvent.setUserProperty(context, "channel", attribution!!.network)
            }
            var trackerName = attribution!!.trackerName
            // An empty tracker is reported as "unknown1". Otherwise every "Google Ads ACI::SM|"
            // occurrence is removed, and a result over 100 characters is clipped to its first 99.
            if (TextUtils.isEmpty(trackerName)) {
                FirebaseEvent.sendClickInfo(
                    context, "And_qu10_options1_click", "unknown1"
                )
            } else {
                trackerName = trackerName.replace("Google Ads ACI::SM|", "")
                if (trackerName.length > 100) {
                    trackerName = trackerName.substring(0, 99)
                }
                FirebaseEvent.sendClickInfo(
                    context, "And_qu10_options1_click", trackerName
                )
            }
            // Same campaign selection as adChannel, but the value is reported through
            // SensorsEventUtils.campaign.
            if (!TextUtils.isEmpty(attribution!!.campaign)) {
                var campaignId = attribution!!.campaign
                if (campaignId.length > 100) {
                    campaignId = campaignId.substring(0, 99)
                }
                val campaignIds = extractAdgroupId(attribution!!.campaign)
                if (campaignIds!=null){
                    campaignId = campaignIds
                }
                SensorsEventUtils.campaign(campaignId)
            } else if (!TextUtils.isEmpty(attribution!!.fbInstallReferrer)) {
                val referrerDetails = JSONObject(
                    attribution!!.fbInstallReferrer
                )
                if (referrerDetails.has("fb_install_referrer")) {
                    val referrer = referrerDetails.getString("fb_install_referrer")
                    if (!TextUtils.isEmpty(referrer)) {
                        val jsonObject = JSONObject(referrer)
                        if (jsonObject.has("campaign_id")) {
                            val campaignId = jsonObject.getString("campaign_id")
                            RemoteSkuUtils.changeCampaignId(campaignId)
                            SensorsEventUtils.campaign(campaignId)
                        }
                        // The group id and ad group id are each reported on their own, even when
                        // "campaign_id" is absent.
                        if (jsonObject.has("campaign_group_id")) {
                            SensorsEventUtils.groupCampaign(jsonObject.getString("campaign_group_id"))
                        }
                        if (jsonObject.has("adgroup_id")) {
                            SensorsEventUtils.adCampaign(jsonObject.getString("adgroup_id"))
                        }
                    }
                }
            }
            // The network is sent as the show source and profile channel whichever campaign path
            // ran.
            FirebaseEvent.sendShowSource(
                context, "And_qu10_options1_click", attribution!!.network
            )
            SensorsDataAPI.sharedInstance().profileSet(
                "channel",
                attribution!!.network
            )
        } else {
            // Without attribution, the literal "null" goes to the click and show events, while the
            // channel property and profile get "unknown".
            FirebaseEvent.sendClickInfo(
                context, "And_qu10_options1_click", "null"
            )
            FirebaseEvent.sendShowSource(
                context, "And_qu10_options1_click", "null"
            )
            FirebaseEvent.setUserProperty(context, "channel", "unknown")
            SensorsDataAPI.sharedInstance().profileSet("channel", "unknown")
        }
    }

    /**
     * Returns the digits from the first parenthesised run of digits: "Brand_(987)_x" gives "987".
     * "(abc)" or text without brackets gives null.
     */
    private fun extractAdgroupId(input: String): String? {
        val regex = "\\((\\d+)\\)".toRegex() // 匹配括号内的数字
        return regex.find(input)?.groupValues?.get(1) // 提取括号内的数字部分（第一个捕获组）
    }

    fun getAttribution(): AdjustAttribution? {
        return attribution
    }
}
