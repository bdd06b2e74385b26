/*
 * Holds a mutable cover number paired with a cover URL string.
 */
package com.evdavan.aio.adapter

data class MixCoverItem(
    var cover: Int,
    var coverUrl: String
)
