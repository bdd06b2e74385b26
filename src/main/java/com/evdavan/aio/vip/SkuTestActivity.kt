/*
 * Lists every configured SKU entry so its price can be checked. It walks the pay and dialog SKU
 * maps from RemoteSkuUtils, prices each sku and planId through VipManager, and hands the rows to
 * SkuTestAdapter in a vertical list. Pay entries come first, then dialog entries, each group in
 * map iteration order.
 */
package com.evdavan.aio.vip

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdavan.aio.R
import util.RemoteSkuUtils

class SkuTestActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip_pay_test)

        findViewById<RecyclerView>(R.id.recycler).run {
            layoutManager = LinearLayoutManager(this@SkuTestActivity)
            val skuList = ArrayList<SkuItem>()
            val skuMap = RemoteSkuUtils.paySkus()
            val dialogSkuMap = RemoteSkuUtils.dialogSkus()
            // Each map entry is a type key with a nullable list of nullable maps; null lists, null
            // maps and null values are skipped, and every remaining value becomes one row.
            skuMap.forEach { (type, list) ->
                val localizedType = localizeSkuKey(type)
                list?.forEachIndexed { index, hashMap ->
                    hashMap?.forEach untilX@ { (guideType, value) ->
                        if (value == null) return@untilX
                        val price =
                            VipManager.getPriceWithPeriod(
                                value.sku,
                                "",
                                "",
                                value.planId
                            )
                        skuList.add(
                            SkuItem(
                                index = (index + 1).toString(),
                                type = localizedType,
                                sku = value.sku,
                            planId = value.planId,
                            price = if ("0.00" == price) "" else price,
                            selected = "0.00" != price
                            )
                        )
                    }
                }
            }
            // Dialog SKUs are appended after the pay SKUs, with the same row rules.
            dialogSkuMap.forEach { (type, list) ->
                val localizedType = localizeSkuKey(type)
                list?.forEachIndexed { index, hashMap ->
                    hashMap?.forEach untilX@ { (guideType, value) ->
                        if (value == null) return@untilX
                        val price =
                            VipManager.getPriceWithPeriod(
                                value.sku,
                                "",
                                "",
                                value.planId
                            )
                        skuList.add(
                            SkuItem(
                                index = (index + 1).toString(),
                                type = localizedType,
                                sku = value.sku,
                            planId = value.planId,
                            price = if ("0.00" == price) "" else price,
                            selected = "0.00" != price
                            )
                        )
                    }
                }
            }
            adapter = SkuTestAdapter(skuList)
        }
    }

    /**
     * Turns a SKU group key into its display label; any key not listed gives an empty string.
     */
    fun localizeSkuKey(key: String): String = when (key) {
        "reguide_close" -> "老用户付费1关闭"
        "pay1_close" -> "付费1关闭"
        "pay1_cancel" -> "付费1取消支付"
        "old" -> "老用户推荐"
        "pay1" -> "付费1"
        "pay2" -> "付费2"
        "inner" -> "常驻"
        "noise" -> "录音"
        "reguide_pay1" -> "老用户付费1"
        else -> ""
    }
}
