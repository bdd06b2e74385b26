/*
 * Pairs a sku with a plan id and a ratio that defaults to 2.
 */
package com.evdavan.aio.bean

data class SkuEntity(var sku: String = "", var planId: String = "", var ratio: Float = 2f)
