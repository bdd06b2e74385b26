package util

import android.text.TextUtils
import com.evdavan.aio.bean.SkuEntity
import org.json.JSONObject

/**
 * The SKUs each paywall family sells, from the remote configs SkuForTest (pay pages), SkuForPopup
 * (retention and close dialogs) and SkuForChannel (per campaign). Each config is a JSON object
 * keyed by family:
 *
 *     {"pay1": {"test": "ab_name", "group": 1,
 *               "levels": [{"year": {"sku": "...", "planId": "...", "ratio": 2.0}, "month": {...}}, ...]}}
 *
 * The family's map is levels[group] (group 0 is the control group, levels[0]). With no config,
 * or group -1 (client fallback), the map is empty and the pages use their own built-in SKUs.
 * SkuForChannel holds the same object per campaign id; the campaign set by changeCampaignId
 * overrides the families it names.
 */
object RemoteSkuUtils {

    private val paySkus = LinkedHashMap<String, List<HashMap<String, SkuEntity?>?>?>()
    private val dialogSkus = LinkedHashMap<String, List<HashMap<String, SkuEntity?>?>?>()
    private val tests = HashMap<String, Pair<String, Int>>()
    private var channelConfig: JSONObject? = null

    /** The campaign id the user came from (Adjust / Facebook install referrer). */
    var changeCampaignId: String = ""

    fun changeCampaignId(campaignId: String?) {
        changeCampaignId = campaignId ?: ""
    }

    fun querySku(json: String?) = parse(json, paySkus)

    fun queryDialogSku(json: String?) = parse(json, dialogSkus)

    fun queryChannelSku(json: String?) {
        channelConfig = try {
            if (TextUtils.isEmpty(json)) null else JSONObject(json!!)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun paySkus(): Map<String, List<HashMap<String, SkuEntity?>?>?> = paySkus

    fun dialogSkus(): Map<String, List<HashMap<String, SkuEntity?>?>?> = dialogSkus

    val pay1: HashMap<String, SkuEntity> get() = skusOf("pay1")
    val pay2: HashMap<String, SkuEntity> get() = skusOf("pay2")
    val inner: HashMap<String, SkuEntity?> get() = HashMap(skusOf("inner"))
    val noise: HashMap<String, SkuEntity> get() = skusOf("noise")
    val old: HashMap<String, SkuEntity> get() = skusOf("old")
    val guideCancelPay: HashMap<String, SkuEntity> get() = skusOf("guideCancelPay")
    val guideClosePay: HashMap<String, SkuEntity> get() = skusOf("guideClosePay")
    val resetGuideClosePay: HashMap<String, SkuEntity> get() = skusOf("resetGuideClosePay")

    fun pay1Test() = testOf("pay1")
    fun pay2Test() = testOf("pay2")
    fun innerTest() = testOf("inner")
    fun noiseTest() = testOf("noise")
    fun oldTest() = testOf("old")
    fun guidePayCancelTest() = testOf("guideCancelPay")
    fun guideClosePayTest() = testOf("guideClosePay")
    fun resetGuideClosePayTest() = testOf("resetGuideClosePay")

    /** The A/B test name and group of a family; ("", -1) when the remote config has none. */
    private fun testOf(family: String): Pair<String, Int> {
        channelFamily(family)?.let { return Pair(it.optString("test"), it.optInt("group", -1)) }
        return tests[family] ?: Pair("", -1)
    }

    private fun skusOf(family: String): HashMap<String, SkuEntity> {
        val levels = channelFamily(family)?.let { levelsOf(it) } ?: paySkus[family] ?: dialogSkus[family]
        val group = testOf(family).second
        val result = HashMap<String, SkuEntity>()
        if (levels == null || group < 0 || group >= levels.size) return result
        levels[group]?.forEach { (type, entity) -> if (entity != null) result[type] = entity }
        return result
    }

    private fun channelFamily(family: String): JSONObject? {
        if (TextUtils.isEmpty(changeCampaignId)) return null
        return channelConfig?.optJSONObject(changeCampaignId)?.optJSONObject(family)
    }

    private fun parse(json: String?, into: MutableMap<String, List<HashMap<String, SkuEntity?>?>?>) {
        if (TextUtils.isEmpty(json)) return
        try {
            val root = JSONObject(json!!)
            for (family in root.keys()) {
                val config = root.optJSONObject(family) ?: continue
                into[family] = levelsOf(config)
                tests[family] = Pair(config.optString("test"), config.optInt("group", -1))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun levelsOf(config: JSONObject): List<HashMap<String, SkuEntity?>?> {
        val levels = ArrayList<HashMap<String, SkuEntity?>?>()
        val array = config.optJSONArray("levels") ?: return levels
        for (i in 0 until array.length()) {
            val level = array.optJSONObject(i)
            if (level == null) {
                levels.add(null)
                continue
            }
            val skus = HashMap<String, SkuEntity?>()
            for (type in level.keys()) {
                val item = level.optJSONObject(type) ?: continue
                skus[type] = SkuEntity(
                    item.optString("sku"),
                    item.optString("planId"),
                    item.optDouble("ratio", 2.0).toFloat()
                )
            }
            levels.add(skus)
        }
        return levels
    }
}
