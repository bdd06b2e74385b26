/*
 * Holds Discover items grouped by section, with the article lists keyed by string and defaulting
 * to an empty map.
 */
package com.evdavan.aio.bean

import java.util.HashMap

data class DiscoverEntity(
    var activity: MutableList<Discover>,
    var dream: MutableList<Discover>,
    var article: HashMap<String, MutableList<Discover>> = hashMapOf(),
    var question: Discover?,
    var help: MutableList<Discover>?
)
