/*
 * Holds a URL prefix and a list of home music items, empty by default.
 */
package com.evdavan.aio.bean

data class HomeMusicResult(var url_prefix: String, var items: List<HomeMusicItem> = ArrayList())
