/*
 * Bundles two lists, partner codes and sm history, and both start empty by default.
 */
package com.evdavan.aio.bean

data class GiftCode(
    val partner: MutableList<GiftCodeEntity> = mutableListOf(),
    val sm: MutableList<GiftHistoryEntity> = mutableListOf()
)
