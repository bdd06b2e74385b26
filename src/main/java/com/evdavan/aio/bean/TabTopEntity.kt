/*
 * Holds a top-level tab and its sub-tab list.
 */
package com.evdavan.aio.bean

data class TabTopEntity(
    var id: Long = 0,
    var fid: Int = -1,
    var name: String = "",
    val mixed: Boolean = false,
    var secondStr: String = "[]"
) {
    /**
     * As a body property, it is left out of equals, hashCode and copy.
     */
    var second:MutableList<TabEntity> = mutableListOf()
}
