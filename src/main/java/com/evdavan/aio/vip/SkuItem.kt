/*
 * Holds one SKU row's text fields and selection flag; only planId can be reassigned.
 */
package com.evdavan.aio.vip

class SkuItem(
    val index: String,
    val type: String,
    val sku: String,
    var planId: String,
    val price: String,
    val selected: Boolean
)
