/*
 * Pairs an integer sid with a name; both are required.
 */
package com.evdavan.aio.bean

data class TabEntity(var sid: Int, var name: String)
