/*
 * Pairs a title string with a mutable list of Discover items.
 */
package com.evdavan.aio.bean

data class DiscoverSleepEntity(
    var title: String,
    var data: MutableList<Discover>
)
