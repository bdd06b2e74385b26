/*
 * Bundles a string-keyed map of SkuEntity values with an integer code.
 */
package com.evdavan.aio.bean

/**
 * Both properties are mutable and default to an empty HashMap and zero.
 */
data class PayPager(var skus: Map<String, SkuEntity> = HashMap(), var code: Int = 0)
